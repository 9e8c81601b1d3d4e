import java.util.Vector;

/**
 * Plays one of its named animations at a time. The animation loops; m_PlayDone turns true once
 * it has played to its end.
 */
public class EAnimControl {

	private Vector anims = new Vector();
	private EAnim current;
	private int frameIndex;
	private int tick;
	public boolean m_PlayDone;

	/** An animation over the given sprite frames, each shown delay updates. */
	public void AddAnim(String name, int[] frames, byte delay){
		anims.addElement(new EAnim(name, frames, delay));
	}

	/** An animation over the cells start..end of a strip image of w x h cells. */
	public void AddAnim(String name, int start, int end, int w, int h, byte delay){
		// start 4 and end 7 give frames {4, 5, 6, 7}. An end below start - 1 gives a negative size
		// and throws.
		int[] frames = new int[end - start + 1];
		for(int i = 0; i < frames.length; i++) frames[i] = start + i;
		anims.addElement(new EAnim(name, frames, delay));
	}

	/**
	 * A name that was never added leaves the current animation as it was.
	 */
	public void StartAnim(String name){
		for(int i = 0; i < anims.size(); i++){
			EAnim anim = (EAnim)anims.elementAt(i);
			if(anim.GetAnimName().equals(name)){
				current = anim;
				frameIndex = 0;
				tick = 0;
				m_PlayDone = false;
				return;
			}
		}
	}

	public void UpdateAnim(){
		if(current == null) return;
		tick++;
		if(tick >= current.delay){
			tick = 0;
			frameIndex++;
			// It wraps to the first frame. m_PlayDone then stays true until the next StartAnim.
			if(frameIndex >= current.frames.length){
				frameIndex = 0;
				m_PlayDone = true;
			}
		}
	}

	/** The sprite frame shown now. */
	public int GetFrameSpx(){
		// Before any StartAnim this gives frame 0.
		return current == null ? 0 : current.frames[frameIndex];
	}

	public EAnim GetAnim(){
		return current;
	}
}
