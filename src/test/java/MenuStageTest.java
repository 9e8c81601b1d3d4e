/*
 * Drives the title menu stage with key taps and frames: the sound prompt, the fade into the menu,
 * cursor moves and key repeat, the volume, the credits and story screens, an empty load slot and
 * exit. The menu stage is reused across tests, so setUp resets its private cursor by reflection.
 * Frame states are compared as raw numbers: 8 is the sound prompt, 0 the fade and 1 the menu.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class MenuStageTest {

	MenuStage menu;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		menu = (MenuStage) TestHost.current();
		// Create returns the stage to its starting state, so each test begins on the sound prompt.
		menu.Create();
		// the cursor is kept across visits, so each test starts it on the first item
		java.lang.reflect.Field index = MenuStage.class.getDeclaredField("m_MenuIndex");
		index.setAccessible(true);
		index.setInt(menu, 0);
	}

	/**
	 * Accepts sound and waits out the fade, which ends within twenty frames.
	 */
	void toMenu() {
		TestHost.tap(EKeyCode.KEY_LEFT_SOFT);
		TestHost.frames(20);
		assertEquals(1, menu.m_FrameState);
	}

	/** Moves the cursor by taps of the right key (or left for negative n) and confirms. */
	void choose(int n) {
		// Left steps use keypad 4, which the cursor treats like the left key.
		for (int i = 0; i < Math.abs(n); i++) TestHost.tap(n > 0 ? EKeyCode.KEY_RIGHT : EKeyCode.KEY_NUM4);
		TestHost.tap(EKeyCode.KEY_CONFIRM);
	}

	@Test
	public void soundPromptYesLeadsThroughFadeToMenu() {
		// Left soft answers yes, and the fade reaches the menu within twenty frames.
		assertEquals(8, menu.m_FrameState);
		TestHost.tap(EKeyCode.KEY_LEFT_SOFT);
		assertEquals(0, menu.m_FrameState);
		TestHost.frames(20);
		assertEquals(1, menu.m_FrameState);
	}

	@Test
	public void soundPromptNoMutesAndAnyKeySkipsFade() {
		Soul.Volume = 50;
		// Right soft answers no: the volume and the menu music player both drop to 0, and any key
		// during the fade jumps to the menu on the next frame.
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		assertEquals(0, Soul.Volume);
		assertEquals(0, Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").GetVolume());
		assertEquals(0, menu.m_FrameState);
		TestHost.tap(EKeyCode.KEY_NUM5);
		TestHost.frames(1);
		assertEquals(1, menu.m_FrameState);
	}

	@Test
	public void menuCursorMovesAndConfirmOpensItsScreen() {
		toMenu();
		// Item 2 opens state 4, the volume screen; right soft goes back to the menu with the
		// cursor kept on item 2.
		choose(2);
		TestHost.frames(1);
		assertEquals(4, menu.m_FrameState);
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		assertEquals(1, menu.m_FrameState);
		// the cursor stayed on item 2: one more step opens the story
		choose(1);
		TestHost.frames(1);
		// Item 3 opens state 11, the story screen.
		assertEquals(11, menu.m_FrameState);
	}

	@Test
	public void heldKeyRepeatsEverySixFrames() {
		toMenu();
		// Holding right for seven frames moves the cursor twice, once on the press and once after
		// six frames, landing on item 2 as choose(2) does.
		Soul.stageManager.keyPressed(EKeyCode.KEY_RIGHT);
		TestHost.frames(7);
		Soul.stageManager.keyReleased(EKeyCode.KEY_RIGHT);
		TestHost.tap(EKeyCode.KEY_CONFIRM);
		TestHost.frames(1);
		assertEquals(4, menu.m_FrameState);
	}

	@Test
	public void cursorWrapsToExitWhichDestroysTheMidlet() throws Exception {
		toMenu();
		// One step left from the first item wraps to the last, exit, which destroys the MIDlet;
		// the private flag is read and then cleared so that later tests still run.
		choose(-1);
		TestHost.frames(1);
		java.lang.reflect.Field destroyed = javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		assertTrue(destroyed.getBoolean(TestHost.soul));
		destroyed.setBoolean(TestHost.soul, false);
	}

	@Test
	public void volumeStepsByTenWithinBounds() {
		toMenu();
		choose(2);
		TestHost.frames(1);
		Soul.Volume = 90;
		Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").SetVolume(90);
		// From 90, right and keypad 6 each add 10 but stop at 100; eleven left taps from 100 reach
		// 0 and stay there.
		TestHost.tap(EKeyCode.KEY_RIGHT);
		TestHost.tap(EKeyCode.KEY_NUM6);
		assertEquals(100, Soul.Volume);
		for (int i = 0; i < 11; i++) TestHost.tap(EKeyCode.KEY_LEFT);
		assertEquals(0, Soul.Volume);
		assertEquals(0, Soul.mediaMod.getPlayer("/res/midi/sorrow.mid").GetVolume());
	}

	@Test
	public void creditsAndStoryScrollWithinTheirLines() {
		toMenu();
		// Item 4 opens the credits, state 10; holding down scrolls until m_CountLine reaches
		// m_strLine minus 10, and holding keypad 2 scrolls back to 0.
		choose(4);
		TestHost.frames(1);
		assertEquals(10, menu.m_FrameState);
		Soul.stageManager.keyPressed(EKeyCode.KEY_DOWN);
		TestHost.frames(100);
		Soul.stageManager.keyReleased(EKeyCode.KEY_DOWN);
		assertEquals(menu.m_strLine - 10, menu.m_CountLine);
		Soul.stageManager.keyPressed(EKeyCode.KEY_NUM2);
		TestHost.frames(100);
		Soul.stageManager.keyReleased(EKeyCode.KEY_NUM2);
		assertEquals(0, menu.m_CountLine);
		// Back on the menu the cursor is still on item 4, so one step left opens the story, which
		// scrolls one line per tap.
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		choose(-1);
		TestHost.frames(1);
		assertEquals(11, menu.m_FrameState);
		assertTrue(menu.m_strLine > 10);
		TestHost.tap(EKeyCode.KEY_DOWN);
		assertEquals(1, menu.m_CountLine);
	}

	@Test
	public void emptySlotWarnsAndRightSoftReturns() {
		toMenu();
		// Item 1 opens the load screen, state 7; down moves the slot to 1, and two taps up give 2,
		// so the slot list wraps.
		choose(1);
		TestHost.frames(1);
		assertEquals(7, menu.m_FrameState);
		TestHost.tap(EKeyCode.KEY_DOWN);
		assertEquals(1, menu.m_SystemIndex);
		TestHost.tap(EKeyCode.KEY_UP);
		TestHost.tap(EKeyCode.KEY_UP);
		assertEquals(2, menu.m_SystemIndex);
		// Confirming an empty slot shows a warning that clears within fifteen frames, and the load
		// screen stays open.
		TestHost.tap(EKeyCode.KEY_CONFIRM);
		assertEquals("该存档不存在", menu.m_WarningInfo);
		TestHost.frames(15);
		assertFalse(menu.m_Warning);
		assertEquals(7, menu.m_FrameState);
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		assertEquals(1, menu.m_FrameState);
	}
}
