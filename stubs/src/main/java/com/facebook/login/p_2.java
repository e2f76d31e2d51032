package com.facebook.login;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the Facebook SDK's login manager: one instance, login behaviour a. */
public class p_2 {
    private static p_2 instance;
    public int a;

    public static synchronized p_2 a() {
        if (instance == null) {
            instance = new p_2();
        }
        return instance;
    }

    /** Is this a publish or manage permission? */
    public static boolean b(String permission) {
        // Unlike the SDK, ads_management, create_event and rsvp_event count as not publish here.
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** Logs the end of a login. */
    public void c(Context context, l_2.e_2.b_2 code, Map<String, String> extras, Exception exception, boolean tried, l_2.d_2 request) {
        Log.i("LoginManager", "login complete " + code + " " + exception);
    }

    public static final class a_2 {
        /** Login logger for the context. */
        public static n_2 a(Context context) {
            return new n_2();
        }
    }
}
