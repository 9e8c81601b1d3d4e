/*
 * Runs the game stage from m_FrameState, which update, paint and keyPressed each switch on. init
 * loads the images and builds the managers, while Create restores a saved game or places a new
 * one. The map state moves the party, plays story dialogs and fades music in. The loading state
 * shows a tip for one frame and changes the map on the next, and the shop state hands its list and
 * offer pages to smsfee. Save and SaveData write the quick-save slot and the bought features to
 * RMS.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game stage: the map (Scence) with the party, the story dialogs, the map change and the
 * shop, driven by m_FrameState.
 */
public class GameStage extends EStage
{
	// 1-地图, 2-切换地图读取, 11-商城
	public static final int	STATE_MAP		= 1;
	public static final int	STATE_LOADING	= 2;
	public static final int	STATE_SHOP		= 11;

	public int				m_FrameState;
	public int				m_LastState;				// 进入商城前的状态
	public int				m_TipIndex;					// 读取画面的提示
	public boolean			m_InDialog;					// 正在显示剧情对话
	public boolean			m_InCombat;
	public boolean			m_SoundChange;				// 新的音乐淡入
	public boolean			m_ChangeLoading;			// 跨场景读取, 释放的图片待回收
	public int				m_ExitX, m_ExitY;			// 踩到的出口格子
	private boolean			m_BlackScreen;				// 开场剧情: 对话显示在黑屏上
	private int				m_PlayingSound	= -1;		// 正在播放的音乐序号
	private int				m_FadeVolume;

	// 商城
	public int				m_ShopState;				// 0-列表, 1-购买页
	public int				m_ShopIndex;
	public int				m_Continue;					// 1: 每帧继续购买
	public boolean			m_Confirm;					// 列表中按了确定
	private boolean			m_InShop;

	public GameData			m_GameData;
	public Scence			m_Scence;
	public Hero				m_Hero;
	public ItemManager		m_ItemMgr;
	public GameUI			m_UI;
	public QuestManager		m_Quest;
	public NPCManager		m_NPC;
	public GameObject		m_Anim;						// 剧情对话中做动作的人: 队长

	public Image			SecretImg;
	public Image			BoxImg;
	public Image			ImgShadow;
	public Image			HeroImg;
	public Image			SecretIconImg;
	public SpriteX			m_MapTip;

	/**
	 * Paths of the music loops, /res/midi/loop0.mid to loop14.mid; m_PlayingSound indexes this
	 * array.
	 */
	public String[]			m_NameLoop		= new String[15];

	/**
	 * The hero is built before m_Anim takes its leader. Each half of the loading adds 40 pixels to
	 * the loading bar in Soul.m_CountLoad.
	 */
	public boolean init()
	{
		m_GameData = new GameData();
		SecretImg = EResourceManager.loadImage("effect/secret.png");
		BoxImg = EResourceManager.loadImage("map/Trigs/box.png");
		HeroImg = EResourceManager.loadImage("hero/hero.png");
		SecretIconImg = EResourceManager.loadImage("gameui/secret.png");
		m_MapTip = new SpriteX("/res/effect/tip.sprite", EResourceManager.loadImage("effect/tip.png"));
		Soul.m_CountLoad += 40;
		for (int i = 0; i < m_NameLoop.length; i++)
			m_NameLoop[i] = "/res/midi/loop" + i + ".mid";
		m_ItemMgr = new ItemManager();
		m_UI = new GameUI();
		m_UI.FaceImg = EResourceManager.loadImage("face/face.png");
		m_Quest = new QuestManager();
		m_NPC = new NPCManager(this);
		m_Hero = new Hero(this, new SpriteX("/res/hero/hero.sprite", HeroImg));
		m_Anim = m_Hero.Leader();
		m_Scence = new Scence(this);
		Soul.m_CountLoad += 40;
		m_FrameState = STATE_MAP;
		return true;
	}

