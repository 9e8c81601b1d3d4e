/*
 * Runs the game's title screen as a per-frame state machine keyed on m_FrameState: keyPressed and
 * keyReleased translate the key and either set flags or switch state, update() runs once per frame
 * to advance fades, timers and key repeat and to act on those flags, and paint() draws the screen
 * for the current state. init() must run first, because it loads the images paint() draws and
 * creates the music player that the key handlers and update() look up by its resource path.
 * Create() resets the flags and reads the save-slot headers and unlock record into Soul's static
 * fields. Choosing start, or confirming a save slot that exists, fades out through state 6 into
 * the loading state 9, where newGame() starts a single GameLoader thread. release() drops the
 * images and the player, so the stage cannot be drawn again afterwards.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Title-menu stage driven by m_FrameState. Create() enters state 8 (the sound prompt), a key moves
 * it to fade-in (0) and then to the menu (1), and the sub-screens return to 1 with KEY_RIGHT_SOFT.
 */
public class MenuStage extends EStage
{
	/**
	 * Kept in 0..5 by the wrapping in GoUp and GoDown. It picks which pressed flag a confirm key
	 * sets and which frame of SelectImg is drawn.
	 */
	private int			m_MenuIndex	= 0;			// 菜单当前选项索引
	/**
	 * Public, so other code can read or set it. Transitions in this class: 8 to 0 to 1; from 1 to
	 * 4, 5, 6, 7, 10 or 11; from 7 to 6; from 6 to 9; and back to 1 from 4, 7, 10 and 11.
	 */
	public int			m_FrameState;				// 游戏当前状态
	// 0-淡入,1-正常,4-音量调节,5-退出,6-淡出,7-读取存档,8-声音提示,9-等待,10-CREDITS,11-STORY
	private boolean		m_NewGameStarted;			// 是否开始过新游戏

	private boolean		m_UpHeld;					// 向前切换键(左键/数字键4)按住状态
	private boolean		m_DownHeld;					// 向后切换键(右键/数字键6)按住状态
	/**
	 * Reset only in Create() and read only in state 0. There it ends the fade-in once the repeat
	 * timer passes 5.
	 */
	private boolean		m_LoadingKeyDown;			// 淡入阶段按键按下标志

	/**
	 * One counter with two uses: the fade-in skip countdown in state 0 and the direction-key
	 * repeat in state 1. Releasing a direction key zeroes it, so the next press moves the cursor
	 * at once.
	 */
	private int			m_RepeatTimer;				// 按键重复计时器

	/**
	 * Confirm switches to state 6 before the key is released, and keyReleased ignores state 6. The
	 * flag therefore stays set through the fade-out, and state 9 relies on that to pick a new
	 * game.
	 */
	private boolean		m_StartPressed;				// 开始游戏选项被选中
	/**
	 * Set by update() in state 7 when the chosen slot has a map index other than -1. Only Create()
	 * clears it, so states 6 and 9 can read it.
	 */
	private boolean		m_LoadPressed;				// 读取存档选项被选中
	private boolean		m_VolumePressed;			// 音量设置选项被选中
	/**
	 * update() in state 1 moves to state 5 but leaves this set. State 5 then clears it and
	 * destroys the MIDlet on the following frame.
	 */
	private boolean		m_ExitPressed;				// 退出游戏选项被选中
	private boolean		m_SystemPressed;			// 系统选项被选中
	/**
	 * Story and credits flags are consumed by update() on the next frame. It also counts the
	 * text's lines there for the scroll bounds.
	 */
	private boolean		m_StoryPressed;
	private boolean		m_CreditsPressed;

	/**
	 * Rises by 15 per frame from 0 and reaches 255 exactly on the 17th step. State 1 draws the
	 * menu only when it equals 255.
	 */
	private int			m_FadeInAlpha;				// 淡入效果的透明度
	/**
	 * Height in pixels of the revealed part of the title image. It grows by 15 per frame in state
	 * 0 and returns to 0 on leaving that state.
	 */
	private int			m_TitleDrawHeight;			// 标题绘制高度

	/**
	 * Starts at 255 and falls by 15 per frame in state 6. After 17 frames it hits exactly 0, which
	 * triggers the move to loading.
	 */
	private int			m_FadeOutAlpha;

	// /////////////////////////初始化///////////////////////////

	public GameData		m_GameData;

	/**
	 * The GameData built here supplies the save record names used by Create and loadSlot. It also
	 * supplies the map names shown on the load screen.
	 */
	public MenuStage()
	{
		super();

		m_GameData = new GameData();
	}

	/**
	 * Loads images first, then creates the music player. It returns true unconditionally.
	 */
	public boolean init()
	{
		GraphicInit();
		AnimInit();
		MidiInit();
		return true;
	}

	/**
	 * Call after init(). State 8 makes the music prompt the first screen. Slot headers are read
	 * only when a slot's record opens; otherwise Soul.m_Time and Soul.m_MapIndex keep their prior
	 * values, and the load screen treats map index -1 as an empty slot.
	 */
	public void Create()
	{
		RMS rms;
		m_FrameState = 8;
		m_LoadingKeyDown = false;
		m_DownHeld = false;
		m_UpHeld = false;
		m_CreditsPressed = false;
		m_StoryPressed = false;
		m_ExitPressed = false;
		m_VolumePressed = false;
		m_LoadPressed = false;
		m_StartPressed = false;
		m_LineDown = false;
		m_LineUp = false;
		m_SystemPressed = false;
		m_FadeInAlpha = 0;
		m_TitleDrawHeight = 0;
		m_RepeatTimer = 0;
		// Starting at full opacity lets state 6 fade the menu out from fully visible.
		m_FadeOutAlpha = 255;
		m_NewGameStarted = false;
		m_SystemIndex = 0;
		m_Confirm = false;
		m_ShakeArrow = 0;
		m_WarningInfo = "";
		m_CountWarning = 0;
		m_Warning = false;
		m_TipIndex = 0;

		// Three slots match the load screen's three rows and m_SystemIndex's range 0..2. Only the
		// leading time string and map index are read here, in the same order loadSlot reads them.
		for(int i = 0;i<3;i++)
		{
			rms = new RMS();			
			if(rms.open(m_GameData.savename[i],false))
			{
				Soul.m_Time[i] = rms.readString(100);
				Soul.m_MapIndex[i] = rms.readInt();
				rms.close();
			}
		}

		rms = new RMS();			
		// Seven flags followed by one int array. The reads must follow the stored record's field
		// order.
		if(rms.open("souldata",false))
		{
			Soul.m_EnemyGold = rms.readBool();
			Soul.m_DoubleExp = rms.readBool();
			Soul.m_AllSecrets = rms.readBool();
			Soul.m_CanSave = rms.readBool();
			Soul.m_MapBox = rms.readBool();
			Soul.m_SuperAttack = rms.readBool();
			Soul.m_NoEnemy = rms.readBool();
			rms.readIntArray(Soul.m_CountFirst);
			rms.close();
		}
	}

