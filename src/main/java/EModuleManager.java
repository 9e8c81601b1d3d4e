/**
 * Lazily creates and caches one draw module and one media module by reflection from configurable
 * class names. A setter marks the cache stale, so the next getter builds a fresh instance.
 */
public class EModuleManager { 

	/**
	 * Copied from EDef when this class is first initialized, so later edits to EDef do not reach
	 * it; use the setters instead.
	 */
	private static String drawModuleClass = EDef.EDrawModClass;

	private static String mediaModuleClass = EDef.EMediaModClass;

	private static EDraw drawInstance = null; 	

	private static EMediaMod mediaInstance = null;

	private static boolean drawClassChanged = false;

	private static boolean mediaClassChanged = false; 

	public static void setDrawModuleClass(String drawModCls) {
		drawModuleClass = drawModCls;
		drawClassChanged = true;
	}

	public static void setMapModuleClass(String mapModCls){

	}

	public static void setMediaModuleClass(String mediaModCls){
		mediaModuleClass = mediaModCls;
		mediaClassChanged = true;
	} 

	/**
	 * The named class needs a public no-argument constructor and must implement EDraw. On any
	 * failure this returns null and keeps the old instance and the stale flag, so the next call
	 * retries.
	 */
	public static EDraw getDraw() { 
		if (drawInstance == null || drawClassChanged) {
			try {
				Class cls = Class.forName(drawModuleClass);
				drawInstance = (EDraw)cls.newInstance();
				drawClassChanged = false;
			} catch (Exception e) {
				return null;
			}	 
		}
		return drawInstance; 
	}

	public static EMediaMod getMedia() {  

		if (mediaInstance == null || mediaClassChanged) {
			try {

				Class cls = Class.forName(mediaModuleClass);
				mediaInstance = (EMediaMod)cls.newInstance();
				mediaClassChanged = false;

			} catch (Exception e) {
				return null;
			}   
		}

		return mediaInstance;
	}

}
