/**
 * Turns handset-specific raw key codes into the engine's KEY_ constants, using one row of a
 * per-handset table chosen by a shared static mode. Codes that are not in the row pass through
 * unchanged.
 */
public class EKeyCode {
	
	public static final int NOKIA 	= 0;
	public static final int MOTO1 	= 1;
	public static final int MOTO2 	= 2;
	public static final int SE 		= 3;
	public static final int SAMSUNG = 4;
	public static final int LG 		= 5;

	//{UP, DOWN, LEFT, RIGHT, L_SOFT, R_SOFT, C_KEY, CLEAR}
	private static int[][] keyTable = {
		//NOKIA
		{-1, -2, -3, -4, -6, -7, -5, -8},
		//MOTO
		{-1, -6, -2, -5, -21, -22,-20, 100},
		{1, 6, 2, 5, 22, 21, 20, 100},
		//SE
		{-1,-2, -3, -4, -6, -7, -5, -8},
		//SAMSUNG
		{-1,-2,-3,-4,-7, -5, -5, -8},
		//LG
		{-1,-2,-3,-4, -202, -203, -5, -8}
	};
	
	/**
	 * Shared by all callers and set to NOKIA by default. The NOKIA row already equals the engine
	 * constants, so translation in that mode returns each code as it came in.
	 */
	private static int mode = NOKIA;
	
	public final static int KEY_UP 			= -1;
	public final static int KEY_DOWN 			= -2;
	public final static int KEY_LEFT 			= -3;
	public final static int KEY_RIGHT 			= -4;
	public final static int KEY_CONFIRM 		= -5;
	public final static int KEY_LEFT_SOFT 		= -6;
	public final static int KEY_RIGHT_SOFT 		= -7;
	public final static int KEY_CLEAR 			= -8;
	public final static int KEY_NUM0 			= 48;
	public final static int KEY_NUM1 			= 49;
	public final static int KEY_NUM2 			= 50;
	public final static int KEY_NUM3 			= 51;
	public final static int KEY_NUM4 			= 52;
	public final static int KEY_NUM5 			= 53;
	public final static int KEY_NUM6 			= 54;
	public final static int KEY_NUM7 			= 55;
	public final static int KEY_NUM8 			= 56;
	public final static int KEY_NUM9 			= 57;
	public final static int KEY_STAR 			= '*';
	public final static int KEY_POUND 			= '#';
	public final static int KEY_BACK 			= -11;
	
	
	/**
	 * Modes outside NOKIA..LG are ignored silently, and the previous row stays active.
	 */
	public static void setKeyCodeMode(int mode){
		if(mode < NOKIA) return;
		if(mode > LG) return;
		EKeyCode.mode = mode;
	}
	
	/**
	 * Checks the columns in table order and returns the first match, so a duplicate favors the
	 * earlier column: in SAMSUNG mode, -5 yields KEY_RIGHT_SOFT and never KEY_CONFIRM. In MOTO1
	 * mode, raw -2 becomes KEY_LEFT (-3), while digits 48..57 are returned as they are.
	 */
	public static int keyTrans(int keyCode){
		if(keyCode == keyTable[mode][0])
			return KEY_UP;
		else if(keyCode == keyTable[mode][1])
			return KEY_DOWN;
		else if(keyCode == keyTable[mode][2])
			return KEY_LEFT;
		else if(keyCode == keyTable[mode][3])
			return KEY_RIGHT;
		else if(keyCode == keyTable[mode][4])
			return KEY_LEFT_SOFT;
		else if(keyCode == keyTable[mode][5])
			return KEY_RIGHT_SOFT;
		else if(keyCode == keyTable[mode][6])
			return KEY_CONFIRM;
		else if(keyCode == keyTable[mode][7])
			return KEY_CLEAR;
		else return keyCode;
	}
}
