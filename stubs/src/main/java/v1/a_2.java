package v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.Set;

import y0.n_2;

/** Stand-in for the Messenger share utilities. */
public final class a_2 {
    private static final String PACKAGE = "com.facebook.orca";

    /** Protocol versions of the installed Messenger (the stand-in app speaks 20150314). */
    public static Set<Integer> d(Context context) {
        // A fixed answer whatever is installed; the Messenger utils ask the installed Messenger
        // for its versions and give an empty set without it.
        return Collections.singleton(20150314);
    }

    /** Opens Messenger's store page. */
    public static void e(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)));
    }

    /** Starts Messenger's share for result. */
    public static void f(Activity activity, int requestCode, b_2 content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType(content.b_4)
                .putExtra(Intent.EXTRA_STREAM, content.a)
                .putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314)
                .putExtra("com.facebook.orca.extra.APPLICATION_ID", n_2.c)
                .putExtra("com.facebook.orca.extra.METADATA", content.c)
                .putExtra("com.facebook.orca.extra.EXTERNAL_URI", content.d)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
