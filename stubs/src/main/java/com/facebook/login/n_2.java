package com.facebook.login;

import android.os.Bundle;

import z0.s_2;

/** Stand-in for the Facebook SDK's login logger: app events logger a, installed app version c (none here). */
public class n_2 {
    public final s_2 a = new s_2();
    public String c;

    /** Parameters of a login event. */
    public static Bundle b(String authId) {
        // Only auth_id is set; the SDK's login bundle also carries a timestamp and result and
        // error fields.
        Bundle bundle = new Bundle();
        bundle.putString("auth_id", authId);
        return bundle;
    }
}
