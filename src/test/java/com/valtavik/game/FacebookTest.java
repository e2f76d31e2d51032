/*
 * Exercises the Facebook bridge end to end through FacebookGame: login with and without a stored
 * token, user-name lookup, invite, link share, Messenger share, logout and purchase logging. Each
 * test calls Facebook with a Lua function id, answers any activity started for result with a
 * chosen result code, then reads what that id received. Graph traffic is checked through the
 * fixture's recorded URIs, and @After stops the server.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.valtavik.texaspoker.StartedGame;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private FacebookGame game;

    @After
    public void stop() {
        game.close();
    }

    private static Intent token() {
        // This reply gives token "tok" for user 42, which the fixture's server then receives in
        // Graph queries.
        return new Intent().putExtra("access_token", "tok").putExtra("user_id", "42");
    }

    @Test
    public void loginSignsInThroughTheActivity() throws Exception {
        game = new FacebookGame(null);
        Facebook.login(11, 0);
        IntentForResult signIn = game.started();
        assertEquals(FacebookActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(com.facebook.login.l_2.i(), signIn.requestCode);
        game.answer(signIn, Activity.RESULT_CANCELED, null);
        // The cancelled sign-in makes no Graph request, because requests 0 and 1 below both belong
        // to login 12.
        assertEquals("cancel", FacebookGame.lua(11).getString("result"));

        Facebook.login(12, 0);
        game.answer(game.started(), Activity.RESULT_OK, token());
        JSONObject result = FacebookGame.lua(12);
        // After sign-in the game fetches the profile and then the picture. id 42 and name Ann come
        // from the JSON, the avatar is the redirect target, and sex is 2 even though the JSON has
        // no gender.
        assertEquals("{\"result\":\"success\",\"uid\":\"42\",\"name\":\"Ann\",\"sex\":2,\"avatar\":\"https://img.test/42/picture.jpg\"}",
                result.toString().replace("\\/", "/"));
        // The field list is sent with %2C separators and an encoded space before birthday.
        assertEquals("http://graph.facebook.com/me?fields=id%2Cname%2Cemail%2Cgender%2C%20birthday&access_token=tok", game.requests.get(0));
        assertEquals("http://graph.facebook.com/42/picture?type=large", game.requests.get(1));
    }

    @Test
    public void loginWithStoredTokenSkipsTheActivity() throws Exception {
        game = new FacebookGame(null);
        FacebookGame.login("tok");
        // With a stored token and second argument 1, the reply comes at once with only fid. With
        // 0, the profile is fetched, and a 500 status or a lost avatar request makes the result
        // fail.
        Facebook.login(21, 1);
        assertEquals("{\"result\":\"success\",\"fid\":\"42\"}", FacebookGame.lua(21).toString());
        game.status = 500;
        Facebook.login(22, 0);
        assertEquals("fail", FacebookGame.lua(22).getString("result"));
        game.status = 200;
        game.avatarLost = true;
        Facebook.login(23, 0);
        assertEquals("fail", FacebookGame.lua(23).getString("result"));
        // A stored token skips the sign-in activity, even when the later requests fail.
        assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
    }

    @Test
    public void getUserNameReportsNameAndAvatar() throws Exception {
        game = new FacebookGame(null);
        FacebookGame.login("tok");
        // getUserName asks only for the name field, then for the picture.
        Facebook.getUserName("42", 31);
        assertEquals("{\"result\":\"success\",\"name\":\"Ann\",\"avatar\":\"https://img.test/42/picture.jpg\"}",
                FacebookGame.lua(31).toString().replace("\\/", "/"));
        assertEquals("http://graph.facebook.com/42?fields=name&access_token=tok", game.requests.get(0));
    }

    @Test
    public void inviteReportsTheChosenIds() throws Exception {
        game = new FacebookGame(null);
        Facebook.invite(41);
        game.answer(game.started(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList("1", "2"))));
        // The chosen ids go to Lua and are also kept for getInviteArrayString.
        assertEquals("{\"result\":\"success\",\"data\":[\"1\",\"2\"]}", FacebookGame.lua(41).toString());
        assertEquals("[\"1\",\"2\"]", Facebook.getInviteArrayString());

        Facebook.invite(42);
        // An empty selection counts as cancel and resets the stored list to [].
        game.answer(game.started(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("ids", new ArrayList<>()));
        assertEquals("cancel", FacebookGame.lua(42).getString("result"));
        assertEquals("[]", Facebook.getInviteArrayString());
    }

    @Test
    public void shareLogsInFirstThenSharesTheLink() throws Exception {
        game = new FacebookGame(null);
        Facebook.share("title", "https://game.test/join", "img.png", 51);
        IntentForResult signIn = game.started();
        assertEquals(com.facebook.login.l_2.i(), signIn.requestCode);
        game.answer(signIn, Activity.RESULT_OK, token());
        // The share starts only after sign-in succeeds and carries the link as intent data. No
        // Graph request is made.
        IntentForResult share = game.started();
        assertEquals(Uri.parse("https://game.test/join"), share.intent.getData());
        game.answer(share, Activity.RESULT_OK, new Intent());
        assertEquals("{\"result\":\"success\"}", FacebookGame.lua(51).toString());
        assertTrue(game.requests.isEmpty());

        Facebook.share("title", "https://game.test/join", "img.png", 52);
        // Later shares open the share activity directly. RESULT_CANCELED maps to cancel, and
        // RESULT_FIRST_USER maps to fail.
        game.answer(game.started(), Activity.RESULT_CANCELED, null);
        assertEquals("cancel", FacebookGame.lua(52).getString("result"));
        Facebook.share("title", "https://game.test/join", "img.png", 53);
        game.answer(game.started(), Activity.RESULT_FIRST_USER, null);
        assertEquals("fail", FacebookGame.lua(53).getString("result"));
    }

    @Test
    public void cancelledShareSignInLeavesNoShareForTheNextLogin() throws Exception {
        game = new FacebookGame(null);
        Facebook.share("title", "https://poker.test/table/7", "img.png", 54);
        // A cancelled sign-in drops the pending share, so the next login finishes with its own uid
        // instead of going on to share.
        game.answer(game.started(), Activity.RESULT_CANCELED, null);
        assertEquals("cancel", FacebookGame.lua(54).getString("result"));
        Facebook.login(55, 0);
        game.answer(game.started(), Activity.RESULT_OK, token());
        assertEquals("42", FacebookGame.lua(55).getString("uid"));
    }

    @Test
    public void shareToMessengerSharesWhenInstalledElseOpensTheStore() throws Exception {
        game = new FacebookGame(null);
        Facebook.shareToMessenger("img.png", 61);
        // Without the Messenger package, its store page is opened with a plain start, not for
        // result.
        assertEquals(Uri.parse("market://details?id=com.facebook.orca"), shadowOf(game.activity).getNextStartedActivity().getData());

        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(game.activity.getPackageManager()).installPackage(messenger);
        Facebook.shareToMessenger("img.png", 62);
        IntentForResult share = game.started();
        // Messenger shares use request code 1000000 and target the Messenger package directly,
        // with an image URI that the content resolver can open.
        assertEquals(1000000, share.requestCode);
        assertEquals("com.facebook.orca", share.intent.getPackage());
        Uri image = share.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(game.activity.getContentResolver().openInputStream(image).read() >= 0);
        game.answer(share, Activity.RESULT_OK, null);
        assertEquals("success", FacebookGame.lua(62).getString("result"));
    }

    @Test
    public void shareToMessengerAnswersAPickFromAThread() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("com.facebook.orca.extra.THREAD_TOKEN", "thread-7");
        Bundle appLink = new Bundle();
        appLink.putBundle("extras", extras);
        // When launched by a Messenger thread pick, the game answers the pick instead of starting
        // a share. It finishes with RESULT_OK, the thread token, an image resource URI and the app
        // id.
        game = new FacebookGame(new Intent(Intent.ACTION_PICK).addCategory("com.facebook.orca.category.PLATFORM_THREAD_20150314")
                .putExtra("al_applink_data", appLink));
        Facebook.shareToMessenger("img.png", 63);
        assertTrue(game.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game.activity).getResultCode());
        Intent reply = shadowOf(game.activity).getResultIntent();
        assertEquals("thread-7", reply.getStringExtra("com.facebook.orca.extra.THREAD_TOKEN"));
        assertEquals("android.resource://com.aus.dawangfa/2131427328", reply.getData().toString());
        assertEquals("FB-APP-ID-PLACEHOLDER", reply.getStringExtra("com.facebook.orca.extra.APPLICATION_ID"));
    }

    @Test
    public void logoutForgetsTheToken() throws Exception {
        game = new FacebookGame(null);
        FacebookGame.login("tok");
        Facebook.logout();
        assertNull(y0.a_2.b());
        // After logout the next login goes through the sign-in activity again.
        Facebook.login(71, 0);
        assertEquals(FacebookActivity.class.getName(), game.started().intent.getComponent().getClassName());
    }

    @Test
    public void logPurchaseRecordsThePurchase() throws Exception {
        game = new FacebookGame(null);
        Facebook.logPurchase(0.99f);
        // The purchase is logged in USD with the amount as given.
        assertTrue(StartedGame.log("AppEvents").contains("purchase 0.99 USD"));
    }
}
