import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A trigger on the map, fired by the check key under its rule m_Rule: 0 at once, 1 after the
 * trigger numbered one less (m_Order), 2 with every item of m_Items in the bag, 3 with the first
 * item and in order. Its picture, map/Trigs/<m_Items[0]>.png, shows the first item it needs.
 */
public class Trigger {

    public Scence m_Scence;
    public EPoint m_Pos;            // 所在格子
    public int[] m_Items;           // 需要的物品
    public boolean m_Fired;         // 已经触发
    public boolean m_HideUntilFired; // 触发之后才显示图片
    public Image m_Image;
    public int m_Rule;              // 规则
    public int m_Order;             // 顺序号

    /** item2 is a second item the trigger needs, or 0 for none. */
    public Trigger(Scence s, int x, int y, int rule, int flag24, int order, int item, int item2) {
        m_Scence = s;
        m_Pos = new EPoint(x, y);
        m_Rule = rule;
        m_HideUntilFired = flag24 == 1;
        m_Order = order;
        // Because 0 means no second item, item 0 can only be a trigger's first item.
        m_Items = item2 != 0 ? new int[] {item, item2} : new int[] {item};
        // The picture is chosen by the first item alone.
        m_Image = EResourceManager.loadImage("map/Trigs/" + m_Items[0] + ".png");
    }

    /** Marks this trigger in m_CanFindTrigs while the hero faces it and it has not fired. */
    public void Update() {
        // Only one trigger is marked at a time; the mark is cleared only when it is this trigger's
        // own.
        int index = m_Scence.m_Trigs.indexOf(this);
        if (!m_Fired && m_Scence.stage.m_Hero.Faces(m_Pos.x, m_Pos.y)) {
            m_Scence.m_CanFindTrigs = index;
        } else if (m_Scence.m_CanFindTrigs == index) {
            m_Scence.m_CanFindTrigs = -1;
        }
    }

    public void Show(Graphics g) {
        // A trigger with flag24 set stays invisible until it fires; any other trigger always
        // shows.
        if (!m_HideUntilFired || m_Fired) {
            Soul.draw.drawTL(g, GameObject.ScreenX(m_Scence, m_Pos.x * GameObject.BlockW(m_Scence)),
                    GameObject.ScreenY(m_Scence, m_Pos.y * GameObject.BlockH(m_Scence)), m_Image);
        }
    }
}
