/*
 * Stand-in for the SpriteX sprite library, which no registry serves. It reads a plain UTF-8 text
 * sprite instead of the library's binary one; one item per line, "//" starts a comment line:
 *   frame <x> <y> <w> <h> <ox> <oy>
 *       a cell of the image; paintFrame puts its pixel (ox, oy) on the point it is given
 *   action <frame> <frame> ...
 *       the frames of one action, in the order they play
 * Frames and actions are numbered from 0 in the order they are written.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteX {

    private Image image;
    private int[][] frames;     // x, y, w, h, ox, oy
    private int[][] actions;

    public SpriteX(String spritePath, Image image) {
        this.image = image;
        load(spritePath);
    }

    public SpriteX(String spritePath, String imagePath) {
        try {
            image = Image.createImage(imagePath);
        } catch (Exception e) {
            image = null;
        }
        load(spritePath);
    }

    public int[] getActionData(int action) {
        return actions[action];
    }

    public void paintFrame(Graphics g, int x, int y, int frame) {
        if (image == null) {
            return;
        }
        int[] f = frames[frame];
        g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x - f[4], y - f[5], Graphics.TOP | Graphics.LEFT);
    }

    private void load(String path) {
        Vector frameList = new Vector();
        Vector actionList = new Vector();
        try {
            InputStream in = getClass().getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    parse(line.toString().trim(), frameList, actionList);
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            } while (c != -1);
            in.close();
        } catch (Exception e) {
            System.out.println("SpriteX: cannot read " + path);
        }
        frames = new int[frameList.size()][];
        frameList.copyInto(frames);
        actions = new int[actionList.size()][];
        actionList.copyInto(actions);
    }

    private static void parse(String line, Vector frameList, Vector actionList) {
        if (line.length() == 0 || line.startsWith("//")) {
            return;
        }
        Vector nums = new Vector();
        int start = line.indexOf(' ');
        String word = start < 0 ? line : line.substring(0, start);
        while (start >= 0 && start < line.length()) {
            int end = line.indexOf(' ', start + 1);
            if (end < 0) {
                end = line.length();
            }
            String n = line.substring(start + 1, end).trim();
            if (n.length() > 0) {
                nums.addElement(new Integer(Integer.parseInt(n)));
            }
            start = end;
        }
        int[] values = new int[nums.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Integer) nums.elementAt(i)).intValue();
        }
        if (word.equals("frame")) {
            frameList.addElement(values);
        } else if (word.equals("action")) {
            actionList.addElement(values);
        }
    }
}
