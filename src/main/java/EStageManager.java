import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the current stage and passes it the frames and keys. Frames, keys and stage changes
 * all lock this object, so a loader thread can swap stages between two frames.
 */
public class EStageManager {

	private MIDlet midlet;
	private EStage currentStage;

	public EStageManager(MIDlet midlet){
		this.midlet = midlet;
	}

	public MIDlet getMIDlet(){
		return midlet;
	}

	public synchronized EStage getCurrentStage(){
		return currentStage;
	}

	/**
	 * Unlike changeStage, this does not call Exit on the stage it replaces.
	 */
	public synchronized void setCurrentStage(EStage stage){
		currentStage = stage;
	}

	/**
	 * Leaves the current stage and shows the stage registered under stageID.
	 */
	public synchronized EStage changeStage(Integer stageID){
		// Exit runs before the factory gives the next stage, so the old stage can free its
		// resources first.
		if(currentStage != null) currentStage.Exit();
		currentStage = EStageFactory.getInstance(this).getStage(stageID);
		return currentStage;
	}

	public synchronized void update(){
		if(currentStage != null) currentStage.update();
	}

	public synchronized void paint(Graphics g, ECanvas canvas){
		if(currentStage != null) currentStage.paint(g, canvas);
	}

	public synchronized void keyPressed(int keyCode){
		if(currentStage != null) currentStage.keyPressed(keyCode);
	}

	public synchronized void keyReleased(int keyCode){
		if(currentStage != null) currentStage.keyReleased(keyCode);
	}

	public synchronized void Pause(){
		if(currentStage != null) currentStage.Pause();
	}

	public synchronized void Resume(){
		if(currentStage != null) currentStage.Resume();
	}
}
