/* Stand-in for the mappy map library: prints the loader's messages while enabled. */
package mappy;

public class Logger {

    private static boolean enabled = false;

    public static void setLoggingEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String message) {
        if (enabled) {
            System.out.println("mappy: " + message);
        }
    }
}
