/* Stand-in for the mappy map library: a loaded map, its layers and its animated tiles. */
package mappy;

public class Map {

    /** A block tile of ANIM_BASE + n shows the current tile of animation n. */
    public static final int ANIM_BASE = 1000;

    private MapHeader header;
    private Layer[] layers;
    private int[][] anims;      // per animation: delay, then its tiles
    private int[] animFrame;
    private int animClock;

    public Map(MapHeader header, Layer[] layers, int[][] anims) {
        this.header = header;
        this.layers = layers;
        this.anims = anims;
        animFrame = new int[anims.length];
    }

    public MapHeader getMapHeader() {
        return header;
    }

    public Layer getLayer(int n) {
        return layers[n];
    }

    public int getLayerCount() {
        return layers.length;
    }

    /** One frame of every animated tile. */
    public void updateAnims() {
        animClock++;
        for (int i = 0; i < anims.length; i++) {
            if (animClock % anims[i][0] == 0) {
                animFrame[i] = (animFrame[i] + 1) % (anims[i].length - 1);
            }
        }
    }

    /** The image tile a block shows now, or -1 for none. */
    public int getTile(Block block) {
        if (block.tile >= ANIM_BASE) {
            int n = block.tile - ANIM_BASE;
            return anims[n][1 + animFrame[n]];
        }
        return block.tile;
    }
}
