/*
 * A test fixture that starts the game against a local HTTP server. Proxy properties route
 * plain-http Graph requests to it, and it records every request URI. It answers /picture with a
 * redirect to an img.test URL and everything else with a fixed user JSON at a settable status. The
 * constructor clears Facebook's static share state and LoginBase.data before starting the
 * activity; close stops the server and clears the proxy properties.
 */
package com.valtavik.game;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.valtavik.texaspoker.GameActivity;
import com.valtavik.texaspoker.StartedGame;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The started game, with a local server standing in for the Graph API (reached through http.proxyHost). */
final class FacebookGame implements AutoCloseable {
    /**
     * A CopyOnWriteArrayList is used because the server thread appends while the test thread
     * reads.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * This is volatile so that a value the test sets is seen by the server's handler thread.
     */
    volatile int status = 200;
    /** Set: the avatar request gets no answer, the connection is closed. */
    volatile boolean avatarLost;
    final GameActivity activity;
    private final HttpServer server;

    /** launch: the intent the game is started with, or null for a plain start. */
    FacebookGame(Intent launch) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            // Closing without sending headers makes the client's request fail, which the tests
            // expect to become a fail result.
            if (avatarLost && path.endsWith("/picture")) {
                exchange.close();
            } else if (path.endsWith("/picture")) {
                exchange.getResponseHeaders().add("Location", "https://img.test" + path + ".jpg");
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] body = "{\"id\":\"42\",\"name\":\"Ann\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // Only plain-http traffic uses these properties. Emptying nonProxyHosts keeps any host
        // from bypassing the proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        System.setProperty("http.nonProxyHosts", "");
        y0.a_2.e(null);
        Facebook.shareDialog = null;
        Facebook.shareContent = null;
        Facebook.launchedForPick = false;
        LoginBase.data = "[]";
        activity = StartedGame.start(launch);
    }

    static void login(String token) {
        y0.a_2.e(new y0.a_2(token, "42", Long.MAX_VALUE));
    }

    /** The activity the game started for result last. */
    IntentForResult started() {
        StartedGame.idle();
        // Each call consumes the entry, so repeated calls return successive started activities.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started for result", started);
        return started;
    }

    /** The user answers an activity started for result. */
    void answer(IntentForResult started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        StartedGame.idle();
    }

    /** What Lua function funcId got, waiting for the request threads (bounded). */
    static JSONObject lua(int funcId) throws Exception {
        String prefix = "callLuaFunctionWithString " + funcId + " ";
        // Waits for a Cocos2dxLuaJavaBridge log line with this prefix and parses the rest of the
        // line as the JSON passed to Lua.
        return new JSONObject(StartedGame.await("Cocos2dxLuaJavaBridge", m -> m.startsWith(prefix)).substring(prefix.length()));
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }
}
