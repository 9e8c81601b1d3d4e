/**
 * A tip marker: an animation of the stage's tip sprite over a cell, drawn by Scence.ShowTip.
 */
public class e {

    public EAnimControl a;      // 提示动画
    public EPoint a_2;          // 所在格子

    public e(Scence s) {
        a = new EAnimControl();
        a_2 = new EPoint(0, 0);
    }
}
