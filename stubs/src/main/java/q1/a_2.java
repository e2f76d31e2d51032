package q1;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's crash shield: an object whose guarded code threw is skipped from then on. */
public final class a_2 {
    private static final Set<Object> crashing = Collections.synchronizedSet(new HashSet<>());

    public static boolean b(Object object) {
        return crashing.contains(object);
    }

    public static void a(Throwable t, Object object) {
        Log.w("CrashShield", "disabled " + object, t);
        crashing.add(object);
    }
}
