import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing module, built by EModuleManager from EDef.EDrawModClass. A frame is a w x h cell
 * of a strip image: frame n starts at (sx + n * w, sy).
 */
public abstract class EDraw {

	public static int makeColor(int r, int g, int b){
		// Each channel keeps its low 8 bits: (246, 202, 54) gives 0xF6CA36.
		return ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	public abstract void fillScreen(Graphics g, int color);

	public abstract void drawTL(Graphics g, int x, int y, Image img);

	/**
	 * Frame 2 with w 16 and sx 8 reads the cell that starts at x 40.
	 */
	public abstract void drawFrame(Graphics g, int x, int y, int w, int h, int sx, int sy, Image img, int frame);

	/** Like drawFrame, with (x, y) the centre of the frame. */
	public abstract void drawCenterFrame(Graphics g, int x, int y, int w, int h, int sx, int sy, Image img, int frame);

	/** Draws img at its top-left (x, y) with alpha 0 (clear) to 255 (solid). */
	public abstract void drawAlphaImage(Graphics g, Image img, int alpha, int x, int y);

	public abstract void drawAlphaImage(Graphics g, int x, int y, int w, int h, int sx, int sy, Image img, int frame, int alpha);
}
