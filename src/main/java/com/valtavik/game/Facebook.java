/*
 * Connects the game to the Facebook SDK for sign-in, profile and avatar lookup, link sharing,
 * friend invites, Messenger image sharing and purchase logging. Each entry point first records
 * which request it serves through setFuncId, and each outcome is reported through callbackHandle
 * with a numeric code. initFaceBook is expected to run first, because callbackManager and
 * inviteDialog stay null until it does and the other calls use them. The host activity must
 * forward its results to onActivityResult so that the registered login, share and invite callbacks
 * fire. A successful sign-in either shows a pending share or fetches the profile, which then ends
 * in getHeadUrl on a background thread.
 */
package com.valtavik.game;

import a2.c_2;
import a2.g_2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import b2.a_2;
import b2.b_2;

import com.valtavik.texaspoker.GameActivity;
import com.facebook.FacebookActivity;
import com.facebook.login.p_2;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import m0.d_2;

import m1.b0_2;
import m1.h_2;
import m1.i_2;
import m1.m_2;

import o.f_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import y0.d0_2;
import y0.e_2;
import y0.j_2;
import y0.n_2;
import y0.q_2;
import y0.r_2;
import y0.v_2;

import z0.l_2;
import z0.o_2;
import z0.s_2;

public class Facebook extends LoginBase {
    /**
     * One manager is shared by login, share and invite. onActivityResult casts it to m1.e_2 to
     * find the callback registered for a request code.
     */
    public static e_2 callbackManager;
    /**
     * Created by initFaceBook. logPurchase does nothing while this is null.
     */
    public static l_2 appEventsLogger;
    /**
     * Created only after a sign-in succeeds, through initfbShare. While it is null, share signs in
     * first and shows the link later.
     */
    public static b_2 shareDialog;
    /**
     * Created in initFaceBook. invite registers its result callback on it on every call.
     */
    public static a_2 inviteDialog;
    /**
     * Token used by requestUserInfo. login sets it from the current token, and the login callback
     * sets it from the login result.
     */
    public static y0.a_2 accessToken;
    /**
     * A non-null value means a link share is waiting. The login success paths then show the share
     * instead of fetching the profile. It is cleared once the dialog shows it, or when that
     * sign-in is cancelled or fails.
     */
    public static g_2 shareContent;
    /**
     * Set by login. A value of 1 makes requestUserInfo report 6 after storing the UID, so it never
     * fetches the name and avatar. share also signs in with 1.
     */
    public static int loginType;
    /**
     * When true, shareToMessenger hands the image back as this activity's result and finishes,
     * instead of opening Messenger.
     */
    public static boolean launchedForPick;

    /**
     * Requests the signed-in user's "me" profile. On HTTP 200 it stores the UID. With loginType 1
     * it then reports 6. Otherwise it stores the name and hands off to getHeadUrl with isLogin
     * true, which reports the final code. Any other status, or any exception while parsing,
     * reports 1.
     */
    public static void requestUserInfo() {
        // With no token, nothing is requested and no code is reported.
        if (accessToken == null) {
            return;
        }
        final r_2.d_2 callback = new r_2.d_2() {
            public void onCompleted(JSONObject object, v_2 response) {
                try {
                    Log.e("Facebook", "==onSuccess==" + object.toString());
                    if (response.a.getResponseCode() == 200) {
                        String UID = object.getString("id");
                        LoginBase.setUID(UID);
                        if (loginType == 1) {
                            callbackHandle(6);
                            return;
                        }

                        LoginBase.setName(object.getString("name"));
                        getHeadUrl(UID, true, "");
                    } else {
                        callbackHandle(1);
                    }
                } catch (JSONException e) {
                    callbackHandle(1);
                    e.printStackTrace();
                } catch (Exception e) {
                    callbackHandle(1);
                    e.printStackTrace();
                }
            }
        };

        // The fields bundle is assigned to the request before the request is executed below. Only
        // id and name are read from the reply.
        r_2 request = new r_2(accessToken, "me", null, null, new q_2(callback));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.e = parameters;

        request.e();
    }

