import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The people standing on the current map. A person with tag 30 or more uses the sprite
 * npc/npc<tag>; an enemy or boss (tags 5 to 29) uses the sprite of the map it guards,
 * npc/boss<scene>_<map>. Sprites are kept until the scene changes.
 */
public class NPCManager
{
	public Vector		m_NPCs		= new Vector();
	private Hashtable	m_Spx		= new Hashtable();
	private int			m_MapID;
	private int			m_ScenceID;
	private GameStage	stage;

	public NPCManager(GameStage stage)
	{
		this.stage = stage;
	}

	/** The map whose people are placed next. */
	public void SetNpc(int mapId)
	{
		m_MapID = mapId;
	}

	/** The scene and map whose boss is placed next. */
	public void SetBossObject(int scenceId, int mapId)
	{
		m_ScenceID = scenceId;
		m_MapID = mapId;
	}

	/** Places person tag on cell (x, y) showing sprite action action, stepping every delay frames. */
	public void Add(int tag, int action, int x, int y, int delay)
	{
		// Tags below 30 share one sprite per map, so SetBossObject must run first to set the scene
		// and map in the name.
		String name = tag >= 30 ? "npc/npc" + tag : "npc/boss" + m_ScenceID + "_" + m_MapID;
		SpriteX spx = (SpriteX)m_Spx.get(name);
		// Each sprite is loaded once per name and reused until ReleaseImg.
		if (spx == null)
		{
			spx = new SpriteX(EDef.resLoadPath + name + ".sprite", EResourceManager.loadImage(name + ".png"));
			m_Spx.put(name, spx);
		}
		// Cells are turned into pixels with the current scene's block size.
		m_NPCs.addElement(new GameObject(spx, x * GameObject.BlockW(stage.m_Scence), y * GameObject.BlockH(stage.m_Scence), action, delay));
	}

	/** Takes everyone off the map. */
	public void Reset()
	{
		// The cached sprites stay loaded; only ReleaseImg frees them.
		m_NPCs.removeAllElements();
	}

	public void ReleaseImg()
	{
		for (java.util.Enumeration e = m_Spx.keys(); e.hasMoreElements();)
			EResourceManager.freeImage(EDef.resLoadPath + e.nextElement() + ".png");
		// Frees every cached sprite's image before forgetting the names.
		m_Spx.clear();
	}

	public void update()
	{
		for (int i = 0; i < m_NPCs.size(); i++)
			((GameObject)m_NPCs.elementAt(i)).update();
	}

	public void paint(Graphics g)
	{
		for (int i = 0; i < m_NPCs.size(); i++)
		{
			GameObject npc = (GameObject)m_NPCs.elementAt(i);
			npc.paint(g, GameObject.ScreenX(stage.m_Scence, npc.m_X), GameObject.ScreenY(stage.m_Scence, npc.m_Y));
		}
	}
}
