package a2;

import android.net.Uri;

/** Stand-in for the Facebook SDK's link share content (a: the link) and its builder. */
public class g_2 {
    public static class b_2 {
        public Uri a;
    }

    public final Uri a;

    public g_2(b_2 builder, Object unused) {
        a = builder.a;
    }
}
