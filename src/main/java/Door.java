import javax.microedition.lcdui.Graphics;

/**
 * A door on the map. It opens once all its triggers (indexes into Scence.m_Trigs) have fired or,
 * for a quest door (m_QuestDoor), once its quest is finished: the "door" animation plays, then
 * "dooropen", and m_Passable lets the hero through its exit and its cell.
 */
public class Door {

    public EAnimControl m_Anim;     // 没有图片的门(m_Sprite 为 -1)没有动画
    public int[] m_Needs;           // 触发器编号, 或任务门的任务编号
    public boolean m_Open;          // 已经打开
    public boolean m_Passable;      // 可以通过
    public boolean m_QuestDoor;     // 任务开启的门
    public int m_Sprite;            // 门的图片 0..2, -1 没有图片
    public int m_Aside;             // 打开时显示的 aside.txt 段落, 0 不显示
    public int m_X, m_Y;            // 所在格子
    public boolean m_Solid;         // 关着时挡住自己的格子
    private Scence m_Scence;

    /**
     * count is how many trigger indexes follow (first, second); a quest door has its quest in
     * first.
     */
    public Door(Scence s, int x, int y, int sprite, int aside, int count, int first, int second, int flag24, int flag36) {
        m_Scence = s;
        m_X = x;
        m_Y = y;
        m_Sprite = sprite;
        m_Aside = aside;
        m_Solid = flag24 == 1;
        m_QuestDoor = flag36 == 1;
        // A quest door keeps only its quest number, whatever count is. A count other than 1 or 2
        // leaves m_Needs empty.
        if (m_QuestDoor || count == 1) {
            m_Needs = new int[] {first};
        } else {
            m_Needs = count == 2 ? new int[] {first, second} : new int[0];
        }
        if (sprite != -1) {
            // sprite must index s.m_DoorSpx. Actions 0, 1 and 2 of that sprite are the shut,
            // opening and open animations.
            SpriteX spx = s.m_DoorSpx[sprite];
            m_Anim = new EAnimControl();
            m_Anim.AddAnim("doorshut", spx.getActionData(0), (byte) 5);
            m_Anim.AddAnim("door", spx.getActionData(1), (byte) 3);
            m_Anim.AddAnim("dooropen", spx.getActionData(2), (byte) 5);
            // Every door starts shut.
            m_Anim.StartAnim("doorshut");
        }
    }

    public void Show(Graphics g) {
        // This check must come first: a door with no picture has a null m_Anim.
        if (m_Sprite == -1) {
            return;
        }
        // Cell to map pixels, then map pixels to screen.
        m_Scence.m_DoorSpx[m_Sprite].paintFrame(g, GameObject.ScreenX(m_Scence, m_X * GameObject.BlockW(m_Scence)),
                GameObject.ScreenY(m_Scence, m_Y * GameObject.BlockH(m_Scence)), m_Anim.GetFrameSpx());
    }
}
