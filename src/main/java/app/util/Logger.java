/*
 * Gated wrappers over android.util.Log, with a global on/off switch, a default tag for the
 * one-argument overloads and a minimum level.
 */
package app.util;

public class Logger {

    public static boolean enabled = true;
    public static String tag = "DemoSDKPlugin";
    /**
     * A message is written only when logLevel is at or below its level. With the INFO default,
     * debug calls print nothing, while info, warn and error calls do.
     */
    public static int logLevel = android.util.Log.INFO;

    public static void debug(String tag, String message) {
        if (enabled && logLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, message);
        }
    }

    public static void info(String message) {
        info(tag, message);
    }

    public static void info(String tag, String message) {
        if (enabled && logLevel <= android.util.Log.INFO) {
            android.util.Log.i(tag, message);
        }
    }

    public static void warn(String message) {
        warn(tag, message);
    }

    public static void warn(String tag, String message) {
        if (enabled && logLevel <= android.util.Log.WARN) {
            android.util.Log.w(tag, message);
        }
    }

    public static void error(String message) {
        error(tag, message);
    }

    public static void error(String tag, String message) {
        if (enabled && logLevel <= android.util.Log.ERROR) {
            android.util.Log.e(tag, message);
        }
    }

}
