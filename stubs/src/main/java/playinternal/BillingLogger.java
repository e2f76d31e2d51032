package playinternal;

import android.util.Log;

/** Stand-in for the Play Billing library's internal log. */
public final class BillingLogger {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
