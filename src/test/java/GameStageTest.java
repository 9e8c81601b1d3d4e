/*
 * Drives a full game stage through TestHost to check how each map is placed in the view, how
 * camera and hero share the scrolling, which cells block, how exits pass through the loading state
 * and what gets drawn. TestHost.change sets an exit cell and runs two loading frames, so each call
 * lands on the map behind that exit. The two helpers read the camera position in pixels from the
 * ground layer.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameStageTest {

	static int pixelX(GameStage game) {
		return game.m_Scence.layerViewer[Scence.LAYER_GROUND].getPixelX();
	}

	static int pixelY(GameStage game) {
		return game.m_Scence.layerViewer[Scence.LAYER_GROUND].getPixelY();
	}

	@Test
	public void eachMapIsFittedToTheViewAndTheCameraCentredOnItsStart() {
		GameStage game = TestHost.newGame();
		Scence s = game.m_Scence;
		// The first map fits the screen both ways, so it is centred with offsets 24 and 80 and
		// does not scroll.
		assertEquals(Scence.MAP_ALL_INVIEW, s.m_MapState);
		assertEquals(24, s.layerViewer[Scence.LAYER_GROUND].getViewOffsetX());
		assertEquals(80, s.layerViewer[Scence.LAYER_GROUND].getViewOffsetY());
		assertEquals(1, s.m_TotalSecrets);
		assertEquals(1, s.m_MapTip.size());
		assertEquals(1, game.m_NPC.m_NPCs.size());

		// The map behind exit (5, 9) is larger than the view, so the camera starts at pixel (0,
		// 88) around the hero's start point.
		TestHost.change(game, 5, 9);
		assertEquals(Scence.MAP_NOT_INVIEW, s.m_MapState);
		assertEquals(0, pixelX(game));
		assertEquals(88, pixelY(game));
		assertEquals(4, s.objectCount);

		// Here only one axis fits: the vertical offset becomes 64 while the horizontal camera
		// still starts at 0.
		TestHost.change(game, 29, 15);
		assertEquals(Scence.MAP_H_INVIEW, s.m_MapState);
		assertEquals(64, s.layerViewer[Scence.LAYER_GROUND].getViewOffsetY());
		assertEquals(0, pixelX(game));

		// Arriving from the other side puts the hero at cell 28 and the camera at pixel 240, near
		// the map's right end.
		TestHost.change(game, 0, 6);
		assertEquals(240, pixelX(game));
		assertEquals(28, game.m_Hero.CellX());

		// This map reports the opposite case, with horizontal offset 8 and the camera at y 160; it
		// also carries one trigger, two doors and three secrets.
		TestHost.change(game, 15, 0);
		assertEquals(Scence.MAP_V_INVIEW, s.m_MapState);
		assertEquals(8, s.layerViewer[Scence.LAYER_GROUND].getViewOffsetX());
		assertEquals(160, pixelY(game));
		assertEquals(1, s.m_Trigs.size());
		assertEquals(2, s.m_Door.size());
		assertEquals(3, s.m_Secrets.size());
	}

	@Test
	public void cameraScrollsUntilTheBorderThenTheHeroWalksOnAndWallsStopHim() {
		GameStage game = TestHost.newGameOnMap();
		TestHost.change(game, 5, 9);
		// the story plays on the carpet of row 15, so walk row 14
		assertEquals(Scence.MAPLEFT, game.m_Scence.CheckMap(Scence.DIRECT_LEFT));
		// walk holds the key for two frames per cell; one step up leaves the story row, and six
		// steps right reach cell 7 while the camera stays at 0.
		TestHost.walk(EKeyCode.KEY_UP, 1);
		TestHost.walk(EKeyCode.KEY_NUM6, 6);
		assertEquals(7, game.m_Hero.CellX());
		assertEquals(0, pixelX(game));
		// Ten more cells scroll the camera by 160 pixels while the hero stays at screen x 112, so
		// here the view follows him.
		TestHost.walk(EKeyCode.KEY_RIGHT, 10);
		assertEquals(17, game.m_Hero.CellX());
		assertEquals(112, game.m_Hero.ScreenX());
		assertEquals(160, pixelX(game));
		// Twenty more steps reach the right border: the camera stops at 232 and the hero walks on
		// alone to cell 28.
		TestHost.walk(EKeyCode.KEY_RIGHT, 20);
		assertEquals(28, game.m_Hero.CellX());
		assertEquals(232, pixelX(game));
		assertEquals(Scence.MAPRIGHT, game.m_Scence.CheckMap(Scence.DIRECT_RIGHT));
		// At the border a further scroll request sets m_Border and leaves the camera at 232.
		game.m_Scence.move(Scence.DIRECT_RIGHT, 1);
		assertTrue(game.m_Scence.m_Border);
		assertEquals(232, pixelX(game));
		// A map that fits the screen reports MAPALLINSCREEN for a left check.
		assertEquals(Scence.MAPALLINSCREEN, TestHost.newGame().m_Scence.CheckMap(Scence.DIRECT_LEFT));
	}

	@Test
	public void blockedCellsKeepTheHeroInPlace() {
		GameStage game = TestHost.newGameOnMap();
		Scence s = game.m_Scence;
		// CheckMapCollision returns a block kind: wall and exit have named constants, while a
		// person and the table both read 1 and free floor reads 0.
		assertEquals(Scence.BL_STOPALL, s.CheckMapCollision(0, 4));	// wall
		assertEquals(Scence.BL_EXIT, s.CheckMapCollision(5, 9));
		assertEquals(1, s.CheckMapCollision(7, 2));	// a person
		assertEquals(1, s.CheckMapCollision(3, 2));	// the table
		assertEquals(0, s.CheckMapCollision(2, 5));
		assertEquals(1, s.GetInfo(Scence.LAYER_INFO, 8, 8, 5));
		assertEquals(1, s.GetInfo(Scence.LAYER_INFO, 9, 8, 5));
		assertEquals(0, s.GetInfo(Scence.LAYER_INFO, 10, 8, 5));
		assertEquals(7, s.GetInfo(Scence.LAYER_INFO, 7, 8, 5));
		// Three steps left move the hero only to cell 1, stopped by the wall at 0, yet he still
		// turns to face left.
		TestHost.walk(EKeyCode.KEY_LEFT, 3);
		assertEquals(1, game.m_Hero.CellX());
		assertEquals(Scence.DIRECT_LEFT, game.m_Hero.m_Dir);
	}

	@Test
	public void walkingOntoAnExitLoadsTheNextMapThroughTheLoadingScreen() {
		GameStage game = TestHost.newGameOnMap();
		// From the start cell (2, 4): four down to (2, 8), three right to (5, 8), one down onto
		// the exit (5, 9), which switches to loading with the load counter at 0.
		TestHost.walk(EKeyCode.KEY_DOWN, 4);
		TestHost.walk(EKeyCode.KEY_RIGHT, 3);
		TestHost.walk(EKeyCode.KEY_DOWN, 1);
		assertEquals(GameStage.STATE_LOADING, game.m_FrameState);
		assertEquals(0, Soul.m_CountLoad);
		// Two frames finish loading: map 1 is in place, the hero is at (1, 15) and loop track 0 is
		// selected.
		TestHost.frames(2);
		assertEquals(GameStage.STATE_MAP, game.m_FrameState);
		assertEquals(1, game.m_Scence.m_MapID);
		assertEquals(1, game.m_Hero.CellX());
		assertEquals(15, game.m_Hero.CellY());
		assertEquals(0, Soul.m_RightNowSound);
	}

	@Test
	public void changingSceneReleasesTheOldOneAndSwitchesTheMusic() {
		GameStage game = TestHost.newGame();
		TestHost.change(game, 5, 9);
		// Object slot 18 exists on this map and is null after the next change, so a change frees
		// the previous scene's objects.
		assertNotNull(game.m_Scence.m_MapObject[18]);
		TestHost.change(game, 29, 15);
		// Scene 2 selects track 1, the old loop's player is gone and m_SoundChange marks the
		// switch.
		assertEquals(2, Soul.m_ScenceNum);
		assertNull(game.m_Scence.m_MapObject[18]);
		assertNotNull(game.m_Scence.BackGroundImg);
		assertEquals(1, Soul.m_RightNowSound);
		assertNull(Soul.mediaMod.getPlayer(game.m_NameLoop[0]));
		assertTrue(game.m_SoundChange);
		// Going back swaps to track 0 and frees track 1's player.
		TestHost.change(game, 0, 6);
		assertEquals(0, Soul.m_RightNowSound);
		assertNull(Soul.mediaMod.getPlayer(game.m_NameLoop[1]));
		TestHost.change(game, 15, 0);	// the shrine is silent
		assertEquals(-1, Soul.m_RightNowSound);
	}

	@Test
	public void theMapIsDrawnWithTheHeroAndTipsHideInDialogs() {
		GameStage game = TestHost.newGameOnMap();
		// Colours are masked with 0xf8fcf8, so only the upper bits of each channel are compared.
		int[] rgb = new int[1];
		javax.microedition.lcdui.Image buffer = ECanvas.getInstance().getOffScreenBuffer();
		TestHost.frames(1);
		// The centre of cell (5, 8) on the first map: x is offset 24 plus 5 × 16 plus half a
		// 16-pixel cell, y is 80 plus 8 × 16 plus 8.
		buffer.getRGB(rgb, 0, 1, 24 + 5 * 16 + 8, 80 + 8 * 16 + 8, 1, 1);	// the tip at start point 1
		assertEquals(0x78dc78, rgb[0] & 0xf8fcf8);
		buffer.getRGB(rgb, 0, 1, game.m_Hero.ScreenX() + 8, game.m_Hero.ScreenY() + 8, 1, 1);
		assertEquals(0xc82828, rgb[0] & 0xf8fcf8);
		// Once a dialog runs, the same pixel shows the floor colour, so tips are not drawn during
		// dialogs.
		game.StartAnim("script/dialog/aside.txt", 1, false);
		TestHost.frames(1);
		buffer.getRGB(rgb, 0, 1, 24 + 5 * 16 + 8, 80 + 8 * 16 + 8, 1, 1);
		assertEquals(0x886c48, rgb[0] & 0xf8fcf8);	// the floor
	}
}
