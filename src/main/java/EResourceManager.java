import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads images under EDef.resLoadPath and keeps each one until it is freed by its full path.
 */
public class EResourceManager {

	private static Hashtable images = new Hashtable();

	/**
	 * "x/y.png" loads "/res/x/y.png" once; a missing file gives null.
	 */
	public static Image loadImage(String name){
		String path = EDef.resLoadPath + name;
		Image img = (Image)images.get(path);
		if(img == null){
			try{
				img = Image.createImage(path);
			}catch(Exception e){
				// A failed load is not cached, so a later call tries again.
				return null;
			}
			images.put(path, img);
		}
		return img;
	}

	/**
	 * Takes the full path with EDef.resLoadPath in front, not the name given to loadImage.
	 */
	public static void freeImage(String path){
		images.remove(path);
	}
}
