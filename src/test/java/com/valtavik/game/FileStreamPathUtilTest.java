/*
 * Checks that FileStreamPathUtil returns the absolute cache and files directory paths of
 * GameActivity.appContext.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valtavik.texaspoker.GameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileStreamPathUtilTest {
    @Test
    public void pathsAreTheAppsCacheAndFilesDirectories() {
        // appContext is a static that the utility reads, so it must be assigned before either
        // call.
        Context context = GameActivity.appContext = RuntimeEnvironment.getApplication();
        assertEquals(context.getCacheDir().getAbsolutePath(), FileStreamPathUtil.getAppCachePath());
        assertEquals(context.getFilesDir().getAbsolutePath(), FileStreamPathUtil.getAppFilesPath());
    }
}
