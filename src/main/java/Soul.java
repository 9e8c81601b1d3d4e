import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It builds the engine, registers the stages, shows the canvas and runs the frame
 * loop. Its static fields are the game state that the stages share and that a save keeps.
 */
public class Soul extends MIDlet implements Runnable
{
	public static final int FRAME_TIME = 80;	// 每帧毫秒数

	public static EStageManager	stageManager;
	public static EDraw			draw;
	public static EMediaMod		mediaMod;
	public static EWave			m_Wave		= new EWave();
	public static EDialog		m_Dialog	= new EDialog();

	// 存档头: 时间与地图索引
	public static String[]		m_Time		= {"", "", ""};
	public static int[]			m_MapIndex	= {-1, -1, -1};

	// 已购买的功能
	public static boolean		m_DoubleExp, m_EnemyGold, m_CanSave, m_AllSecrets, m_NoEnemy, m_MapBox, m_SuperAttack;
	public static int[]			m_CountFirst	= new int[10];

	/**
	 * m_SaveDateInt: 0 scene, 1 map, 2 start point, 3/4 hero cell, 5 m_AnimIndex, 6 m_GameScence,
	 * 7 gold, 8 soul stones, 9 jade, 10 current quest, 11-13 hero levels, 39/40 camera pixel x, y.
	 * m_SaveDateItem holds the item counts by id, m_SaveDateBoolean the finished quests.
	 */
	public static int[]			m_SaveDateInt				= new int[50];
	public static int[]			m_SaveDateItem				= new int[ItemManager.MAXITEM];
	public static boolean[]		m_SaveDateBoolean			= new boolean[QuestManager.MAXQUEST];
	public static int[]			m_SaveDateCountKill			= new int[10];
	public static int[]			m_SaveDateCountCollection	= new int[10];
	public static int[]			m_SaveDateSLevel1			= new int[10];
	public static int[]			m_SaveDateSLevel2			= new int[10];
	public static int[]			m_SaveDateSLevel3			= new int[10];
	public static int[][]		m_Addon						= new int[3][10];

	public static int			m_ScenceNum		= 1;	// 当前场景
	public static int			m_GameScence	= 0;	// 剧情阶段
	public static int			m_AnimIndex		= 1;	// 剧情序号, 开场剧情之后为2
	public static int			m_Count;
	public static int			m_CountBoss1;
	public static int			m_BuyGold;
	public static int			m_Sword;				// 1: 御剑飞行中
	public static int			m_CountSuper;
	public static int			m_RightNowSound	= -1;	// 正在播放的音乐, -1 无
	public static int			m_LoadGame;				// 0 新游戏, 1 读取存档
	public static int			m_CountLoad;			// 读取进度条的长度
	public static int			Volume			= 50;
	public static boolean		BlackEffect;

	private static Random		random			= new Random();
	private boolean				m_Running;

	public static int getRandom(int min, int max)
	{
		// The remainder lies between -(max-min) and max-min, so abs gives 0 to max-min. For
		// example, 1 and 6 give 1 to 6. max must be at least min.
		return min + Math.abs(random.nextInt() % (max - min + 1));
	}

	/**
	 * Builds the modules, the stage manager and the canvas, and shows the title menu.
	 */
	void Init()
	{
		draw = EModuleManager.getDraw();
		mediaMod = EModuleManager.getMedia();
		stageManager = new EStageManager(this);
		EStageFactory factory = EStageFactory.getInstance(stageManager);
		// Stages are made from these class names by their number: 0 the menu, 1 the game.
		factory.putStageInfo(new Integer(0), "MenuStage");
		factory.putStageInfo(new Integer(1), "GameStage");
		ECanvas.getInstance();
		stageManager.changeStage(new Integer(0));
	}

	protected void startApp()
	{
		// The first start builds everything; a later start after pauseApp only resumes the stages.
		if (stageManager == null)
			Init();
		else
			stageManager.Resume();
		Display.getDisplay(this).setCurrent(ECanvas.getInstance());
		m_Running = true;
		// Each start runs a new loop thread; pauseApp and destroyApp end it through m_Running.
		new Thread(this).start();
	}

	protected void pauseApp()
	{
		// Stops the loop before the stages pause.
		m_Running = false;
		stageManager.Pause();
	}

	public void destroyApp(boolean unconditional)
	{
		m_Running = false;
		notifyDestroyed();
	}

	public void run()
	{
		while (m_Running)
		{
			long start = System.currentTimeMillis();
			ECanvas.getInstance().Frame();
			// A frame of 30 ms leaves 50 ms to wait. At least 10 ms are always slept, even when a
			// frame runs long.
			long wait = FRAME_TIME - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(wait > 10 ? wait : 10);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
