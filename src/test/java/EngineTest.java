/*
 * Checks two engine pieces on their own: the static key translation that turns each phone family's
 * raw codes into engine key constants, and the stage factory that hands back a cached stage by its
 * id.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EngineTest {

	@Test
	public void keyCodesFollowThePhoneFamily() {
		// The mode is static and shared by all tests, so the test ends by setting NOKIA again;
		// under that mode -6 already reads as the left soft key.
		assertEquals(EKeyCode.KEY_LEFT_SOFT, EKeyCode.keyTrans(-6));
		EKeyCode.setKeyCodeMode(EKeyCode.MOTO1);
		assertEquals(EKeyCode.KEY_DOWN, EKeyCode.keyTrans(-6));
		assertEquals(EKeyCode.KEY_CONFIRM, EKeyCode.keyTrans(-20));
		EKeyCode.setKeyCodeMode(EKeyCode.MOTO2);
		assertEquals(EKeyCode.KEY_UP, EKeyCode.keyTrans(1));
		EKeyCode.setKeyCodeMode(EKeyCode.SAMSUNG);
		assertEquals(EKeyCode.KEY_LEFT_SOFT, EKeyCode.keyTrans(-7));
		assertEquals(EKeyCode.KEY_RIGHT_SOFT, EKeyCode.keyTrans(-5));
		EKeyCode.setKeyCodeMode(EKeyCode.LG);
		assertEquals(EKeyCode.KEY_RIGHT_SOFT, EKeyCode.keyTrans(-203));
		assertEquals(EKeyCode.KEY_NUM5, EKeyCode.keyTrans(EKeyCode.KEY_NUM5));
		// An unknown mode such as 99 leaves -203 translating as it did under LG.
		EKeyCode.setKeyCodeMode(99);
		assertEquals(EKeyCode.KEY_RIGHT_SOFT, EKeyCode.keyTrans(-203));
		EKeyCode.setKeyCodeMode(EKeyCode.NOKIA);
	}

	@Test
	public void stagesAreBuiltOnceByClassNameAndReinitialisedOnReuse() {
		TestHost.start();
		EStageFactory factory = EStageFactory.getInstance(Soul.stageManager);
		MenuStage menu = (MenuStage) TestHost.current();
		menu.m_FrameState = 1;
		// Asking for stage 0 again returns the same menu object and puts its frame state back from
		// 1 to 8.
		assertSame(menu, factory.getStage(new Integer(0)));
		assertEquals(8, menu.m_FrameState);
		assertNull(factory.getStage(new Integer(5)));
		// An id registered under a class name that does not resolve still yields null rather than
		// throwing.
		factory.putStageInfo(new Integer(5), "NoSuchStage");
		assertNull(factory.getStage(new Integer(5)));
	}
}
