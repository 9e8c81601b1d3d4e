import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A trigger on the map, fired by the check key under its rule a_4: 0 at once, 1 after the
 * trigger numbered one less (b_2), 2 with every item of a_5 in the bag, 3 with the first item and
 * in order. Its picture, map/Trigs/<a_5[0]>.png, shows the first item it needs.
 */
public class c {

    public Scence a_2;
    public EPoint a;            // 所在格子
    public int[] a_5;           // 需要的物品
    public boolean b;           // 已经触发
    public boolean a_3;         // 触发之后才显示图片
    public Image a_7;
    public int a_4;             // 规则
    public int b_2;             // 顺序号

    /** item2 is a second item the trigger needs, or 0 for none. */
    public c(Scence s, int x, int y, int rule, int flag24, int order, int item, int item2) {
        a_2 = s;
        a = new EPoint(x, y);
        a_4 = rule;
        a_3 = flag24 == 1;
        b_2 = order;
        a_5 = item2 != 0 ? new int[] {item, item2} : new int[] {item};
        a_7 = EResourceManager.loadImage("map/Trigs/" + a_5[0] + ".png");
    }

    /** Marks this trigger in m_CanFindTrigs while the hero faces it and it has not fired. */
    public void a() {
        int index = a_2.m_Trigs.indexOf(this);
        if (!b && a_2.stage.m_Hero.Faces(a.x, a.y)) {
            a_2.m_CanFindTrigs = index;
        } else if (a_2.m_CanFindTrigs == index) {
            a_2.m_CanFindTrigs = -1;
        }
    }

    public void a(Graphics g) {
        if (!a_3 || b) {
            Soul.draw.drawTL(g, GameObject.ScreenX(a_2, a.x * GameObject.BlockW(a_2)),
                    GameObject.ScreenY(a_2, a.y * GameObject.BlockH(a_2)), a_7);
        }
    }
}
