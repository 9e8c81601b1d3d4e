/* Stand-in for the mappy map library: draws one tile of the map image. */
package mappy;

import javax.microedition.lcdui.Graphics;

public interface Renderer {

    void drawTile(Graphics g, int tile, int x, int y);
}