	/**
	 * A new game starts on scene 1, map 2, start point 2. A loaded game takes back the state that
	 * MenuStage.loadSlot read into Soul.
	 */
	public void Create()
	{
		// A new game passes loop 0 to Scence.Switch. A loaded game passes its saved loop instead
		// and resets Soul.m_RightNowSound to -1 before that call.
		int sound = 0;
		if (Soul.m_LoadGame == 1)
		{
			// Slot layout, matching Save: 0 scene, 1 map, 2 start point, 3 and 4 hero cell, 5 anim
			// index, 6 game scene, 7 gold, 8 soul, 9 upgrade, 11 to 13 the three levels.
			int[] save = Soul.m_SaveDateInt;
			Soul.m_ScenceNum = save[0];
			m_Scence.m_MapID = save[1];
			m_Scence.m_StartID = save[2];
			Soul.m_AnimIndex = save[5];
			Soul.m_GameScence = save[6];
			m_Hero.m_Gold = save[7];
			m_Hero.m_Soul = save[8];
			m_Hero.m_Upgrade = save[9];
			for (int i = 0; i < 3; i++)
				m_Hero.SetLevel(i, save[11 + i]);
			m_Hero.RecoverBattle();
			m_ItemMgr.Load();
			m_Quest.Load();
			sound = Soul.m_RightNowSound;
			Soul.m_RightNowSound = -1;
		}
		// A new game loads the NPCs and boss objects of map 2.
		m_NPC.SetNpc(Soul.m_LoadGame == 1 ? m_Scence.m_MapID : 2);
		m_NPC.SetBossObject(Soul.m_ScenceNum, Soul.m_LoadGame == 1 ? m_Scence.m_MapID : 2);
		m_Scence.Create();
		if (Soul.m_LoadGame == 1)
			m_Hero.SetCell(Soul.m_SaveDateInt[3], Soul.m_SaveDateInt[4]);
		else
			m_Hero.PlaceAtStart();
		m_Scence.Switch(sound, true);
		PlayMusic();
		// A bar as wide as the screen is full.
		Soul.m_CountLoad = EDef.screenWidth;
	}

	/** Starts the loop Soul.m_RightNowSound when it is not the one playing. */
	private void PlayMusic()
	{
		// Returns when the wanted loop is already the one recorded, including when both are -1. A
		// wanted loop of -1 is recorded but starts nothing.
		if (Soul.m_RightNowSound == m_PlayingSound)
			return;
		m_PlayingSound = Soul.m_RightNowSound;
		if (m_PlayingSound == -1)
			return;
		EMediaPlayer player = Soul.mediaMod.getPlayer(m_NameLoop[m_PlayingSound]);
		// With m_SoundChange set, the loop starts silent and update raises its volume; otherwise
		// it starts at Soul.Volume.
		m_FadeVolume = m_SoundChange ? 0 : Soul.Volume;
		player.SetVolume(m_FadeVolume);
		player.play();
	}

	/** Shows a story dialog: entry of the script file. first shows it over a black screen. */
	public void StartAnim(String file, int entry, boolean first)
	{
		// SetDialog must run before StartDialog, which sets the prevDialog that ShowDialogLine
		// reads.
		Soul.m_Dialog.SetDialog(file, entry);
		Soul.m_Dialog.StartDialog();
		ShowDialogLine();
		m_InDialog = true;
		m_BlackScreen = first;
	}

	private void ShowDialogLine()
	{
		EDialogItem line = Soul.m_Dialog.prevDialog;
		// m_InAnim means the line's action is not -1; the leader then plays it with a delay of 3.
		if (Soul.m_Dialog.m_InAnim)
			m_Anim.SetAnim(line.getAnim());
		m_UI.m_Dialog_Who = line.pos.x;
		m_UI.m_Dialog_Face = line.pos.y;
		// Only lines spoken by a hero (who 0 or 1) with a personType other than -1 turn the hero.
		if (line.personType != -1 && (line.pos.x == 0 || line.pos.x == 1))
			m_Hero.ChangeLook(line.personType);
	}

	/** The check key: the next line, or the end of the dialog. */
	private void NextDialog()
	{
		if (Soul.m_Dialog.NextDialog())
			ShowDialogLine();
		else
		{
			m_InDialog = false;
			m_BlackScreen = false;
			// The hero turns back to his walking direction when the dialog ends.
			m_Hero.ChangeLook(m_Hero.m_Dir);
		}
	}

