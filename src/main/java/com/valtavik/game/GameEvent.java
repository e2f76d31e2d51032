/*
 * Logs each event id and passes it on to the native onEvent handler.
 */
package com.valtavik.game;

import android.util.Log;

public class GameEvent {
    public GameEvent()
    {

    }

    static public void send(int eventId) {
        Log.d("GameEvent", "send:" + eventId);

        onEvent(eventId);
    }

    static public native void onEvent(int eventId);
}
