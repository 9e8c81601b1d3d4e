/*
 * Exercises what the hero finds or sets off on the shipped maps: secrets and boxes that grant
 * rewards, triggers with their rules, doors opened by triggers or quests, exits that refuse
 * passage, and story cells. Tests reach a map by chaining TestHost.change calls from the first map
 * and interact through check, which clears any dialog, places and turns the hero and taps the
 * action key. Progress lives in static GameData tables, so one test replaces a trigger row before
 * using it, and later tests see what earlier ones stored.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Secrets, boxes, triggers, doors, story dialogs and quests on the shipped maps. */
public class MapJobsTest {

	/** Stands the hero on (x, y) facing dir and presses the check key. */
	static void check(GameStage game, int x, int y, int dir) {
		while (game.m_InDialog) TestHost.tap(EKeyCode.KEY_NUM5);
		// Dialogs are cleared first, since a key during a dialog advances it instead of acting on
		// the map.
		game.m_Hero.SetCell(x, y);
		game.m_Hero.ChangeLook(dir);
		TestHost.tap(EKeyCode.KEY_NUM5);
	}

	/**
	 * Reaches map 11 by four exits in a row, runs one frame so the quest door can open, and clears
	 * the dialog that follows.
	 */
	static GameStage shrine() {
		GameStage game = TestHost.newGameOnMap();
		TestHost.change(game, 5, 9);
		TestHost.change(game, 29, 15);
		TestHost.change(game, 0, 6);
		TestHost.change(game, 15, 0);
		assertEquals(11, game.m_Scence.m_MapID);
		TestHost.frames(1);	// the quest door opens
		while (game.m_InDialog) TestHost.tap(EKeyCode.KEY_NUM5);
		return game;
	}

	@Test
	public void secretsGiveTheRewardTheirCodeNames() {
		GameStage game = TestHost.newGameOnMap();
		TestHost.walk(EKeyCode.KEY_DOWN, 1);
		TestHost.walk(EKeyCode.KEY_RIGHT, 6);
		// The hero ends on cell 7 facing right, so the action key checks the secret beside him:
		// item 7 enters the bag, the warning text names the reward and the found flag is saved in
		// GameData.
		assertEquals(7, game.m_Hero.CellX());
		TestHost.tap(EKeyCode.KEY_NUM5);
		assertEquals(1, game.m_ItemMgr.CheckItemInBag(7));
		assertEquals("获得青铜钥匙", game.m_UI.m_WarningInfo);
		assertEquals(1, game.m_Scence.m_CountSecrets);
		assertTrue(game.m_GameData.GetSecret(1, 2, 0));
		TestHost.tap(EKeyCode.KEY_NUM5);	// taken once only
		assertEquals(1, game.m_ItemMgr.CheckItemInBag(7));

		TestHost.change(game, 5, 9);
		// Each check stands the hero next to a secret; the rewards arrive as 500 gold, 300 soul
		// and 200 upgrade.
		check(game, 10, 11, Scence.DIRECT_UP);
		assertEquals(500, game.m_Hero.m_Gold);
		TestHost.change(game, 29, 15);
		check(game, 10, 5, Scence.DIRECT_UP);
		assertEquals(300, game.m_Hero.m_Soul);
		check(game, 20, 7, Scence.DIRECT_DOWN);
		assertEquals(200, game.m_Hero.m_Upgrade);
		assertEquals("获得凯玉200", game.m_UI.m_WarningInfo);
		check(game, 5, 5, Scence.DIRECT_UP);	// a lantern, not a secret
		// The count is 2, the two found on this map, so it counts per map, and the lantern added
		// nothing.
		assertEquals(2, game.m_Scence.m_CountSecrets);
	}

	@Test
	public void everyStageOfSceneThreeHasItsNameSecretAndTriggerRows() {
		GameStage game = TestHost.newGameOnMap();
		// Walks every stage listed for scene 3 and only requires a name to exist and the secret
		// and trigger setup to run without throwing.
		for (int stage = 1; stage <= game.m_GameData.MapIndex[2].length; stage++) {
			assertNotNull(game.m_GameData.MapName[game.m_GameData.ChangeToIndex(3, stage)]);
			game.m_Scence.CheckSecret(3, stage);
			game.m_Scence.SetTrig(3, stage);
		}
	}