	public void update()
	{
		switch (m_FrameState)
		{
			case STATE_MAP:
				// During a dialog the hero stands still, but the scene, NPCs and UI keep updating.
				if (!m_InDialog)
					m_Hero.update();
				m_Scence.update();
				m_NPC.update();
				m_UI.update();
				// m_CheckOut is set by the confirm key and cleared after this frame's updates, so
				// a press counts for one frame.
				m_Hero.m_CheckOut = false;
				UpdateFront();
				// Each frame adds 10 to the volume, capped at Soul.Volume. With a volume of 55 the
				// steps are 10, 20 … 50, and then the sixth step, 60, is held at 55.
				if (m_PlayingSound != -1 && m_FadeVolume < Soul.Volume)
				{
					m_FadeVolume += 10;
					Soul.mediaMod.getPlayer(m_NameLoop[m_PlayingSound]).SetVolume(m_FadeVolume < Soul.Volume ? m_FadeVolume : Soul.Volume);
				}
				break;
			case STATE_LOADING:
				// 第一帧画出读取画面, 第二帧切换地图
				if (Soul.m_CountLoad == 0)
				{
					// The bar stays at 40 pixels while the map changes.
					Soul.m_CountLoad = 40;
					break;
				}
				// The map is changed through the exit cell that was stepped on, and the hero is
				// then set at the new start point.
				m_Scence.Change(m_ExitX, m_ExitY);
				m_Hero.PlaceAtStart();
				if (m_ChangeLoading)
				{
					// After a cross-scene load, the garbage collector is run once and the flag is
					// cleared.
					System.gc();
					m_ChangeLoading = false;
				}
				PlayMusic();
				Soul.m_CountLoad = EDef.screenWidth;
				m_FrameState = STATE_MAP;
				break;
			case STATE_SHOP:
				// The first shop frame runs smsfee.Init and picks the page. Entries after NOENEMY
				// open straight on their offer page.
				if (!m_InShop)
				{
					m_InShop = true;
					smsfee.Init();
					m_Continue = 0;
					m_ShopState = m_ShopIndex > smsfee.NOENEMY ? 1 : 0;
				}
				// A confirm from the list is turned into the offer page here, in update.
				if (m_ShopState == 0 && m_Confirm)
				{
					m_ShopState = 1;
					m_Confirm = false;
				}
				// Once the left soft key sets m_Continue to 1, Buy runs every frame. When it
				// reports m_Done, the flag is reset and the bought features are saved.
				if (m_Continue == 1)
				{
					smsfee.Buy(this, m_ShopIndex);
					if (smsfee.m_Done)
					{
						smsfee.m_Done = false;
						SaveData();
					}
				}
				break;
		}
	}

	/** Map objects whose bottom is below the hero's feet are drawn in front of him. */
	private void UpdateFront()
	{
		// The feet are one block below the hero's screen y. With y 140 and 16-pixel blocks they
		// are at 156, so an object whose bottom is at 170 is drawn after him.
		int feet = m_Hero.ScreenY() + GameObject.BlockH(m_Scence);
		for (int i = 0; i < m_Scence.objectCount; i++)
			m_Scence.m_ShowFront[i] = m_Scence.m_ObjectInter[i].bottomRight.y > feet ? 1 : 0;
	}

	/**
	 * Pass 0 draws before the NPCs and hero and pass 1 after them. The image is picked by user
	 * data 4 of the object's block.
	 */
	private void ShowObjects(Graphics g, int front)
	{
		for (int i = 0; i < m_Scence.objectCount; i++)
			if (m_Scence.m_ShowFront[i] == front)
				Soul.draw.drawTL(g, m_Scence.m_ObjectInter[i].topLeft.x, m_Scence.m_ObjectInter[i].topLeft.y,
						m_Scence.m_MapObject[m_Scence.m_BlockObject1[i].getUserData(4)]);
	}

	public void paint(Graphics g, ECanvas paintcanvas)
	{
		switch (m_FrameState)
		{
			case STATE_MAP:
				Soul.draw.fillScreen(g, EDraw.makeColor(0, 0, 0));
				// In a black-screen dialog only the UI is drawn over the black fill.
				if (!m_BlackScreen)
				{
					m_Scence.paint(g, paintcanvas);
					m_Scence.ShowTrig(g);
					m_Scence.ShowGroundObject(g);
					ShowObjects(g, 0);
					m_NPC.paint(g);
					m_Hero.paint(g);
					ShowObjects(g, 1);
					m_Scence.ShowSecrets(g);
					if (Soul.BlackEffect && ImgShadow != null)
						Soul.draw.drawTL(g, 0, 0, ImgShadow);
					ShowHud(g);
				}
				m_UI.paint(g, this);
				break;
			case STATE_LOADING:
				Soul.draw.fillScreen(g, EDraw.makeColor(0, 0, 0));
				Common.ShowTips(g, 255, 248, 169, m_TipIndex);
				g.setColor(246, 202, 54);
				// The loading bar is 5 pixels tall along the bottom and m_CountLoad pixels wide.
				g.fillRect(0, EDef.screenHeight - 5, Soul.m_CountLoad, 5);
				break;
			case STATE_SHOP:
				if (m_ShopState == 0)
					ShowShopList(g);
				else
					ShowOffer(g);
				break;
		}
	}

