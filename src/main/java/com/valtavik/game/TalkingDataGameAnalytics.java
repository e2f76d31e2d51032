/*
 * Turns JSON strings into analytics SDK calls. initSDK reads the app and channel ids from the
 * manifest meta-data and starts the SDK. Each report method parses its parameter, reads the keys
 * it requires, and sends a login profile, an order or a named event; event calls use
 * GameActivity.appContext. Every method catches all exceptions and prints them, so invalid JSON or
 * a missing key drops that one report and never reaches the caller.
 */
package com.valtavik.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;
import com.tendcloud.tenddata.TalkingDataGender;
import com.tendcloud.tenddata.TalkingDataOrder;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TalkingDataGameAnalytics {
    public static void initSDK(Context context){
        try {
            // If the manifest has no meta-data, or any step here throws, the catch below only
            // logs, and the SDK is left uninitialised.
            String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("TD_APP_ID");
            String channelID = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("TD_CHANNEL_ID");
            Log.i("TalkingDataSDK", appId);
            Log.i("TalkingDataSDK", channelID);
            //SDK初始化
            TalkingDataSDK.init(context, appId, channelID, "");
        }catch (Exception e){
            Log.e("GameActivity","talkingData data get error !");
        }
    }

    public static void reportAccountLogin(String param){
        try {
            JSONObject param_json = new JSONObject(param);
            Log.e("TalkingDataSDK",  "====reportAccountLogin:====" + param_json.toString() );

            // All five keys are required; getString or getInt throws when one is absent, and the
            // login report is then skipped.
            String account_id = param_json.getString("account_id"); //用户id
            String account_name = param_json.getString("account_name"); //用户名字
            int login_type = param_json.getInt("login_type"); //登入类型
            int level = param_json.getInt("level"); //用户等级
            int sex = param_json.getInt("sex"); //性别；0:男 1:女 2:未知

            //设置登录类型
            TalkingDataProfileType profileType =TalkingDataProfileType.ANONYMOUS;
            // Values 2, 3, 4 and 5 select SINA_WEIBO, TYPE1, REGISTERED and WEIXIN; any other
            // value, including 1, keeps ANONYMOUS.
            switch (login_type){
                case 2 : profileType = TalkingDataProfileType.SINA_WEIBO;
                    break;
                case 3 : profileType = TalkingDataProfileType.TYPE1;
                    break;
                case 4 : profileType = TalkingDataProfileType.REGISTERED;
                    break;
                case 5 : profileType = TalkingDataProfileType.WEIXIN;
                    break;
            }

            //设置性别
            TalkingDataGender gender = TalkingDataGender.UNKNOWN;
            // Any sex value other than 0 or 1 is sent as UNKNOWN, not just 2.
            switch (sex){
                case 0 : gender = TalkingDataGender.MALE;
                    break;
                case 1 : gender = TalkingDataGender.FEMALE;
                    break;
            }

            //设置用户详细资料
            TalkingDataProfile userProfile = TalkingDataProfile.createProfile();
            userProfile.setName(account_name);
            userProfile.setType(profileType);
            userProfile.setGender(gender);

            //设置用户id和用户详细资料
            TalkingDataSDK.onLogin( account_id,userProfile);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportPurchaseEvent(String param) {
        try {
            JSONObject param_json = new JSONObject(param);
            String item_name = param_json.getString("item_name");
            String user_id = param_json.getString("user_id");
            // The order id is user_id followed directly by the time text, with no separator; for
            // example, "u42" and "1234" give "u421234".
            String orderId = user_id + param_json.getString("time");
            String unit = param_json.getString("unit");
            //支付类型
            String payType = param_json.getString("payType");

            // price is multiplied by 100 and rounded to an int for the order, so 19.99 gives 1999.
            // The same scaled value is passed to the purchase log below.
            final double price = param_json.getDouble("price")*100;
            TalkingDataOrder od = TalkingDataOrder.createOrder(
                    orderId,
                    (int) Math.round(price),
                    unit
            );

            // Copies into final locals so the anonymous thread below can capture them. payType,
            // not item_name, is passed as the second argument of onOrderPaySucc.
            final TalkingDataOrder order = od;
            final String itemName = payType;
            final String userId = user_id;
            // A background thread waits three seconds and then reports the order as paid, so this
            // method returns before that report. An interrupt during the wait skips the report.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(3*1000);
                        //报告支付是否成功
                        TalkingDataSDK.onOrderPaySucc(order,itemName,userId);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            Log.e("TalkingDataSDK",   "====reportPurchaseEvent :" + order.toString());

            //facebook 报告支付平台币事件
            Facebook.logPurchase((float) price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPurchaseItem(String param) {
        try {
            JSONObject param_json = new JSONObject(param);
            Log.e("TalkingDataSDK",   "====reportPurchaseItem====" + param_json.toString() );


            String item_id = param_json.getString("item_id");
            // item_id becomes the event id itself, sent with a zero value and no parameters.
            TalkingDataSDK.onEvent(GameActivity.appContext,item_id,0.0,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportUseKickCard(String param) {
        try {
            JSONObject param_json = new JSONObject(param);
            Log.e("TalkingDataSDK",  "====reportUseKickCard====" + param_json.toString() );


            // Both ints are required and are forwarded under the same key names as event
            // use_kick_card.
            int vip_level_from = param_json.getInt("vip_level_from");
            int vip_level_to = param_json.getInt("vip_level_to");

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("vip_level_from", vip_level_from);
            params.put("vip_level_to", vip_level_to);
            TalkingDataSDK.onEvent(GameActivity.appContext,"use_kick_card",0.0,params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportUseItem(String param){
    }

    public static void reportChangeDealer(String param) {
        try {
            JSONObject param_json = new JSONObject(param);
            Log.e("TalkingDataSDK",  "====reportChangeDealer====" + param_json.toString() );

            int dealer_id = param_json.getInt("dealer_id"); //要换的荷官id
            int room_level = param_json.getInt("room_level"); //房间等级

            Map<String, Object> params = new HashMap<String, Object>();
            // Keys are renamed to camel case for the event, so dealer_id is sent as dealerId and
            // room_level as roomLevel.
            params.put("dealerId", dealer_id);
            params.put("roomLevel",room_level);
            TalkingDataSDK.onEvent(GameActivity.appContext,"changeDealerEvent",0.0,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportBanTrack(String param) {
        try {
            JSONObject param_json = new JSONObject(param);
            Log.e("TalkingDataSDK",   "====reportBanTrack====" + param_json.toString() );

            // The followType field is sent under the key ban_type.
            int follow_type = param_json.getInt("followType"); //事件类型
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ban_type", follow_type);
            TalkingDataSDK.onEvent(GameActivity.appContext,"ban_track_friend",0.0,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportCustomEvent(String param) {
        try {
            JSONObject param_json = new JSONObject(param);
            Log.e("TalkingDataSDK", "====reportCustomEvent====" + param_json.toString());

            Map<String, Object> params = new HashMap<String, Object>();
            // eventId is required and becomes the event name. Every other key is copied with its
            // value read as a string. For example, {"eventId":"win","room":"vip"} sends event win
            // with {room=vip}.
            String eventid = param_json.getString("eventId");
            Iterator<String> it = param_json.keys();
            while (it.hasNext()) {
                String key = it.next();
                if(key.equals("eventId")){
                    continue;
                }
                params.put(key, param_json.getString(key));
            }
            Log.e("TalkingDataSDK", "reportCustomEvent: " + params.toString());
            TalkingDataSDK.onEvent(GameActivity.appContext, eventid, 0.0, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