	@Test
	public void aBoxOpensWithTheMasterKeyOnlyAndStaysOpen() {
		GameStage game = TestHost.newGameOnMap();
		TestHost.change(game, 5, 9);
		TestHost.change(game, 29, 15);
		// Without the master key (m_MapBox false) the box opens the shop on the BOX offer and
		// records the map as the state to return to.
		check(game, 28, 5, Scence.DIRECT_UP);
		assertEquals(GameStage.STATE_SHOP, game.m_FrameState);
		assertEquals(smsfee.BOX, game.m_ShopIndex);
		assertEquals(GameStage.STATE_MAP, game.m_LastState);
		// The state is set back and the key granted directly instead of bought, so the second
		// check opens the box and gives item 5.
		game.m_FrameState = GameStage.STATE_MAP;
		Soul.m_MapBox = true;
		check(game, 28, 5, Scence.DIRECT_UP);
		Secret box = (Secret) game.m_Scence.m_Secrets.elementAt(1);
		assertTrue(box.m_Found);
		assertEquals(1, game.m_ItemMgr.CheckItemInBag(5));
		// Ten frames let the open animation finish.
		TestHost.frames(10);
		assertEquals("boxopen", box.m_Anim.GetAnim().GetAnimName());
		// Leaving and coming back reads the box again from saved data: still found, still showing
		// its open animation, still counted once.
		TestHost.change(game, 0, 6);
		TestHost.change(game, 29, 15);
		box = (Secret) game.m_Scence.m_Secrets.elementAt(1);
		assertTrue(box.m_Found);
		assertEquals("boxopen", box.m_Anim.GetAnim().GetAnimName());
		assertEquals(1, game.m_Scence.m_CountSecrets);
	}

	@Test
	public void hiddenThingsSparkleOnceTheHintIsBought() {
		GameStage game = TestHost.newGameOnMap();
		TestHost.change(game, 5, 9);
		game.m_Hero.SetCell(10, 12);
		int[] rgb = new int[1];
		TestHost.frames(1);
		// Screen point of cell (10, 10): the cell centre 10 × 16 + 8 minus camera x 0 across and
		// camera y 88 down.
		int x = 10 * 16 + 8 - 0, y = 10 * 16 + 8 - 88;
		ECanvas.getInstance().getOffScreenBuffer().getRGB(rgb, 0, 1, x, y, 1, 1);
		assertEquals(0x886c48, rgb[0] & 0xf8fcf8);
		// With the hint bought the same pixel changes colour, so hidden things are drawn only
		// then.
		Soul.m_AllSecrets = true;
		TestHost.frames(1);
		ECanvas.getInstance().getOffScreenBuffer().getRGB(rgb, 0, 1, x, y, 1, 1);
		assertNotEquals(0x886c48, rgb[0] & 0xf8fcf8);
	}

	@Test
	public void theAltarWantsItsKeyAndThenOpensTheStoneDoor() {
		GameStage game = shrine();
		Scence s = game.m_Scence;
		Door door = (Door) s.m_Door.elementAt(0);
		// Without item 7 the altar only warns, and the door stays shut.
		check(game, 4, 16, Scence.DIRECT_LEFT);
		assertEquals("无法开启", game.m_UI.m_WarningInfo);
		assertFalse(door.m_Open);
		// Stepping up from (7, 12) onto the exit behind the shut door plays a dialog, keeps the
		// map state and leaves the hero on row 12.
		game.m_Hero.SetCell(7, 12);
		TestHost.walk(EKeyCode.KEY_UP, 1);	// the exit behind the shut door
		assertEquals(GameStage.STATE_MAP, game.m_FrameState);
		assertEquals("石门紧闭,旁边的石台上似乎少了什么。", Soul.m_Dialog.prevDialog.text);
		assertEquals(12, game.m_Hero.CellY());
		TestHost.tap(EKeyCode.KEY_NUM5);

		// With the key, the altar fires trigger 0 and saves it; the door opens on the next frame
		// with a dialog and becomes passable once its animation has run for ten frames.
		game.m_ItemMgr.AddItem(7, 1);
		check(game, 4, 16, Scence.DIRECT_LEFT);
		assertTrue(((Trigger) s.m_Trigs.elementAt(0)).m_Fired);
		assertTrue(game.m_GameData.GetTrigs(1, 11, 0));
		TestHost.frames(1);
		assertTrue(door.m_Open);
		assertTrue(game.m_InDialog);
		assertEquals("机关转动,石门缓缓打开了。", Soul.m_Dialog.prevDialog.text);
		TestHost.frames(10);
		assertTrue(door.m_Passable);
		assertEquals("dooropen", door.m_Anim.GetAnim().GetAnimName());
		TestHost.tap(EKeyCode.KEY_NUM5);
		// The same step up now starts loading and lands on map 1 at x 16.
		game.m_Hero.SetCell(7, 12);
		TestHost.walk(EKeyCode.KEY_UP, 1);
		assertEquals(GameStage.STATE_LOADING, game.m_FrameState);
		TestHost.frames(2);
		assertEquals(1, game.m_Scence.m_MapID);
		assertEquals(16, game.m_Hero.CellX());

		TestHost.change(game, 15, 0);	// the door stays open from the saved trigger
		door = (Door) game.m_Scence.m_Door.elementAt(0);
		assertTrue(door.m_Open && door.m_Passable);
		assertEquals("dooropen", door.m_Anim.GetAnim().GetAnimName());
	}

