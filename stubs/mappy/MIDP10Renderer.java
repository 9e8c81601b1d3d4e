/* Stand-in for the mappy map library: draws tiles cut from one image with MIDP calls. */
package mappy;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MIDP10Renderer implements Renderer {

    private Map map;
    private Image image;
    private boolean oneRow;

    /**
     * oneRow: the tiles stand in one row of the image; otherwise they wrap at its width.
     */
    public MIDP10Renderer(Map map, Image image, boolean oneRow) {
        this.map = map;
        this.image = image;
        this.oneRow = oneRow;
    }

    public void ResetPng(Image image) {
        this.image = image;
    }

    public void ClearPng() {
        image = null;
    }

    public void drawTile(Graphics g, int tile, int x, int y) {
        if (image == null || tile < 0) {
            return;
        }
        int bw = map.getMapHeader().getBlockWidth();
        int bh = map.getMapHeader().getBlockHeight();
        int perRow = oneRow ? Integer.MAX_VALUE : image.getWidth() / bw;
        if (perRow <= 0) {
            return;
        }
        int sx = (tile % perRow) * bw;
        int sy = (tile / perRow) * bh;
        if (sx + bw > image.getWidth() || sy + bh > image.getHeight()) {
            return;
        }
        g.drawRegion(image, sx, sy, bw, bh, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
