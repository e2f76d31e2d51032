/*
 * Tests GameLocation's permission and fix flow. Each test clears its static manager and last
 * location, starts the game, and resets the log so that only its own GameEvent lines count. expect
 * idles the looper, then checks the reported coordinates and the events. Each startUpdate is
 * answered with one send:1 once it has a fix or gives up.
 */
package com.valtavik.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;

import com.valtavik.texaspoker.GameActivity;
import com.valtavik.texaspoker.StartedGame;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameLocationTest {
    private GameActivity game;
    private ShadowLocationManager device;

    @Before
    public void setUp() {
        GameLocation.locationManager = null;
        GameLocation.lastLocation = null;
        game = StartedGame.start();
        device = shadowOf(game.getSystemService(android.location.LocationManager.class));
        ShadowLog.reset();
    }

    private static Location fix(double lat, double lon) {
        Location l = new Location("gps");
        // (long) lat truncates first, so 37.5 gives 37 s and 48 gives 48 s.
        l.setElapsedRealtimeNanos((long) lat * 1_000_000_000L); // apart by more than the 100 ms asked
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    private static void expect(float lat, float lon, String... events) {
        StartedGame.idle();
        assertEquals(List.of(lat, lon), List.of(GameLocation.getLatitude(), GameLocation.getLongitude()));
        assertEquals(List.of(events), StartedGame.log("GameEvent"));
    }

    @Test
    public void asksPermissionsThenGivesLastFix() {
        device.setLastKnownLocation("gps", fix(37.5, -122.25));
        GameLocation.startUpdate();
        // Without permissions, startUpdate asks for them with request code 100 and sends nothing
        // until the answer arrives.
        assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
        expect(0, 0);
        game.onRequestPermissionsResult(100, GameLocation.requiredPermissions, new int[]{-1, -1});
        expect(0, 0, "send:1"); // denied: answered with no fix
        GameLocation.startUpdate();
        shadowOf(game.getApplication()).grantPermissions(GameLocation.requiredPermissions);
        game.onRequestPermissionsResult(100, GameLocation.requiredPermissions, new int[]{0, 0});
        // Once permission is granted, the last known gps fix is reported at once as floats.
        expect(37.5f, -122.25f, "send:1", "send:1");
    }

    @Test
    public void waitsForFirstUpdateAndWithoutProviderGivesZero() {
        shadowOf(game.getApplication()).grantPermissions(GameLocation.requiredPermissions);
        GameLocation.startUpdate();
        GameLocation.startUpdate(); // again before the first fix
        expect(0, 0);
        device.simulateLocation(fix(48, 2.5));
        // One fix answers both pending requests, each with its own event.
        expect(48, 2.5f, "send:1", "send:1");
        device.simulateLocation(fix(49, 3)); // both requests are over
        expect(48, 2.5f, "send:1", "send:1");
        device.setLocationEnabled(false);
        GameLocation.lastLocation = null;
        // With the provider off and no stored fix, the request is answered at once with 0, 0.
        GameLocation.startUpdate();
        expect(0, 0, "send:1", "send:1", "send:1");
    }
}
