/*
 * Checks the quick save on key 1 and loading that slot back from the title menu. Saving works only
 * once m_CanSave is set. A restart is imitated by clearing Soul's slot headers and static
 * progress, and fetching the menu stage then reads the headers back from the record store.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Quick save on the map and loading the slot from the title menu. */
public class SaveTest {

	@Test
	public void keyOneDoesNothingUntilSavingIsBought() {
		GameStage game = TestHost.newGameOnMap();
		TestHost.tap(EKeyCode.KEY_NUM1);
		// Without saving bought, key 1 writes nothing: no warning, no time stamp, and the menu
		// still reads slot 0 with map index -1.
		assertEquals("", game.m_UI.m_WarningInfo);
		assertEquals("", Soul.m_Time[0]);
		EStageFactory.getInstance(Soul.stageManager).getStage(new Integer(0));
		assertEquals(-1, Soul.m_MapIndex[0]);
	}

	@Test
	public void aSavedGameLoadsBackOnItsMapWithItsState() throws Exception {
		GameStage game = TestHost.newGameOnMap();
		Soul.m_CanSave = true;
		// Gathers state to compare after loading: the secret beside (7, 5), the soul reward and a
		// camera scrolled past 0 on map 1.
		MapJobsTest.check(game, 7, 5, Scence.DIRECT_RIGHT);
		TestHost.change(game, 5, 9);
		TestHost.change(game, 29, 15);
		MapJobsTest.check(game, 10, 5, Scence.DIRECT_UP);
		game.m_Hero.SetCell(10, 6);
		TestHost.walk(EKeyCode.KEY_RIGHT, 6);
		int camera = game.m_Scence.layerViewer[Scence.LAYER_GROUND].getPixelX();
		assertTrue(camera > 0);
		TestHost.tap(EKeyCode.KEY_NUM1);
		assertEquals("存档成功", game.m_UI.m_WarningInfo);

		// a restart: the title menu reads the slot headers, the game state is gone
		Soul.m_Time[0] = "";
		Soul.m_MapIndex[0] = -1;
		Soul.m_ScenceNum = 1;
		Soul.m_RightNowSound = -1;
		java.util.Arrays.fill(Soul.m_SaveDateInt, 0);
		// Clearing this secret row means a found flag after loading can only come from the save.
		GameData.SecretInMap[6] = new boolean[4];
		MenuStage menu = (MenuStage) EStageFactory.getInstance(Soul.stageManager).getStage(new Integer(0));
		Soul.stageManager.setCurrentStage(menu);
		assertEquals(6, Soul.m_MapIndex[0]);
		assertTrue(Soul.m_Time[0].length() > 0);

		// Yes to sound, one step to the load item, confirm slot 0, confirm again, then wait for
		// the loader thread as a new game does.
		TestHost.tap(EKeyCode.KEY_LEFT_SOFT);
		TestHost.frames(20);
		TestHost.tap(EKeyCode.KEY_RIGHT);
		TestHost.tap(EKeyCode.KEY_CONFIRM);
		TestHost.frames(1);
		TestHost.tap(EKeyCode.KEY_CONFIRM);
		TestHost.frames(17);
		for (int i = 0; i < 200 && !(TestHost.current() instanceof GameStage); i++) {
			TestHost.frames(1);
			Thread.sleep(10);
		}
		game = (GameStage) TestHost.current();
		// The load restores map, camera, hero cell (16, 6), secrets, soul, bag, quest and music,
		// and starts with no dialog.
		assertEquals(1, Soul.m_LoadGame);
		assertEquals(2, Soul.m_ScenceNum);
		assertEquals(1, game.m_Scence.m_MapID);
		assertEquals(camera, game.m_Scence.layerViewer[Scence.LAYER_GROUND].getPixelX());
		assertEquals(16, game.m_Hero.CellX());
		assertEquals(6, game.m_Hero.CellY());
		assertTrue(((Secret) game.m_Scence.m_Secrets.elementAt(0)).m_Found);
		assertEquals(1, game.m_Scence.m_CountSecrets);
		assertEquals(300, game.m_Hero.m_Soul);
		assertEquals(1, game.m_ItemMgr.CheckItemInBag(7));
		assertTrue(((ETask) game.m_Quest.m_Quests.elementAt(0)).isFinished());
		assertEquals(1, Soul.m_RightNowSound);
		assertFalse(game.m_InDialog);
	}
}