	/**
	 * Registers the menu music under its resource path. Every later getPlayer, play, stop and
	 * volume call in this class uses the same path string.
	 */
	public void MidiInit()
	{
		Soul.mediaMod.createPlayer("/res/midi/sorrow.mid", 1, 0,  Soul.Volume);
	}

	public void GraphicInit()
	{
		this.MenuTopImg = EResourceManager.loadImage("title/menuT.png");
		this.MenuButtonImg = EResourceManager.loadImage("title/menuB.png");
		this.SelectImg = EResourceManager.loadImage("title/select.png");
		this.FrameImg = EResourceManager.loadImage("title/frame.png");
		this.TitleImg = EResourceManager.loadImage("title/title.png");
		this.WaveImg = EResourceManager.loadImage("title/wave.png");
		this.ArrowLRImg = EResourceManager.loadImage("gameui/arrowLR.png");
		this.StateImg = EResourceManager.loadImage("title/state.png");
		this.UIblImg = EResourceManager.loadImage("gameui/blUI.png");
		this.UItrImg = EResourceManager.loadImage("gameui/trUI.png");
		this.UIBarImg = EResourceManager.loadImage("gameui/UIBar.png");
		this.UIMenuButtonImg = EResourceManager.loadImage("gameui/menubutton.png");
		this.UIMenuButton0Img = EResourceManager.loadImage("gameui/menubutton0.png");
		this.treroImg = EResourceManager.loadImage("trero.png");
	}

	public void AnimInit()
	{

	}

	/**
	 * Nulls the image fields and GameData and frees each image and the music player. After this,
	 * paint() and update() would dereference null fields, so the stage must not be drawn again
	 * until init() runs.
	 */
	public void release()
	{
		this.MenuTopImg = null;
		this.MenuButtonImg = null;
		this.SelectImg = null;
		this.FrameImg = null;
		this.TitleImg = null;
		this.WaveImg = null;
		this.ArrowLRImg = null;
		this.StateImg = null;
		this.m_GameData = null;
		this.UIblImg = null;
		this.UItrImg = null;
		this.UIBarImg = null;
		this.UIMenuButtonImg = null;
		this.UIMenuButton0Img = null;
		this.treroImg = null;

		EResourceManager.freeImage("/res/title/menuT.png");
		EResourceManager.freeImage("/res/title/menuB.png");
		EResourceManager.freeImage("/res/title/select.png");
		EResourceManager.freeImage("/res/title/frame.png");
		EResourceManager.freeImage("/res/title/title.png");
		EResourceManager.freeImage("/res/title/wave.png");
		EResourceManager.freeImage("/res/gameui/arrowLR.png");
		EResourceManager.freeImage("/res/title/state.png");
		EResourceManager.freeImage("/res/trero.png");
		EResourceManager.freeImage("/res/gameui/blUI.png");
		EResourceManager.freeImage("/res/gameui/trUI.png");
		EResourceManager.freeImage("/res/gameui/UIBar.png");
		EResourceManager.freeImage("/res/gameui/menubutton0.png");
		EResourceManager.freeImage("/res/gameui/menubutton.png");
		Soul.mediaMod.freePlayer("/res/midi/sorrow.mid");
		Soul.m_CountLoad = 80;

		// Asks the VM to reclaim the freed images right away.
		System.gc();
	}

	// ///////////////////图像资源//////////////////////
	public Image	MenuTopImg;
	public Image	MenuButtonImg;
	public Image	SelectImg;
	public Image	TitleImg;
	public Image	ArrowLRImg;
	public Image	FrameImg;
	public Image	WaveImg;
	public Image	UIblImg;
	public Image	UItrImg;
	public Image	UIBarImg;
	public Image	UIMenuButtonImg;
	public Image	UIMenuButton0Img;
	public Image	treroImg;

	/**
	 * Cursor image drawn beside the selected save slot in state 7.
	 */
	public Image	StateImg;

	// ///////////////////菜单控制//////////////////////

	public void GoUp()
	{
		// Wraps from 0 to 5 so the six items cycle. For example, index 0 goes to 5.
		m_MenuIndex--;
		if (m_MenuIndex < 0)
			m_MenuIndex = 5;
	}

	/**
	 * Wraps from 5 back to 0.
	 */
	public void GoDown()
	{
		m_MenuIndex++;
		if (m_MenuIndex > 5)
			m_MenuIndex = 0;
	}
	// /////////////////变量数值//////////////////////////////////////

