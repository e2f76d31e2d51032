/*
 * Checks that StatisticalData's report methods turn the game's JSON strings into analytics SDK
 * calls, plus an app event for purchases. It also checks that a report missing a required key
 * sends nothing. Results are read back from the SDK's own log lines, so the init call from the
 * setUp launch is the first entry in every test until the logs are reset.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavik.texaspoker.StartedGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticalDataTest {
    @Before
    public void setUp() {
        StartedGame.start();
    }

    /** What reached the TalkingData stand-in (its own call logs, not the callers' JSON dumps). */
    private static List<String> sdk() {
        // Keeps only lines starting with "on" or "init", which are the SDK calls themselves; other
        // lines under that tag are dropped.
        List<String> calls = new ArrayList<>();
        for (String m : StartedGame.log("TalkingDataSDK")) {
            if (m.startsWith("on") || m.startsWith("init")) calls.add(m);
        }
        return calls;
    }

    @Test
    public void startupInitsTalkingDataFromManifest() {
        // The init values come from the manifest, read at startup.
        assertEquals(List.of("init TD-APP-ID-PLACEHOLDER TD-CHANNEL-PLACEHOLDER "), sdk());
    }

    @Test
    public void reportsReachTalkingDataMapped() throws InterruptedException {
        // Drops the init line so index 0 is the first report below.
        ShadowLog.reset();
        StatisticalData.reportAccountLogin("{account_id:'a1',account_name:'Ann',login_type:3,level:5,sex:1}");
        StatisticalData.reportAccountLogin("{account_id:'a2',account_name:'Bo',login_type:9,level:1,sex:2}");
        StatisticalData.reportPurchaseItem("{item_id:'gold_pack'}");
        StatisticalData.reportUseKickCard("{vip_level_from:1,vip_level_to:3}");
        StatisticalData.reportChangeDealer("{dealer_id:7,room_level:2}");
        StatisticalData.reportBanTrack("{followType:4}");
        StatisticalData.reportCustomEvent("{eventId:'share',n:5,s:'x'}");
        StatisticalData.logEvent1("{eventId:'x'}");
        StatisticalData.reportPurchaseEvent("{item_name:'chips',user_id:'42',time:'1700',unit:'USD',payType:'card',price:19.99}");
        // The test expects login type 3 to map to TYPE1 and 9 to ANONYMOUS, and sex 1 to FEMALE
        // and 2 to UNKNOWN. logEvent1 adds no line the filter keeps.
        assertEquals(List.of(
                "onLogin a1 name=Ann type=TYPE1 gender=FEMALE",
                "onLogin a2 name=Bo type=ANONYMOUS gender=UNKNOWN",
                "onEvent gold_pack 0.0 null",
                "onEvent use_kick_card 0.0 {vip_level_from=1, vip_level_to=3}",
                "onEvent changeDealerEvent 0.0 {dealerId=7, roomLevel=2}",
                "onEvent ban_track_friend 0.0 {ban_type=4}",
                "onEvent share 0.0 {n=5, s=x}"), sdk());
        // The price 19.99 is reported as 1999.0, in cents.
        assertEquals(List.of("purchase 1999.0 USD"), StartedGame.log("AppEvents"));
        // The order is reported paid from its own thread, 3 s later.
        for (int wait = 0; wait < 100 && sdk().size() < 8; wait++) Thread.sleep(100);
        // The order id joins user_id "42" and time "1700" into 421700; the amount is the price in
        // cents, 1999.
        assertEquals("onOrderPaySucc order=421700 amount=1999 currency=USD card 42", sdk().get(7));
    }

    @Test
    public void missingKeyReportsNothing() {
        ShadowLog.reset();
        // Each call lacks one key its report needs: sex, price, room_level and eventId,
        // respectively.
        StatisticalData.reportAccountLogin("{account_id:'a1',account_name:'Ann',login_type:3,level:5}");
        StatisticalData.reportPurchaseEvent("{item_name:'chips',user_id:'42',time:'1700',unit:'USD',payType:'card'}");
        StatisticalData.reportChangeDealer("{dealer_id:7}");
        StatisticalData.reportCustomEvent("{n:5}");
        assertTrue(sdk().isEmpty());
        assertTrue(StartedGame.log("AppEvents").isEmpty());
    }
}
