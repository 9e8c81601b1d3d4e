/* Stand-in for the mappy map library: a view of all layers of a map through one window. */
package mappy;

public class MapViewer {

    private Map map;
    private LayerViewer[] layerViewers;

    public MapViewer(Map map, Renderer r, int width, int height) {
        this(map, r, width, height, 0, 0);
    }

    /** The window is width x height pixels, drawn at (offsetX, offsetY) on the screen. */
    public MapViewer(Map map, Renderer r, int width, int height, int offsetX, int offsetY) {
        this.map = map;
        layerViewers = new LayerViewer[map.getLayerCount()];
        for (int i = 0; i < layerViewers.length; i++) {
            layerViewers[i] = new LayerViewer(map, map.getLayer(i), r, width, height, offsetX, offsetY);
        }
    }

    public LayerViewer[] getLayerViewers() {
        return layerViewers;
    }

    public void setPixelX(int x) {
        for (int i = 0; i < layerViewers.length; i++) {
            layerViewers[i].setPixelX(x);
        }
    }

    public void setPixelY(int y) {
        for (int i = 0; i < layerViewers.length; i++) {
            layerViewers[i].setPixelY(y);
        }
    }

    public void updateAnimBlocks() {
        map.updateAnims();
    }
}
