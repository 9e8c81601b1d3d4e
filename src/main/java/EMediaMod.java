/**
 * The media module, built by EModuleManager from EDef.EMediaModClass. Players are kept by the
 * resource path they were created from.
 */
public abstract class EMediaMod {

	/**
	 * Creates the player for the resource path. type 1 is a MIDI file; loop 0 repeats it without
	 * end and a positive value plays it that many times. volume is 0..100.
	 */
	public abstract EMediaPlayer createPlayer(String path, int type, int loop, int volume);

	/**
	 * Returns null when no player was created for the path.
	 */
	public abstract EMediaPlayer getPlayer(String path);

	/** Stops and closes the player and forgets it. */
	public abstract void freePlayer(String path);
}
