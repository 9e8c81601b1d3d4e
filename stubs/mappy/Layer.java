/* Stand-in for the mappy map library: one layer, a block per cell. */
package mappy;

public class Layer {

    private int width;
    private int height;
    private Block[] blocks;

    public Layer(int width, int height) {
        this.width = width;
        this.height = height;
        blocks = new Block[width * height];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new Block();
        }
    }

    public Block getBlock(int x, int y) {
        return blocks[y * width + x];
    }

    void setBlock(int x, int y, Block block) {
        blocks[y * width + x] = block;
    }
}
