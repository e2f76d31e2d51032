/*
 * Drives ImagePicker through its sources under Robolectric. It shows a chooser dialog when both
 * gallery and camera are available and jumps straight to the only source otherwise. The crop
 * activity follows, and its result becomes the image data the picker hands out. Tests answer
 * permission requests and activity results by hand through the activity's shadow. They check
 * outcomes through the returned bytes and the GameEvent log, where the tests expect "send:4" after
 * a finished pick and "send:3" after a cancelled one.
 */
package com.valtavik.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.aus.dawangfa.R;
import com.githang.clipimage.ClipImageActivity;
import com.valtavik.texaspoker.GameActivity;
import com.valtavik.texaspoker.StartedGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private GameActivity g;
    private ShadowActivity game;
    private final ImagePicker picker = new ImagePicker();

    @Before
    public void setUp() {
        // The started GameActivity hosts the picker; its shadow records the activities started for
        // a result.
        game = shadowOf(g = StartedGame.start());
        camera(true);
        // Clears the startup logs so GameEvent checks count only what the test itself triggers.
        ShadowLog.reset();
    }

    private void camera(boolean has) {
        // The camera source is offered or left out according to this feature, as
        // refusalCancelAndFailure shows.
        shadowOf(g.getPackageManager()).setSystemFeature("android.hardware.camera", has);
    }

    private static byte[] photo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Real JPEG bytes of a 60 by 40 image, so decoding and cropping work on an actual picture.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private ShadowAlertDialog dialog() {
        // The dialog is shown through posted work, so the main looper must run before the dialog
        // can be found.
        StartedGame.idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    // next started for result, past permission requests
    private Intent started(String action) {
        ShadowActivity.IntentForResult next;
        // Permission requests are also recorded as activities started for a result, so they are
        // skipped. If none remain, next is null and the loop fails with a NullPointerException.
        do next = game.getNextStartedActivityForResult();
        while (next.intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        assertEquals(action, next.intent.getAction());
        return next.intent;
    }

    // runs the crop stand-in, hands its result back, checks the image
    private void cropped(int size, int... magic) {
        // After the image result, the next started activity is the crop request. Building
        // ClipImageActivity with that intent and creating it produces the crop's result code and
        // intent.
        Intent clip = game.getNextStartedActivityForResult().intent;
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(ClipImageActivity.class, clip).create().get());
        game.receiveResult(clip, cropper.getResultCode(), cropper.getResultIntent());
        byte[] data = picker.getImageData();
        // magic holds the expected leading bytes: 0x89 'P' 'N' 'G' is the PNG signature and 0xFF
        // 0xD8 is the JPEG start marker. Masking with 0xff compares them as unsigned values.
        for (int i = 0; i < magic.length; i++) assertEquals(magic[i], data[i] & 0xff);
        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(List.of(size, size), List.of(image.getWidth(), image.getHeight()));
        // Exactly one GameEvent send, with code 4, per successful pick.
        assertEquals(List.of("send:4"), StartedGame.log("GameEvent"));
    }

    @Test
    public void photoIsPickedCroppedAndGivenAsPng() {
        assertTrue(picker.startPick(true, true, 32, true, false));
        ShadowAlertDialog dialog = dialog();
        // The dialog lists photo, camera and cancel in that order, so item 0 is the gallery and
        // item 2 is cancel.
        assertEquals(g.getString(R.string.photo) + g.getString(R.string.camera) + g.getString(R.string.cancel), String.join("", dialog.getItems()));
        dialog.clickOnItem(0);
        assertArrayEquals(ImagePicker.storagePermissions, game.getLastRequestedPermission().requestedPermissions);
        shadowOf(g.getApplication()).grantPermissions(ImagePicker.storagePermissions);
        // The result is delivered with request code 102. The two zeros mean both storage
        // permissions were granted, which leads on to the gallery pick.
        g.onRequestPermissionsResult(102, ImagePicker.storagePermissions, new int[]{0, 0});
        Intent pick = started(Intent.ACTION_PICK);
        Uri uri = Uri.parse("content://media/7");
        shadowOf(g.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo()));
        // -1 is RESULT_OK; the picker reads the image from the registered content stream.
        game.receiveResult(pick, -1, new Intent().setData(uri));
        cropped(32, 0x89, 'P', 'N', 'G');
    }

    @Test
    public void cameraAloneGoesStraightToCaptureThenCropGivesJpeg() throws Exception {
        shadowOf(g.getApplication()).grantPermissions(ImagePicker.cameraPermissions);
        assertTrue(picker.startPick(false, true, 64, true, true));
        Intent capture = started(MediaStore.ACTION_IMAGE_CAPTURE);
        // The picker only supplies an output URI, so the test writes the photo to that file, as a
        // camera app would.
        Files.write(Paths.get(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo());
        game.receiveResult(capture, -1, null);
        // 64 was requested, but the test expects a 40 by 40 JPEG from the 60 by 40 photo.
        cropped(40, 0xFF, 0xD8);
    }

    @Test
    public void refusalCancelAndFailure() {
        // Size 7 is refused, so startPick returns false.
        assertFalse(picker.startPick(true, true, 7, true, false));
        camera(false); // one source left: straight to it, no dialog
        shadowOf(g.getApplication()).grantPermissions(ImagePicker.storagePermissions);
        assertTrue(picker.startPick(true, true, 32, true, false));
        // Result code 0 is RESULT_CANCELED, which ends the pick with send:3.
        game.receiveResult(started(Intent.ACTION_PICK), 0, null);
        camera(true);
        picker.startPick(true, true, 32, true, false);
        // Item 2 is cancel, which gives the second send:3.
        dialog().clickOnItem(2);
        assertEquals(List.of("send:3", "send:3"), StartedGame.log("GameEvent"));
    }
}
