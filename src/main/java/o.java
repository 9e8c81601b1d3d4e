import javax.microedition.lcdui.Graphics;

/**
 * A secret on the map: a box (a_4 0), which the master key opens, or a hidden thing (a_4 1),
 * which only sparkles where the hidden-box hint is bought or the map marks it. The hero takes it
 * by standing beside it, facing it, and pressing the check key.
 */
public class o {

    public Scence a_2;
    public EPoint a;            // 所在格子
    public EAnimControl b;
    public boolean b_2;         // 已经找到
    public boolean a_3;         // 不开通隐藏宝箱也闪光
    public int a_4;             // 0 宝箱, 1 隐藏物品
    public int b_3;             // 奖励: 物品编号或数量
    public int c;               // 奖励类型: 0 物品, 1 银两, 2 魂晶石, 3 凯玉
    public ERect a_5;           // 在屏幕上的位置
    public String a_7;          // 找到时的提示

    /**
     * style picks the box's look (actions style*3 .. style*3+2 of the box sprite: shut, opening,
     * open) or the sparkle (an action of the secret sprite).
     */
    public o(Scence s, int x, int y, int flag24, int kind, int code, int type, int style) {
        a_2 = s;
        a = new EPoint(x, y);
        a_3 = flag24 == 1;
        a_4 = kind;
        b_3 = code;
        c = type;
        a_5 = new ERect(0, 0, 0, 0);
        b = new EAnimControl();
        if (kind == 0) {
            b.AddAnim("boxshut", s.m_BoxSpx.getActionData(style * 3), (byte) 5);
            b.AddAnim("box", s.m_BoxSpx.getActionData(style * 3 + 1), (byte) 3);
            b.AddAnim("boxopen", s.m_BoxSpx.getActionData(style * 3 + 2), (byte) 5);
            b.StartAnim("boxshut");
        } else {
            b.AddAnim("secret", s.m_SecretSpx.getActionData(style), (byte) 3);
            b.StartAnim("secret");
        }
        switch (type) {
        case 0:
            a_7 = "获得" + s.stage.m_ItemMgr.GetName(code);
            break;
        case 1:
            a_7 = "获得银两" + code;
            break;
        case 2:
            a_7 = "获得魂晶石" + code;
            break;
        default:
            a_7 = "获得凯玉" + code;
            break;
        }
    }

    /** Marks this secret in m_CanFindSecrets while the hero faces it, and plays its animation. */
    public void a() {
        int index = a_2.m_Secrets.indexOf(this);
        if (!b_2 && a_2.stage.m_Hero.Faces(a.x, a.y)) {
            a_2.m_CanFindSecrets = index;
        } else if (a_2.m_CanFindSecrets == index) {
            a_2.m_CanFindSecrets = -1;
        }
        int bw = GameObject.BlockW(a_2);
        int bh = GameObject.BlockH(a_2);
        int left = GameObject.ScreenX(a_2, a.x * bw);
        int top = GameObject.ScreenY(a_2, a.y * bh);
        a_5.SetRect(left, top, left + bw, top + bh);
        b.UpdateAnim();
        if (b.GetAnim().GetAnimName() == "box" && b.m_PlayDone) {
            b.StartAnim("boxopen");
        }
    }

    /** Draws a box, shut or open. */
    public void a(Graphics g) {
        if (a_4 == 0) {
            a_2.m_BoxSpx.paintFrame(g, a_5.topLeft.x, a_5.topLeft.y, b.GetFrameSpx());
        }
    }

    /** Draws the sparkle of a hidden thing not yet found. */
    public void b(Graphics g) {
        if (a_4 == 1 && !b_2 && (Soul.m_AllSecrets || a_3)) {
            a_2.m_SecretSpx.paintFrame(g, a_5.topLeft.x, a_5.topLeft.y, b.GetFrameSpx());
        }
    }
}
