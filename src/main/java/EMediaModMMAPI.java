/*
 * Creates each MMAPI player once per resource path and keeps it in a table, so later calls for
 * that path reuse it and only reset its volume.
 */
import java.util.Hashtable;

public class EMediaModMMAPI extends EMediaMod {

	private Hashtable players = new Hashtable();

	public EMediaPlayer createPlayer(String path, int type, int loop, int volume){
		EMediaPlayer player = (EMediaPlayer)players.get(path);
		if(player == null){
			// Any type other than 1 is opened as WAV.
			player = new EMediaPlayer(path, type == 1 ? "audio/midi" : "audio/x-wav", loop);
			players.put(path, player);
		}
		player.SetVolume(volume);
		return player;
	}

	public EMediaPlayer getPlayer(String path){
		return (EMediaPlayer)players.get(path);
	}

	public void freePlayer(String path){
		EMediaPlayer player = (EMediaPlayer)players.remove(path);
		if(player != null) player.close();
	}
}
