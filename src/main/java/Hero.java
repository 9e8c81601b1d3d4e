import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The party: its money, soul stones and jade, the level and battle state of each of the three
 * heroes (GameData.HeroName), and the leader who walks the map, m_Heros[0]. The leader walks one
 * cell at a time; while he is past the middle of the screen the camera moves instead of him,
 * until it reaches the map's border.
 */
public class Hero
{
	public static final int[]	DX				= {0, 0, -1, 1};	// 按 Scence.DIRECT_* 排列
	public static final int[]	DY				= {-1, 1, 0, 0};
	public static final int		ACTION_SEARCH	= 4;				// 调查的动作
	public static final int		ACTION_SWORD	= 5;				// 御剑的动作

	public Vector				m_Heros			= new Vector();
	public boolean				m_Up, m_Down, m_Left, m_Right;		// 方向键按住
	public boolean				m_CheckOut;							// 调查键按下

	public int					m_Gold;
	public int					m_Soul;								// 魂晶石
	public int					m_Upgrade;							// 凯玉
	public int[]				m_Level			= {1, 1, 1};
	public int[]				m_HP			= new int[3];
	public int[]				m_MaxHP			= new int[3];
	public int[]				m_MP			= new int[3];
	public int[]				m_MaxMP			= new int[3];

	public int					m_Dir			= Scence.DIRECT_DOWN;
	private int					m_Step;								// 这一步还剩的帧数
	private int					m_StepDir;
	private int					m_PrevX, m_PrevY;					// 这一步之前的格子
	private int					m_CameraSteps;						// 这一步里摄像机移动的次数
	private GameStage			stage;

	public Hero(GameStage stage, SpriteX spx)
	{
		this.stage = stage;
		m_Heros.addElement(new GameObject(spx, 0, 0, m_Dir, 0));
		for (int i = 0; i < 3; i++)
			SetLevel(i, 1);
		RecoverBattle();
	}

	public GameObject Leader()
	{
		return (GameObject)m_Heros.elementAt(0);
	}

	public void SetLevel(int hero, int level)
	{
		m_Level[hero] = level;
		// Level 1 gives 100 life and 40 magic; each further level adds 20 and 10.
		m_MaxHP[hero] = 80 + 20 * level;
		m_MaxMP[hero] = 30 + 10 * level;
	}

	public void BuyLevel(int levels)
	{
		for (int i = 0; i < 3; i++)
			SetLevel(i, m_Level[i] + levels);
		// Buying levels also refills every hero to the new maximums.
		RecoverBattle();
	}

	/** Every hero back to full life and magic. */
	public void RecoverBattle()
	{
		for (int i = 0; i < 3; i++)
		{
			m_HP[i] = m_MaxHP[i];
			m_MP[i] = m_MaxMP[i];
		}
	}

	public void ChangeGold(int n)
	{
		m_Gold += n;
	}

	public void ChangeSoul(int n)
	{
		m_Soul += n;
	}

	public void ChangeUpgrade(int n)
	{
		m_Upgrade += n;
	}

	/** The leader turns to direction dir and stands. */
	public void ChangeLook(int dir)
	{
		m_Dir = dir;
		// While m_Sword is 1 the sword action replaces the direction's own.
		Leader().ChangeSpx(Soul.m_Sword == 1 ? ACTION_SWORD : dir, 0);
	}

	public int CellX()
	{
		return Leader().m_X / GameObject.BlockW(stage.m_Scence);
	}

	public int CellY()
	{
		return Leader().m_Y / GameObject.BlockH(stage.m_Scence);
	}

	/** The leader's top-left on the screen. */
	public int ScreenX()
	{
		return GameObject.ScreenX(stage.m_Scence, Leader().m_X);
	}

	public int ScreenY()
	{
		return GameObject.ScreenY(stage.m_Scence, Leader().m_Y);
	}

	public void SetCell(int x, int y)
	{
		Leader().m_X = x * GameObject.BlockW(stage.m_Scence);
		Leader().m_Y = y * GameObject.BlockH(stage.m_Scence);
		// Ending the step here makes the next update read the keys again instead of walking on.
		m_Step = 0;
	}

	/** Puts the leader on the map's start point m_StartID. */
	public void PlaceAtStart()
	{
		Scence s = stage.m_Scence;
		for (int i = 0; i < s.m_MapBlockHeight; i++)
			for (int j = 0; j < s.m_MapBlockWidth; j++)
				if (s.GetMapSprite(j, i) == 1 && s.GetInfo(Scence.LAYER_INFO, 6, j, i) == s.m_StartID)
				{
					SetCell(j, i);
					return;
				}
	}

	/** True while the leader stands still on cell (x, y) facing the cell (tx, ty). */
	public boolean Faces(int tx, int ty)
	{
		// Only true between steps, so a secret or trigger cannot be taken mid-walk.
		return m_Step == 0 && CellX() + DX[m_Dir] == tx && CellY() + DY[m_Dir] == ty;
	}

