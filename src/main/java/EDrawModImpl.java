/*
 * Implements the EDraw module with plain MIDP calls. Strip frames are cut out with drawRegion, and
 * partly transparent drawing copies the frame's pixels with getRGB, scales their alpha and draws
 * them back with drawRGB. A null image draws nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class EDrawModImpl extends EDraw {

	public void fillScreen(Graphics g, int color){
		g.setColor(color);
		g.fillRect(0, 0, EDef.screenWidth, EDef.screenHeight);
	}

	public void drawTL(Graphics g, int x, int y, Image img){
		if(img == null) return;
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawFrame(Graphics g, int x, int y, int w, int h, int sx, int sy, Image img, int frame){
		if(img == null) return;
		int fx = sx + frame * w;
		// A frame that runs past the right edge of the strip is skipped whole. One that runs past
		// the bottom is cut short: frame 3 of 16-pixel cells at sx 0 needs an image at least 64
		// wide.
		if(w <= 0 || h <= 0 || fx + w > img.getWidth()) return;
		if(sy + h > img.getHeight()) h = img.getHeight() - sy;
		if(h <= 0) return;
		g.drawRegion(img, fx, sy, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawCenterFrame(Graphics g, int x, int y, int w, int h, int sx, int sy, Image img, int frame){
		drawFrame(g, x - w / 2, y - h / 2, w, h, sx, sy, img, frame);
	}

	public void drawAlphaImage(Graphics g, Image img, int alpha, int x, int y){
		if(img == null) return;
		drawAlphaImage(g, x, y, img.getWidth(), img.getHeight(), 0, 0, img, 0, alpha);
	}

	/**
	 * Scales every pixel's own alpha by alpha / 255 and draws the frame with drawRGB.
	 */
	public void drawAlphaImage(Graphics g, int x, int y, int w, int h, int sx, int sy, Image img, int frame, int alpha){
		// Alpha 0 or below draws nothing, and 255 or above goes through drawFrame without copying
		// pixels.
		if(img == null || alpha <= 0) return;
		if(alpha >= 255){
			drawFrame(g, x, y, w, h, sx, sy, img, frame);
			return;
		}
		int fx = sx + frame * w;
		// Unlike drawFrame, a frame reaching past the bottom is skipped here, not cut.
		if(w <= 0 || h <= 0 || fx + w > img.getWidth() || sy + h > img.getHeight()) return;
		int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, fx, sy, w, h);
		for(int i = 0; i < rgb.length; i++){
			// A solid pixel (255) at alpha 128 gives 255 * 128 / 255 = 128; the unsigned shift
			// keeps the top byte positive.
			int a = (rgb[i] >>> 24) * alpha / 255;
			rgb[i] = (a << 24) | (rgb[i] & 0xffffff);
		}
		g.drawRGB(rgb, 0, w, x, y, w, h, true);
	}
}
