package u1;

/** Stand-in for the Facebook SDK's login result: the new token a. */
public class g_2 {
    public final y0.a_2 a;

    public g_2(y0.a_2 token) {
        a = token;
    }
}
