/*
 * Runs a full first launch as a test, printing Robolectric's log and whether the engine view came
 * up.
 */
package com.valtavik.texaspoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric (README: the start command) and prints its log to stdout:
 * the first launch prepares the resources, asks READ_PHONE_STATE (allowed here, as a user would)
 * and starts the engine's view.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void start() {
        // Sends every later log line to standard output as it is written.
        ShadowLog.stream = System.out;
        GameActivity activity = StartedGame.launch(null);
        StartedGame.answerStartupPermission(activity);
        System.out.println("Engine view up: " + (activity.c != null));
    }
}
