/*
 * Starts a new game from the title menu: confirm on the first item passes through states 6 and 9
 * while a loader thread builds the game stage, and the loop polls for up to 200 frames until it
 * appears. The game opens on map 2 at cell (2, 4) inside the opening story with loop track 0
 * playing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest {

	@Test
	public void newGameFromTheMenuLoadsTheFirstMapWithTheOpeningStory() throws Exception {
		TestHost.start();
		MenuStage menu = (MenuStage) TestHost.current();
		TestHost.tap(EKeyCode.KEY_LEFT_SOFT);
		TestHost.frames(20);
		TestHost.tap(EKeyCode.KEY_CONFIRM);
		assertEquals(6, menu.m_FrameState);
		TestHost.frames(17);
		assertEquals(9, menu.m_FrameState);
		for (int i = 0; i < 200 && !(TestHost.current() instanceof GameStage); i++) {
			TestHost.frames(1);
			Thread.sleep(10);
		}
		GameStage game = (GameStage) TestHost.current();
		// The menu has dropped its game data once the game stage takes over.
		assertNull(menu.m_GameData);
		assertEquals(EDef.screenWidth, Soul.m_CountLoad);
		assertEquals(1, Soul.m_ScenceNum);
		assertEquals(2, game.m_Scence.m_MapID);
		assertEquals(2, game.m_Hero.CellX());
		assertEquals(4, game.m_Hero.CellY());
		assertTrue(game.m_InDialog);
		assertEquals(2, Soul.m_AnimIndex);
		assertEquals(0, Soul.m_RightNowSound);
		assertNotNull(Soul.mediaMod.getPlayer(game.m_NameLoop[0]));
	}
}
