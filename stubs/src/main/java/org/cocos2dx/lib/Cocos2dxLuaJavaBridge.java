package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's bridge to Lua. There is no Lua side here: each call is logged under
 * the tag Cocos2dxLuaJavaBridge, with the function id and the text, so runs and tests can read it.
 */
public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i("Cocos2dxLuaJavaBridge", "releaseLuaFunction " + luaFunctionId);
        return 0;
    }
}
