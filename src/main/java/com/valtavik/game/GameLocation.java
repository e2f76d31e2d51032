/*
 * Gets one location fix for the game and sends GameEvent 1 when a request ends, whether or not a
 * fix arrived. The game then reads getLatitude and getLongitude. startUpdate checks the location
 * permissions. If they are granted, Update runs at once. Otherwise the singleton waits as the
 * permission callback for request code 100 and later either runs Update or sends event 1. Update
 * runs on the message handler. It picks the best enabled provider and uses its last known fix if
 * there is one; otherwise it listens until the first fix arrives or the provider is disabled, then
 * removes the listener.
 */
package com.valtavik.game;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;

public class GameLocation implements GameActivity.PermissionResultCallback
{
    /**
     * Holds the listener from the latest Update. The listener removes itself after the first fix
     * or when the provider is disabled.
     */
    public static LocationListener locationListener = null;
    public static LocationManager locationManager = null;
    /**
     * Most recent fix. The getters return 0.0 while this is null. It is not cleared when a new
     * request starts.
     */
    public static Location lastLocation = null;
    public static GameLocation instance = null;

    /**
     * Checked in startUpdate and checked again when the permission result arrives.
     */
    public static String[] requiredPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    public static void Update()
    {
        // Created once and then reused by every later request.
        if (locationManager == null) {
            locationManager = (LocationManager)GameActivity.appContext.getSystemService(Context.LOCATION_SERVICE);
        }

        GameActivity.instance.messageHandler.post(new Runnable() {
            @Override
            public void run()
            {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);

                // With true, only enabled providers are considered. A null result means none is
                // enabled, and the request ends with event 1.
                String providerName = locationManager.getBestProvider(criteria,  true);

                if (providerName == null) {
                    Log.w("GameLocation", "No enabled provider!");
                    GameEvent.send(1);
                    return;
                }

                // If this throws, lastLocation keeps whatever value it held before.
                try {
                    lastLocation = locationManager.getLastKnownLocation(providerName);
                } catch (SecurityException e) {
                }

                // A cached fix ends the request at once, without listening for updates.
                if (lastLocation != null) {
                    GameEvent.send(1);
                    return;
                }

                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        Log.w("GameLocation", "Location has been changed!");
                        lastLocation = location;
                        locationManager.removeUpdates(this);
                        GameEvent.send(1);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        Log.w("GameLocation", "Location status changed!");
                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        Log.w("GameLocation", "Provider " + provider + " has been disabled!");
                        // Cleared so the getters return 0.0 after this event, which ends the
                        // request as a fix does.
                        lastLocation = null;
                        locationManager.removeUpdates(this);
                        GameEvent.send(1);
                    }
                };

                try {
                    // Asks for updates at least 100 ms and 1 m apart, delivered on the looper of
                    // the thread running this runnable. If this throws SecurityException, no
                    // listener is registered and no event is sent.
                    locationManager.requestLocationUpdates(providerName, 100, 1, locationListener, Looper.myLooper());
                } catch (SecurityException e) {
                }
            }
        });
    }




    static public void startUpdate()
    {
        if (instance == null) {
            instance = new GameLocation();
        }
        // A false return from checkAndRequestPermissions is taken to mean that every permission is
        // already granted.
        boolean permissionsGranted = !GameActivity.instance.checkAndRequestPermissions(requiredPermissions, 100);
        if (permissionsGranted) {
            Update();
            return;
        }

        // Wait for the permission result before updating
        GameActivity activity = GameActivity.instance;
        GameLocation callback = instance;
        if (callback != null) {
            // Registered under 100, the same request code passed to checkAndRequestPermissions, so
            // the result is routed back to this object.
            activity.permissionResultCallbacks.put(100, callback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Grant results are not read. The permissions are checked again, and Update runs only when
        // none is missing (null result). Otherwise event 1 fires with no new fix.
        String[] ungrantedPermissions = GameActivity.instance.getUngrantedPermissions(GameActivity.appContext, requiredPermissions);
        if (ungrantedPermissions == null) {
            Update();
        } else {
            GameEvent.send(1);
        }
    }

    static public float getLatitude()
    {
        if (lastLocation == null) {
            return 0.0f;
        }

        double latitude = lastLocation.getLatitude();
        // Narrowing to float keeps about seven significant digits of the coordinate.
        return (float)latitude;
    }

    static public float getLongitude()
    {
        if (lastLocation == null) {
            return 0.0f;
        }

        double longitude = lastLocation.getLongitude();
        return (float)longitude;
    }
}
