package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's activity. It loads the engine's native library (here the
 * stand-in built from stubs/native) and, in c(), starts the engine's view. No scene is rendered.
 */
public class Cocos2dxActivity extends Activity {
    static {
        System.loadLibrary("cocos2dlua");
    }

    public GLSurfaceView c;

    /** Starts the engine's view once startup is done. */
    public void c() {
        c = new EngineView(this);
        setContentView(c);
        Log.i("Cocos2dxActivity", "Engine view started");
    }

    /** The GL view stand-in: events queued for the GL thread run on the main looper. */
    public static class EngineView extends GLSurfaceView {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public EngineView(Context context) {
            super(context);
        }

        @Override
        public void queueEvent(Runnable event) {
            handler.post(event);
        }
    }
}
