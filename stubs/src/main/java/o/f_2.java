package o;

import android.net.Uri;

/** Stand-in for the Messenger share parameters builder: image uri, mime type and metadata (c). */
public class f_2 {
    public final Uri a;
    public final String b;
    public String c;

    public f_2(Uri uri, String mimeType) {
        a = uri;
        b = mimeType;
    }
}
