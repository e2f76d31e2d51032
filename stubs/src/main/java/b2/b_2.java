package b2;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;

import m1.h_2;

import y0.g_2;

/** Stand-in for the Facebook SDK's share dialog (no native app here: it shows through the web fallback). */
public class b_2 {
    private static final int REQUEST_CODE = m0.d_2.d(4);
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** Can the native app show this content? */
    public static boolean g(Class<?> contentType) {
        return false;
    }

    public static h_2 h(Class<?> contentType) {
        return new h_2();
    }

    public void i(m1.e_2 callbackManager, g_2<y1.a_2> callback) {
        callbackManager.a(REQUEST_CODE, m1.e_2.d(callback, data -> new y1.a_2()));
    }

    /** Shows the dialog: starts it for result. */
    public void d(a2.g_2 content) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).setAction("share")
                .setData(content.a), REQUEST_CODE);
    }
}
