package z0;

import android.content.Context;

/** Stand-in for the Facebook SDK's public app events logger, wrapping the logger a. */
public class l_2 {
    public final o_2 a = new o_2();

    /**
     * The context is ignored in this stub.
     */
    public static l_2 b(Context context) {
        return new l_2();
    }
}
