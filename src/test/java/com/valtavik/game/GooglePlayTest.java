/*
 * Checks GooglePlay's product query against the store built by GooglePlayStore.start in three
 * setups: with product details, with only sku details, and with no store at all. It also checks
 * that billing log entries pass through LogTransport and that a failing transport only writes a
 * log line. Each test reads its results from the Lua bridge and the tag logs through StartedGame.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavik.texaspoker.StartedGame;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playbilling.PlayBillingClient;
import purchases.LogTransport;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    @Test
    public void getProductsSendsTheFivePricesToLua() throws Exception {
        GooglePlayStore.start(true);

        // 7 is the Lua callback id; the bridge logs it in both the price call and the release.
        GooglePlay.getProducts(7);
        GooglePlayStore.awaitLua("releaseLuaFunction 7");

        assertEquals(Arrays.asList("callLuaFunctionWithString 7 " + GooglePlayStore.PRICES, "releaseLuaFunction 7"), StartedGame.lua());
        assertTrue(GooglePlay.productDetailsSupported);
    }

    @Test
    public void storeWithOnlySkuDetailsGivesThePricesThroughTheSkuPath() throws Exception {
        // False gives a store without product details, so the query falls back to sku details and
        // clears productDetailsSupported.
        GooglePlayStore.start(false);

        GooglePlay.getProducts(8);
        GooglePlayStore.awaitLua("releaseLuaFunction 8");

        assertEquals(Arrays.asList("callLuaFunctionWithString 8 " + GooglePlayStore.PRICES, "releaseLuaFunction 8"), StartedGame.lua());
        assertFalse(GooglePlay.productDetailsSupported);
        // Index 1 is the second GooglePlay message; the test expects the sku details answer there,
        // with response code 0.
        assertTrue(StartedGame.log("GooglePlay").get(1).startsWith("onSkuDetailsResponse||Response Code: 0"));
    }

    @Test
    public void withoutStoreSetupEndsBillingUnavailableAndNothingIsQueried() throws Exception {
        GooglePlayStore.start(null);

        // With no service to bind, setup ends at once, so idling the main looper is enough and no
        // await is needed. Callback 9 is never called or released.
        GooglePlay.getProducts(9);
        StartedGame.idle();

        assertEquals(Arrays.asList("onBillingSetupFinished||Response Code: 3, Debug Message: Billing service unavailable on device."),
                StartedGame.log("GooglePlay"));
        assertEquals(Arrays.asList("com.aus.dawangfa/stand-in event reason=41 operation=6 code=3"), StartedGame.log("LogTransport"));
        assertTrue(StartedGame.lua().isEmpty());
    }

    @Test
    public void billingLogEntriesGoThroughTheTransportAndItsFailureIsOnlyLogged() throws Exception {
        GooglePlayStore.start(true);
        GooglePlay.getProducts(7);
        GooglePlayStore.awaitLua("releaseLuaFunction 7");
        // One request entry per billing operation the query made, in the order they were made.
        assertEquals(Arrays.asList("com.aus.dawangfa/stand-in request operation=6",
                "com.aus.dawangfa/stand-in request operation=9", "com.aus.dawangfa/stand-in request operation=7"),
                StartedGame.log("LogTransport"));

        PlayBillingClient client = (PlayBillingClient) GooglePlay.billingClient;
        // The logger's target is swapped after the query, so only entries from consumeSku reach
        // the throwing transport.
        client.logger.target = new LogTransport(RuntimeEnvironment.getApplication()) {
            @Override
            public void send(billing.BillingLogEntry entry) {
                throw new IllegalStateException("down");
            }
        };
        GooglePlay.consumeSku();
        // Reaching this log line shows the purchase flow carried on after the transport threw.
        GooglePlayStore.await("GooglePlay", "onPurchasesUpdated 3||Response Code: 0, Debug Message: ");

        assertEquals(Arrays.asList("Unable to log."), StartedGame.log("BillingLogger"));
    }
}