	// 制作人员名单
	private static final String	CreditsText	= "%r问情--魔神重生篇%%/n星河游戏出品/n/n邮箱:/ncontact@studio.example/n/n%y星河出品必属精品%%/n青鸟组/n项目总监:/n   云中鹤/n游戏策划:/n   青石/n人物动画:/n   白羽/n场景设计:/n   青石/n主程序:/n   松风/n引擎:/n   远山/n测试:/n   小七,阿木/n";
	// 故事及操作说明
	private static final String	StoryText	= "%y1.\u6545\u4e8b\u4ecb\u7ecd:%%/n  \u9ec4\u5e1d\u86a9\u5c24\u5927\u6218\u4e00\u5343\u5e74,/n\u540e\u4e16\u95f4\u592a\u5e73,\u65e0\u6781\u95e8\u4e00\u4e2a/n\u5f1f\u5b50\u6d1b\u6d77\u76ee\u7779\u4eb2\u54e5\u54e5/n\u6b8b\u6740\u540c\u95e8,\u653e\u51fa\u88ab\u5c01\u5370\u7684/n\u9b54\u795e,\u540c\u65f6\u4e5f\u63ed\u5f00\u4e86\u4ed6/n\u795e\u79d8\u7684\u8eab\u4e16;\u4e8e\u662f\u6d1b\u6d77/n\u548c\u5e08\u59b9\u6797\u7433\u4e00\u8d77\u53bb\u5bfb\u627e/n\u95ee\u9898\u7684\u7b54\u6848,\u5728\u8def\u4e0a\u78b0\u89c1/n\u5230\u795e\u79d8\u5973\u5b50\u4f0a\u6c34\u592e,\u5c31\u6b64/n\u63ed\u5f00\u4e00\u6bb5\u7ea0\u7f20\u7740\u5343\u5e74\u6069/n\u6028\u60c5\u4ec7\u7684\u6545\u4e8b... /n/n%y2.\u89d2\u8272\u79fb\u52a8\u53ca\u4ea4\u4e92:%%/n  \u4f7f\u7528\u65b9\u5411\u952e\u6216\u6570\u5b57\u952e\u76d8/n2.4.6.8\u952e\u79fb\u52a8\u4e3b\u89d2.\u5f53/n\u73a9\u5bb6\u7ad9\u5728\u5176\u4ed6\u4eba\u7269,\u5b9d\u7bb1,/n\u5b58\u76d8\u70b9\u9762\u524d\u65f6\uff0c\u53ef\u6309\u4e0b/n'\u786e\u5b9a\u952e'\u6216\u6570\u5b57\u952e5\u4e0e\u8eab/n\u524d\u4e8b\u7269\u8fdb\u884c\u4ea4\u4e92./n/n%y3.\u5bf9\u8bdd\u53ca\u83dc\u5355:%%/n  \u5f53\u6e38\u620f\u4e2d\u51fa\u73b0\u5bf9\u8bdd\u6846\u65f6/n\u53ef\u6309\u4e0b'\u786e\u5b9a\u952e'(\u6570\u5b57\u952e5)/n\u7ee7\u7eed\u4e0b\u9762\u7684\u5bf9\u8bdd,\u5f53\u5bf9\u8bdd/n\u4e2d\u51fa\u73b0\u9009\u9879\u53ef\u901a\u8fc7\u6570\u5b57\u952e/n\u8fdb\u884c\u9009\u62e9/n\u6e38\u620f\u4e2d\u9664\u4e8b\u4ef6\u6267\u884c\u53ca\u6218\u6597/n\u72b6\u6001\u5916\u53ef\u901a\u8fc7\u5de6\u8f6f\u952e\u547c\u51fa/n\u83dc\u5355\u680f\uff0c\u53f3\u8f6f\u952e\u547c\u51fa\u5546\u57ce/n/n%y4.\u6218\u6597\u4e2d\u7684\u64cd\u4f5c%%/n  \u6e38\u620f\u7684\u6218\u6597\u65b9\u5f0f\u4e3a\u534a\u5373/n\u65f6\u5236,\u6218\u6597\u5f00\u59cb\u540e\u884c\u52a8\u529b\u69fd/n\u84c4\u6ee1\u7684\u89d2\u8272\u53ef\u4ee5\u5148\u884c\u52a8,\u5f53/n\u9009\u62e9\u653b\u51fb\u6216\u4f7f\u7528\u9053\u5177\u540e\u8be5/n\u89d2\u8272\u884c\u52a8\u529b\u69fd\u5f52\u96f6,\u884c\u52a8\u529b/n\u69fd\u589e\u957f\u7684\u5feb\u6162\u548c\u89d2\u8272'\u8eab\u6cd5'/n\u503c\u76f8\u5173,\u6218\u6597\u4e2d\u53ef\u6267\u884c\u7684\u64cd/n\u4f5c\u5305\u62ec(\u5bf9\u5e94\u6570\u5b57\u952e\u76d8)/n1.\u5546\u57ce;2.\u7269\u7406\u653b\u51fb;/n3.\u4ed9\u6cd5\u653b\u51fb;4.\u9053\u5177/n5.\u4f11\u606f;6.\u7edd\u6280/n/n%y5.\u8d2d\u4e70\u7269\u54c1%%/n  \u5728\u5f88\u591a\u573a\u666f\u90fd\u6709NPC\u5546\u4eba/n\u4e0e\u5176\u5bf9\u8bdd\u540e\u51fa\u73b0\u9009\u9879\u53ef/n\u8d2d\u4e70\u6216\u8d29\u5356\u9053\u5177\u53ca\u88c5\u5907/n\u786e\u5b9a\u952e\u6309\u4e0b\u540e\u4f1a\u76f4\u63a5\u53d1/n\u751f\u4ea4\u6613\uff0c\u4e0d\u518d\u63d0\u793a/n/n%y6.\u6b66\u5668\u5347\u7ea7%%/n  \u8fdb\u5165\u83dc\u5355\u680f\u540e\u9009\u62e9\u88c5\u5907/n\u5b50\u680f\u76ee\u5373\u53ef\u8fdb\u5165\u89d2\u8272\u88c5\u5907/n\u83dc\u5355,\u901a\u8fc7#\u53f7\u952e\u53ef\u5207\u6362\u4e0d/n\u540c\u7684\u89d2\u8272,\u5f53\u8be5\u89d2\u8272\u88c5\u5907/n\u4e86\u6b66\u5668\u540e\uff0c\u53ef\u6309*\u53f7\u952e\u8fdb\u5165/n\u5347\u7ea7\u754c\u9762,\u6bcf\u4e2a\u89d2\u8272\u90fd\u67094/n\u628a\u521d\u59cb\u6b66\u5668,\u5bf9\u5e944\u6761\u5347\u7ea7/n\u8def\u7ebf\uff0c\u6bcf\u628a\u6b66\u5668\u53ef\u5347\u7ea74\u6b21/n\u5347\u7ea7\u6b66\u5668\u9700\u6d88\u8017\u51ef\u7389/n\u548c\u91d1\u94b1,\u966412\u628a\u57fa\u7840\u6b66\u5668\u5916/n\u6bcf\u4f4d\u4e3b\u89d2\u5747\u6709\u4e00\u628a\u795e\u5668/n16\u7ea7\u53ef\u88c5\u5907\u987b\u5728\u98d8\u6e3a\u5cf0/n\u6b66\u5668\u5e97\u8d2d\u4e70/n/n%y7.\u6280\u80fd\u5347\u7ea7%%/n  \u8fdb\u5165\u83dc\u5355\u680f\u540e\u9009\u62e9\u6cd5\u672f/n\u5b50\u680f\u76ee\u5373\u53ef\u8fdb\u5165\u89d2\u8272\u4ed9\u6cd5/n\u83dc\u5355\uff0c\u901a\u8fc7#\u53f7\u952e\u53ef\u5207\u6362\u4e0d/n\u540c\u89d2\u8272\uff0c\u6bcf\u4e2a\u89d2\u8272\u90fd\u6709\u5404/n\u5f0f\u5404\u6837\u7684\u62db\u6570,\u84dd\u8272\u4ee3\u8868/n\u653b\u51fb\u6027\u62db\u6570,\u7eff\u8272\u4ee3\u8868\u56de\u590d/n\u7ea2\u8272\u4ee3\u8868\u7edd\u6280,\u5f53\u9009\u4e2d\u6280\u80fd/n\u4e0d\u8db3\u7b2c\u56db\u91cd\u52b2\u65f6\u53ef\u901a\u8fc7*\u53f7/n\u952e\u5bf9\u8be5\u62db\u6570\u8fdb\u884c\u5347\u7ea7,\u5347\u7ea7/n\u5a01\u529b\u4f1a\u6709\u663e\u8457\u4e0a\u5347,\u6bcf\u4e2a/n\u62db\u6570\u90fd\u53ef\u5347\u7ea74\u6b21\uff0c\u5347\u7ea7/n\u4ed9\u6cd5\u9700\u8981\u6d88\u8017\u9b42\u6676\u77f3/n/n%y8.\u6218\u6597\u4e2d\u7684Buf\u53caDebuf%%/n  \u90e8\u5206\u654c\u4eba\u653b\u51fb\u9644\u5e26\u7279\u6b8a/n\u6548\u679c,\u5206\u4e3a'\u5c01\u9b54''\u7761\u7720'/n'\u4e2d\u6bd2''\u9ebb\u75f9'4\u79cd\u72b6\u6001;/n\u5c01\u9b54:\u65e0\u6cd5\u4f7f\u7528'\u4ed9\u672f',/n     \u6301\u7eed5\u4e2a\u56de\u5408.\u4f7f\u7528/n     '\u9a71\u9b54\u9999'\u6216'\u4e07\u80fd\u4e39'/n     \u53ef\u89e3\u9664\u8be5\u72b6\u6001/n\u7761\u7720:\u65e0\u6cd5\u8fdb\u884c\u4efb\u4f55\u64cd\u4f5c,/n     \u6301\u7eed7\u4e2a\u56de\u5408.\u4f7f\u7528/n     '\u63d0\u795e\u9999'\u6216'\u4e07\u80fd\u4e39'/n     \u53ef\u89e3\u9664\u8be5\u72b6\u6001,\u88ab\u654c\u4eba/n     \u653b\u51fb\u4e5f\u53ef\u89e3\u9664\u8be5\u72b6\u6001;/n\u4e2d\u6bd2:\u6bcf\u56de\u5408\u51cf\u751f\u547d\u503c5%,/n     \u6301\u7eed7\u4e2a\u56de\u5408.\u4f7f\u7528/n     '\u89e3\u6bd2\u8349'\u6216'\u4e07\u80fd\u4e39'/n     \u53ef\u89e3\u9664\u8be5\u72b6\u6001./n\u9ebb\u75f9:\u65e0\u6cd5\u8fdb\u884c\u4efb\u4f55\u64cd\u4f5c,/n     \u6301\u7eed3\u4e2a\u56de\u5408,\u4f7f\u7528/n     '\u4e07\u80fd\u4e39'\u53ef\u89e3\u9664\u8be5\u72b6\u6001/n%y9.\u5feb\u6377\u952e\u8bf4\u660e%%/n1\u952e:\u5feb\u901f\u5b58\u76d8(\u9700\u8d2d\u4e70),/n0\u952e:'\u5fa1\u5251'\u72b6\u6001\u5207\u6362(\u9700\u8d2d\u4e70)/n*\u53f7\u952e:\u97f3\u91cf\u964d\u4f4e/n#\u53f7\u952e:\u97f3\u91cf\u589e\u5f3a/n%y10.\u5b9d\u7bb1\u53ca\u9690\u85cf\u7269\u54c1%%/n  \u6e38\u620f\u5730\u56fe\u4e2d,\u6709\u4e30\u5bcc\u7684\u5b9d\u7bb1/n\u548c\u9690\u85cf\u7269\u54c1,\u9700\u8981\u4f60\u53bb\u63a2\u7d22./n\u5b9d\u7bb1\u4e2d\u6709\u5404\u79cd\u88c5\u5907\u548c\u8865\u7ed9\u836f/n\u54c1,\u80fd\u7ed9\u4f60\u53ca\u65f6\u7684\u8865\u7ed9\u548c\u652f/n\u63f4;\u9690\u85cf\u7269\u54c1\u4e2d,\u9664\u4e86\u5404\u79cd/n\u836f\u54c1\u5916,\u8fd8\u6709\u7279\u6b8a\u7684\u641c\u96c6\u7269/n\u54c1,\u53ef\u4ee5\u5728\u5546\u4eba\u5904\u5151\u6362\u5404\u79cd/n\u4ed9\u836f,\u53ef\u4ee5\u6c38\u4e45\u63d0\u9ad8\u4eba\u7269\u5c5e/n\u6027;\u753b\u9762\u53f3\u4e0a\u89d2\u663e\u793a\u6bcf\u4e2a\u573a/n\u666f\u4e2d\u7684\u9690\u85cf\u7269\u54c1\u6570\u91cf,\u5e2e\u52a9/n\u4f60\u5bfb\u627e\u85cf\u533f\u5404\u5904\u7684\u9690\u85cf\u5b9d/n\u7269,\u53e6\u5916,\u4f60\u53ef\u4ee5\u53f3\u952e\u8d2d\u4e70/n\u2018\u663e\u793a\u6240\u6709\u9690\u85cf\u5b9d\u7269'/n,\u5e2e\u52a9\u4f60\u8fc5\u901f\u7684\u627e\u5230/n\u6240\u6709\u7684\u9690\u85cf\u7269\u54c1 /n";

