package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the TalkingData analytics SDK: each call is logged (tag TalkingDataSDK) with what it got; nothing is sent. */
public class TalkingDataSDK {
    public static void init(Context context, String appId, String channelId, String custom) {
        Log.i("TalkingDataSDK", "init " + appId + " " + channelId + " " + custom);
    }

    public static void onLogin(String accountId, TalkingDataProfile profile) {
        Log.i("TalkingDataSDK", "onLogin " + accountId + " " + profile);
    }

    public static void onOrderPaySucc(TalkingDataOrder order, String payType, String userId) {
        Log.i("TalkingDataSDK", "onOrderPaySucc " + order + " " + payType + " " + userId);
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        Log.i("TalkingDataSDK", "onEvent " + eventId + " " + value + " " + (params == null ? null : new TreeMap<>(params)));
    }
}
