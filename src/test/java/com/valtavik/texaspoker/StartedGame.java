/*
 * Shared startup for the other tests. start marks resources as already prepared and grants the
 * phone-state permission. launch builds GameActivity and waits out any resource preparation. The
 * read helpers turn Robolectric's log into lists. Work on billing or other threads is waited for
 * with await, which both runs the main looper and sleeps in real time.
 */
package com.valtavik.texaspoker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android would, with the resources already prepared, and reads what Lua got. */
public final class StartedGame {
    private StartedGame() {
    }

    /** GameActivity with startup finished: READ_PHONE_STATE granted, engine view up. */
    public static GameActivity start() {
        return start(null);
    }

    /** The same, started with the given launch intent (null: the launcher's). */
    public static GameActivity start(Intent launch) {
        Application application = RuntimeEnvironment.getApplication();
        // Version "1" makes GameActivity skip resource preparation, as the second start in
        // GameActivityTest shows. commit writes the value before the activity reads it.
        application.getSharedPreferences("AppConfig", 0).edit().putString("resource_app_version", "1").commit();
        // Granted ahead of time, so no startup permission request is left waiting and the engine
        // view can come up.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return launch(launch);
    }

    /** Creates GameActivity as Android would, then waits until a resource preparation hands startup back. */
    public static GameActivity launch(Intent launch) {
        // setup runs the activity through create, start and resume, like a normal launch.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        // Waits at most 250 rounds of 20 ms, 5 s in all, while the progress dialog shows. Each
        // round runs posted main-thread work.
        for (int wait = 0; wait < 250 && activity.progressDialog != null && activity.progressDialog.isShowing(); wait++) {
            sleep(20);
            idle();
        }
        // One last idle runs whatever the end of preparation posted.
        idle();
        return activity;
    }

    /** Answers the startup permission request (code 10000) as the user would: allows it. */
    public static void answerStartupPermission(GameActivity activity) {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // 0 is PERMISSION_GRANTED; 10000 must match the code GameActivity asked with.
        activity.onRequestPermissionsResult(10000, permissions, new int[]{0});
        idle();
    }

    /**
     * Runs the main looper until a message of the tag passes the test, waiting in real time (at most
     * 5 s) for work on other threads; returns that message.
     */
    public static String await(String tag, Predicate<String> test) {
        for (int wait = 0; wait < 500; wait++) {
            idle();
            // All messages of the tag are checked each round, including those logged before this
            // call. A match from earlier in the test therefore returns at once.
            for (String message : log(tag)) {
                if (test.test(message)) {
                    return message;
                }
            }
            sleep(10);
        }
        // After 500 rounds of 10 ms, the failure message lists what the tag did log.
        throw new AssertionError(tag + " never logged the message awaited: " + log(tag));
    }

    /** A real sleep: Robolectric's SystemClock.sleep only moves its fake clock. */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs every task queued on the main looper, including those posted by other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the Lua side got, in order: "callLuaFunctionWithString <id> <text>" and "releaseLuaFunction <id>". */
    public static List<String> lua() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Log messages of one tag, in order. */
    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