    /**
     * Looks up another user's name on the message handler thread, then passes it to getHeadUrl
     * with isLogin false, so name and avatar reach the game together as JSON. When there is no
     * current token, or d() is true for it, nothing is requested and no result is reported.
     */
    public static void getUserName(final String userId, int iParam) {
        setFuncId(iParam);

        GameActivity.instance.messageHandler.post(new Runnable() {
            @Override
            public void run() {
                y0.a_2 currentAccessToken = y0.a_2.b();
                if(currentAccessToken != null && !currentAccessToken.d())
                {
                    Bundle params = new Bundle();
                    params.putString("fields", "name");
                    r_2  request = new r_2(
                            currentAccessToken,
                            userId,
                            null,
                            com.facebook.b_2.GET,
                            new r_2.c_2() {
                                public void onCompleted(v_2 response) {
                                    Log.i("Facebook", "Get UserName success." + response.toString());
                                    try {
                                        String name = response.b_4.getString("name");
                                        Log.e("Facebook", "====name====" + name);
                                        getHeadUrl(userId, false, name);
                                    } catch (Exception e) {
                                        callbackHandle(1);
                                        Log.e("Facebook", "Parse user info error, content:" + response.d);
                                    }
                                }
                            });
                    request.e = params;
                    request.e();
                }
            }
        });
    }

    /**
     * Initializes the SDK with the application context and creates the event logger, the callback
     * manager and the invite dialog. It then registers the login callback on that manager. The
     * share dialog is not created here.
     */
    public static void initFaceBook() {
        n_2.l(GameActivity.appContext);
        o_2.a(GameActivity.instance.getApplication(), null);
        appEventsLogger = l_2.b(GameActivity.instance);
        callbackManager = new m1.e_2();

        inviteDialog = new a_2(GameActivity.instance);
        Facebook.initfbLogin(callbackManager);

        // The launch intent is checked once here. A later intent does not change launchedForPick.
        if (Intent.ACTION_PICK.equals(GameActivity.instance.getIntent().getAction())) {
            launchedForPick = true;
        }
    }