	/** Walks the leader back to the cell he came from, with the camera. */
	public void ResetHeroInMap()
	{
		// XOR 1 gives the opposite direction only because DX and DY pair up/down as 0/1 and
		// left/right as 2/3.
		int back = m_StepDir ^ 1;
		// Undoes exactly the camera moves counted during the step.
		for (int i = 0; i < m_CameraSteps; i++)
			stage.m_Scence.move(back, 1);
		m_CameraSteps = 0;
		SetCell(m_PrevX, m_PrevY);
		m_Up = m_Down = m_Left = m_Right = false;
	}

	public void update()
	{
		Scence s = stage.m_Scence;
		Leader().update();
		if (m_Step > 0)
		{
			Walk(s);
			return;
		}
		// When several keys are held, up wins over down, down over left, left over right.
		int dir = m_Up ? Scence.DIRECT_UP : m_Down ? Scence.DIRECT_DOWN : m_Left ? Scence.DIRECT_LEFT : m_Right ? Scence.DIRECT_RIGHT : -1;
		if (dir == -1)
		{
			// With no key held, a search pose is kept; any other action returns to standing.
			if (Leader().m_Action != ACTION_SEARCH)
				ChangeLook(m_Dir);
			return;
		}
		ChangeLook(dir);
		int tx = CellX() + DX[dir];
		int ty = CellY() + DY[dir];
		// He still turns toward the edge but does not step off the map.
		if (tx < 0 || ty < 0 || tx >= s.m_MapBlockWidth || ty >= s.m_MapBlockHeight)
			return;
		if (s.CheckMapCollision(tx, ty) == Scence.BL_STOPALL || ShutDoor(s, tx, ty))
			return;
		Leader().ChangeSpx(Soul.m_Sword == 1 ? ACTION_SWORD : dir, 2);
		// Recorded before moving so that ResetHeroInMap can put him back.
		m_PrevX = CellX();
		m_PrevY = CellY();
		m_StepDir = dir;
		m_CameraSteps = 0;
		// Directions up to DIRECT_DOWN are vertical. A 16-pixel block at speed 4 takes 4 frames.
		m_Step = (dir <= Scence.DIRECT_DOWN ? GameObject.BlockH(s) / s.speedY : GameObject.BlockW(s) / s.speedX);
		// The first frame of movement happens in this same update.
		Walk(s);
	}

	/** A door that blocks its own cell while it is shut. */
	private boolean ShutDoor(Scence s, int x, int y)
	{
		for (int i = 0; i < s.m_Door.size(); i++)
		{
			Door door = (Door)s.m_Door.elementAt(i);
			if (door.m_X == x && door.m_Y == y && door.m_Solid && !door.m_Passable)
				return true;
		}
		return false;
	}

	private void Walk(Scence s)
	{
		int d = m_StepDir;
		Leader().m_X += DX[d] * s.speedX;
		Leader().m_Y += DY[d] * s.speedY;
		if (CameraFollows(s, d))
		{
			s.move(d, 1);
			// A move at the map's border is not counted, so ResetHeroInMap reverses only real
			// camera moves.
			if (!s.m_Border)
				m_CameraSteps++;
		}
		m_Step--;
		if (m_Step == 0)
		{
			// Checked only on the step's last frame: an exit cell changes the map, any other cell
			// runs its triggers.
			int x = CellX(), y = CellY();
			if (s.CheckMapCollision(x, y) == Scence.BL_EXIT)
			{
				stage.m_ExitX = x;
				stage.m_ExitY = y;
				s.ChangeMap(x, y);
			}
			else
				s.CheckTrig(x, y);
		}
	}

	/** The camera moves when the leader is past the screen's middle and the map goes on. */
	private boolean CameraFollows(Scence s, int d)
	{
		int edge = s.CheckMap(d);
		if (edge == Scence.MAPALLINSCREEN)
			return false;
		switch (d)
		{
			case Scence.DIRECT_UP:
				// The threshold is the leader's top when centred: a 320-pixel screen with 16-pixel
				// blocks gives 152.
				return !s.m_IsMoveInMapTD && edge != Scence.MAPTOP && ScreenY() < (EDef.screenHeight - GameObject.BlockH(s)) / 2;
			case Scence.DIRECT_DOWN:
				return !s.m_IsMoveInMapTD && edge != Scence.MAPDOWN && ScreenY() > (EDef.screenHeight - GameObject.BlockH(s)) / 2;
			case Scence.DIRECT_LEFT:
				return !s.m_IsMoveInMapLR && edge != Scence.MAPLEFT && ScreenX() < (EDef.screenWidth - GameObject.BlockW(s)) / 2;
			default:
				return !s.m_IsMoveInMapLR && edge != Scence.MAPRIGHT && ScreenX() > (EDef.screenWidth - GameObject.BlockW(s)) / 2;
		}
	}

	public void paint(Graphics g)
	{
		Leader().paint(g, ScreenX(), ScreenY());
	}
}
