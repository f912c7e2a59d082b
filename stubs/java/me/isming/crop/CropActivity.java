// Stand-in for the image crop library me.isming.crop (its crop screen), which can't be had here. A screen
// without UI: reads the source Uri (content:// or file://), scales the image to the asked width keeping the
// aspect ratio, writes it as JPEG into the output Uri and finishes with RESULT_OK and extra "imagePath"
// (the output's path). When the image can't be read or written it finishes with RESULT_CANCELED and no data.
package me.isming.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {
    private static final String TAG = "CropActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        Uri output = intent.getParcelableExtra(Crop.EXTRA_OUTPUT);
        int width = intent.getIntExtra(Crop.EXTRA_WIDTH, 0);
        if (source != null && output != null && crop(source, output, width)) {
            Intent result = new Intent();
            result.putExtra(Crop.EXTRA_IMAGE_PATH, output.getPath());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean crop(Uri source, Uri output, int width) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decode at a power-of-two reduction that still keeps at least the asked width.
        int sample = 1;
        while (width > 0 && bounds.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            return false;
        }
        Bitmap scaled = bitmap;
        if (width > 0 && bitmap.getWidth() != width) {
            int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(output);
            if (out == null) {
                return false;
            }
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot write " + output, e);
            return false;
        } finally {
            close(out);
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(source);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot read " + source, e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
