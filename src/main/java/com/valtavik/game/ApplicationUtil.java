/*
 * Each getter queries the package manager afresh through GameActivity.appContext, which must be
 * assigned before any call. deviceIDFA is only a holder written by setDeviceIDFA.
 */
package com.valtavik.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;

/**
 * The app's own package facts, read through GameActivity.appContext, and the advertising ID that
 * startup fetches.
 */
public class ApplicationUtil {
    public static String deviceIDFA;

    public static int getVersionCode() {
        Context context = GameActivity.appContext;
        try {
            // If the app's own package is not found, 0 is returned instead of throwing, so
            // ResourcePrepareThread would record "0".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ApplicationUtil", "Package not found: " + context.getPackageName());
            return 0;
        }
    }

    public static String getPackageName() {
        return GameActivity.appContext.getPackageName();
    }

    public static String getApplicationName() {
        Context context = GameActivity.appContext;
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static void setDeviceIDFA(String idfa) {
        deviceIDFA = idfa;
    }
}