	/**
	 * m_strLine is the line count of the current text after splitting on "/n". m_CountLine is the
	 * index of the first of the 10 visible lines.
	 */
	public int		m_strLine 	= 0;
	public int		m_CountLine;
	/**
	 * Held-key flags for states 10 and 11. While one is set, update() scrolls one line per frame.
	 */
	public boolean 	m_LineDown,m_LineUp;
	// ///////////////////界面///////////////////////////
	public int		m_SystemIndex;				// 存档槽位索引(0-2)
	/**
	 * Set by keyPressed in state 7. update() consumes and clears it on the next frame, so one
	 * press tests the slot once.
	 */
	public boolean 	m_Confirm;
	/**
	 * Cycles 0..3 once per frame. paint() uses it as a pixel offset to make the arrows and the
	 * slot cursor shake.
	 */
	public int		m_ShakeArrow;
    /**
     * While set, key input in state 7 is ignored. update() clears it, along with the text, after
     * the counter reaches 15 frames.
     */
    public boolean  m_Warning;
    public String   m_WarningInfo;
    public int      m_CountWarning;
    /**
     * Random index into Common.Tips, chosen when state 6 hands over to loading.
     */
    public int 		m_TipIndex;
    
    public void LineUp()
    {
    	if(m_strLine > 10 && m_CountLine > 0)
    		m_CountLine--;
    }
    public void LineDown()
    {
    	// The upper bound strLine-10 keeps the last drawn index, m_CountLine+9, inside the array.
    	// For example, with 30 lines the bound is 20 and the last line drawn is 29.
    	if(m_strLine > 10 && m_CountLine < m_strLine - 10 )
    		m_CountLine++;
    }
    
	/**
	 * Setting alpha to 255 lets the next update() see a finished fade and go straight to state 1.
	 * Any key therefore skips the fade-in. A key before alpha has passed 15 skips the frame that
	 * starts the music, so the music starts here.
	 */
	public void ProcessKeyDownLoading(int keycode)
	{
		m_LoadingKeyDown = true;
		if (m_FadeInAlpha <= 15)
			Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").play();
		m_FadeInAlpha = 255;
		// Restarts the state-0 countdown that m_LoadingKeyDown drives in update().
		m_RepeatTimer = 0;
	}

