import java.io.InputStream;
import java.util.ArrayList;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts MicroEmulator without a window (as its Headless launcher does, with records in memory)
 * and builds the MIDlet the way startApp does, so a test drives frames and keys itself.
 */
public class TestHost {

	static Soul soul;

	static Soul start() {
		// One emulator and MIDlet per JVM; every test shares them with all their static state.
		if (soul != null) return soul;
		EmulatorContext context = new EmulatorContext() {
			DisplayComponent display = new NoUiDisplayComponent();
			InputMethod input = new J2SEInputMethod();
			DeviceDisplay device = new J2SEDeviceDisplay(this);
			FontManager fonts = new J2SEFontManager();
			public DisplayComponent getDisplayComponent() { return display; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return device; }
			public FontManager getDeviceFontManager() { return fonts; }
			// Resources come from the test classpath.
			public InputStream getResourceAsStream(String name) { return TestHost.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		Common emulator = new Common(context);
		ArrayList args = new ArrayList();
		// Records are kept in memory, so nothing is left over between runs.
		args.add("--rms");
		args.add("memory");
		emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		soul = new Soul();
		org.microemu.MIDletBridge.setCurrentMIDlet(soul);
		soul.Init();
		return soul;
	}

	static void frames(int n) {
		// Frames advance only here; a test decides how many ticks pass.
		for (int i = 0; i < n; i++) ECanvas.getInstance().Frame();
	}

	/** A key held for one frame. */
	static void tap(int key) {
		Soul.stageManager.keyPressed(key);
		frames(1);
		Soul.stageManager.keyReleased(key);
	}

	/** Holds a direction key for steps cells of walking. */
	static void walk(int key, int steps) {
		Soul.stageManager.keyPressed(key);
		// Two frames per cell: walking 6 cells holds the key for 12 frames.
		frames(2 * steps);
		Soul.stageManager.keyReleased(key);
	}

	/** Takes the exit at cell (x, y) of the current map through the loading state. */
	static void change(GameStage game, int x, int y) {
		game.m_ExitX = x;
		game.m_ExitY = y;
		game.m_FrameState = GameStage.STATE_LOADING;
		// The counter restarts so the two frames perform the whole load.
		Soul.m_CountLoad = 0;
		frames(2);
	}

	static EStage current() {
		return Soul.stageManager.getCurrentStage();
	}

	/** A fresh game stage, as the loader thread builds it for a new game. */
	static GameStage newGame() {
		start();
		// Static flags survive from earlier tests, so the ones a new game reads are reset here.
		Soul.m_LoadGame = 0;
		Soul.m_ScenceNum = 1;
		Soul.m_AnimIndex = 1;
		Soul.m_GameScence = 0;
		Soul.m_Sword = 0;
		Soul.m_NoEnemy = Soul.m_CanSave = Soul.m_MapBox = Soul.m_AllSecrets = false;
		// Stage 1 is the game; it is built directly, without the menu or the loader thread.
		EStage stage = EStageFactory.getInstance(Soul.stageManager).getStage(new Integer(1));
		Soul.stageManager.setCurrentStage(stage);
		return (GameStage) stage;
	}

	/** A new game with the opening story read to its end. */
	static GameStage newGameOnMap() {
		GameStage game = newGame();
		while (game.m_InDialog) tap(EKeyCode.KEY_NUM5);
		return game;
	}
}
