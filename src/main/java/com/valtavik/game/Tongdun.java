/*
 * intSDK has no effect, and getPhoneInfo always returns an empty string.
 */
package com.valtavik.game;

public class Tongdun {
	public static void intSDK(){

	}
	public static String getPhoneInfo(){
		return "";
	}
}