	/**
	 * Confirm keys (left soft, confirm, 5) only raise a flag for the current item. update() acts on
	 * it next frame. The exception is start, which moves to fade-out at once.
	 */
	public void ProcessKeyDownNull(int keycode)
	{
		switch (keycode)
		{
			case EKeyCode.KEY_LEFT_SOFT:
			case EKeyCode.KEY_CONFIRM:
			case EKeyCode.KEY_NUM5:
				// Menu order: 0 start, 1 load slots, 2 volume, 3 story, 4 credits, 5 exit.
				switch (m_MenuIndex)
				{
					case 0:
						m_StartPressed = true;
						m_FrameState  = 6;
						break;
					case 1:
						m_SystemPressed = true;
						break;
					case 2:
						m_VolumePressed = true;
						break;
					case 3:
						m_StoryPressed = true;
						break;
					case 4:
						m_CreditsPressed = true;
						break;
					case 5:
						m_ExitPressed = true;
						break;
				}
				break;
			// Right and 4/6 only mark the key as held. update() moves the cursor and applies the
			// repeat delay.
			case EKeyCode.KEY_RIGHT:
			case EKeyCode.KEY_NUM6:
				m_DownHeld = true;
				break;
			case EKeyCode.KEY_LEFT:
			case EKeyCode.KEY_NUM4:
				m_UpHeld = true;
				break;
		}
	}
	/**
	 * Only the flag for the current item is cleared. A confirm released after update() has already
	 * consumed the flag just clears a flag that is already false.
	 */
	public void ProcessKeyUpNull(int keycode)
	{
		switch (keycode)
		{
			case EKeyCode.KEY_LEFT_SOFT:
			case EKeyCode.KEY_CONFIRM:
			case EKeyCode.KEY_NUM5:
				switch (m_MenuIndex)
				{
					case 0:
						m_StartPressed = false;
						break;
					case 1:
						m_SystemPressed = false;
						break;
					case 2:
						m_VolumePressed = false;
						break;
					case 3:
						m_StoryPressed = false;
						break;
					case 4:
						m_CreditsPressed = false;
						break;
					case 5:
						m_ExitPressed = false;
						break;
				}
				break;
			case EKeyCode.KEY_RIGHT:
			case EKeyCode.KEY_NUM6:
				m_DownHeld = false;
				m_RepeatTimer = 0;
				break;
			case EKeyCode.KEY_LEFT:
			case EKeyCode.KEY_NUM4:
				m_UpHeld = false;
				m_RepeatTimer = 0;
				break;
		}
	}
	
	public void keyPressed(int keycode)
	{
		// Device key codes are translated once here, so every case below compares EKeyCode
		// constants. States 5, 6 and 9 ignore keys.
		keycode = EKeyCode.keyTrans(keycode);
		switch (m_FrameState)
		{
			case 0:
				this.ProcessKeyDownLoading(keycode);
				break;
			case 1:
				this.ProcessKeyDownNull(keycode);
				break;
			case 4:
				switch (keycode)
				{
					case EKeyCode.KEY_LEFT:
					case EKeyCode.KEY_NUM4:
						// Volume steps by 10 within 0..100. Soul.Volume is read back from the
						// player so it matches what the player actually applied.
						if(Soul.Volume > 0)
						{
							Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").ChangeVolume(-10);
							Soul.Volume = Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").GetVolume();
						}
						break;
					case EKeyCode.KEY_RIGHT:
					case EKeyCode.KEY_NUM6:
						if(Soul.Volume < 100)
						{
							Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").ChangeVolume(10);
							Soul.Volume = Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").GetVolume();
						}
						break;
					case EKeyCode.KEY_RIGHT_SOFT:
						m_FrameState = 1;
						break;
				}
				break;
			case 10:
			case 11:	
				switch (keycode)
				{
					case EKeyCode.KEY_NUM2:
					case EKeyCode.KEY_UP:
						// These only mark the key as held. update() does the scrolling and
						// keyReleased clears the flags.
						m_LineUp = true;
						break;
					case EKeyCode.KEY_NUM8:
					case EKeyCode.KEY_DOWN:
						m_LineDown = true;
						break;
					case EKeyCode.KEY_RIGHT_SOFT:
						m_FrameState = 1;
						break;
				}
				break;
			case 7:
				// Input is locked while the "slot missing" warning is on screen.
				if(!m_Warning)
				{
					switch (keycode)
					{
						case EKeyCode.KEY_RIGHT_SOFT:
							m_FrameState = 1;
							break;
						case EKeyCode.KEY_LEFT_SOFT:
						case EKeyCode.KEY_CONFIRM:
							m_Confirm = true;
							break;
						case EKeyCode.KEY_UP:
						case EKeyCode.KEY_NUM2:
							// The slot index wraps within 0..2, one step per press with no repeat.
							m_SystemIndex--;
							if (m_SystemIndex < 0)
								m_SystemIndex = 2;
							break;
						case EKeyCode.KEY_DOWN:
						case EKeyCode.KEY_NUM8:
							m_SystemIndex++;
							if (m_SystemIndex > 2)
								m_SystemIndex = 0;
							break;
					}
				}
				break;
			case 8:
				switch (keycode)
				{
					// Intentional fall-through: KEY_RIGHT_SOFT mutes the music and then shares
					// KEY_LEFT_SOFT's move into fade-in, so both answers lead to the menu.
					case EKeyCode.KEY_RIGHT_SOFT:
						// 选择关闭音乐后继续进入淡入
						Soul.Volume = 0;
						Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").SetVolume(Soul.Volume);
					case EKeyCode.KEY_LEFT_SOFT:
						m_FrameState = 0;						
						break;
				}
				break;
		}
	}

	public void keyReleased(int keycode)
	{
		// Only states 1, 10 and 11 react to releases. Others need no release handling because
		// their presses act once.
		keycode = EKeyCode.keyTrans(keycode);
		switch (m_FrameState)
		{
			case 0:
				break;
			case 1:
				this.ProcessKeyUpNull(keycode);
				break;
			case 4:
		
				break;
			case 10:
			case 11:
				switch (keycode)
				{
					case EKeyCode.KEY_NUM2:
					case EKeyCode.KEY_UP:
						m_LineUp = false;
						break;
					case EKeyCode.KEY_NUM8:
					case EKeyCode.KEY_DOWN:
						m_LineDown = false;
						break;
				}
				break;
		}
	}

	// //////////////////绘制函数///////////////////////

	public void UpdateRect()
	{
	}

