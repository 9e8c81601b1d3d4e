/* Stand-in for the mappy map library: the window on one layer, placed by its camera pixel. */
package mappy;

import javax.microedition.lcdui.Graphics;

public class LayerViewer {

    private Map map;
    private Layer layer;
    private Renderer renderer;
    private int width, height, offsetX, offsetY;
    private int pixelX, pixelY;

    LayerViewer(Map map, Layer layer, Renderer renderer, int width, int height, int offsetX, int offsetY) {
        this.map = map;
        this.layer = layer;
        this.renderer = renderer;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public Layer getLayer() {
        return layer;
    }

    public MapHeader getMapHeader() {
        return map.getMapHeader();
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public void setPixelX(int x) {
        pixelX = x;
    }

    public void setPixelY(int y) {
        pixelY = y;
    }

    public void addPixelX(int dx) {
        pixelX += dx;
    }

    public void addPixelY(int dy) {
        pixelY += dy;
    }

    public int getViewOffsetX() {
        return offsetX;
    }

    public int getViewOffsetY() {
        return offsetY;
    }

    /**
     * Draws the blocks inside the window. fill clears the window to black first; the other four
     * say whether the blocks cut by the left, top, right and bottom edges are drawn too.
     */
    public void drawAllgroud(Graphics g, boolean fill, boolean left, boolean top, boolean right, boolean bottom) {
        int bw = map.getMapHeader().getBlockWidth();
        int bh = map.getMapHeader().getBlockHeight();
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(offsetX, offsetY, width, height);
        if (fill) {
            g.setColor(0);
            g.fillRect(offsetX, offsetY, width, height);
        }
        int firstX = pixelX / bw, lastX = (pixelX + width - 1) / bw;
        int firstY = pixelY / bh, lastY = (pixelY + height - 1) / bh;
        if (!left && pixelX % bw != 0) firstX++;
        if (!top && pixelY % bh != 0) firstY++;
        if (!right && (pixelX + width) % bw != 0) lastX--;
        if (!bottom && (pixelY + height) % bh != 0) lastY--;
        if (firstX < 0) firstX = 0;
        if (firstY < 0) firstY = 0;
        if (lastX >= map.getMapHeader().getMapBlockWidth()) lastX = map.getMapHeader().getMapBlockWidth() - 1;
        if (lastY >= map.getMapHeader().getMapBlockHeight()) lastY = map.getMapHeader().getMapBlockHeight() - 1;
        for (int y = firstY; y <= lastY; y++) {
            for (int x = firstX; x <= lastX; x++) {
                int tile = map.getTile(layer.getBlock(x, y));
                if (tile >= 0) {
                    renderer.drawTile(g, tile, offsetX + x * bw - pixelX, offsetY + y * bh - pixelY);
                }
            }
        }
        g.setClip(cx, cy, cw, ch);
    }
}
