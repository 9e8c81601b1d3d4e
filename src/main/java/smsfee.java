/*
 * Runs an in-game purchase flow paid by SMS and draws its offer screens. Buy is called repeatedly
 * with a product id. Each call advances one state machine held in the static m_State and
 * m_CountTime. It polls the SMS object's sendMessagePay result and, when the purchase completes,
 * grants the product through Soul flags or the stage's hero and item manager. Init must run before
 * Buy, because sms stays null until Init fetches the instance. The Show methods paint full-screen
 * offer text with soft-key labels, and ShowTip overlays m_Tip, using m_CountTime to decide when it
 * blinks or turns red.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class smsfee
{
	/**
	 * Product ids select the branch in Buy. Ids 0 to 7 also index desc, so only those products can
	 * have their label rewritten; ids 8 to 10 have no desc entry.
	 */
	public static final int EXP = 0;				//双倍经验
	public static final int ENEMYGOLD = 1;			//全部怪物打倒掉落钱
	public static final int LEVELUP = 2;			//直接升2级
	public static final int GOLD = 3;			//兑换3000两银子
	public static final int STONES = 4;		//魂晶石、凯玉
	public static final int SAVE = 5;				//随时存档功能
	public static final int ALLSECRETS = 6;		//隐藏宝箱
	public static final int NOENEMY = 7;		//御剑飞行
	public static final int BOX = 8;					//万能钥匙
	public static final int ALIVE = 9;					//恢复战斗状态并赠送1000两
	public static final int SUPER = 10;					//终极大招及3枚麒麟丹
	
	/**
	 * States of the single purchase machine in m_State. The normal path runs BUYING, then
	 * BUYWARNING, then BUYDONE and back to BUYING; a failed payment runs BUYING, then BUYFAIL and
	 * back to BUYING.
	 */
	public static final int BUYING = 0;
	public static final int BUYDONE = 1;
	public static final int BUYFAIL = 2;
	public static final int BUYWARNING = 3;
	
	/**
	 * Set by Init. Buy dereferences it without a null check, so Buy must not run before Init.
	 */
	public static SMS sms;
	/**
	 * Shared by every product, so only one purchase can be in progress at a time; switching ids
	 * mid-purchase carries the state into the other product's branch.
	 */
	public static int m_State;
	/**
	 * Set to true when any BUYDONE branch grants a product. Within this class it is cleared only
	 * by Init.
	 */
	public static boolean m_Done;

	
	/**
	 * Eight menu labels, indexed by ids EXP through NOENEMY. Init and the BUYWARNING branches
	 * overwrite an entry with its "already unlocked" text once that feature is owned.
	 */
	public static String desc[] =
	{
		"★ 双倍经验 ★",
		"★ 绝对掉落 ★",
		"★ 直接升级 ★",
		"★ 兑换银两 ★",
		"★ 兑换材料 ★",
		"★ 随时存盘 ★",
		"★ 隐藏宝箱 ★",
		"★ 御剑飞行 ★"
	};

	/**
	 * Each offer array holds the text lines for one screen. The matching Show method draws line i
	 * at y = 22 * (i + 1), so an array with more lines reaches further down the screen.
	 */
	public static String die[] = {
		"胜败乃兵家常事，大侠无",
		"需重新来过，花2元钱，",
		"以精气神全满之势重返",
		"战场。继续惩奸除恶.",
		"行侠仗义,并附赠1000两",
		"汤药费。发送一条短信，",
		"信息费2元/条（不含通信",
		"费）。是否发送？",
	};
	
	public static String noenemy[] = {
		"打怪太烦？跑地图太累？",
		"只需2元钱教您如何御剑",
		"天地间，从此不再遇敌",
		"可随时按快捷键0切换",
		"一次购买终身受用,再次进",
		"入游戏此功能无需另付费！",
		"发送一条短信，",
		"信息费2元/条（不含通信",
		"费）。是否发送？",
	};
	
	public static String gold[] = {
		"一文钱难倒英雄？只需花",
		"费2元就能马上获得3000两",
		"白花花的银子",
		"☆买三次再赠送3000两☆",
		"哟！让您想买啥就买啥！",
		"发送一条短信，",
		"信息费2元/条（不含通信",
		"费）。是否发送？",
	};
	
	public static String allsecrets[] = {
		"找不到隐藏宝箱？凑不齐",
		"收集道具？只需2元钱马上",
		"开启隐藏提示！无需满地",
		"图寻找也能轻松收集,更多",
		"☆极品道具等你来拿☆",
		"一次购买终身受用,再次进",
		"入游戏此功能无需另付费！",
		"发送一条短信，",
		"信息费2元/条（不含通信",
		"费）。是否发送？",
	};
	
	public static String superattack[] = {
		"当怒气值全满时每个主角",
		"都可释放最终神技！只需",
		"2元钱就可增加3套威力巨大",
		"效果华丽的终极大招哟！",
		"再附赠您3枚“麒麟丹”",
		"可瞬间进入满怒状态",
		"一次购买终身受用,再次进",
		"入游戏此功能无需另付费！",
		"发送一条短信，",
		"信息费2元/条（不含通信",
		"费）。是否发送？",
	};

	public static String box[] = {
		"需要开锁服务吗？只需2元",
		"钱马上送您一把万能钥匙",
		"所有宝箱全能打开！极品",
		"装备，升级道具都是您的！",
		"一次购买终身受用,再次进",
		"入游戏此功能无需另付费！",
		"发送一条短信，",
		"信息费2元/条（不含通信",
		"费）。是否发送？",
	};
	
	public static String stone[] = {
		"升级！升级！再升级！",
		"只需花费2元就马上获得",
		"☆1500颗魂晶石(技能升级)☆",
		"再送1200颗凯玉(武器升级)",
		"包您一路践踏敌人！",
		"发送一条短信，",
		"信息费2元/条（不含通信",
		"费）。是否发送？",
	};

	public static String save[] = {
		"您可以进入系统界面随时",
		"保存游戏进度了，不用担",
		"心意外,游戏更加精彩！",
		"一次购买终身受用,再次进入",
		"游戏此功能无需另付费！",
		"发送一条短信信息费",
		"2元/条（不含通信费）","。是否发送？",
	};
	
	public static String enemygold[] = {
		"钱不够用？简单！只需2元",
		"双重好礼送给您,打怪双倍",
		"金钱掉落，还有100%几率",
		"获得魂晶石和凯玉！从此敌",
		"人就是您的摇钱树！",
		"一次购买终身受用,再次进入",
		"游戏此功能无需另付费！",
		"发送一条短信信息费",
		"2元/条（不含通信费）","。是否发送？",
	};
	
	public static String exp[] = {
		"升级太慢？没问题！只需",
		"2元开启双倍经验！体验",
		"双倍加速升级和等级压制",
		"的超爽感觉！！",
		"",
		"一次购买终身受用,再次进",
		"入游戏此功能无需另付费！",
		"发送一条短信信息费",
		"2元/条（不含通信费）",
		"。是否发送？",
	};
	
	public static String levelup[] = {
		"练级太累？好装备等级不",
		"够无法使用？只需2元解",
		"决您的一切烦恼,当前队伍",
		"中的所有成员等级上升",
		"2级！！",
		"您就倒杯茶,慢慢欣赏精彩",
		"剧情吧！",
		"发送一条短信信息费",
		"2元/条（不含通信费）",
		"。是否发送？",
	};

	/**
	 * Tick counter shared by Buy, which advances and resets it, and ShowTip, which reads it to
	 * pick blinking, steady or red text. Init does not reset it.
	 */
	public static int m_CountTime = 0;

	/**
	 * An empty string hides the tip bar in ShowTip; Buy sets the save reminder and clears the tip
	 * when a purchase ends.
	 */
	public static String m_Tip = "";

	//购买初始化
	public static void Init()
	{
		// Relabels the five permanent features that are already owned, so the menu reflects
		// unlocks restored from saved flags. The three consumable products (LEVELUP, GOLD, STONES)
		// keep their original text.
		if (Soul.m_DoubleExp)
			desc[EXP] = "★ 双倍经验已开通 ★";
		
		if (Soul.m_EnemyGold)
			desc[ENEMYGOLD] = "★ 绝对掉落已开通 ★";
		
		if (Soul.m_CanSave)
			desc[SAVE] = "★ 随时存盘已开通 ★";
		
		if (Soul.m_AllSecrets)
			desc[ALLSECRETS] = "★ 隐藏宝箱已开通 ★";
		
		if (Soul.m_NoEnemy)
			desc[NOENEMY] = "★ 御剑飞行已开通 ★";
		
		// Must happen before any Buy call, since every BUYING branch calls methods on sms.
		sms = SMS.getInstance();
		m_State = BUYING;
		m_Done = false;
	}

	/**
	 * Advances the purchase of product id by one step per call. Each branch first increments
	 * m_CountTime and then acts on m_State. Example on success: the payment result 1 sets the
	 * counter to 20. The next calls raise it through 21 to 39, and the call that reaches 39
	 * switches to BUYDONE. The following call grants the reward and resets the machine. An id
	 * outside 0 to 10 does nothing.
	 */
	public static void Buy(GameStage stage, int id)
	{
		switch (id)
		{
			case EXP:
			{
				// Incremented before the state switch, so each state sees the value for this call.
				m_CountTime ++;
				//买双倍经验
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						// While waiting for payment, the counter cycles: it climbs to 21 and then
						// drops to 0, keeping it below the 20 threshold that the tip logic treats
						// specially.
						if (m_CountTime > 20)
							m_CountTime = 0;

						// Result 1 moves to BUYWARNING with the counter at 20. Result -1 moves to
						// BUYFAIL with the counter at 0. Result 2 triggers sms.sendMessage with
						// the same code that was passed as the second argument. Any other result
						// leaves the state unchanged, so the next call polls again.
						if (sms.sendMessagePay(1, 1) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							// The message state is reset and isMessage is cleared on both success
							// and failure, so the next purchase starts from a fresh SMS state.
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 1) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 1) == 2)
							sms.sendMessage(1);
					break;

					//购买失败
					case BUYFAIL:
						// A failure waits 20 calls, counting from the 0 it was set to, before
						// returning to BUYING and clearing the tip and stage.m_Continue.
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						// This is where the product is actually granted. The remaining lines close
						// the shop screen (m_ShopState, m_ShopIndex, m_Confirm) and rearm the
						// machine for the next purchase.
						Soul.m_DoubleExp = true;
						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						// For counts 20 to 25 the menu label switches to its unlocked text. From
						// 26 onward the save reminder is shown; ShowTip draws it steadily in red
						// because the counter is above 25.
						if (m_CountTime >= 20 && m_CountTime <= 25)
							desc[id] = "★ 双倍经验已开通 ★";
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						// The warning phase therefore lasts from count 20 to 39, and the reward
						// arrives on the next call at count 40.
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow as EXP with payment code 1. On completion it sets Soul.m_EnemyGold and
			// relabels desc[ENEMYGOLD].
			case ENEMYGOLD:
			{
				m_CountTime ++;
				//全部怪物打到，掉落钱
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 1) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 1) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 1) == 2)
							sms.sendMessage(1);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						Soul.m_EnemyGold = true;
						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime >= 20 && m_CountTime <= 25)
							desc[id] = "★ 绝对掉落已开通 ★";
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow with payment code 1. It has no desc relabel because levelling up is
			// consumable and can be bought again.
			case LEVELUP:
			{
				m_CountTime ++;
				//直接升2级
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 1) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 1) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 1) == 2)
							sms.sendMessage(1);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						// Applied once per completed purchase, with an argument of 2.
						stage.m_Hero.BuyLevel(2);
						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow but with payment code 0, for a repeatable gold purchase.
			case GOLD:
			{
				m_CountTime ++;
				//购买钱
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 0) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 0) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 0) == 2)
							sms.sendMessage(0);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						// Each purchase adds 3000, and every third purchase adds another 3000.
						// Example: m_BuyGold goes 0 to 1, then 1 to 2, and on the third purchase 2
						// to 3, which pays the bonus and resets the counter to 0, giving 12000 in
						// total over three purchases.
						stage.m_Hero.ChangeGold(3000);
						Soul.m_BuyGold++;
						//每买满三次再赠送3000两
						if (Soul.m_BuyGold == 3)
						{
							stage.m_Hero.ChangeGold(3000);
							Soul.m_BuyGold = 0;
						}

						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow with payment code 0. On completion it adds 1500 through ChangeSoul and
			// 1200 through ChangeUpgrade.
			case STONES:
			{
				m_CountTime ++;
				//购买魂晶石和凯玉
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 0) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 0) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 0) == 2)
							sms.sendMessage(0);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						stage.m_Hero.ChangeSoul(1500);
						stage.m_Hero.ChangeUpgrade(1200);

						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow with payment code 2. On completion it sets Soul.m_CanSave and relabels
			// desc[SAVE].
			case SAVE:
			{
				m_CountTime ++;
				//购买可随时存盘
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 2) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 2) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 2) == 2)
							sms.sendMessage(2);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						Soul.m_CanSave = true;
						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime >= 20 && m_CountTime <= 25)
							desc[id] = "★ 随时存盘已开通 ★";
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow with payment code 1. On completion it sets Soul.m_AllSecrets and relabels
			// desc[ALLSECRETS].
			case ALLSECRETS:
			{
				m_CountTime ++;
				//购买隐藏宝箱提示
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 1) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 1) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 1) == 2)
							sms.sendMessage(1);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						Soul.m_AllSecrets = true;
						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime >= 20 && m_CountTime <= 25)
							desc[id] = "★ 隐藏宝箱已开通 ★";
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow with payment code 1. On completion it sets Soul.m_NoEnemy and also sets
			// Soul.m_Sword to 1.
			case NOENEMY:
			{
				m_CountTime ++;
				//购买御剑飞行
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 1) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 1) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 1) == 2)
							sms.sendMessage(1);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						Soul.m_NoEnemy = true;
						Soul.m_Sword = 1;

						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime >= 20 && m_CountTime <= 25)
							desc[id] = "★ 御剑飞行已开通 ★";
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow with payment code 2. On completion it sets Soul.m_MapBox. It has no desc
			// relabel, because BOX is beyond the eight desc entries.
			case BOX:
			{
				m_CountTime ++;
				//购买万能钥匙
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 2) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 2) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 2) == 2)
							sms.sendMessage(2);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						Soul.m_MapBox = true;
						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow with payment code 2. On completion it calls RecoverBattle and adds 1000
			// gold.
			case ALIVE:
			{
				m_CountTime ++;
				//购买恢复战斗状态
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 2) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 2) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 2) == 2)
							sms.sendMessage(2);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						// Unlike the other BUYDONE branches, this one leaves m_ShopState,
						// m_ShopIndex and m_Confirm unchanged.
						stage.m_Hero.RecoverBattle();
						stage.m_Continue = 0;
						m_Done = true;
						stage.m_Hero.ChangeGold(1000);
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;
			// Same flow with payment code 2. On completion it sets Soul.m_SuperAttack and adds
			// three of item 6 through the item manager.
			case SUPER:
			{
				m_CountTime ++;
				//购买终极大招
				switch (m_State)
				{	
					//正常状态
					case BUYING:
						if (m_CountTime > 20)
							m_CountTime = 0;

						if (sms.sendMessagePay(1, 2) == 1)
						{
							m_State = BUYWARNING;
							m_CountTime = 20;
							sms.InitMessage();
							sms.isMessage = false;
						}
						else if (sms.sendMessagePay(1, 2) == -1)
						{
							sms.InitMessage();
							sms.isMessage = false;
							m_State = BUYFAIL;
							m_CountTime = 0;
						}
						else if (sms.sendMessagePay(1, 2) == 2)
							sms.sendMessage(2);
					break;

					//购买失败
					case BUYFAIL:
						if (m_CountTime == 20)
						{
							m_Tip = "";
							stage.m_Continue = 0;
							m_CountTime = 0;
							m_State = BUYING;
						}
					break;

					//购买成功
					case BUYDONE:
						Soul.m_SuperAttack = true;
						stage.m_ItemMgr.AddItem(6, 3);
						stage.m_Continue = 0;
						m_Done = true;
						stage.m_ShopState = 0;
						stage.m_ShopIndex = 0;
						stage.m_Confirm = false;
						m_Tip = "";
						m_CountTime = 0;
						m_State = BUYING;
					break;

					//提示信息
					case BUYWARNING:
						if (m_CountTime > 25)
							m_Tip = "请马上存盘,以免数据丢失！";
						if (m_CountTime == 39)
							m_State = BUYDONE;
					break;

				}
			}
			break;

		}
	}

	/**
	 * Draws the left and right soft-key labels 22 pixels above the bottom edge. tailRow is added
	 * to both x and y of each label.
	 */
	public static void ShowButton(Graphics g, String left, String right, int r, int gc, int b, int tailRow)
	{
		g.setColor(r, gc, b);

		//中文的软键盘
		Common.DrawText(g, 1 + tailRow, EDef.screenHeight - 22 + tailRow, left, Graphics.TOP | Graphics.LEFT);
		Common.DrawText(g, EDef.screenWidth - 1 + tailRow, EDef.screenHeight - 22 + tailRow, right, Graphics.TOP | Graphics.RIGHT);
	}

	public static void ShowUp(Graphics g, String str, int r, int gc, int b, int tailRow)
	{
		g.setColor(r, gc, b);

		Common.DrawText(g, 1 + tailRow, 1 + tailRow, str, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws ":i/n" right-aligned at the top right, with the image placed to its left. The text
	 * width is estimated at 10 pixels per character. Example: i=3 and n=12 give ":3/12", 5
	 * characters, so the image's left edge is at screenWidth minus 50 minus the image width.
	 */
	public static void ShowUpSecret(Graphics g, Image secret, int i, int n, int r, int gc, int b, int tailRow)
	{
		g.setColor(r, gc, b);
		String str = ":" + i + "/" + n;
		int len = secret.getWidth() + str.length() * 10;
		Common.DrawText(g, EDef.screenWidth - 2 + tailRow, 1 + tailRow, str, Graphics.TOP | Graphics.RIGHT);
		// This x position does not include tailRow, unlike the text and the y position.
		Soul.draw.drawTL(g, EDef.screenWidth - len, 1 + tailRow, secret);

	}

	public static void ShowMid(Graphics g, String str, int r, int gc, int b, int tailRow)
	{
		g.setColor(r, gc, b);

		// Centers the text horizontally at the same height as the soft-key labels in ShowButton.
		Common.DrawTextCenter(g, EDef.screenWidth / 2 + tailRow, EDef.screenHeight - 22 + tailRow, str);
	}

	public static void ShowDie(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < die.length; i++)
		{
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), die[i]);
		}

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}

	public static void ShowGold(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < gold.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), gold[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}

	public static void ShowExp(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < exp.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), exp[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}

	public static void ShowSuper(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < superattack.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), superattack[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}

	public static void ShowSave(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < save.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), save[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}

	public static void ShowBox(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < box.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), box[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}

	public static void ShowStones(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < stone.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), stone[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}

	public static void ShowEnemyGold(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < enemygold.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), enemygold[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}

	public static void ShowAllSecrets(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < allsecrets.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), allsecrets[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}
	
	public static void ShowLevelUp(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < levelup.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), levelup[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}
	
	public static void ShowNoEnemy(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
		g.setColor(255, 248, 169);

		for (int i = 0; i < noenemy.length; i++)
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 22 * (i + 1), noenemy[i]);

		ShowButton(g, "购买", "放弃", 255, 248, 169, 0);

		ShowTip(g);
	}
	
	/**
	 * Draws the tip bar across mid-screen whenever m_Tip is not empty. Below count 20 the text
	 * appears only on even counts, so it blinks between calls. From 20 it is drawn on every call,
	 * and above 25 it turns red. Example: counts 2, 4 and 6 show black text, 21 shows steady black
	 * text, and 30 shows red text.
	 */
	public static void ShowTip(Graphics g)
	{
		if (m_Tip.compareTo("") != 0)
		{
			g.setColor(255, 248, 169);
			g.fillRect(1, EDef.screenHeight / 2, EDef.screenWidth - 2, 22);

			g.setColor(0, 0, 0);

			// The bar is filled on every call, so on odd counts below 20 an empty bar is left
			// showing.
			if (m_CountTime % 2 == 0 && m_CountTime < 20)
				Common.DrawTextCenter(g, EDef.screenWidth / 2, EDef.screenHeight / 2 + 1, m_Tip);

			if (m_CountTime >= 20)
			{
				if (m_CountTime > 25)
					g.setColor(255, 92, 76);

				Common.DrawTextCenter(g, EDef.screenWidth / 2, EDef.screenHeight / 2 + 1, m_Tip);
			}
		}
	}
}
