import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * One sound resource played through MMAPI. The volume it accepted (0..100) is kept here, so
 * it still reads back where the phone has no sound device and no Player could be made.
 */
public class EMediaPlayer {

	private Player player;
	private int volume;

	public EMediaPlayer(String path, String contentType, int loop){
		try{
			InputStream in = getClass().getResourceAsStream(path);
			// With no resource or a failed creation, player stays null. Every method then does
			// nothing except keep the volume.
			if(in != null){
				player = Manager.createPlayer(in, contentType);
				player.realize();
				// loop 0 becomes MMAPI's -1, which loops without end.
				player.setLoopCount(loop == 0 ? -1 : loop);
			}
		}catch(Exception e){
			player = null;
		}
	}

	public void play(){
		if(player == null) return;
		try{
			player.start();
		}catch(Exception e){
		}
	}

	public void stop(){
		if(player == null) return;
		try{
			player.stop();
		}catch(Exception e){
		}
	}

	public void SetVolume(int v){
		// Clamped to 0..100: 130 becomes 100, and -5 becomes 0.
		if(v < 0) v = 0;
		if(v > 100) v = 100;
		volume = v;
		if(player == null) return;
		try{
			VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
			if(vc != null) vc.setLevel(v);
		}catch(Exception e){
		}
	}

	public void ChangeVolume(int delta){
		SetVolume(volume + delta);
	}

	public int GetVolume(){
		return volume;
	}

	void close(){
		if(player == null) return;
		stop();
		player.close();
		// Cleared, so later calls to play, stop or close do nothing.
		player = null;
	}
}
