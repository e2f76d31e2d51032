package m1;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import y0.g_2;
import y0.j_2;

/** Stand-in for the Facebook SDK's callback manager: activity-result callbacks by request code. */
public class e_2 implements y0.e_2 {
    public interface a_2 {
        void a(int resultCode, Intent data);
    }

    public static final Map<Integer, a_2> b = new HashMap<>();
    public static final Object c = new Object();
    public final Map<Integer, a_2> a = new HashMap<>();

    public void a(int requestCode, a_2 callback) {
        a.put(requestCode, callback);
    }

    public static void b(int requestCode, a_2 callback) {
        synchronized (c) {
            // Replaces any callback already stored for the code; the SDK keeps the first one
            // registered and rejects a null callback.
            b.put(requestCode, callback);
        }
    }

    /** RESULT_OK with data -> onSuccess(result of data), RESULT_CANCELED -> onCancel, else onError. */
    public static <T> a_2 d(final g_2<T> callback, final Function<Intent, T> result) {
        return (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(result.apply(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new j_2("Activity result " + resultCode));
            }
        };
    }
}
