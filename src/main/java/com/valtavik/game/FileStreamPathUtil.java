/*
 * Gives the game the absolute paths of the app's cache and files directories, read from the
 * application context.
 */
package com.valtavik.game;

import com.valtavik.texaspoker.GameActivity;

public class FileStreamPathUtil
{

    public static String getAppCachePath() {
        return GameActivity.appContext.getCacheDir().getAbsolutePath();
    }

    public static String getAppFilesPath() {
        return GameActivity.appContext.getFilesDir().getAbsolutePath();
    }

}
