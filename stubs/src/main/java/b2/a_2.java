package b2;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;

import java.util.ArrayList;
import java.util.List;

import y0.g_2;

/** Stand-in for the Facebook SDK's invite dialog; the result data carries the chosen ids as the extra "ids". */
public class a_2 {
    /** Invite result: the chosen ids. */
    public static class d_2 {
        public final List<String> a;

        public d_2(List<String> ids) {
            a = ids;
        }
    }

    private static final int REQUEST_CODE = m0.d_2.d(3);
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void e(m1.e_2 callbackManager, g_2<d_2> callback) {
        callbackManager.a(REQUEST_CODE, m1.e_2.d(callback, data -> {
            ArrayList<String> ids = data.getStringArrayListExtra("ids");
            return new d_2(ids == null ? new ArrayList<>() : ids);
        }));
    }

    /** Shows the dialog: starts it for result. */
    public void d(a2.c_2 content) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).setAction("apprequests")
                .putExtra("message", content.a).putExtra("title", content.b), REQUEST_CODE);
    }
}
