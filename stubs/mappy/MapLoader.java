/*
 * Stand-in for the mappy map library, which no registry serves. It reads a plain UTF-8 text map
 * (.fma) instead of Mappy's binary format, with the parts of the API the game calls.
 *
 * A .fma file, one item per line; empty lines and lines starting with "//" are skipped:
 *   size <width> <height> <blockWidth> <blockHeight>
 *       the map in blocks and one block in pixels
 *   def <c> <d1> <d2> <d3> <d4> <d5> <d6> <d7> [<flag> ...]
 *       a cell kind of the info layer: user data 1..7 and the collision flags it sets
 *       (20, 24, 36, 40); every cell gets its own copy, so a cell can be changed alone
 *   anim <c> <delay> <tile> <tile> ...
 *       an animated tile of the graphic layers: shows each tile for <delay> frames
 *   layer <n>
 *       then <height> rows of <width> characters. Layers 0..2 are drawn: '.' is no tile,
 *       '0'-'9' and 'a'-'z' are tiles 0..35 of the map image, counted left to right and top to
 *       bottom, and an anim character shows its current tile. Layer 3 holds the info: each
 *       character names a def, '.' is a cell with no data. A layer not given is empty.
 */
package mappy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class MapLoader {

    public static final int LAYERS = 4;

    public static Map loadMap(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no map");
        }
        Vector lines = readLines(in);
        MapHeader header = null;
        Hashtable defs = new Hashtable();
        Hashtable anims = new Hashtable();
        Vector animList = new Vector();
        Layer[] layers = new Layer[LAYERS];
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            String[] w = words(line);
            if (w[0].equals("size")) {
                header = new MapHeader(num(w[1]), num(w[2]), num(w[3]), num(w[4]));
            } else if (w[0].equals("def")) {
                Block block = new Block();
                for (int d = 1; d <= 7; d++) {
                    block.setUserData(d, num(w[d + 1]));
                }
                for (int f = 9; f < w.length; f++) {
                    block.setCollisionFlag(num(w[f]), true);
                }
                defs.put(new Character(w[1].charAt(0)), block);
            } else if (w[0].equals("anim")) {
                int[] anim = new int[w.length - 2];
                anim[0] = num(w[2]);
                for (int t = 3; t < w.length; t++) {
                    anim[t - 2] = tile(w[t].charAt(0));
                }
                anims.put(new Character(w[1].charAt(0)), new Integer(animList.size()));
                animList.addElement(anim);
            } else if (w[0].equals("layer")) {
                if (header == null) {
                    throw new IOException("layer before size");
                }
                int n = num(w[1]);
                layers[n] = new Layer(header.getMapBlockWidth(), header.getMapBlockHeight());
                for (int y = 0; y < header.getMapBlockHeight(); y++) {
                    String row = (String) lines.elementAt(++i);
                    for (int x = 0; x < header.getMapBlockWidth(); x++) {
                        char c = x < row.length() ? row.charAt(x) : '.';
                        Block block = new Block();
                        if (n == LAYERS - 1) {
                            Block def = (Block) defs.get(new Character(c));
                            if (def != null) {
                                block = def.copy();
                            }
                        } else if (anims.containsKey(new Character(c))) {
                            block.tile = Map.ANIM_BASE + ((Integer) anims.get(new Character(c))).intValue();
                        } else {
                            block.tile = tile(c);
                        }
                        layers[n].setBlock(x, y, block);
                    }
                }
            }
        }
        if (header == null) {
            throw new IOException("no size");
        }
        for (int n = 0; n < LAYERS; n++) {
            if (layers[n] == null) {
                layers[n] = new Layer(header.getMapBlockWidth(), header.getMapBlockHeight());
            }
        }
        int[][] animData = new int[animList.size()][];
        animList.copyInto(animData);
        Logger.log("map " + header.getMapBlockWidth() + "x" + header.getMapBlockHeight() + " loaded");
        return new Map(header, layers, animData);
    }

    private static Vector readLines(InputStream in) throws IOException {
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer text = new StringBuffer();
        char[] buf = new char[512];
        int n;
        while ((n = reader.read(buf)) > 0) {
            text.append(buf, 0, n);
        }
        Vector lines = new Vector();
        int start = 0;
        String s = text.toString();
        while (start < s.length()) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            String line = s.substring(start, end).trim();
            if (line.length() > 0 && !line.startsWith("//")) {
                lines.addElement(line);
            }
            start = end + 1;
        }
        return lines;
    }

    private static String[] words(String line) {
        Vector v = new Vector();
        int start = 0;
        while (start < line.length()) {
            int end = line.indexOf(' ', start);
            if (end < 0) {
                end = line.length();
            }
            if (end > start) {
                v.addElement(line.substring(start, end));
            }
            start = end + 1;
        }
        String[] w = new String[v.size()];
        v.copyInto(w);
        return w;
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    private static int tile(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 10;
        }
        return -1;
    }
}