	/**
	 * Called once per frame. Each state advances its timers and turns the flags set by key
	 * handlers into state changes.
	 */
	public void update()
	{
		switch (m_FrameState)
		{
			case 0:
				// Alpha is 0 on the first update and 15 on the second, so the music starts on the
				// second frame of the fade. ProcessKeyDownLoading starts it instead when a key
				// skips the fade before then.
				if (m_FadeInAlpha == 15)
				{
					Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").play();
				}
				if (m_FadeInAlpha >= 255)
					m_FadeInAlpha = 255;
				else
					m_FadeInAlpha += 15;
				// The title reveal grows by 15 per frame until it passes the image height, then is
				// pinned to that height.
				if (m_TitleDrawHeight > this.TitleImg.getHeight())
					m_TitleDrawHeight = this.TitleImg.getHeight();
				else
					m_TitleDrawHeight += 15;
				// After 17 steps (17 × 15 = 255) the fade is complete and the menu takes over.
				if (m_FadeInAlpha == 255)
				{
					m_FrameState = 1;
					m_TitleDrawHeight = 0;
				}
				// Skip path: once a key was pressed, the stage leaves for state 1 after the timer
				// passes 5 frames.
				if (m_LoadingKeyDown)
				{
					m_RepeatTimer++;
					if (m_RepeatTimer > 5)
					{
						m_RepeatTimer = 0;
						m_FrameState = 1;
						m_TitleDrawHeight = 0;
					}
				}
				this.UpdateRect();
				break;
			case 1:
				// The arrow shake runs only after the fade-in has finished.
				if (m_FadeInAlpha == 255)
				{
					m_ShakeArrow++;
					if (m_ShakeArrow > 3)
						m_ShakeArrow = 0;
				}
				this.UpdateRect();

				// 方向重复
				if (m_UpHeld)
				{
					if (m_RepeatTimer == 0)
					{
						this.GoUp();
						m_RepeatTimer++;
					}
					else
					{
						m_RepeatTimer++;
						if (m_RepeatTimer > 5)
						{
							m_RepeatTimer = 0;
						}
					}
				}
				if (m_DownHeld)
				{
					if (m_RepeatTimer == 0)
					{
						this.GoDown();
						m_RepeatTimer++;
					}
					else
					{
						m_RepeatTimer++;
						if (m_RepeatTimer > 5)
						{
							m_RepeatTimer = 0;
						}
					}
				}

				// Each flag is cleared as it is consumed, so a single confirm press changes state
				// only once.
				if (m_SystemPressed)
				{
					m_FrameState = 7;
					m_SystemPressed = false;
					m_SystemIndex = 0;
				}
				if (m_VolumePressed)
				{
					m_FrameState = 4;
					m_VolumePressed = false;
				}
				if(m_CreditsPressed)
				{
					m_FrameState = 10;
					// The line count is taken when the screen opens so LineDown can bound the
					// scroll. The text is constant, so it does not change while the screen is
					// shown.
					m_strLine = StrUtil.split(CreditsText,"/n").length;
					m_CountLine = 0;
					m_CreditsPressed = false;
				}
				if(m_StoryPressed)
				{
					m_FrameState = 11;
					m_strLine = StrUtil.split(StoryText,"/n").length;
					m_CountLine = 0;
					m_StoryPressed = false;
				}
				if (m_ExitPressed)
				{
					// m_ExitPressed stays set so state 5 can act on it on the next frame.
					m_FrameState = 5;
				}
				break;
			case  4:
				break;
			case 5:
				if (m_ExitPressed)
				{
					m_ExitPressed = false;
					((Soul)this.getMIDlet()).destroyApp(true);
				}
				break;
			case 6:
				m_FadeOutAlpha -= 15;
				// 255 minus 15 × 17 is exactly 0. The music stops and alpha is restored so a later
				// fade starts opaque again.
				if (m_FadeOutAlpha == 0)
				{
					Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").stop();
					m_FadeOutAlpha = 255;
					if (m_StartPressed)
					{
						m_FrameState = 9;
						Soul.m_CountLoad = 0;
						m_TipIndex = Soul.getRandom(0,Common.Tips.length - 1);
					}
					// The full slot record is read here, on the last fade-out frame. That is
					// before state 9 calls newGame(), so Soul's save arrays are filled before the
					// loader thread starts.
					if (m_LoadPressed)
					{
						m_FrameState = 9;
						Soul.m_CountLoad = 0;
						m_TipIndex = Soul.getRandom(0,Common.Tips.length - 1);
						loadSlot(m_SystemIndex);
					}
				}
				break;
			case 7:
				m_ShakeArrow++;
				if (m_ShakeArrow > 3)
					m_ShakeArrow = 0;
				if(m_Warning)
				{
					m_CountWarning++;
					// The warning stays up for 15 frames, then its text and flag are cleared.
					if(m_CountWarning == 15)
					{
						m_CountWarning = 0;
						m_WarningInfo = "";
						m_Warning = false;
					}
				}
				else if (m_Confirm)
				{
					
					// A map index of -1 marks a slot with no save. Confirming it shows a warning
					// instead of loading.
					if (Soul.m_MapIndex[m_SystemIndex] == -1)
					{
						m_CountWarning = 0;
						m_WarningInfo = "该存档不存在";
						m_Warning = true;
					}
					else 
					{
						m_LoadPressed = true;
						m_FrameState = 6;
					}
					m_Confirm = false;
				}
				break;
			case 9:
				// These run every frame in state 9. newGame() starts the loader only once;
				// m_LoadGame is 0 for a new game and 1 for a loaded slot.
				if (m_StartPressed)
				{
					Soul.m_LoadGame = 0;
					newGame();
				}

				if (m_LoadPressed)
				{
					Soul.m_LoadGame = 1;
					newGame();
				}
				break;
			case 10:
			case 11:
				// While a scroll key is held, the view moves one line per frame within LineUp and
				// LineDown's bounds.
				if(m_LineUp)
				{
					LineUp();
				}
				if(m_LineDown)
				{
					LineDown();
				}		
				break;
		}
	}
	
	/**
	 * Redraws the static menu at m_FadeOutAlpha so it fades toward the black background that
	 * paint() cleared.
	 */
	public void ShowBlackIn(Graphics g, ECanvas paintcanvas)
	{
		Soul.draw.drawAlphaImage(g,MenuTopImg,m_FadeOutAlpha, 0, 0);
		Soul.draw.drawAlphaImage(g,WaveImg,m_FadeOutAlpha, 0, MenuTopImg.getHeight());
		Soul.draw.drawAlphaImage(g,MenuButtonImg,m_FadeOutAlpha, 0, EDef.screenHeight-MenuButtonImg.getHeight());
		Soul.draw.drawAlphaImage(g,FrameImg,m_FadeOutAlpha, 14, 13);
		Soul.draw.drawAlphaImage(g,TitleImg,m_FadeOutAlpha, EDef.screenWidth/2, 9);
		Soul.draw.drawAlphaImage(g,  86, 292, 63, 19, 0, 0, SelectImg, m_MenuIndex,m_FadeOutAlpha);
	}

	/**
	 * Frame num of the button strip is drawn 40 px above the bottom edge. Frame 0 sits at the
	 * right edge with a 3 px margin (x = screenWidth - 32); frames 1 to 3 sit at x = 4.
	 */
	public void ShowButtonLR(Graphics g,int num)
	{
		int x,y;
		x = 0;
		y = EDef.screenHeight - 40;
		switch (num)
		{
		case 0:
			x = 0 + (EDef.screenWidth-3-29);
			break;
		case 1:
		case 2:
		case 3:
			x += 4;//间隔4像素
			break;
		}
		Soul.draw.drawFrame(g, x, y, 29, 18, 0, 0, this.UIMenuButtonImg, num);
	}

	/**
	 * Draws frame num of the 70 × 18 button strip, centred horizontally 31 px above the bottom.
	 */
	public void ShowButtonMid(Graphics g,int num)
	{
		int x,y;
		x=EDef.screenWidth/2;
		y=EDef.screenHeight - 31;
		Soul.draw.drawCenterFrame(g, x, y, 70, 18, 0, 0, this.UIMenuButton0Img, num);
	}
		
	/**
	 * A 22 px pale band from the screen's vertical middle, with the warning text centred in black.
	 */
	public void ShowWarning(Graphics g)
	{
        g.setColor(255, 248, 169);
        g.fillRect(1, EDef.screenHeight / 2, EDef.screenWidth - 2, 22);
        g.setColor(0, 0, 0);
        Common.DrawTextCenter(g, EDef.screenWidth / 2, EDef.screenHeight / 2 + 1, m_WarningInfo);
	}
	
