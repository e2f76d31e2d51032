package z0;

/** Stand-in for the Facebook SDK's internal app events logger, wrapping the logger a. */
public class s_2 {
    public final o_2 a = new o_2();
}
