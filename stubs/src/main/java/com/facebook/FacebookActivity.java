package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the Facebook SDK's sign-in and dialog activity: nobody can sign in here, so it finishes cancelled. */
public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no login or dialog screen and ignores the intent's action, unlike the SDK's
        // activity.
        setResult(RESULT_CANCELED);
        finish();
    }
}
