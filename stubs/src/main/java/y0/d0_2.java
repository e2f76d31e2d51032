package y0;

/** Stand-in for the Facebook SDK's settings check that app events may be logged (always so here). */
public final class d0_2 {
    public static boolean c() {
        return true;
    }
}
