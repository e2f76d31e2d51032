package m0;

/** Stand-in for the Facebook SDK's request codes and login-behaviour names. */
public final class d_2 {
    /** Request code of a callback offset (login is 1). */
    public static int d(int offset) {
        return 6400 + offset;
    }

    public static String f(int behavior) {
        return "LOGIN_BEHAVIOR_" + behavior;
    }
}
