/*
 * Static entry points that each take one string. Most of them only log their own name.
 * reportUseKickCard, reportChangeDealer, reportCustomEvent, reportBanTrack, reportAccountLogin,
 * reportPurchaseEvent and reportPurchaseItem pass the string unchanged to
 * TalkingDataGameAnalytics, which parses it as JSON; bad input is handled there. The remaining
 * methods ignore their argument.
 */
package com.valtavik.game;

import android.util.Log;

public class StatisticalData {
	public static void initSDK(String str) {
		Log.i("StatisticalData", "initSDK");
	}

	public static void beginLogPage(String str) {
		Log.i("StatisticalData", "beginLogPage");
	}

	public static void endLogPage(String str) {
		Log.i("StatisticalData", "endLogPage");
	}

	public static void logEvent1(String str) {
		Log.i("StatisticalData", "logEvent1");
	}

	public static void logEvent2(String str) {
		Log.i("StatisticalData", "logEvent2");
	}

	public static void logEvent3(String str) {
		Log.i("StatisticalData", "logEvent3");
	}

	public static void reportConverted(String str) {
		Log.i("StatisticalData", "reportConverted");
	}

	/**
	 * Takes no action at all, not even logging.
	 */
	public static void reportUseItem(String str) {
	}

	public static void reportUseKickCard(String str) {
		Log.i("StatisticalData", "reportUseKickCard");
		TalkingDataGameAnalytics.reportUseKickCard(str);
	}

	public static void reportChangeDealer(String str) {
		Log.i("StatisticalData", "reportChangeDealer");
		TalkingDataGameAnalytics.reportChangeDealer(str);
	}

	public static void reportMissonStart(String str) {
		Log.i("StatisticalData", "reportMissonStart");
	}

	public static void reportMissonComplete(String str) {
		Log.i("StatisticalData", "reportMissonComplete");
	}

	public static void reportMissonFail(String str) {
		Log.i("StatisticalData", "reportMissonFail");
	}

	public static void reportCustomEvent(String str) {
		Log.i("StatisticalData", "reportCustomEvent");
		TalkingDataGameAnalytics.reportCustomEvent(str);
	}

	public static void reportBanTrack(String str) {
		Log.i("StatisticalData", "reportBanTrack");
		TalkingDataGameAnalytics.reportBanTrack(str);
	}

	/**
	 * Unlike the methods above, the three below do not log here; the callee does its own logging
	 * after parsing.
	 */
	public static void reportAccountLogin(String str) {
		TalkingDataGameAnalytics.reportAccountLogin(str);
	}

	public static void reportPurchaseEvent(String str) {
		TalkingDataGameAnalytics.reportPurchaseEvent(str);
	}

	public static void reportPurchaseItem(String str) {
		TalkingDataGameAnalytics.reportPurchaseItem(str);
	}

}
