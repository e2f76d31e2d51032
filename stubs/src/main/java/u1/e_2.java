package u1;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.p_2;

import m1.e_2.a_2;

import y0.g_2;

/**
 * Stand-in for the Facebook SDK's login result handler. RESULT_OK data carries the token in the
 * extras "access_token", "user_id" and "expires" (millis, default never); it becomes current.
 */
public class e_2 implements a_2 {
    private final g_2<u1.g_2> callback;

    /**
     * The login manager argument is ignored in this stub.
     */
    public e_2(p_2 loginManager, g_2<u1.g_2> callback) {
        this.callback = callback;
    }

    @Override
    public void a(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            y0.a_2.e(new y0.a_2(data.getStringExtra("access_token"), data.getStringExtra("user_id"),
                    data.getLongExtra("expires", Long.MAX_VALUE)));
        }
        if (callback != null) {
            m1.e_2.d(callback, d -> new u1.g_2(y0.a_2.b())).a(resultCode, data);
        }
    }
}
