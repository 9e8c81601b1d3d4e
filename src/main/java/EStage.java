import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * A screen of the game. EStageFactory builds it once by class name and calls init() and
 * Create() each time it is shown; EStageManager hands it the frames and keys.
 */
public abstract class EStage {

	private Integer stageId;
	private EStageManager stageManager;

	public abstract boolean init();

	public abstract void Create();

	public abstract void update();

	public abstract void paint(Graphics g, ECanvas paintcanvas);

	public abstract void keyPressed(int keycode);

	public abstract void keyReleased(int keycode);

	public abstract void release();

	public abstract void Pause();

	public abstract void Resume();

	public abstract void Exit();

	public void setStageId(Integer id){
		stageId = id;
	}

	public void setStageManager(EStageManager sm){
		stageManager = sm;
	}

	public MIDlet getMIDlet(){
		// Works only after setStageManager. Before that, this throws NullPointerException.
		return stageManager.getMIDlet();
	}
}
