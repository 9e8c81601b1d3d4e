import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas. Each frame the current stage draws into a 240x320 off-screen buffer,
 * which paint() then copies to the screen. Keys go to Soul.stageManager.
 */
public class ECanvas extends Canvas {

	private static ECanvas instance = null;
	private Image offScreenBuffer;
	private Graphics bufferGraphics;

	private ECanvas(){
		setFullScreenMode(true);
		offScreenBuffer = Image.createImage(EDef.screenWidth, EDef.screenHeight);
		bufferGraphics = offScreenBuffer.getGraphics();
	}

	public static ECanvas getInstance(){
		// Made on first use with no locking, so the first call must come from one thread.
		if(instance == null) instance = new ECanvas();
		return instance;
	}

	public Image getOffScreenBuffer(){
		return offScreenBuffer;
	}

	/**
	 * One frame: the stage updates, draws into the buffer, and the buffer is shown.
	 */
	public void Frame(){
		Soul.stageManager.update();
		// The clip is reset every frame, so a clip a stage left narrowed last frame cannot cut
		// this frame's drawing.
		bufferGraphics.setClip(0, 0, EDef.screenWidth, EDef.screenHeight);
		Soul.stageManager.paint(bufferGraphics, this);
		repaint();
		// This waits until paint has copied the buffer, so the next Frame cannot draw into it
		// while it is being shown.
		serviceRepaints();
	}

	protected void paint(Graphics g){
		g.drawImage(offScreenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode){
		Soul.stageManager.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode){
		Soul.stageManager.keyReleased(keyCode);
	}
}
