// Stand-in for the image-cropper library's CropImageActivity: crops the source image to its
// largest centred square, saves it as JPEG in the cache dir and returns that file's Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops at once with no screen shown, unlike the library's activity, which lets the user move and
 * resize the crop area.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri out = null;
        try {
            out = crop((Uri) getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE));
        } catch (Exception e) {
            out = null;
        }
        if (out != null) {
            setResult(RESULT_OK, new Intent().setData(out));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri crop(Uri source) throws Exception {
        if (source == null) return null;
        Bitmap src;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            src = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (src == null) return null;
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
                (src.getHeight() - side) / 2, side, side);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        boolean ok;
        try (OutputStream os = new FileOutputStream(file)) {
            ok = square.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return ok ? Uri.fromFile(file) : null;
    }
}
