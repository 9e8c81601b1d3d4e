/* Stand-in for the mappy map library: the size of a map and of its blocks. */
package mappy;

public class MapHeader {

    private int mapBlockWidth;
    private int mapBlockHeight;
    private int blockWidth;
    private int blockHeight;

    public MapHeader(int mapBlockWidth, int mapBlockHeight, int blockWidth, int blockHeight) {
        this.mapBlockWidth = mapBlockWidth;
        this.mapBlockHeight = mapBlockHeight;
        this.blockWidth = blockWidth;
        this.blockHeight = blockHeight;
    }

    public int getMapBlockWidth() {
        return mapBlockWidth;
    }

    public int getMapBlockHeight() {
        return mapBlockHeight;
    }

    public int getBlockWidth() {
        return blockWidth;
    }

    public int getBlockHeight() {
        return blockHeight;
    }

    public int getMapPixelWidth() {
        return mapBlockWidth * blockWidth;
    }

    public int getMapPixelHeight() {
        return mapBlockHeight * blockHeight;
    }
}
