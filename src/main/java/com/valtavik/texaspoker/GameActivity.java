/*
 * Main game activity that also serves as the app-wide context, handler and callback hub. After a
 * version change, onCreate shows a progress dialog and starts ResourcePrepareThread, and
 * messageHandler continues on message 0; otherwise onCreate goes straight on, and both paths call
 * checkAndRequestPermissions with code 10000, which leads to c() either at once or after the
 * permission result. Other components post work to messageHandler through the static instance and
 * register one-shot callbacks, keyed by request code, for activity and permission results. It also
 * handles the volume and back keys, keeps the screen landscape and starts the analytics, payment
 * and advertising-id setup.
 */
package com.valtavik.texaspoker;

import adid.AdIdFetcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;

import assets.AssetUtil;

import com.aus.dawangfa.R;
import com.valtavik.game.ApplicationUtil;
import com.valtavik.game.Facebook;
import com.valtavik.game.GoogleGameAnalytics;
import com.valtavik.game.TalkingDataGameAnalytics;
import com.valtavik.game.Tongdun;
import com.valtavik.payment.Payment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;

import playservices.ServicesUnavailableException;

import prepare.ResourcePrepareThread;

public class GameActivity extends AppActivity {
    /**
     * Set in onCreate; Payment and AudioRecorder reach the activity through instance, so they must
     * not run before it.
     */
    public static Context appContext;
    public static GameActivity instance;
    public AudioManager audioManager;
    @SuppressLint({"UseSparseArrays"})
    public HashMap<Integer, ActivityResultCallback> activityResultCallbacks = new HashMap<>();
    /**
     * Keyed by request code and drained by onRequestPermissionsResult for codes other than 10000.
     */
    public HashMap<Integer, PermissionResultCallback> permissionResultCallbacks = new HashMap<>();
    public ProgressDialog progressDialog;
    /**
     * Built with the no-argument Handler constructor as the activity is created, so posted tasks
     * and messages run on the main thread's looper.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.e("GameActivity", "=========msg.what:" + message.what);
            // Message 0 closes the preparation dialog and takes the same permission step that
            // onCreate takes when no preparation is needed.
            if (message.what == 0) {
                if (GameActivity.this.progressDialog != null) {
                    GameActivity.this.progressDialog.dismiss();
                }
                GameActivity.this.checkAndRequestPermissions(null, 10000);
            }
        }
    };

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    public interface PermissionResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Returns null both below Android 6.0, where runtime permissions don't exist, and when
     * everything is granted, so callers treat null as nothing to request. A null list means
     * READ_PHONE_STATE alone.
     */
    public String[] getUngrantedPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        ArrayList<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(permission);
            }
        }
        if (ungranted.size() > 0) {
            return ungranted.toArray(new String[ungranted.size()]);
        }
        return null;
    }

    /**
     * The copies come first because unpack reads the copied files. 1.bin is stored as res.dat and
     * not unpacked, 2.bin and 3.bin unpack into packages and 4.bin into packages/res; any
     * IOException stops the remaining steps.
     */
    public static void prepareResourceData(GameActivity gameActivity) throws IOException {
        Log.i("GameActivity", "Preparing the resource data...");
        String absolutePath = gameActivity.getApplication().getFilesDir().getAbsolutePath();
        gameActivity.copyAssetFile("1.bin", absolutePath, "res.dat");
        gameActivity.copyAssetFile("2.bin", absolutePath, "2.bin");
        gameActivity.copyAssetFile("3.bin", absolutePath, "3.bin");
        gameActivity.copyAssetFile("4.bin", absolutePath, "4.bin");

        AssetUtil.unpack(absolutePath + "/" + "2.bin", absolutePath + "/packages");
        AssetUtil.unpack(absolutePath + "/" + "3.bin", absolutePath + "/packages");
        AssetUtil.unpack(absolutePath + "/" + "4.bin", absolutePath + "/packages/res");
    }

    /**
     * Returns true only when a request was sent, which happens on Android 6.0 and up with
     * something ungranted. For code 10000 with nothing to ask, c() runs at once; otherwise it runs
     * from onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions(String[] permissions, int requestCode) {
        String[] ungrantedPermissions = getUngrantedPermissions(getApplicationContext(), permissions);
        boolean requested = false;
        if (ungrantedPermissions == null || ungrantedPermissions.length <= 0) {
            if (requestCode == 10000) {
                c();
            }
        } else {
            for (int index = 0; index < ungrantedPermissions.length; index++) {
                Log.e("===AppActivity===", ungrantedPermissions[index]);
            }
            Log.e("===AppActivity===", "SDK_INT:" + Build.VERSION.SDK_INT + "   VERSION_CODES.M:" + Build.VERSION_CODES.M);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(ungrantedPermissions, requestCode);
                requested = true;
            }
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        return requested;
    }

    /**
     * A missing asset is only logged, and no output file is made. A read or write error is thrown.
     */
    public void copyAssetFile(String assetName, String directory, String fileName) throws IOException {
        AssetManager assets = getAssets();
        Log.d("GameActivity", "=====copyAssetFile=====" + assetName);
        InputStream inputStream = null;
        try {
            inputStream = assets.open(assetName);
        } catch (FileNotFoundException e) {
            Log.i("GameActivity", "Not Found: " + assetName);
        }
        if (inputStream != null) {
            // An existing file of that name is replaced.
            FileOutputStream fileOutputStream = new FileOutputStream(directory + "/" + fileName);
            byte[] buffer = new byte[1024];
            // Each chunk is decoded with the same key, and only the bytes read are written.
            int[] key = {80, 75, 0, 3};
            try {
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(AssetUtil.decode(buffer, key), 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                // Both streams are closed on success and on error.
                fileOutputStream.close();
                inputStream.close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Facebook sees every result first, whether or not a callback is registered.
        Facebook.onActivityResult(requestCode, resultCode, intent);
        // Callbacks are one-shot: each is removed before it is called, so a callback may register
        // again under the same code.
        ActivityResultCallback activityResultCallback = this.activityResultCallbacks.get(requestCode);
        if (activityResultCallback != null) {
            this.activityResultCallbacks.remove(requestCode);
            activityResultCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        appContext = getApplication();
        instance = this;
        // resource_app_version is compared with the app's version code; the default "0" on a fresh
        // install differs from any nonzero version code, so resources are prepared.
        SharedPreferences sharedPreferences = getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        String appVersion = "" + ApplicationUtil.getVersionCode();
        Log.e("GameActivity", "-------appVersion--" + appVersion);
        Log.e("GameActivity", "-------resource_app_version--" + sharedPreferences.getString("resource_app_version", "0"));

        boolean needsPrepare = !sharedPreferences.getString("resource_app_version", "0").equalsIgnoreCase(appVersion);
        if (needsPrepare) {
            // The dialog stays until messageHandler gets message 0.
            progressDialog = ProgressDialog.show(this, null, getText(R.string.prepare_resource));
            new ResourcePrepareThread(this).start();
        }
        // super.onCreate runs after the dialog and thread are started; without preparation, the
        // permission step follows it directly.
        super.onCreate(bundle);
        if (!needsPrepare) {
            checkAndRequestPermissions(null, 10000);
        }
        // onResume applies it again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Facebook.initFaceBook();
        Intent intent = getIntent();
        // A launch URI is only logged: its scheme and its from query parameter, or that from is
        // missing.
        Uri data = intent.getData();
        if (data != null) {
            System.out.println("dataString:" + intent.getDataString());
            String scheme = intent.getScheme();
            String queryParameter = data.getQueryParameter("from");
            System.out.println("scheme:" + scheme);
            System.out.println(queryParameter != null ? "from:" + queryParameter : "from is null");
        }

        try {
            // Fetches the advertising id off the main thread; any failure leaves adIdInfo null and
            // is at most logged, and the device id is then not set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdIdFetcher.AdIdInfo adIdInfo;
                    try {
                        adIdInfo = AdIdFetcher.fetchInfo(GameActivity.appContext);
                    } catch (IOException e) {
                        adIdInfo = null;
                        Log.e("GameActivity", "Unrecoverable error, e.g., the old version of the service doesn't support getting AdvertisingId");
                    } catch (ServicesUnavailableException e) {
                        adIdInfo = null;
                        Log.e("GameActivity", "Google Play services is not available entirely");
                    } catch (Exception e) {
                        adIdInfo = null;
                    }
                    if (adIdInfo != null) {
                        String adId = adIdInfo.id;
                        Log.e("GameActivity", "AAID:" + adId);
                        ApplicationUtil.setDeviceIDFA(adId);
                    } else {
                        Log.e("GameActivity", "AAID:null");
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tongdun.intSDK();
        Payment.init();
        GoogleGameAnalytics.init();
        TalkingDataGameAnalytics.initSDK(appContext);
    }

    @Override
    public void onDestroy() {
        Log.i("GameActivity", "onDestroy");
        super.onDestroy();
        // Ends the process after the activity is destroyed, so no later activity in that process
        // sees the old static instance or appContext.
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The volume keys adjust the music stream, showing the UI and playing a sound.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            } else {
                return super.onKeyDown(keyCode, keyEvent);
            }
        }
        // Back always shows a confirm dialog and consumes the key; Yes finishes the activity,
        // which leads to onDestroy and process exit.
        new AlertDialog.Builder(this).setIcon(R.mipmap.icon).setTitle(R.string.confirm_exit).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                GameActivity.this.finish();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Log.i("GamActivity", "Cancel exit game!");
            }
        }).show();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent for code that reads it later.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10000 always goes on to c(), whether or not each permission was granted, and never
        // reaches the callback map.
        if (requestCode == 10000) {
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("GameActivity", permissions[index] + "权限获取成功");
                } else {
                    Log.e("GameActivity", permissions[index] + "权限获取失败");
                }
            }
            c();
            return;
        }
        // Other codes are handed to a one-shot callback in permissionResultCallbacks, if one is
        // registered.
        PermissionResultCallback permissionResultCallback = this.permissionResultCallbacks.get(requestCode);
        if (permissionResultCallback != null) {
            this.permissionResultCallbacks.remove(requestCode);
            permissionResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // Restores landscape on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.i("GameActivity", "onStop");
        super.onStop();
    }

    /**
     * put replaces any callback already waiting under the same code. With a null intent, only the
     * callback is stored and nothing is started.
     */
    public void startActivityWithCallback(Intent intent, int requestCode, ActivityResultCallback activityResultCallback) {
        this.activityResultCallbacks.put(requestCode, activityResultCallback);
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }
}
