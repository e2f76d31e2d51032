/*
 * Covers Payment's purchase and consume flows on top of GooglePlay. Prices are fetched first, then
 * pay or consumeGooglePlaySku runs against the InAppBillingService store. The result reaches Lua
 * as a JSON code and message, while the receipt and its signature are kept in Payment's static
 * fields. The store's paid flag decides whether a purchase succeeds, and owned() shows what is
 * still unconsumed.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;
import com.valtavik.payment.Payment;
import com.valtavik.texaspoker.StartedGame;

import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The two JSON answers the Lua callback receives: code "1" for failure and code "0" for
     * success.
     */
    private static final String FAIL = "{\"code\":\"1\",\"msg\":\"fail\"}";
    private static final String SUCCESS = "{\"code\":\"0\",\"msg\":\"success\"}";

    /**
     * Queries prices first so the product details for every sku are known before a payment starts.
     */
    private static InAppBillingService storeWithPrices(boolean productDetails) throws Exception {
        InAppBillingService store = GooglePlayStore.start(productDetails);
        GooglePlay.getProducts(7);
        GooglePlayStore.awaitLua("releaseLuaFunction 7");
        return store;
    }

    @Test
    public void payFailsWhileUnpaidAndConsumesOncePaid() throws Exception {
        InAppBillingService store = storeWithPrices(true);
        String sku = GooglePlay.productIds[1];

        // store.paid is still false, so the purchase fails and no receipt is stored.
        Payment.pay(sku, 9, "order-1");
        GooglePlayStore.awaitLua("releaseLuaFunction 9");
        assertTrue(StartedGame.lua().contains("callLuaFunctionWithString 9 " + FAIL));
        assertEquals("", Payment.getLastPaymentRepcipt());

        store.paid = true;
        Payment.pay(sku, 10, "order-2");
        GooglePlayStore.awaitLua("releaseLuaFunction 10");

        assertTrue(StartedGame.lua().contains("callLuaFunctionWithString 10 " + SUCCESS));
        assertEquals(sku, new JSONObject(Payment.getLastPaymentRepcipt()).getString("productId"));
        // The extra payment data holds the Base64 signature of the receipt. It verifies against
        // the store's public key only if both are kept unchanged.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(store.keys.getPublic());
        signature.update(Payment.getLastPaymentRepcipt().getBytes());
        assertTrue(signature.verify(Base64.getDecoder().decode(Payment.getExtraPaymentData())));
        // An empty owned list shows the purchase was consumed after it succeeded.
        assertTrue(store.owned().isEmpty());
    }

    @Test
    public void payForSkuWithoutDetailsFailsAtOnce() throws Exception {
        GooglePlayStore.start(null);

        // With no store and no product details, pay fails and releases the callback at once, so
        // idling the main looper is enough.
        Payment.pay("unknown", 11, "");
        StartedGame.idle();

        assertEquals(Arrays.asList("callLuaFunctionWithString 11 " + FAIL, "releaseLuaFunction 11"), StartedGame.lua());
    }

    @Test
    public void consumeGooglePlaySkuConsumesOwnedPurchaseWhilePurchaseInProgress() throws Exception {
        InAppBillingService store = storeWithPrices(true);
        store.paid = true;
        // Buys outside the game so an owned purchase is waiting; purchaseInProgress then makes
        // consumeGooglePlaySku consume it.
        store.buy(GooglePlay.productIds[0], "com.aus.dawangfa");
        GooglePlay.purchaseInProgress = true;

        Payment.consumeGooglePlaySku(12);
        GooglePlayStore.awaitLua("releaseLuaFunction 12");

        assertTrue(StartedGame.lua().contains("callLuaFunctionWithString 12 " + SUCCESS));
        assertEquals(GooglePlay.productIds[0], new JSONObject(Payment.getLastPaymentRepcipt()).getString("productId"));
        assertTrue(store.owned().isEmpty());
    }

    @Test
    public void skuPathQueriesOwnedPurchasesButKeepsThemWithoutPurchaseInProgress() throws Exception {
        InAppBillingService store = storeWithPrices(false);
        store.paid = true;
        store.buy(GooglePlay.productIds[0], "com.aus.dawangfa");

        Payment.consumeGooglePlaySku(13);
        // Awaits the purchases update on the sku path. Without purchaseInProgress, the purchase
        // stays owned and no receipt is set.
        GooglePlayStore.await("GooglePlay", "onPurchasesUpdated 2||Response Code: 0, Debug Message: ");

        assertEquals(1, store.owned().size());
        assertEquals("", Payment.getLastPaymentRepcipt());
    }
}
