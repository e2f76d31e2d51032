package y0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the Facebook SDK's setup: keeps the application context and the app id (manifest meta-data). */
public final class n_2 {
    public static String c;
    public static Context i;

    public static synchronized void l(Context context) {
        i = context.getApplicationContext();
        try {
            Bundle meta = i.getPackageManager().getApplicationInfo(i.getPackageName(), PackageManager.GET_META_DATA).metaData;
            c = meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            c = null;
        }
    }
}
