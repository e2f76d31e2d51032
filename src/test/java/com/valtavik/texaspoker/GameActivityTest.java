/*
 * Runs GameActivity's startup and key handling. A first launch unpacks a resource zip from the
 * files directory behind a progress dialog and records the resource version. It then waits for a
 * permission answer before creating the engine view in field c. A later launch skips the
 * preparation. The back key asks before finishing, and the volume keys step the music stream.
 */
package com.valtavik.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void firstLaunchPreparesResourcesThenAsksPermissionAndStartsEngine() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // This is the archive that startup unpacks; its file name and entry path must match what
        // GameActivity looks for.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(application.getFilesDir(), "2.bin")))) {
            zip.putNextEntry(new ZipEntry("src/main.lua"));
            zip.write("print('hi')".getBytes("UTF-8"));
        }

        // Unlike start, launch sets no resource version, so the preparation runs as on a first
        // install.
        GameActivity activity = StartedGame.launch(null);

        assertTrue(ShadowDialog.getShownDialogs().contains(activity.progressDialog));
        assertFalse(activity.progressDialog.isShowing());
        File unpacked = new File(application.getFilesDir(), "packages/src/main.lua");
        assertEquals("print('hi')", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
        // The stored version moves from the default "0" to "1" once unpacking is done.
        assertEquals("1", application.getSharedPreferences("AppConfig", 0).getString("resource_app_version", "0"));
        // 10000 is the startup permission request; until it is answered, c stays null.
        assertEquals(10000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.c);

        StartedGame.answerStartupPermission(activity);
        assertNotNull(activity.c);

        // start sets version "1" first, so no progress dialog is created and the engine view is up
        // at once.
        GameActivity second = StartedGame.start();
        assertNull(second.progressDialog);
        assertNotNull(second.c);
    }

    @Test
    public void backKeyAsksBeforeExitAndVolumeKeysChangeMusicVolume() {
        GameActivity activity = StartedGame.start();

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the game running and the positive one below finishes it. The
        // idle call runs the work each click posts.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartedGame.idle();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedGame.idle();
        assertTrue(activity.isFinishing());

        AudioManager audio = (AudioManager) activity.getSystemService("audio");
        // Starting at 5 makes a one-step change visible both ways: down gives 4, and up returns to
        // 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