	@Test
	public void eachTriggerRuleFiresOrWarns() {
		GameStage game = shrine();
		Scence s = game.m_Scence;
		Trigger altar = (Trigger) s.m_Trigs.elementAt(0);
		// Rule 3 warns here and fires later once item 7 is in the bag, so it depends on the bag;
		// rule 0 fires with nothing in hand.
		altar.m_Rule = 3;
		check(game, 4, 16, Scence.DIRECT_LEFT);
		assertEquals("毫无反应", game.m_UI.m_WarningInfo);
		assertFalse(altar.m_Fired);
		altar.m_Rule = 0;
		check(game, 4, 16, Scence.DIRECT_LEFT);
		assertTrue(altar.m_Fired);

		// order: a second trigger numbered 1 fires only after trigger 0
		GameData.TrigsInMap[21] = new boolean[2];
		// With the altar reset, the second trigger is checked from (5, 21) facing up, so it stands
		// at (5, 20).
		altar.m_Fired = false;
		Trigger second = new Trigger(s, 5, 20, 1, 0, 1, 7, 0);
		s.m_Trigs.addElement(second);
		// While the altar is unfired the second trigger warns about order; after the altar fires,
		// the second fires once its rule 3 finds item 7, and slot 1 of the saved row is set.
		altar.m_Rule = 1;
		check(game, 5, 21, Scence.DIRECT_UP);
		assertEquals("顺序错误！", game.m_UI.m_WarningInfo);
		assertFalse(second.m_Fired);
		check(game, 4, 16, Scence.DIRECT_LEFT);
		assertTrue(altar.m_Fired);
		second.m_Rule = 3;
		game.m_ItemMgr.AddItem(7, 1);
		check(game, 5, 21, Scence.DIRECT_UP);
		assertTrue(second.m_Fired);
		assertTrue(game.m_GameData.GetTrigs(1, 11, 1));
	}

	@Test
	public void theQuestDoorOpensWhenArrivingFinishesItsQuest() {
		GameStage game = shrine();
		// Arriving on map 11 finished quest 1, so door 1 is already open; after ten animation
		// frames the hero walks right from (11, 20) through it to map 2.
		Door door = (Door) game.m_Scence.m_Door.elementAt(1);
		assertTrue(((ETask) game.m_Quest.m_Quests.elementAt(1)).isFinished());
		assertTrue(door.m_Open);
		TestHost.frames(10);
		assertTrue(door.m_Passable);
		game.m_Hero.SetCell(11, 20);
		TestHost.walk(EKeyCode.KEY_RIGHT, 2);
		assertEquals(GameStage.STATE_LOADING, game.m_FrameState);
		TestHost.frames(2);
		assertEquals(2, game.m_Scence.m_MapID);
	}