    /**
     * Registers the login result handler under request code d_2.d(1). On success it first makes
     * sure the share dialog exists. If a share is pending, the handler shows the share and returns
     * without storing the token. Otherwise it stores the token and fetches the profile. Cancel
     * reports 2 and error reports 1, and both drop any pending share.
     */
    public static void initfbLogin(final e_2 callbackManager) {
        p_2 loginManager = p_2.a();
        y0.g_2<u1.g_2> loginCallback = new y0.g_2<u1.g_2>() {
            @Override
            public void onSuccess(u1.g_2 loginResult) {
                Log.e("Facebook", "==onSuccess loginResult== " + loginResult.toString());
                initfbShare(callbackManager);

                if (shareContent != null) {
                    share(null, null, null, getFuncId());
                    return;
                }

                accessToken = loginResult.a;
                requestUserInfo();
            }

            @Override
            public void onCancel() {
                shareContent = null;
                callbackHandle(2);
            }

            @Override
            public void onError(j_2 exception) {
                Log.e("Facebook", "" + exception.toString());
                shareContent = null;
                callbackHandle(1);
            }

        };
        // Only the m1.e_2 manager built in initFaceBook can register callbacks. Any other type
        // throws j_2.
        if (!(callbackManager instanceof m1.e_2)) {
            throw new j_2("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((m1.e_2) callbackManager).a(d_2.d(1), new u1.e_2(loginManager, loginCallback));
    }


    /**
     * Creates the share dialog once and attaches its result handler: success reports 4, cancel
     * reports 2 and error reports 1. Later calls return at once, so the handler stays bound to the
     * first manager passed in.
     */
    public static void initfbShare(final e_2 callbackManager) {
        if (shareDialog == null) {
            shareDialog = new b_2(GameActivity.instance);
            y0.g_2<y1.a_2> shareCallback = new y0.g_2<y1.a_2>() {
                @Override
                public void onSuccess(y1.a_2 result) {
                    callbackHandle(4);
                }

                @Override
                public void onCancel() {
                    callbackHandle(2);
                }

                @Override
                public void onError(j_2 error) {
                    callbackHandle(1);
                }
            };
            if (!(callbackManager instanceof m1.e_2)) {
                throw new j_2("Unexpected CallbackManager, please use the provided Factory.");
            }
            shareDialog.i((m1.e_2) callbackManager, shareCallback);
        }
    }


    /**
     * Opens the invite dialog. When the result holds at least one id, the ids are stored in data
     * as a JSON array string and 5 is reported; getInviteArrayString reads them back. An empty
     * list or a cancel reports 2, and an error reports 1.
     */
    public static void invite(int iParam) {
        setFuncId(iParam);
        // Reset first, so a cancelled or failed invite leaves "[]" and not the previous list.
        data = "[]";

        y0.g_2<a_2.d_2> graphCallback = new y0.g_2<a_2.d_2>() {
            @Override
            public void onSuccess(a_2.d_2 result) {
                List<String> friendIds = result.a;

                if (friendIds.size() <= 0) {
                    callbackHandle(2);
                    return;
                }

                int callBackResult = 1;

                JSONArray jsonArray = new JSONArray();

                // For example, ids 11 and 22 give data ["11","22"] and code 5.
                for (String o : friendIds) {
                    jsonArray.put(o + "");
                }

                if (jsonArray.length() > 0) {
                    data = jsonArray.toString();
                    callBackResult = 5;
                    Log.e("Facebook", "====inviteArrayString===" + data);
                }
                callbackHandle(callBackResult);
            }

            @Override
            public void onCancel() {
                callbackHandle(2);
            }

            @Override
            public void onError(j_2 error) {
                callbackHandle(1);
            }
        };
        if (!(callbackManager instanceof m1.e_2)) {
            throw new j_2("Unexpected CallbackManager, please use the provided Factory.");
        }
        // The callback is registered again on every call, before the dialog opens.
        inviteDialog.e((m1.e_2) callbackManager, graphCallback);
        // The invite carries a fixed message and title.
        c_2.c_3 contentBuilder = new c_2.c_3();
        contentBuilder.a = "和我一起來星河德撲玩大的！";
        contentBuilder.b = "歡迎來到星河POKER";
        inviteDialog.d(new c_2(contentBuilder, null));

    }

    /**
     * Does nothing until initFaceBook has created the logger. The amount is taken as the float
     * prints, so 0.99f is logged as 0.99.
     */
    public static void logPurchase(float amount) {
        l_2 logger = appEventsLogger;
        if (logger != null) {
            BigDecimal purchaseAmount = new BigDecimal(Float.toString(amount));
            // The currency is always USD. For example, 4.99f is logged as 4.99 USD.
            Currency currency = Currency.getInstance("USD");
            o_2 loggerImpl = logger.a;
            // Each step is guarded by the SDK's crash shield
            if (!q1.a_2.b(loggerImpl)) {
                try {
                    if (!q1.a_2.b(loggerImpl)) {
                        try {
                            // When g1.g_2.a() is true, only a warning is added and the purchase is
                            // still logged.
                            if (g1.g_2.a()) {
                                Log.w("z0.o",
                                        "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events");
                            }
                            loggerImpl.h(purchaseAmount, currency, null, false);
                        } catch (Throwable t) {
                            q1.a_2.a(t, loggerImpl);
                        }
                    }
                } catch (Throwable t) {
                    q1.a_2.a(t, loggerImpl);
                }
            }
        }
    }


    /**
     * Passes an activity result to the callback the manager holds for requestCode. If it holds
     * none, the static registry is checked under its lock. Request code 1000000 is the one
     * shareToMessenger uses, and it reports 4 whatever resultCode is.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Needs callbackManager, so initFaceBook must have run.
        m1.e_2.a_2 callback = ((m1.e_2) Facebook.callbackManager).a.get(requestCode);
        if (callback != null) {
            callback.a(resultCode, data);
        } else {
            m1.e_2.a_2 staticCallback;
            // The static registry is shared, so it is read while holding m1.e_2.c.
            synchronized (m1.e_2.c) {
                staticCallback = m1.e_2.b.get(requestCode);
            }
            if (staticCallback != null) {
                staticCallback.a(resultCode, data);
            }
        }
        Log.e("Facebook", "====onActivityResult====" + requestCode + "||" + resultCode);
        if (requestCode == 1000000) {
            callbackHandle(4);
            return;
        }

    }

    public static void logout() {
        // Clears the SDK's current access token. The cached accessToken field is not changed here.
        y0.a_2.e(null);
    }

    /**
     * Stores the request id and loginType, then reads the current token. If a token exists and d()
     * is false, the stored session is reused: a pending share is shown, or else the profile is
     * fetched. Otherwise the SDK sign-in screen is started on the message handler thread, and the
     * login callback registered in initfbLogin handles the result.
     */
    public static void login(int iParam, final int loginType) {
        setFuncId(iParam);
        Facebook.loginType = loginType;
        accessToken = y0.a_2.b();

        if (accessToken != null && !accessToken.d()) {
            if (shareContent != null) {
                // The share dialog may not exist yet when the session is reused, so it is created
                // before share tries to show the content.
                initfbShare(Facebook.callbackManager);
                share(null, null, null, getFuncId());
                return;
            }
            requestUserInfo();
        } else {
            GameActivity.instance.messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only read permissions are requested.
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add("public_profile");
                    permissions.add("email");

                    // Log in with read permissions by starting FacebookActivity directly
                    p_2 loginManager = p_2.a();
                    Activity activity = GameActivity.instance;
                    boolean started = false;
                    // Any permission that p_2.b classes as publish or manage throws j_2 before a
                    // request is built.
                    for (String permission : permissions) {
                        if (p_2.b(permission)) {
                            String message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                                    permission);
                            throw new j_2(message);
                        }
                    }
                    int loginBehavior = loginManager.a;
                    // A copy of the list is made unmodifiable.
                    Set<String> permissionSet = Collections.unmodifiableSet(new HashSet<>(permissions));
                    com.facebook.login.b_2 audience = com.facebook.login.b_2.FRIENDS;
                    b0_2.i();
                    String applicationId = n_2.c;
                    String authId = UUID.randomUUID().toString();
                    com.facebook.login.l_2.d_2 request = new com.facebook.login.l_2.d_2(loginBehavior, permissionSet, audience, "rerequest", applicationId, authId);
                    // The value from y0.a_2.c() is sent as isReauthorize in the logged extras.
                    request.h = y0.a_2.c();
                    b0_2.g(activity, "activity");
                    com.facebook.login.n_2 loginLogger = p_2.a_2.a(activity);
                    // The login-start event is logged under the SDK's crash shield. If building
                    // the JSON fails, the event is still sent, just without the extras.
                    if (loginLogger != null && !q1.a_2.b(loginLogger)) {
                        try {
                            Bundle bundle = com.facebook.login.n_2.b(request.g);
                            try {
                                JSONObject extras = new JSONObject();
                                extras.put("login_behavior", d_2.f(loginBehavior));
                                extras.put("request_code", com.facebook.login.l_2.i());
                                extras.put("permissions", TextUtils.join(",", request.d));
                                extras.put("default_audience", request.e.toString());
                                extras.put("isReauthorize", request.h);
                                String facebookVersion = loginLogger.c;
                                if (facebookVersion != null) {
                                    extras.put("facebookVersion", facebookVersion);
                                }
                                bundle.putString("6_extras", extras.toString());
                            } catch (JSONException e) {
                            }
                            s_2 internalLogger = loginLogger.a;
                            if (d0_2.c()) {
                                internalLogger.a.g("fb_mobile_login_start", null, bundle);
                            }
                        } catch (Throwable t) {
                            q1.a_2.a(t, loginLogger);
                        }
                    }
                    // Registers a static handler under the login request code, which
                    // onActivityResult reaches when the manager instance holds no callback for
                    // that code.
                    m1.e_2.b(d_2.d(1), new com.facebook.login.o_2(loginManager));
                    Intent intent = new Intent();
                    b0_2.i();
                    intent.setClass(n_2.i, FacebookActivity.class);
                    intent.setAction(d_2.f(request.c));
                    Bundle requestBundle = new Bundle();
                    requestBundle.putParcelable("request", request);
                    intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
                    b0_2.i();
                    // The activity is started only if the intent resolves. When it does not
                    // resolve, or starting throws ActivityNotFoundException, started stays false.
                    if (n_2.i.getPackageManager().resolveActivity(intent, 0) != null) {
                        try {
                            activity.startActivityForResult(intent, com.facebook.login.l_2.i());
                            started = true;
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    // The login manager is told about the failure together with the request. The
                    // exception is then thrown on the handler thread.
                    if (!started) {
                        j_2 exception = new j_2("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                        loginManager.c(activity, com.facebook.login.l_2.e_2.b_2.ERROR, null, exception, false, request);
                        throw exception;
                    }
                    // Runs only after the activity has started, and sets the login behavior read
                    // at the start of the next sign-in.
                    loginManager.a = 1;
                }
            });
        }
    }

    /**
     * Shares url as a link. It first checks whether the dialog can show link content, either
     * directly or through the feature lookup. When it can, the content is built and either shown
     * now or kept while a sign-in with loginType 1 runs. The dialog's result is then reported by
     * the handler from initfbShare. When the link cannot be shared, 1 is reported at once.
     */
    public static void share(final String title, final String url, String imgPath, int iParam) {

        setFuncId(iParam);

        Log.e("Facebook", "====share====" + url);

        boolean canShareFB = b_2.g(g_2.class);
        if (!canShareFB) {
            h_2 method = b_2.h(g_2.class);
            canShareFB = method != null && i_2.a(method);
        }

        if (canShareFB) {

            // Content is built once and kept until a dialog shows it or the sign-in it waits for
            // is cancelled or fails. A share made while one waits therefore keeps the first url.
            if (shareContent == null) {
                ApplicationUtil.getApplicationName();
                g_2.b_2 contentBuilder = new g_2.b_2();
                Log.w("g$b", "This method does nothing. ContentTitle is deprecated in Graph API 2.9.");
                contentBuilder.a = Uri.parse(url);
                Uri.parse(imgPath);
                Log.w("g$b", "This method does nothing. ImageUrl is deprecated in Graph API 2.9.");
                Log.w("g$b", "This method does nothing. ContentDescription is deprecated in Graph API 2.9.");
                shareContent = new g_2(contentBuilder, null);
            }
            // A null dialog means no sign-in has succeeded yet in this process. Both login success
            // paths show the kept content.
            if (shareDialog == null) {
                login(getFuncId(), 1);
            } else {
                // The content is cleared once shown, so the next share builds its own content.
                shareDialog.d(shareContent);
                shareContent = null;
            }

        } else {
            callbackHandle(1);
        }
    }

    /**
     * Shares a bundled image through Messenger. If the game was launched for a pick, the image
     * goes back to the caller as the activity result and the activity finishes. Otherwise
     * Messenger is opened under request code 1000000 when it is installed and supports protocol
     * 20150314, and any other case calls v1.a_2.e.
     */
    static public void shareToMessenger(String imgPath, int iParam) {
        setFuncId(iParam);
        // The URI names a fixed resource id inside this app's package.
        Uri screenshotUri = Uri.parse("android.resource://" + GameActivity.instance.getPackageName() + "/2131427328");
        f_2 paramsBuilder = new f_2(screenshotUri, "image/jpeg");
        paramsBuilder.c = "{ \"image\" : \"share\" }";
        v1.b_2 messengerContent = new v1.b_2(paramsBuilder);

        if (launchedForPick) {
            Activity activity = GameActivity.instance;
            Intent originalIntent = activity.getIntent();

            Intent resultIntent = null;
            Set<String> categories = originalIntent.getCategories();
            // A reply intent is built only when the launch intent carries the Messenger thread
            // category. Without it, the caller gets RESULT_CANCELED with no data.
            if ((categories != null) && categories.contains("com.facebook.orca.category.PLATFORM_THREAD_20150314")) {
                Bundle appLinkData = originalIntent.getBundleExtra("al_applink_data");
                Bundle extras = null;
                if (appLinkData != null) {
                    extras = appLinkData.getBundle("extras");
                }
                resultIntent = new Intent();
                if (!categories.contains("com.facebook.orca.category.PLATFORM_THREAD_20150314")) {
                    throw new RuntimeException();
                }
                resultIntent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
                // The thread token comes from the extras inside al_applink_data. It is null when
                // either bundle is missing.
                String threadToken = extras != null ? extras.getString("com.facebook.orca.extra.THREAD_TOKEN") : null;
                resultIntent.putExtra("com.facebook.orca.extra.THREAD_TOKEN", threadToken);
                resultIntent.setDataAndType(messengerContent.a, messengerContent.b_4);
                // Lets the receiving app read the image URI.
                resultIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                b0_2.i();
                resultIntent.putExtra("com.facebook.orca.extra.APPLICATION_ID", n_2.c);
                resultIntent.putExtra("com.facebook.orca.extra.METADATA", messengerContent.c);
                resultIntent.putExtra("com.facebook.orca.extra.EXTERNAL_URI", messengerContent.d);
            }
            int resultCode = Activity.RESULT_OK;
            if (resultIntent == null) {
                resultCode = Activity.RESULT_CANCELED;
            }
            activity.setResult(resultCode, resultIntent);
            activity.finish();
        } else {
            GameActivity activity = GameActivity.instance;
            // The Messenger calls run under the SDK's crash shield, which records any throwable
            // instead of letting it propagate.
            if (!q1.a_2.b(v1.a_2.class)) {
                try {
                    if (m_2.a(activity, "com.facebook.orca")) {
                        Set<Integer> protocolVersions = v1.a_2.d(activity);
                        if (protocolVersions.contains(20150314)) {
                            // The result comes back through onActivityResult under code 1000000,
                            // which reports 4.
                            v1.a_2.f(activity, 1000000, messengerContent);
                            return;
                        }
                    }
                    v1.a_2.e(activity);
                } catch (Throwable t) {
                    q1.a_2.a(t, v1.a_2.class);
                }
            }
        }
    }

    /**
     * Runs on its own thread because the request blocks. Only a 302 counts as success, and its
     * Location header is the avatar URL. Other statuses and exceptions report 1. The connection
     * is closed on every path.
     */
    static public void getHeadUrl(final String UID, final boolean isLogin, final String name) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String urlPath = "http://graph.facebook.com/" + UID + "/picture?type=large";

                    URL url = new URL(urlPath);
                    Log.i("Facebook", "" + url);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set, at 5 seconds.
                    conn.setConnectTimeout(5000);
                    conn.connect();
                    int responseCode = conn.getResponseCode();

                    Log.i("Facebook", "responseCode: " + responseCode);

                    if (responseCode == 302) {
                        String avatarURL_ = conn.getHeaderField("Location");
                        Log.e("Facebook", "====avatarURL_====" + avatarURL_);
                        // The login path stores the avatar and reports 0, which ends the sign-in
                        // flow.
                        if (isLogin) {
                            setAvatarURL(avatarURL_);
                            LoginBase.callbackHandle(0);
                        } else {
                            // Otherwise a JSON object with result, name and avatar is queued on
                            // the GL thread. If the surface view is null, nothing is delivered.
                            JSONObject jsonRet = new JSONObject();
                            jsonRet.put("result", "success");
                            jsonRet.put("name", name);
                            jsonRet.put("avatar", avatarURL_);
                            LoginBase.JSRunnable event = new LoginBase.JSRunnable(jsonRet);
                            GLSurfaceView glSurfaceView = GameActivity.instance.c;
                            if (glSurfaceView != null) {
                                glSurfaceView.queueEvent(event);
                            }
                        }
                    } else {
                        callbackHandle(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callbackHandle(1);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * invite sets this to "[]" when it starts, and replaces it with the id array only on success.
     */
    public static String getInviteArrayString() {
        return data;
    }
}
