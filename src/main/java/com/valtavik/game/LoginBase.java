/*
 * Holds login results in shared static fields filled by the setters, then callbackHandle turns a
 * result code into a JSON message and delivers it to a Lua function on the GL thread. The Lua
 * handler id is stored with setFuncId before the callback. JSRunnable calls that handler once,
 * releases it and resets funcId to 0, so each registration receives one message. ReleaseLuaFun
 * drops a registered handler without calling it. The setters must run before callbackHandle,
 * because it reads the fields at the moment it builds the message.
 */
package com.valtavik.game;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBase {
	public static String UID = "";
	public static String name = "";
	public static int  sex = 2;
	public static String avatarURL = "1";
	public static String token;
	public static int funcId = 0;
	public static String data = "[]";
	/**
	 * Maps type to a result: 0 is success only when a UID or token is present, 1 is fail, 2 is
	 * cancel, 3 is changeUser, and 4, 5 and 6 are success. Any other value leaves the result as an
	 * empty string.
	 */
	public static void callbackHandle(int type){
		JSONObject json = new JSONObject();
		String state = "";
		switch (type) {
		case 0:
			if(hasUID() || hasToken()){
				state = "success";
			}else{
				state = "fail";
			}
			break;
		case 1:
			state = "fail";
			break;
		case 2:
			state = "cancel";
			break;
		case 3:
			state = "changeUser";
			break;
		case 4:
			state = "success";
			break;
		case 5:
			state = "success";
			break;
		case 6:
			state = "success";
			break;
		default:
			break;
		}
		try{
			json.put("result", state);
			// A type 0 success adds identity: uid and token when both exist, otherwise whichever
			// one is present is sent as uid, so a token alone becomes the uid. Name, sex and
			// avatar are added in every type 0 success.
			if(state == "success" && type == 0){
				if(hasUID() && hasToken()){
					json.put("uid", getUID());
					json.put("token", getToken());
				}else{
					String uid = "";
					if(hasUID()){
						uid = getUID();
						json.put("uid", uid);
					}else if(hasToken()){
						uid = getToken();
						json.put("uid", uid);
					}
				}

				json.put("name", getName());
				json.put("sex",getSex());
				json.put("avatar",getAvatarURL());
			}else if(state == "success" && type == 5){
				// data must be JSON array text; the default "[]" gives an empty array. Malformed
				// text throws JSONException, which is caught below, so the message still goes out
				// carrying only result.
				json.put("data",new JSONArray(data));
			}else if(state == "success" && type == 6){
				String gameId = getUID();
				json.put("fid", gameId);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		Log.e("LoginBase", "====callbackHandle====" + json.toString());

		// 在 GL 线程上回调 Lua
		JSRunnable runnable = new JSRunnable(json);
		// When the GL view is null nothing is queued, and funcId stays registered until
		// ReleaseLuaFun or a later callback clears it.
		GLSurfaceView surfaceView = GameActivity.instance.c;
		if (surfaceView != null) {
			surfaceView.queueEvent(runnable);
		}
	}
	
	static class JSRunnable implements Runnable {
		private final JSONObject json;
        public JSRunnable(JSONObject json) {
            this.json = json;
        }

		@Override
		public void run() {
			// funcId is read when the runnable runs on the GL thread, not when it was queued, so a
			// setFuncId call in between changes which handler receives the message.
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LoginBase.funcId, this.json.toString());
			//释放方法。
			Cocos2dxLuaJavaBridge.releaseLuaFunction(LoginBase.funcId);
			//方法回调完毕，删除保存的地址。
			funcId = 0;
			
		}
    }
	
	public static class ReleaseLuaFun implements Runnable {
		@Override
		public void run() {
			// Only a positive id is released; 0 means no handler is registered, so running this
			// twice is harmless.
			if (funcId > 0) {
				//释放方法。
				Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
				//删除保存下来地址。
				funcId = 0;
			}
		}
    }
	
	/**
	 * Returns false for a null or empty token and true otherwise; hasUID applies the same test to
	 * UID.
	 */
	public static Boolean hasToken() {
		Boolean has = true;
		
		if (token == null || token.isEmpty()) {
			has = Boolean.valueOf(false);
		}
		return has;
	}
	
	public static Boolean hasUID() {
		Boolean has = true;
		
		if (UID == null || UID.isEmpty()) {
			has = Boolean.valueOf(false);
		}
		return has;
	}
	
	public static String getAvatarURL() {
		return avatarURL;
	}
	
	public static int getFuncId() {
		return funcId;
	}
	
	public static String getName() {
		return name;
	}
	
	public static int getSex() {
		return sex;
	}
	public static String getToken() {
		return token;
	}
	
	public static String getUID() {
		return UID;
	}
	
	public static void setAvatarURL(String avatarURL) {
	    LoginBase.avatarURL = avatarURL;
	}
	
	public static void setFuncId(int funcId) {
	    LoginBase.funcId = funcId;
	}
	
	public static void setName(String name) {
		LoginBase.name = name;
	}
	
	public static void setSex(int sex) {
	    LoginBase.sex = sex;
	}
	
	public static void setToken(String token) {
		LoginBase.token = token;
	}
	
	public static void setUID(String uID) {
		UID = uID;
	}

}