	private void ShowHud(Graphics g)
	{
		// The map name comes from the map's GameData index. Each HUD item is drawn twice, first
		// dark with a last argument of 1, then near-white with 0.
		String name = m_GameData.MapName[m_GameData.ChangeToIndex(Soul.m_ScenceNum, m_Scence.m_MapID)];
		smsfee.ShowUp(g, name, 15, 15, 15, 1);
		smsfee.ShowUp(g, name, 254, 254, 254, 0);
		smsfee.ShowUpSecret(g, SecretIconImg, m_Scence.m_CountSecrets, m_Scence.m_TotalSecrets, 15, 15, 15, 1);
		smsfee.ShowUpSecret(g, SecretIconImg, m_Scence.m_CountSecrets, m_Scence.m_TotalSecrets, 254, 254, 254, 0);
		// The shop button is hidden during a dialog.
		if (!m_InDialog)
		{
			smsfee.ShowButton(g, GameData.MENU_STR, "商城", 15, 15, 15, 1);
			smsfee.ShowButton(g, GameData.MENU_STR, "商城", 254, 254, 254, 0);
		}
	}

	private void ShowShopList(Graphics g)
	{
		Soul.draw.fillScreen(g, EDraw.makeColor(25, 25, 25));
		g.setColor(246, 202, 54);
		Common.DrawTextCenter(g, EDef.screenWidth / 2, 12, "商  城");
		// Row i has its text at y 48 + i * 28 and its highlight from 44 + i * 28, 26 pixels tall.
		// Row 2 has text at 104 and a highlight from 100 to 126.
		for (int i = 0; i < smsfee.desc.length; i++)
		{
			if (i == m_ShopIndex)
			{
				g.setColor(50, 73, 100);
				g.fillRect(8, 44 + i * 28, EDef.screenWidth - 16, 26);
			}
			g.setColor(254, 254, 254);
			Common.DrawTextCenter(g, EDef.screenWidth / 2, 48 + i * 28, smsfee.desc[i]);
		}
		smsfee.ShowButton(g, "确定", "返回", 254, 254, 254, 0);
	}

	private void ShowOffer(Graphics g)
	{
		// An index with no case here draws nothing on the offer page.
		switch (m_ShopIndex)
		{
			case smsfee.EXP:
				smsfee.ShowExp(g);
				break;
			case smsfee.ENEMYGOLD:
				smsfee.ShowEnemyGold(g);
				break;
			case smsfee.LEVELUP:
				smsfee.ShowLevelUp(g);
				break;
			case smsfee.GOLD:
				smsfee.ShowGold(g);
				break;
			case smsfee.STONES:
				smsfee.ShowStones(g);
				break;
			case smsfee.SAVE:
				smsfee.ShowSave(g);
				break;
			case smsfee.ALLSECRETS:
				smsfee.ShowAllSecrets(g);
				break;
			case smsfee.NOENEMY:
				smsfee.ShowNoEnemy(g);
				break;
			case smsfee.BOX:
				smsfee.ShowBox(g);
				break;
			case smsfee.ALIVE:
				smsfee.ShowDie(g);
				break;
			case smsfee.SUPER:
				smsfee.ShowSuper(g);
				break;
		}
	}

