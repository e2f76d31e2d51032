package m1;

/** Stand-in for the Facebook SDK's dialog presenter check: the web fallback (FacebookActivity) can always show a feature. */
public final class i_2 {
    public static boolean a(h_2 feature) {
        return true;
    }
}
