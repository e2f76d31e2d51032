/*
 * Lets the player pick an avatar from the gallery or camera, square-crops it and keeps the result
 * as compressed bytes for the game. startPick shows a source dialog or goes straight to the single
 * source, checks permissions and calls update, which starts the gallery or camera activity;
 * onActivityResult then copies the picked image to a temporary file, starts the crop activity on
 * it and, on the crop result, compresses the output into imageBuffer for getImageData. Every
 * failure sends game event 3 and a finished crop sends event 4. pickSource and maxImageSize carry
 * state between these callbacks.
 */
package com.valtavik.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.aus.dawangfa.R;
import com.valtavik.texaspoker.GameActivity;
import com.githang.clipimage.ClipImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker implements GameActivity.ActivityResultCallback, GameActivity.PermissionResultCallback {

	/**
	 * Capacity for imageBuffer; doubled whenever compressing the crop result throws an
	 * IndexOutOfBoundsException.
	 */
	public int bufferSize = 64 * 1024; // 64KB
    public Bitmap.CompressFormat compressFormat;
    public ByteArrayOutputStream imageBuffer;
    /**
     * Asked for when picking from the gallery; the camera list adds CAMERA to the same storage
     * permissions.
     */
    public static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	public static String[] cameraPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public int maxImageSize;
	/**
	 * Also the index of the clicked dialog item, so 2 stands for the cancel item.
	 */
	public int pickSource = 0; // 0-相册 1-相机
	
	private final int REQ_CODE_PICK_IMAGE = 1;
	private final int REQ_CODE_CAPTURE = 2;
	private final int REQ_CODE_CROP = 3;

    /**
     * Starts with PNG output; startPick sets the format for each pick.
     */
    public ImagePicker() {
        compressFormat = Bitmap.CompressFormat.PNG;
        imageBuffer = new ByteArrayOutputStream(bufferSize);
    }

    public byte[] getImageData() {
        return imageBuffer.toByteArray();
    }

	/**
	 * Returns true once a pick has started or its dialog is queued; it returns false only when
	 * maxSize is below 8 or no usable source remains, with the camera dropped on devices without
	 * one.
	 */
	public boolean startPick(boolean pickFromLocal, boolean pickFromCamera, int maxSize, boolean cropImage, boolean compressJPEG) {
        maxImageSize = maxSize;
		if (maxSize < 8) {
            Log.w("ImagePicker", "Too small image size " + maxImageSize + ", can't pick!");
            return false;
        }

		if (pickFromCamera) {
			if (!GameActivity.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				Log.w("ImagePicker", "No camera in this device!");
				pickFromCamera = false;
			}
		}

        compressFormat = compressJPEG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		if (!pickFromLocal && !pickFromCamera)
			return false;
		
		// Shared by the dialog and the single-source path: item 0 is the gallery, 1 the camera and
		// any other index cancels with event 3.
		final DialogInterface.OnClickListener pick =
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pickSource = which;
							boolean requested = false;
							if (which == 0) {
							    requested = GameActivity.instance.checkAndRequestPermissions(storagePermissions, 102);
                            } else if (which == 1) {
							    requested = GameActivity.instance.checkAndRequestPermissions(cameraPermissions, 102);
                            } else {
                                GameEvent.send(3);
                            }

							// When checkAndRequestPermissions reports that no request was made,
							// the pick starts at once; otherwise this picker is stored under code
							// 102 and the pick resumes in onRequestPermissionsResult.
							if(!requested) {
								update();
							} else {
								GameActivity.instance.permissionResultCallbacks.put(102, ImagePicker.this);
							}
						}
					};
		if(pickFromLocal && pickFromCamera) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance)
			.setTitle(R.string.choose)
			.setItems(new String[] {GameActivity.appContext.getResources().getString(R.string.photo), GameActivity.appContext.getResources().getString(R.string.camera), GameActivity.appContext.getResources().getString(R.string.cancel)}, pick);

			builder.setCancelable(false);
			
			// The dialog is shown through the activity's message handler rather than from the
			// calling thread.
			GameActivity.instance.messageHandler.post(new Runnable() {

				@Override
				public void run() {
					builder.show();
				}

			});
		} else { // one source left: go to it as the dialog's click does
			pick.onClick(null, pickFromLocal ? 0 : 1);
		}

		return true;
	}

	/**
	 * The source picks the folder: 1 uses external storage, where the camera wrote its photo, and
	 * 0 the app cache, where saveBitmap put the gallery copy; the cropped file is written beside
	 * the input.
	 */
	public final void cropImage(int source) {
		// 将 szTemp/avator.jpeg 的原始图片剪裁成 szTemp/avatorCrop.jpeg
		String cropImagePath;
		File avatarDir;
		String inputPath = getAvatarPath(source);
		if(source == 1){
			avatarDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/szTemp/");
		}else{
			avatarDir = new File(GameActivity.appContext.getCacheDir().getAbsolutePath() + "/szTemp/");
		}
		File croppedImageFile = new File(avatarDir.getAbsolutePath() + "/avatorCrop.jpeg");

		cropImagePath = croppedImageFile.getAbsolutePath();
		int maxWidth = maxImageSize;
		Activity activity = GameActivity.instance;
		if (TextUtils.isEmpty(inputPath)) {
			throw new IllegalArgumentException("The input path could not be empty");
		}
		if (TextUtils.isEmpty(cropImagePath)) {
			throw new IllegalArgumentException("The output path could not be empty");
		}
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// maxImageSize from startPick is passed as the crop width limit, and the aspect values ask
		// for a square crop.
		intent.putExtra("maxWidth", maxWidth);
		intent.putExtra("tip", (String) null);
		intent.putExtra("inputPath", inputPath);
		intent.putExtra("outputPath", cropImagePath);
		activity.startActivityForResult(intent, REQ_CODE_CROP);
		
		GameActivity.instance.startActivityWithCallback(null, REQ_CODE_CROP, this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not OK, for every request code, ends the pick with event 3.
		if (resultCode != Activity.RESULT_OK)
		{
			GameEvent.send(3);
			return;
		}

		// The camera has already written its photo to the external path given in update, so it
		// goes straight to cropping from source 1.
		if (requestCode == REQ_CODE_CAPTURE) {
			cropImage(1);
		} else if (requestCode == REQ_CODE_PICK_IMAGE) {
			if (data == null) {
				GameEvent.send(3);
				return;
			}			
			Uri pickImageUri = data.getData();
			try {
				// A gallery image is decoded and re-saved to the cache path so the crop activity
				// has a file path to read.
				InputStream imageStream = GameActivity.instance.getContentResolver().openInputStream(pickImageUri);
				Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
				imageStream.close();
				if (saveBitmap(bitmap) == null) {
					GameEvent.send(3);
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				GameEvent.send(3);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				GameEvent.send(3);
				return;
			}
			cropImage(0);
		} else if (requestCode == REQ_CODE_CROP) {
			if (data != null) 
			{
				// A null output path returns without sending either event.
				String outputPath = ClipImageActivity.a_2.a(data).f;
				
				if(outputPath == null)
					return;
				
				Bitmap bitmap = BitmapFactory.decodeFile(outputPath);
				boolean ok = false;
				// Retries compression until it completes; each IndexOutOfBoundsException doubles
				// the buffer size, for example from 65536 to 131072 bytes, and a new buffer
				// replaces the old one.
				while(!ok)
				{
					try
					{
						imageBuffer.reset();
						bitmap.compress(compressFormat, 100, imageBuffer);
						ok = true;
					}
					catch (java.lang.IndexOutOfBoundsException ee)
					{
						bufferSize *= 2;
						Log.w("dsgdgsd", "Buffer is not enough, resize to " + bufferSize);
						imageBuffer = new ByteArrayOutputStream(bufferSize);
					}
				}				
				
				GameEvent.send(4);
			} else {
				GameEvent.send(3);
			}
		}
	}

	/**
	 * Ignores grantResults and re-checks the permission list for the chosen source; a null result
	 * counts as all granted and continues the pick, anything else ends it with event 3.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		String[] perms = pickSource == 0 ? GameActivity.instance.getUngrantedPermissions(GameActivity.appContext, storagePermissions)
				: GameActivity.instance.getUngrantedPermissions(GameActivity.appContext, cameraPermissions);
		if(perms == null) {
			update();
		} else {
			GameEvent.send(3);
		}
	}
	
	/**
	 * Starts the activity for pickSource, with this picker receiving its result; any other value
	 * starts nothing.
	 */
	public void update() {
		Intent intent;
		switch (pickSource) {
		case 1:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is told to write the full-size photo to the external avatar path, which
			// cropImage(1) later reads.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getAvatarPath(1))));
			GameActivity.instance.startActivityWithCallback(intent, REQ_CODE_CAPTURE, this);
			break;

		case 0:
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			GameActivity.instance.startActivityWithCallback(intent, REQ_CODE_PICK_IMAGE, this);
			break;
		}
	}
	
	/**
	 * Gives the temporary avatar path for a source: external storage for 1 and the app cache for
	 * any other value.
	 */
	public static String getAvatarPath(int source) {
		File tmpDir;
		if (source == 1) {// CAMERA
			String tmpStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/szTemp";
			tmpDir = new File(tmpStr);
		} else {
			tmpDir = new File(GameActivity.appContext.getCacheDir().getAbsolutePath() + "/szTemp");
		}
		// The folder is created inside this log call and only when it does not exist yet, so
		// dropping the call would also drop the folder creation.
		Log.e("ImagePicker==", "mkdirs ||" + (!tmpDir.exists() ? tmpDir.mkdirs() : true));
		
		return tmpDir.getAbsolutePath() + "/avator.jpeg";
	}
	
	/**
	 * Writes the bitmap to the cache avatar path in the current compressFormat and returns its
	 * file URI; a failure to open or write the file returns null, which the caller turns into
	 * event 3.
	 */
	public final Uri saveBitmap(Bitmap bm) {
		File tmpFile = new File(getAvatarPath(0));
		try {
			FileOutputStream fos = new FileOutputStream(tmpFile);
			bm.compress(compressFormat, 100, fos);
			fos.flush();
			fos.close();
			return Uri.fromFile(tmpFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
