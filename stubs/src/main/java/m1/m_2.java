package m1;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Facebook SDK's app check: is a package installed? */
public final class m_2 {
    public static boolean a(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
