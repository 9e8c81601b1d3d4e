import javax.microedition.lcdui.Graphics;

/**
 * A secret on the map: a box (m_Kind 0), which the master key opens, or a hidden thing (m_Kind 1),
 * which only sparkles where the hidden-box hint is bought or the map marks it. The hero takes it
 * by standing beside it, facing it, and pressing the check key.
 */
public class Secret {

    public Scence m_Scence;
    public EPoint m_Pos;            // 所在格子
    public EAnimControl m_Anim;
    public boolean m_Found;         // 已经找到
    public boolean m_Shine;         // 不开通隐藏宝箱也闪光
    public int m_Kind;              // 0 宝箱, 1 隐藏物品
    public int m_Reward;            // 奖励: 物品编号或数量
    public int m_RewardType;        // 奖励类型: 0 物品, 1 银两, 2 魂晶石, 3 凯玉
    public ERect m_Rect;            // 在屏幕上的位置
    public String m_Text;           // 找到时的提示

    /**
     * style picks the box's look (actions style*3 .. style*3+2 of the box sprite: shut, opening,
     * open) or the sparkle (an action of the secret sprite).
     */
    public Secret(Scence s, int x, int y, int flag24, int kind, int code, int type, int style) {
        m_Scence = s;
        m_Pos = new EPoint(x, y);
        // When flag24 is 1 the sparkle shows even without the bought hint.
        m_Shine = flag24 == 1;
        m_Kind = kind;
        m_Reward = code;
        m_RewardType = type;
        m_Rect = new ERect(0, 0, 0, 0);
        m_Anim = new EAnimControl();
        if (kind == 0) {
            // Three actions per style: style 2 uses box actions 6, 7 and 8.
            m_Anim.AddAnim("boxshut", s.m_BoxSpx.getActionData(style * 3), (byte) 5);
            m_Anim.AddAnim("box", s.m_BoxSpx.getActionData(style * 3 + 1), (byte) 3);
            m_Anim.AddAnim("boxopen", s.m_BoxSpx.getActionData(style * 3 + 2), (byte) 5);
            m_Anim.StartAnim("boxshut");
        } else {
            m_Anim.AddAnim("secret", s.m_SecretSpx.getActionData(style), (byte) 3);
            m_Anim.StartAnim("secret");
        }
        // Any type above 2 is shown as jade.
        switch (type) {
        case 0:
            m_Text = "获得" + s.stage.m_ItemMgr.GetName(code);
            break;
        case 1:
            m_Text = "获得银两" + code;
            break;
        case 2:
            m_Text = "获得魂晶石" + code;
            break;
        default:
            m_Text = "获得凯玉" + code;
            break;
        }
    }

    /** Marks this secret in m_CanFindSecrets while the hero faces it, and plays its animation. */
    public void Update() {
        // Only one secret is marked at a time; the mark is cleared only when it is this secret's
        // own, so another secret's mark stays.
        int index = m_Scence.m_Secrets.indexOf(this);
        if (!m_Found && m_Scence.stage.m_Hero.Faces(m_Pos.x, m_Pos.y)) {
            m_Scence.m_CanFindSecrets = index;
        } else if (m_Scence.m_CanFindSecrets == index) {
            m_Scence.m_CanFindSecrets = -1;
        }
        int bw = GameObject.BlockW(m_Scence);
        int bh = GameObject.BlockH(m_Scence);
        int left = GameObject.ScreenX(m_Scence, m_Pos.x * bw);
        int top = GameObject.ScreenY(m_Scence, m_Pos.y * bh);
        // Recomputed every frame, since the camera may have moved.
        m_Rect.SetRect(left, top, left + bw, top + bh);
        m_Anim.UpdateAnim();
        // Once the opening animation has played through, the box switches to the open look.
        if (m_Anim.GetAnim().GetAnimName() == "box" && m_Anim.m_PlayDone) {
            m_Anim.StartAnim("boxopen");
        }
    }

    /** Draws a box, shut or open. */
    public void ShowBox(Graphics g) {
        if (m_Kind == 0) {
            m_Scence.m_BoxSpx.paintFrame(g, m_Rect.topLeft.x, m_Rect.topLeft.y, m_Anim.GetFrameSpx());
        }
    }

    /** Draws the sparkle of a hidden thing not yet found. */
    public void ShowSparkle(Graphics g) {
        // Shows when the hint is bought (m_AllSecrets) or when the map marks it (m_Shine).
        if (m_Kind == 1 && !m_Found && (Soul.m_AllSecrets || m_Shine)) {
            m_Scence.m_SecretSpx.paintFrame(g, m_Rect.topLeft.x, m_Rect.topLeft.y, m_Anim.GetFrameSpx());
        }
    }
}
