import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A water-like wave: each row (or column, when vertical) of the image is shifted along a sine
 * that moves on by speed radians per call.
 */
public class EWave {

	private double phase = 0;

	/** amplitude is the largest shift in pixels. */
	public void drawImage(Graphics g, Image img, boolean vertical, double speed, int sx, int sy, int w, int h, int x, int y, int amplitude){
		if(img == null) return;
		// The phase advances once per draw, not per unit of time.
		phase += speed;
		int n = vertical ? w : h;
		for(int i = 0; i < n; i++){
			// Neighbouring lines are 0.2 radians apart. The shift is sin * amplitude / 10, so
			// amplitude 30 moves a line at most 3 pixels.
			int shift = (int)(Math.sin(phase + i * 0.2) * amplitude / 10);
			if(vertical)
				g.drawRegion(img, sx + i, sy, 1, h, Sprite.TRANS_NONE, x + i, y + shift, Graphics.TOP | Graphics.LEFT);
			else
				g.drawRegion(img, sx, sy + i, w, 1, Sprite.TRANS_NONE, x + shift, y + i, Graphics.TOP | Graphics.LEFT);
		}
	}
}
