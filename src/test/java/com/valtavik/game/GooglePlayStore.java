/*
 * Sets up each billing test by starting the game through StartedGame and clearing the static
 * billing and payment state that GooglePlay and Payment keep, so no test sees prices, details or a
 * pending purchase left by an earlier one. When asked, it also registers an InAppBillingService
 * object as the service Robolectric returns when the game binds to the Play Store's billing
 * intent. Tests then drive GooglePlay or Payment and block on await or awaitLua until the expected
 * log line appears, because billing answers arrive on other threads.
 */
package com.valtavik.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.InAppBillingService;
import com.valtavik.payment.Payment;
import com.valtavik.texaspoker.StartedGame;

import org.robolectric.RuntimeEnvironment;

/** Puts the Play Store's billing service stand-in on the device, as Robolectric plays it. */
final class GooglePlayStore {
    /**
     * The five product prices, $1.99 to $5.99, joined by semicolons in product order, as the Lua
     * callback is expected to receive them.
     */
    static final String PRICES = "$1.99;$2.99;$3.99;$4.99;$5.99";

    /** Starts the game with billing state reset; a store offering the five gem packs unless productDetails is null. */
    static InAppBillingService start(Boolean productDetails) throws Exception {
        StartedGame.start();
        GooglePlay.productDetailsById.clear();
        GooglePlay.formattedPrices = "";
        GooglePlay.purchaseInProgress = false;
        GooglePlay.productDetailsSupported = true;
        Payment.setLastPaymentRepcipt("");
        Payment.setExtraPaymentData("");
        // With null, no service is registered, so binding finds no billing service. True and false
        // both register a store and are passed on to InAppBillingService.
        if (productDetails == null) {
            return null;
        }
        InAppBillingService store = new InAppBillingService(productDetails);
        // i runs from 1 to 5, so product i-1 gets the price "$i.99"; for example, productIds[2]
        // gets "$3.99" and "offer3".
        for (int i = 1; i <= 5; i++) {
            store.addProduct(GooglePlay.productIds[i - 1], "$" + i + ".99", "offer" + i);
        }
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        Application application = RuntimeEnvironment.getApplication();
        // Both registrations are needed: the package manager must resolve the BIND intent to this
        // ResolveInfo, and bindService must return store for the resolved component.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", info.serviceInfo.name), store);
        return store;
    }

    /** Runs the main looper until the tag logged the message (billing calls answer from their own threads). */
    static void await(String tag, String message) {
        StartedGame.await(tag, message::equals);
    }

    static void awaitLua(String message) {
        await("Cocos2dxLuaJavaBridge", message);
    }
}
