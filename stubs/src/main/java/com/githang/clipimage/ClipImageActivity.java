package com.githang.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;

/**
 * Stand-in for the image-crop library's activity. No user to frame the crop: it cuts the centre of
 * inputPath to aspectX:aspectY, scales it down to maxWidth and writes a JPEG to outputPath.
 */
public class ClipImageActivity extends Activity {
    /** The crop options read back from a result. */
    public static class a_2 {
        public String f;

        public static a_2 a(Intent data) {
            a_2 options = new a_2();
            options.f = data.getStringExtra("outputPath");
            return options;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent in = getIntent();
        String out = in.getStringExtra("outputPath");
        int ax = in.getIntExtra("aspectX", 1), ay = in.getIntExtra("aspectY", 1), max = in.getIntExtra("maxWidth", 0);
        Bitmap src = BitmapFactory.decodeFile(in.getStringExtra("inputPath"));
        int result = RESULT_CANCELED;
        if (src != null) {
            int w = src.getWidth(), h = src.getHeight();
            int cw = Math.min(w, h * ax / ay), ch = cw * ay / ax;
            Bitmap bm = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
            if (max > 0 && cw > max) {
                bm = Bitmap.createScaledBitmap(bm, max, Math.max(1, ch * max / cw), true);
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                result = RESULT_OK;
            } catch (Exception e) {
                Log.e("ClipImageActivity", "can't write " + out, e);
            }
        }
        setResult(result, new Intent().putExtra("outputPath", out));
        finish();
    }
}
