/*
 * Builds JSON result strings for Lua and queues the success or failure callback on the game's
 * GLSurfaceView. Nothing is delivered while that view is null.
 */
package billing;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment bridge to Lua. requestCode is the Lua function of the payment in progress; results
 * reach it on the GL thread: code "0" on success, "1" on failure.
 */
public abstract class PaymentBase {
    public static int requestCode;

    /**
     * Gives, for example, {"code":"0","msg":"success"}. On a JSON error, the object is returned
     * with whatever fields were already put.
     */
    public static String getResult(String code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            Log.e("Payment", "getResult", e);
        }
        return json.toString();
    }

    public static void onPurchaseSuccess(String msg) {
        queue(new Runnable() {
            @Override
            public void run() {
                // The Lua function is released right after its single call, so requestCode must be
                // set again before the next payment.
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(requestCode, getResult("0", "success"));
                Cocos2dxLuaJavaBridge.releaseLuaFunction(requestCode);
            }
        });
    }

    public static void onPurchaseFailed(String msg) {
        queue(CallbackTask.failureCallback);
    }

    private static void queue(Runnable task) {
        // GameActivity.instance must be set before any result arrives.
        GLSurfaceView view = GameActivity.instance.c;
        if (view != null) {
            view.queueEvent(task);
        }
    }
}