	public void keyPressed(int keycode)
	{
		keycode = EKeyCode.keyTrans(keycode);
		switch (m_FrameState)
		{
			case STATE_MAP:
				// In a dialog only confirm or 5 acts, and it advances the dialog; direction keys
				// set nothing.
				if (m_InDialog)
				{
					if (keycode == EKeyCode.KEY_CONFIRM || keycode == EKeyCode.KEY_NUM5)
						NextDialog();
					break;
				}
				HoldDirection(keycode, true);
				switch (keycode)
				{
					case EKeyCode.KEY_CONFIRM:
					case EKeyCode.KEY_NUM5:
						m_Hero.m_CheckOut = true;
						break;
					case EKeyCode.KEY_RIGHT_SOFT:
						// Held directions are cleared so that none stays held when the map
						// resumes.
						m_Hero.m_Up = m_Hero.m_Down = m_Hero.m_Left = m_Hero.m_Right = false;
						m_LastState = m_FrameState;
						m_FrameState = STATE_SHOP;
						m_ShopIndex = 0;
						break;
					case EKeyCode.KEY_NUM0:
						// Key 0 switches m_Sword between 0 and 1 only once m_NoEnemy is bought,
						// and redraws the hero's look.
						if (Soul.m_NoEnemy)
						{
							Soul.m_Sword = 1 - Soul.m_Sword;
							m_Hero.ChangeLook(m_Hero.m_Dir);
						}
						break;
					case EKeyCode.KEY_NUM1:
						if (Soul.m_CanSave)
							Save();
						break;
				}
				break;
			case STATE_SHOP:
				ShopKey(keycode);
				break;
		}
	}

	private void ShopKey(int keycode)
	{
		if (m_ShopState == 0)
		{
			switch (keycode)
			{
				case EKeyCode.KEY_UP:
				case EKeyCode.KEY_NUM2:
					// The list wraps: up from 0 goes to the last entry, and down from the last
					// goes to 0.
					m_ShopIndex = m_ShopIndex == 0 ? smsfee.desc.length - 1 : m_ShopIndex - 1;
					break;
				case EKeyCode.KEY_DOWN:
				case EKeyCode.KEY_NUM8:
					m_ShopIndex = m_ShopIndex == smsfee.desc.length - 1 ? 0 : m_ShopIndex + 1;
					break;
				case EKeyCode.KEY_CONFIRM:
				case EKeyCode.KEY_NUM5:
				case EKeyCode.KEY_LEFT_SOFT:
					m_Confirm = true;
					break;
				case EKeyCode.KEY_RIGHT_SOFT:
					LeaveShop();
					break;
			}
		}
		else if (m_Continue == 0)
		{
			// Offer keys act only until buying starts. The right soft key clears the tip, then
			// leaves the shop for entries after NOENEMY (they opened without the list) or goes
			// back to the list.
			if (keycode == EKeyCode.KEY_LEFT_SOFT)
				m_Continue = 1;
			else if (keycode == EKeyCode.KEY_RIGHT_SOFT)
			{
				smsfee.m_Tip = "";
				if (m_ShopIndex > smsfee.NOENEMY)
					LeaveShop();
				else
					m_ShopState = 0;
			}
		}
	}

	private void LeaveShop()
	{
		// Clearing m_InShop makes the next visit run smsfee.Init again.
		m_InShop = false;
		m_FrameState = m_LastState;
	}

	public void keyReleased(int keycode)
	{
		// Releases apply in every state, so a direction let go in the shop or a dialog is still
		// cleared.
		HoldDirection(EKeyCode.keyTrans(keycode), false);
	}

	/** Sets whether the hero's direction of a direction key (arrows, 2/4/6/8) is held. */
	private void HoldDirection(int keycode, boolean held)
	{
		switch (keycode)
		{
			case EKeyCode.KEY_UP:
			case EKeyCode.KEY_NUM2:
				m_Hero.m_Up = held;
				break;
			case EKeyCode.KEY_DOWN:
			case EKeyCode.KEY_NUM8:
				m_Hero.m_Down = held;
				break;
			case EKeyCode.KEY_LEFT:
			case EKeyCode.KEY_NUM4:
				m_Hero.m_Left = held;
				break;
			case EKeyCode.KEY_RIGHT:
			case EKeyCode.KEY_NUM6:
				m_Hero.m_Right = held;
				break;
		}
	}

	/** The bought features, in the order MenuStage.Create reads them. */
	public void SaveData()
	{
		// Seven flags and then m_CountFirst go to the "souldata" record; this write order is the
		// read order.
		RMS rms = new RMS();
		rms.open("souldata", true);
		rms.writeBool(Soul.m_EnemyGold);
		rms.writeBool(Soul.m_DoubleExp);
		rms.writeBool(Soul.m_AllSecrets);
		rms.writeBool(Soul.m_CanSave);
		rms.writeBool(Soul.m_MapBox);
		rms.writeBool(Soul.m_SuperAttack);
		rms.writeBool(Soul.m_NoEnemy);
		rms.writeIntArray(Soul.m_CountFirst);
		rms.close();
	}

