// Stand-in for the data-transport library's logger: writes to android.util.Log.
package logging;

import android.util.Log;

public final class Logger {
    public static void info(String tag, String format, Object arg) {
        Log.i(tag, String.format(format, arg));
    }

    /**
     * Logs every time, unlike the library, which checks Log.isLoggable first.
     */
    public static void debug(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }

    public static void error(String tag, String message, Throwable thrown) {
        Log.e(tag, message, thrown);
    }
}
