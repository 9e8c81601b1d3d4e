/**
 * A tip marker: an animation of the stage's tip sprite over a cell, drawn by Scence.ShowTip.
 */
public class MapTip {

    public EAnimControl m_Anim;     // 提示动画
    public EPoint m_Pos;            // 所在格子

    public MapTip(Scence s) {
        m_Anim = new EAnimControl();
        // The position stays at cell (0, 0) until set.
        m_Pos = new EPoint(0, 0);
    }
}
