package m1;

import y0.j_2;
import y0.n_2;

/** Stand-in for the Facebook SDK's argument checks. */
public final class b0_2 {
    /** Fails unless the SDK was initialised. */
    public static void i() {
        if (n_2.i == null) {
            throw new j_2("The SDK has not been initialized");
        }
    }

    public static void g(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