	public void ShowFake(Graphics g)
	{
		// Copies the current off-screen buffer into an image and redraws it shifted right by
		// m_CountWarning pixels.
		Image fakeimg = Image.createImage(ECanvas.getInstance().getOffScreenBuffer());
		Soul.draw.drawTL(g,m_CountWarning,0,fakeimg);
	}
	
	public void ShowLoading(Graphics g,int tipindex)
	{
		// 提示和背景
		if (Soul.m_CountLoad == 0)
		{
			Soul.draw.fillScreen(g, EDraw.makeColor(0, 0,0));
			Soul.draw.drawTL(g, EDef.screenWidth - treroImg.getWidth(), EDef.screenHeight- treroImg.getHeight()-5, treroImg);
			Common.ShowTips(g, 255, 248, 169, tipindex);
		}
		
		g.setColor(246, 202, 54);
		// The progress bar's width in pixels equals Soul.m_CountLoad, drawn 5 px tall along the
		// bottom edge.
		g.fillRect(0,EDef.screenHeight-5,Soul.m_CountLoad,5);
	}
	
	public void paint(Graphics g, ECanvas paintcanvas)
	{
		// State 9 is not cleared so the loading screen can build up across frames.
		if(m_FrameState != 9)
			Soul.draw.fillScreen(g, EDraw.makeColor(0, 0,0));

		switch (m_FrameState)
		{
			case 0:
				Soul.draw.drawAlphaImage(g,MenuTopImg,m_FadeInAlpha, 0, 0);
				Soul.draw.drawAlphaImage(g,WaveImg,m_FadeInAlpha, 0, MenuTopImg.getHeight());
				Soul.draw.drawAlphaImage(g,MenuButtonImg,m_FadeInAlpha, 0, EDef.screenHeight-MenuButtonImg.getHeight());
				Soul.draw.drawAlphaImage(g,FrameImg,m_FadeInAlpha, 14, 13);
				Soul.draw.drawAlphaImage(g,  86, 292, 63, 19, 0, 0, SelectImg, m_MenuIndex,m_FadeInAlpha);
				// Draws only the top m_TitleDrawHeight pixels of the title, revealing it downward
				// as update() raises the height.
				Soul.draw.drawFrame(g, EDef.screenWidth/2, 9, TitleImg.getWidth(), m_TitleDrawHeight, 0, 0, TitleImg, 0);
				break;
			case 6:
				ShowBlackIn(g,paintcanvas);
				break;
			case 1:
				// 淡入完成后绘制菜单
				if (m_FadeInAlpha == 255)
				{
					// 波浪效果
					Soul.m_Wave.drawImage(g, WaveImg, false, 0.3, 0, 0, WaveImg.getWidth(), WaveImg.getHeight(), 0, MenuTopImg.getHeight(), 20);
					Soul.draw.drawTL(g, 0, 0, MenuTopImg);
					Soul.draw.drawTL(g, 0, EDef.screenHeight - MenuButtonImg.getHeight(), MenuButtonImg);
					Soul.draw.drawTL(g, 14, 13, FrameImg);
					Soul.draw.drawFrame(g, 86, 292, 63, 19, 0, 0, SelectImg, m_MenuIndex);
					Soul.draw.drawTL(g, EDef.screenWidth/2, 9, TitleImg);
					Soul.draw.drawFrame(g, 69 - m_ShakeArrow, 298 , 7, 11, 0, 0, ArrowLRImg, 0);
					Soul.draw.drawFrame(g, 154 + m_ShakeArrow, 298, 7, 11, 0, 0, ArrowLRImg, 1);
				}
				break;
			case 4:
                		Soul.draw.fillScreen(g, EDraw.makeColor(25,25,25));
				// BAR
				int n;
				// Integer division tiles as many whole bar images as fit across the top and
				// bottom.
				n = EDef.screenWidth / UIBarImg.getWidth();
				for(int i = 0; i < n; i++)
				{
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), EDef.screenHeight - UIBarImg.getHeight(), UIBarImg);
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), 0, UIBarImg);
				}
				
				// 左下角,右上角
				Soul.draw.drawTL(g, 0, EDef.screenHeight-UIblImg.getHeight(), UIblImg);
				Soul.draw.drawTL(g, EDef.screenWidth - UItrImg.getWidth(), 0, UItrImg);

				g.setColor(254, 254, 254);
				Common.DrawText(g, 45, 133, "音量大小: ",36);
				
				// Ten bars, each 6 px apart and 5 px taller than the last, with bottoms at y =
				// 133. Bar i lights when Volume % 100 ≥ 10·i; for example, volume 40 lights bars 1
				// to 4. Because 100 % 100 is 0, the check below lights all ten at full volume.
				for(int i = 1; i <= 10; i++)
				{
					if (Soul.Volume %100>= i * 10)
						g.setColor(246, 202, 54);
					else
						g.setColor(254, 254, 254);

					if(Soul.Volume == 100)
						g.setColor(246, 202, 54);
					
					g.fillRect(130+ (i-1) * 6, 133-(10+(i-1)*5), 5, 10+(i-1)*5);
				}
				ShowButtonMid(g,3);
				ShowButtonLR(g,0);
				break;
			case 7:
                	Soul.draw.fillScreen(g, EDraw.makeColor(25, 25, 25));
			
				// BAR
				n = EDef.screenWidth / UIBarImg.getWidth();
				for(int i = 0; i < n; i++)
				{
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), EDef.screenHeight - UIBarImg.getHeight(), UIBarImg);
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), 0, UIBarImg);
				}
				
				// 左下角,右上角
				Soul.draw.drawTL(g, 0, EDef.screenHeight-UIblImg.getHeight(), UIblImg);
				Soul.draw.drawTL(g, EDef.screenWidth - UItrImg.getWidth(), 0, UItrImg);
				int y = 0;
				for(int i = 0; i < 4; i++)
				{
					// 上线
					g.setColor(50, 73, 100);
					g.drawLine(10, 65+i*50, 230, 65+i*50);
					// 下线
					g.setColor(176, 176, 176);
					g.drawLine(10, 65+i*50+1, 230, 65+i*50+1);
					g.drawLine(10, 65+i*50+2, 230, 65+i*50+2);
				}
				// Each slot shows its time string or a numbered placeholder when the string is
				// empty, and its map name or a "no record" line when the map index is -1. Text is
				// drawn 1 px down-right in dark grey first, then in white, as a shadow.
				for (int i = 0; i < 3; i++)
				{
					String local = Soul.m_Time[i];
					if (Soul.m_Time[i].compareTo("") == 0)
						local = "<存档" + (i+1) + ">";
					String area = null;
					if (Soul.m_MapIndex[i] == -1)
						area = "暂无存档记录";
					else
						area = m_GameData.MapName[Soul.m_MapIndex[i]];
					// 文字
					g.setColor(15, 15, 15);
					Common.DrawTextCenter(g,EDef.screenWidth/2+1,67+1+i*50,local);
					Common.DrawTextCenter(g,EDef.screenWidth/2+1,67+1+i*50+25,area);
					g.setColor(254, 254, 254);
					Common.DrawTextCenter(g,EDef.screenWidth/2,67+i*50,local);
					Common.DrawTextCenter(g,EDef.screenWidth/2,67+i*50+25,area);
				}
				// The cursor's y is 83 + 50 × slot, matching the 50 px row spacing of the dividers
				// and text.
				Soul.draw.drawTL(g,10 + m_ShakeArrow,83+50*m_SystemIndex,StateImg);
				if(m_Warning) ShowWarning(g);
				ShowButtonLR(g,0);
				ShowButtonLR(g,2);
				break;
			case 8:
                	Soul.draw.fillScreen(g, EDraw.makeColor(25, 25, 25));

				// BAR
				n = EDef.screenWidth / UIBarImg.getWidth();
				for(int i = 0; i < n; i++)
				{
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), EDef.screenHeight - UIBarImg.getHeight(), UIBarImg);
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), 0, UIBarImg);
				}
				
				// 右上角
				Soul.draw.drawTL(g, EDef.screenWidth - UItrImg.getWidth(), 0, UItrImg);
				
				g.setColor(254, 254, 254);
				Common.DrawTextCenter(g,EDef.screenWidth/2,EDef.screenHeight/2 - 30,"是否开启游戏音乐？");
				smsfee.ShowButton(g,"是","否",15,15,15,1);	        
				smsfee.ShowButton(g,"是","否",254,254,254,0);	        
				break;
			case 9:
				ShowLoading(g,m_TipIndex);
				break;
			case 10:
                		Soul.draw.fillScreen(g, EDraw.makeColor(25, 25, 25));
			
				// BAR
				n = EDef.screenWidth / UIBarImg.getWidth();
				for(int i = 0; i < n; i++)
				{
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), EDef.screenHeight - UIBarImg.getHeight(), UIBarImg);
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), 0, UIBarImg);
				}
				
				// 左下角,右上角
				Soul.draw.drawTL(g, 0, EDef.screenHeight-UIblImg.getHeight(), UIblImg);
				Soul.draw.drawTL(g, EDef.screenWidth - UItrImg.getWidth(), 0, UItrImg);
				
				y = 0;
				String[] data = StrUtil.split(CreditsText,"/n");
				// Draws lines m_CountLine to m_CountLine+9, so the text must have at least 10
				// lines.
				for(int i = 0;i<10;i++)
				{
					g.setColor(254,254,254);
					EDialogRender.render(g, 10, 45+i*22, data[i+m_CountLine], 20);
				}
				// The scroll bar is a 220 px track at y = 40. The thumb is 2200/length px tall,
				// offset m_CountLine × 220 / length. With 44 lines the thumb is 50 px, and at the
				// last position (34) it sits at offset 170, ending exactly at the track's bottom.
				if(data.length > 13)
				{
					g.setColor(246, 202, 54);
					g.fillRect(EDef.screenWidth - 5,40,3,220);
					g.setColor(254,254,254);
					g.fillRect(EDef.screenWidth - 5,40+m_CountLine*10*22/data.length,3,2200/data.length);
				}
				ShowButtonLR(g,0);
				break;
			case 11:
            		Soul.draw.fillScreen(g, EDraw.makeColor(25, 25, 25));
			
				// BAR
				n = EDef.screenWidth / UIBarImg.getWidth();
				for(int i = 0; i < n; i++)
				{
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), EDef.screenHeight - UIBarImg.getHeight(), UIBarImg);
					Soul.draw.drawTL(g, 0+i*UIBarImg.getWidth(), 0, UIBarImg);
				}
				
				// 左下角,右上角
				Soul.draw.drawTL(g, 0, EDef.screenHeight-UIblImg.getHeight(), UIblImg);
				Soul.draw.drawTL(g, EDef.screenWidth - UItrImg.getWidth(), 0, UItrImg);
				
				y = 0;
				// Same ten-line window and scroll bar as the credits, applied to the story text.
				String[] _data = StrUtil.split(StoryText,"/n");
				for(int i = 0;i<10;i++)
				{
					g.setColor(254,254,254);
					EDialogRender.render(g, 10, 45+i*22, _data[i+m_CountLine], 20);
				}
				if(_data.length > 13)
				{
					g.setColor(246, 202, 54);
					g.fillRect(EDef.screenWidth - 5,40,3,220);
					g.setColor(254,254,254);
					g.fillRect(EDef.screenWidth - 5,40+m_CountLine*10*22/_data.length,3,2200/_data.length);
				}
				ShowButtonLR(g,0);
				break;
		}

	}
	
	// //////////////////读取存档//////////////////////////////

	final void loadSlot(int slotIndex)
	{
		RMS rms = new RMS();
		if(rms.open(m_GameData.savename[slotIndex],false))
		{
			Soul.m_Time[slotIndex] = rms.readString(100);
			Soul.m_MapIndex[slotIndex] = rms.readInt();
			rms.readIntArray(Soul.m_SaveDateInt);
			rms.readIntArray(Soul.m_SaveDateItem);
			rms.readBoolArray(Soul.m_SaveDateBoolean);
			rms.readIntArray(Soul.m_SaveDateCountKill);
			rms.readIntArray(Soul.m_SaveDateCountCollection);
			Soul.m_RightNowSound = rms.readInt();
			Soul.m_Count = rms.readInt();
			Soul.m_CountBoss1 = rms.readInt();
			// The per-map secret and trigger flag arrays are interleaved, one pair per map, for
			// GameData.TOTALMAP maps.
			for(int i = 0;i < GameData.TOTALMAP;i++)
			{
				rms.readBoolArray(GameData.SecretInMap[i]);
				rms.readBoolArray(GameData.TrigsInMap[i]);
			}
			Soul.BlackEffect = rms.readBool();
			rms.readIntArray(Soul.m_SaveDateSLevel1);
			rms.readIntArray(Soul.m_SaveDateSLevel2);
			rms.readIntArray(Soul.m_SaveDateSLevel3);
			Soul.m_BuyGold = rms.readInt();
			Soul.m_Sword = rms.readInt();
			Soul.m_CountSuper = rms.readInt();
			rms.readIntArray(Soul.m_Addon[0]);
			rms.readIntArray(Soul.m_Addon[1]);
			rms.readIntArray(Soul.m_Addon[2]);
			rms.close();
		}
	}
	// 启动新游戏加载线程
	public void newGame()
	{
		if (!m_NewGameStarted)
		{
			m_NewGameStarted = true;
			Thread thread = new GameLoader(this, Soul.stageManager);

			thread.start();
		}
	}

	// ////////////////////暂停重启/////////////////////////////
	public void Resume()
	{
		// Resume and Pause look the music player up by path, so they need init() to have run and
		// release() not to have run yet.
		Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").play();
	}

	public void Pause()
	{
		Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").stop();
	}

	// 退出
	public void Exit()
	{
		// Stops the music before release() frees its player.
		Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").stop();
		release();
	}

	public void handleKeyCode(int keycode)
	{
	}
}
