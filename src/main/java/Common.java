import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Common {

	/** The hints shown on the loading screens, one picked at random each time. */
	public static final String[] Tips = {
		"站在宝箱前按确定键可以打开宝箱",
		"画面右上角显示本场景隐藏物品的数量",
		"在地图上按右软键可以打开商城",
		"开通随时存盘后按1键可以快速存盘",
		"开通御剑飞行后按0键可以切换御剑状态"
	};

	/**
	 * One font for all text drawn by DrawText and EDialogRender, so widths measured with it match
	 * what is drawn.
	 */
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/** Draws tip tipindex centred on the screen in the given colour. */
	public static void ShowTips(Graphics g, int r, int gc, int b, int tipindex){
		g.setColor(r, gc, b);
		// tipindex must be 0..Tips.length - 1. BASELINE puts the text's baseline, not its top, on
		// the screen's middle row.
		DrawText(g, EDef.screenWidth / 2, EDef.screenHeight / 2, Tips[tipindex], Graphics.BASELINE | Graphics.HCENTER);
	}

	public static void DrawText(Graphics g, int x, int y, String str, int anchor){
		g.setFont(font);
		g.drawString(str, x, y, anchor);
	}

	public static void DrawTextCenter(Graphics g, int x, int y, String str){
		DrawText(g, x, y, str, Graphics.TOP | Graphics.HCENTER);
	}
}
