import javax.microedition.lcdui.Graphics;

/**
 * A person on the map: a sprite standing on a cell. m_X, m_Y are the map pixels of that cell's
 * top-left corner.
 */
public class GameObject
{
	public SpriteX		m_Spx;
	public EAnimControl	m_Anim;
	public int			m_X, m_Y;
	public int			m_Action	= -1;
	private int			m_Delay;

	public GameObject(SpriteX spx, int x, int y, int action, int delay)
	{
		m_Spx = spx;
		m_X = x;
		m_Y = y;
		ChangeSpx(action, delay);
	}

	/**
	 * Shows sprite action action, stepping every delay frames; delay 0 holds its first frame.
	 */
	public void ChangeSpx(int action, int delay)
	{
		// The same action and delay keep the running animation instead of restarting it at frame
		// 0.
		if (action == m_Action && delay == m_Delay)
			return;
		m_Action = action;
		m_Delay = delay;
		m_Anim = new EAnimControl();
		// delay is cast to byte, so values over 127 wrap.
		m_Anim.AddAnim("spx", m_Spx.getActionData(action), (byte)delay);
		m_Anim.StartAnim("spx");
	}

	/** Plays an action that a story line gives the person. */
	public void SetAnim(int action)
	{
		ChangeSpx(action, 3);
	}

	public void update()
	{
		// With delay 0 the animation never advances, so it holds its first frame.
		if (m_Delay > 0)
			m_Anim.UpdateAnim();
	}

	/** The width of one block of the scene's map, in pixels. */
	public static int BlockW(Scence s)
	{
		return s.layerViewer[Scence.LAYER_GROUND].getMapHeader().getBlockWidth();
	}

	public static int BlockH(Scence s)
	{
		return s.layerViewer[Scence.LAYER_GROUND].getMapHeader().getBlockHeight();
	}

	/** The screen x of map pixel x, through the scene's view and camera. */
	public static int ScreenX(Scence s, int x)
	{
		// Map x 100, view offset 0 and camera at 40 give screen x 60.
		return x + s.layerViewer[Scence.LAYER_GROUND].getViewOffsetX() - s.layerViewer[Scence.LAYER_GROUND].getPixelX();
	}

	public static int ScreenY(Scence s, int y)
	{
		return y + s.layerViewer[Scence.LAYER_GROUND].getViewOffsetY() - s.layerViewer[Scence.LAYER_GROUND].getPixelY();
	}

	public void paint(Graphics g, int x, int y)
	{
		m_Spx.paintFrame(g, x, y, m_Anim.GetFrameSpx());
	}
}
