/*
 * Runs GameActivity.prepareResourceData on its own thread, then stores the current version code
 * under resource_app_version in the AppConfig preferences.
 */
package prepare;

import android.content.Context;
import android.util.Log;

import com.valtavik.game.ApplicationUtil;
import com.valtavik.texaspoker.GameActivity;

/**
 * Prepares the resource data off the main thread, records the version it was prepared for, then
 * hands startup back to the activity with message 0. A failure is logged and startup goes on.
 */
public class ResourcePrepareThread extends Thread {
    private final GameActivity activity;

    public ResourcePrepareThread(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            GameActivity.prepareResourceData(activity);
            // commit writes synchronously. An exception from the preparation step skips this line,
            // so the version is recorded only after success.
            activity.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit()
                    .putString("resource_app_version", "" + ApplicationUtil.getVersionCode()).commit();
        } catch (Exception e) {
            Log.e("ResourcePrepareThread", "Preparing the resource data failed", e);
        }
        // Message 0 is sent even after a failure, so startup goes on after a thread that threw.
        activity.messageHandler.sendEmptyMessage(0);
    }
}
