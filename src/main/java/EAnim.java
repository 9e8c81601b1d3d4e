/**
 * A named animation: the sprite frames it shows in order and how many updates each one stays.
 */
public class EAnim {

	private String name;
	int[] frames;
	int delay;

	public EAnim(String name, int[] frames, int delay){
		this.name = name;
		this.frames = frames;
		// A delay below 1 becomes 1, so each frame shows for at least one update.
		this.delay = delay < 1 ? 1 : delay;
	}

	public String GetAnimName(){
		return name;
	}
}