	/** Quick save to slot 1, in the order MenuStage.loadSlot reads it. */
	public void Save()
	{
		// Uses the same index layout that Create reads. Indexes 39 and 40 keep the ground layer's
		// camera pixel position.
		int[] save = Soul.m_SaveDateInt;
		save[0] = Soul.m_ScenceNum;
		save[1] = m_Scence.m_MapID;
		save[2] = m_Scence.m_StartID;
		save[3] = m_Hero.CellX();
		save[4] = m_Hero.CellY();
		save[5] = Soul.m_AnimIndex;
		save[6] = Soul.m_GameScence;
		save[7] = m_Hero.m_Gold;
		save[8] = m_Hero.m_Soul;
		save[9] = m_Hero.m_Upgrade;
		for (int i = 0; i < 3; i++)
			save[11 + i] = m_Hero.m_Level[i];
		save[39] = m_Scence.layerViewer[Scence.LAYER_GROUND].getPixelX();
		save[40] = m_Scence.layerViewer[Scence.LAYER_GROUND].getPixelY();
		m_ItemMgr.Save();
		m_Quest.Save();

		java.util.Calendar c = java.util.Calendar.getInstance();
		// The month is made 1-based, and minutes are padded to two digits while the hour is not.
		String time = c.get(java.util.Calendar.YEAR) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-" + c.get(java.util.Calendar.DAY_OF_MONTH)
				+ " " + c.get(java.util.Calendar.HOUR_OF_DAY) + ":" + (c.get(java.util.Calendar.MINUTE) < 10 ? "0" : "") + c.get(java.util.Calendar.MINUTE);
		int mapIndex = m_GameData.ChangeToIndex(Soul.m_ScenceNum, m_Scence.m_MapID);
		RMS rms = new RMS();
		// savename[0] is slot 1. The order of the writes below is the order MenuStage.loadSlot
		// reads them.
		rms.open(m_GameData.savename[0], true);
		rms.writeString(time);
		rms.writeInt(mapIndex);
		rms.writeIntArray(Soul.m_SaveDateInt);
		rms.writeIntArray(Soul.m_SaveDateItem);
		rms.writeBoolArray(Soul.m_SaveDateBoolean);
		rms.writeIntArray(Soul.m_SaveDateCountKill);
		rms.writeIntArray(Soul.m_SaveDateCountCollection);
		rms.writeInt(Soul.m_RightNowSound);
		rms.writeInt(Soul.m_Count);
		rms.writeInt(Soul.m_CountBoss1);
		// For each map, its secret flags are followed by its trigger flags.
		for (int i = 0; i < GameData.TOTALMAP; i++)
		{
			rms.writeBoolArray(GameData.SecretInMap[i]);
			rms.writeBoolArray(GameData.TrigsInMap[i]);
		}
		rms.writeBool(Soul.BlackEffect);
		rms.writeIntArray(Soul.m_SaveDateSLevel1);
		rms.writeIntArray(Soul.m_SaveDateSLevel2);
		rms.writeIntArray(Soul.m_SaveDateSLevel3);
		rms.writeInt(Soul.m_BuyGold);
		rms.writeInt(Soul.m_Sword);
		rms.writeInt(Soul.m_CountSuper);
		rms.writeIntArray(Soul.m_Addon[0]);
		rms.writeIntArray(Soul.m_Addon[1]);
		rms.writeIntArray(Soul.m_Addon[2]);
		rms.close();
		// The in-memory slot time and map index are updated too, and SaveData then stores the
		// bought features.
		Soul.m_Time[0] = time;
		Soul.m_MapIndex[0] = mapIndex;
		SaveData();
		m_UI.Warning("存档成功");
	}

	public void release()
	{
		m_Scence.release();
	}

	public void Pause()
	{
		// Pause stops the current loop and Resume starts the same loop again.
		if (m_PlayingSound != -1)
			Soul.mediaMod.getPlayer(m_NameLoop[m_PlayingSound]).stop();
	}

	public void Resume()
	{
		if (m_PlayingSound != -1)
			Soul.mediaMod.getPlayer(m_NameLoop[m_PlayingSound]).play();
	}

	public void Exit()
	{
		// Exit stops the music and then releases the scene.
		Pause();
		release();
	}
}