	@Test
	public void aShutExitTellsWhyAndPutsTheHeroBack() {
		GameStage game = TestHost.newGameOnMap();
		TestHost.change(game, 5, 9);
		TestHost.tap(EKeyCode.KEY_NUM5);
		// Walking up from (15, 2) into the shut exit stops at row 1 with a dialog, and the stage
		// stays on the map.
		game.m_Hero.SetCell(15, 2);
		TestHost.walk(EKeyCode.KEY_UP, 2);
		assertTrue(game.m_InDialog);
		assertEquals("逸仙祠堂的门还锁着,先去步天桥看看吧。", Soul.m_Dialog.prevDialog.text);
		assertEquals(1, game.m_Hero.CellY());
		assertEquals(GameStage.STATE_MAP, game.m_FrameState);
		TestHost.tap(EKeyCode.KEY_NUM5);
		assertFalse(game.m_InDialog);

		TestHost.change(game, 29, 15);	// arriving on the bridge finishes quest 0
		assertTrue(((ETask) game.m_Quest.m_Quests.elementAt(0)).isFinished());
		assertEquals(1, ((Quest) game.m_Quest.m_QuestsNow.elementAt(0)).m_Task.m_ID);
		// Quest 0 is finished here, so the gate flagged 40 refuses with a dialog, the gate flagged
		// 36 lets ChangeMap load, and with neither flag a step up loads too.
		TestHost.change(game, 0, 6);
		Scence s = game.m_Scence;
		mappy.Block gate = s.layerViewer[Scence.LAYER_INFO].getLayer().getBlock(15, 0);
		gate.setCollisionFlag(40, true);	// open only before task 0 is reached
		s.ChangeMap(15, 0);
		assertTrue(game.m_InDialog);
		TestHost.tap(EKeyCode.KEY_NUM5);
		gate.setCollisionFlag(40, false);
		gate.setCollisionFlag(36, true);	// shut only while task 0 is under way
		s.ChangeMap(15, 0);
		assertEquals(GameStage.STATE_LOADING, game.m_FrameState);
		// The state is put back by hand so that the exit can be tried again.
		game.m_FrameState = GameStage.STATE_MAP;
		gate.setCollisionFlag(36, false);
		game.m_Hero.SetCell(15, 1);
		TestHost.walk(EKeyCode.KEY_UP, 1);
		assertEquals(GameStage.STATE_LOADING, game.m_FrameState);
	}

	@Test
	public void storyDialogsAdvanceOnConfirmAndStoryCellsPlayOnce() {
		// A new game starts inside the opening story: the direction key moves nothing, and each
		// action or confirm tap advances one line.
		GameStage game = TestHost.newGame();
		assertEquals(3, game.m_UI.m_Dialog_Who);
		TestHost.tap(EKeyCode.KEY_RIGHT);	// the hero does not walk during a dialog
		TestHost.tap(EKeyCode.KEY_NUM5);
		assertEquals("无极门纯阳阁,深夜。", Soul.m_Dialog.prevDialog.text);
		TestHost.tap(EKeyCode.KEY_CONFIRM);
		// After confirm the speaker index goes from 3 to 0 and the hero faces down; the next tap
		// ends the story with him still on cell 2.
		assertEquals(0, game.m_UI.m_Dialog_Who);
		assertEquals(Scence.DIRECT_DOWN, game.m_Hero.m_Dir);
		TestHost.tap(EKeyCode.KEY_NUM5);
		assertFalse(game.m_InDialog);
		assertEquals(2, game.m_Hero.CellX());

		TestHost.change(game, 5, 9);
		// Two steps right hit a story cell that starts animation 3 and puts the leader into the
		// search action.
		TestHost.walk(EKeyCode.KEY_RIGHT, 2);
		assertTrue(game.m_InDialog);
		assertEquals(3, Soul.m_AnimIndex);
		assertEquals(Hero.ACTION_SEARCH, game.m_Hero.Leader().m_Action);
		TestHost.tap(EKeyCode.KEY_NUM5);
		assertEquals(2, game.m_UI.m_Dialog_Who);
		assertEquals(2, game.m_UI.m_Dialog_Face);
		TestHost.tap(EKeyCode.KEY_NUM5);
		assertFalse(game.m_InDialog);
		// Stepping off and back onto that cell starts no dialog, since a story cell plays only
		// once.
		TestHost.walk(EKeyCode.KEY_LEFT, 1);
		TestHost.walk(EKeyCode.KEY_RIGHT, 1);
		assertFalse(game.m_InDialog);
	}
}
