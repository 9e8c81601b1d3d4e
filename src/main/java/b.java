import javax.microedition.lcdui.Graphics;

/**
 * A door on the map. It opens once all its triggers (indexes into Scence.m_Trigs) have fired or,
 * for a quest door (c_2), once its quest is finished: the "door" animation plays, then
 * "dooropen", and b_2 lets the hero through its exit and its cell.
 */
public class b {

    public EAnimControl a;      // 没有图片的门(a_3 为 -1)没有动画
    public int[] a_4;           // 触发器编号, 或任务门的任务编号
    public boolean a_2;         // 已经打开
    public boolean b_2;         // 可以通过
    public boolean c_2;         // 任务开启的门
    public int a_3;             // 门的图片 0..2, -1 没有图片
    public int b;               // 打开时显示的 aside.txt 段落, 0 不显示
    public int m_X, m_Y;        // 所在格子
    public boolean m_Solid;     // 关着时挡住自己的格子
    private Scence m_Scence;

    /**
     * count is how many trigger indexes follow (first, second); a quest door has its quest in
     * first.
     */
    public b(Scence s, int x, int y, int sprite, int aside, int count, int first, int second, int flag24, int flag36) {
        m_Scence = s;
        m_X = x;
        m_Y = y;
        a_3 = sprite;
        b = aside;
        m_Solid = flag24 == 1;
        c_2 = flag36 == 1;
        if (c_2 || count == 1) {
            a_4 = new int[] {first};
        } else {
            a_4 = count == 2 ? new int[] {first, second} : new int[0];
        }
        if (sprite != -1) {
            SpriteX spx = s.m_DoorSpx[sprite];
            a = new EAnimControl();
            a.AddAnim("doorshut", spx.getActionData(0), (byte) 5);
            a.AddAnim("door", spx.getActionData(1), (byte) 3);
            a.AddAnim("dooropen", spx.getActionData(2), (byte) 5);
            a.StartAnim("doorshut");
        }
    }

    public void a(Graphics g) {
        if (a_3 == -1) {
            return;
        }
        m_Scence.m_DoorSpx[a_3].paintFrame(g, GameObject.ScreenX(m_Scence, m_X * GameObject.BlockW(m_Scence)),
                GameObject.ScreenY(m_Scence, m_Y * GameObject.BlockH(m_Scence)), a.GetFrameSpx());
    }
}
