/*
 * Drives the shop state of the game stage: opening its list, each offer page, the SMS send and the
 * reward applied when a purchase ends. The helpers set the shop state directly; buy polls frames
 * until m_Continue drops from 1, since the send runs outside the frame loop, then leaves with
 * right soft. Purchases change static flags in Soul and smsfee, so the tests read those as well as
 * the stage.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The SMS shop of the game stage: its list, its offers and their rewards. */
public class ShopTest {

	/** Opens the shop on the offer page of index and presses "购买". */
	static void order(GameStage game, int index) {
		game.m_LastState = GameStage.STATE_MAP;
		game.m_FrameState = GameStage.STATE_SHOP;
		game.m_ShopIndex = index;
		TestHost.frames(1);
		// State 0 is the list and 1 the offer page; a box check may already open the offer, so
		// confirm is tapped only on the list.
		if (game.m_ShopState == 0) TestHost.tap(EKeyCode.KEY_CONFIRM);
		TestHost.frames(1);
		assertEquals(1, game.m_ShopState);
		// Left soft is the buy key on the offer page.
		TestHost.tap(EKeyCode.KEY_LEFT_SOFT);
	}

	/** Buys offer index to its end and goes back to the map. */
	static void buy(GameStage game, int index) throws InterruptedException {
		order(game, index);
		// Waits up to 200 frames, sleeping between them, for the send to finish.
		for (int i = 0; i < 200 && game.m_Continue == 1; i++) {
			TestHost.frames(1);
			Thread.sleep(2);
		}
		assertEquals(0, game.m_Continue);
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);	// back to the map
		// One right soft may leave only the offer page, so a second is sent if the shop is still
		// up.
		if (game.m_FrameState == GameStage.STATE_SHOP) TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		assertEquals(GameStage.STATE_MAP, game.m_FrameState);
	}

	@Test
	public void theShopListOpensOnTheRightSoftKeyAndReturns() {
		GameStage game = TestHost.newGameOnMap();
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		assertEquals(GameStage.STATE_SHOP, game.m_FrameState);
		assertEquals(0, game.m_ShopState);
		// Up from index 0 wraps to 7, the last offer; keypad 8 and down then step forward twice to
		// 1.
		TestHost.tap(EKeyCode.KEY_UP);
		assertEquals(7, game.m_ShopIndex);
		TestHost.tap(EKeyCode.KEY_NUM8);
		TestHost.tap(EKeyCode.KEY_DOWN);
		assertEquals(1, game.m_ShopIndex);
		TestHost.tap(EKeyCode.KEY_NUM5);
		TestHost.frames(1);
		assertEquals(1, game.m_ShopState);
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		assertEquals(0, game.m_ShopState);
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		assertEquals(GameStage.STATE_MAP, game.m_FrameState);

		// a shut box opens the master key's offer, and "放弃" goes back to the map
		TestHost.change(game, 5, 9);
		TestHost.change(game, 29, 15);
		MapJobsTest.check(game, 28, 5, Scence.DIRECT_UP);
		TestHost.frames(1);
		assertEquals(1, game.m_ShopState);
		TestHost.tap(EKeyCode.KEY_RIGHT_SOFT);
		assertEquals(GameStage.STATE_MAP, game.m_FrameState);
	}

	@Test
	public void aPurchaseSendsTheSmsWarnsAndRewardsAtTheEnd() throws Exception {
		GameStage game = TestHost.newGameOnMap();
		// The save offer sends a message and polls while its state is BUYING; the success tip and
		// the new title come first, and m_CanSave is set only after the follow-up tip, when the
		// shop is back on its list at index 0.
		order(game, smsfee.SAVE);
		assertTrue(smsfee.sms.isMessage);
		for (int i = 0; i < 100 && smsfee.m_State == smsfee.BUYING; i++) {
			Thread.sleep(5);
			TestHost.frames(1);
		}
		assertEquals(smsfee.BUYWARNING, smsfee.m_State);
		assertEquals("购买成功！！", smsfee.m_Tip);
		TestHost.frames(3);
		assertEquals("★ 随时存盘已开通 ★", smsfee.desc[smsfee.SAVE]);
		assertFalse(Soul.m_CanSave);
		TestHost.frames(5);
		assertEquals("请马上存盘,以免数据丢失！", smsfee.m_Tip);
		TestHost.frames(12);
		assertTrue(Soul.m_CanSave);
		assertEquals(0, game.m_ShopState);
		assertEquals(0, game.m_ShopIndex);
		assertEquals("", smsfee.m_Tip);

		// the flag is kept in "souldata", which the title menu reads at its start
		Soul.m_CanSave = false;
		// Rebuilding the menu reads the stored flag again, so the purchase survives a restart.
		EStageFactory.getInstance(Soul.stageManager).getStage(new Integer(0));
		assertTrue(Soul.m_CanSave);
	}

	@Test
	public void aFailedSendLeavesTheOfferWithoutReward() throws Exception {
		GameStage game = TestHost.newGameOnMap();
		order(game, smsfee.GOLD);
		Thread.sleep(50);
		// Forcing a failed send leaves the offer in BUYING with m_Continue at 0, the offer page
		// open and no gold.
		smsfee.sms.result = smsfee.sms.haveSend = false;	// the message could not be sent
		smsfee.sms.isMessage = true;
		TestHost.frames(25);
		assertEquals(0, game.m_Continue);
		assertEquals(1, game.m_ShopState);
		assertEquals(smsfee.BUYING, smsfee.m_State);
		assertEquals(0, game.m_Hero.m_Gold);
	}

	@Test
	public void everyThirdGoldPurchaseAddsABonus() throws Exception {
		GameStage game = TestHost.newGameOnMap();
		// Two buys give 6000, so 3000 each; the third adds 6000, the usual 3000 plus a bonus of
		// 3000, and m_BuyGold goes back to 0.
		buy(game, smsfee.GOLD);
		buy(game, smsfee.GOLD);
		assertEquals(6000, game.m_Hero.m_Gold);
		buy(game, smsfee.GOLD);
		assertEquals(12000, game.m_Hero.m_Gold);
		assertEquals(0, Soul.m_BuyGold);
	}

	@Test
	public void eachOfferGrantsItsReward() throws Exception {
		GameStage game = TestHost.newGameOnMap();
		// Each offer sets its Soul flag or adds its reward; the bag gains three of item 6 and
		// flight sets m_Sword to 1.
		buy(game, smsfee.EXP);
		buy(game, smsfee.ENEMYGOLD);
		buy(game, smsfee.LEVELUP);
		buy(game, smsfee.STONES);
		buy(game, smsfee.ALLSECRETS);
		buy(game, smsfee.NOENEMY);
		buy(game, smsfee.BOX);
		buy(game, smsfee.SUPER);
		assertTrue(Soul.m_DoubleExp && Soul.m_EnemyGold && Soul.m_AllSecrets && Soul.m_NoEnemy && Soul.m_MapBox && Soul.m_SuperAttack);
		assertEquals(3, game.m_Hero.m_Level[2]);
		assertEquals(1500, game.m_Hero.m_Soul);
		assertEquals(1200, game.m_Hero.m_Upgrade);
		assertEquals(3, game.m_ItemMgr.CheckItemInBag(6));
		assertEquals(1, Soul.m_Sword);
		// With HP at 1 the revive offer refills it to the maximum, and gold reads 1000 afterwards.
		game.m_Hero.m_HP[0] = 1;
		buy(game, smsfee.ALIVE);
		assertEquals(game.m_Hero.m_MaxHP[0], game.m_Hero.m_HP[0]);
		assertEquals(1000, game.m_Hero.m_Gold);

		// Init rebuilds the titles from the flags: bought offers read as opened, while gold keeps
		// its plain title.
		smsfee.Init();	// the bought titles read as opened
		assertEquals("★ 双倍经验已开通 ★", smsfee.desc[smsfee.EXP]);
		assertEquals("★ 御剑飞行已开通 ★", smsfee.desc[smsfee.NOENEMY]);
		assertEquals("★ 兑换银两 ★", smsfee.desc[smsfee.GOLD]);
	}

	@Test
	public void keyZeroTogglesFlightOnlyOnceItIsBought() throws Exception {
		GameStage game = TestHost.newGameOnMap();
		// Before flight is bought key 0 changes nothing; afterwards each press toggles m_Sword,
		// and on 1 the leader takes the sword action.
		TestHost.tap(EKeyCode.KEY_NUM0);
		assertEquals(0, Soul.m_Sword);
		buy(game, smsfee.NOENEMY);
		assertEquals(1, Soul.m_Sword);
		TestHost.tap(EKeyCode.KEY_NUM0);
		assertEquals(0, Soul.m_Sword);
		TestHost.tap(EKeyCode.KEY_NUM0);
		assertEquals(1, Soul.m_Sword);
		assertEquals(Hero.ACTION_SWORD, game.m_Hero.Leader().m_Action);
	}
}
