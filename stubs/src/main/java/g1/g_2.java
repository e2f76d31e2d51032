package g1;

/** Stand-in for the Facebook SDK's in-app purchase auto-logging switch: off here. */
public final class g_2 {
    public static boolean a() {
        return false;
    }
}
