package v1;

import android.net.Uri;

/** Stand-in for the Messenger share parameters: uri, mime type, metadata and external uri. */
public class b_2 {
    public final Uri a;
    public final String b_4;
    public final String c;
    public Uri d;

    public b_2(o.f_2 builder) {
        a = builder.a;
        b_4 = builder.b;
        c = builder.c;
    }
}
