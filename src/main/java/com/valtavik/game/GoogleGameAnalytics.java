/*
 * Analytics entry points that only write log lines. The purchase call also logs its parameter, and
 * none of them records anything else.
 */
package com.valtavik.game;

import android.util.Log;

public class GoogleGameAnalytics {

	public static void init(){
        Log.e("GoogleGameAnalytics", "GoogleGameAnalytics init");
	}
	
	public static void setUpAccountLogin(String cAccount){
	    Log.e("GoogleGameAnalytics", "setUpAccountLogin");
	}
	
	
	public static void setUpPurchaseEvent(String cParam){
        Log.e("GoogleGameAnalytics", "PurchaseEvent " + cParam);

		try {
            Log.e("GoogleGameAnalytics", "PurchaseEvent end");
		} catch (Exception e) {
            Log.e("GoogleGameAnalytics", "PurchaseEvent error");
		}
	}
}
