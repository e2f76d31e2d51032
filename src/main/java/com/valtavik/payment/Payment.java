/*
 * Static payment entry points that hand Google Play purchase and consume requests to the game
 * activity's handler. pay and consumeGooglePlaySku store the request code in the shared
 * PaymentBase.requestCode and post a task to GameActivity.instance.messageHandler, so
 * GameActivity.instance must already be set by its onCreate. The receipt and extra data are plain
 * static strings read and written through their getters and setters.
 */
package com.valtavik.payment;

import android.util.Log;

import billing.PayTask;
import billing.PaymentBase;

import com.valtavik.game.GooglePlay;
import com.valtavik.texaspoker.GameActivity;

import billing.CallbackTask;

public abstract class Payment extends PaymentBase {
    public static String lastPaymentReceipt = "";
    public static String extraPaymentData = "";

    public static void consumeGooglePlaySku(int requestCode) {
        Log.e("Payment", "====consumeGooglePlaySku====");
        // A second call before the posted task runs overwrites this shared code.
        PaymentBase.requestCode = requestCode;
        GameActivity.instance.messageHandler.post(CallbackTask.consumeTask);
    }

    public static void pay(String sku, int requestCode, String payload) {
        PaymentBase.requestCode = requestCode;
        GameActivity.instance.messageHandler.post(new PayTask(sku, payload));
    }

    public static void doPay(String sku, String payload) {
        Log.e("Payment", "====payFromGooglePlay:==== " + sku);
        GooglePlay.purchaseSku(sku, payload);
    }

    public static String getExtraPaymentData() {
        return extraPaymentData;
    }

    public static String getLastPaymentRepcipt() {
        return lastPaymentReceipt;
    }

    public static void init() {
        Log.e("Payment", "IApp init");
    }

    public static void setExtraPaymentData(String data) {
        extraPaymentData = data;
    }

    public static void setLastPaymentRepcipt(String receipt) {
        lastPaymentReceipt = receipt;
    }
}
