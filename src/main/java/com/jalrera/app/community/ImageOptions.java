/*
 * Builds one DisplayImageOptions for avatars on first request and returns the same object
 * afterwards. The default head image shows while loading, for an empty URI and on failure, and
 * loaded images are cached in memory and on disk.
 */
package com.jalrera.app.community;

import android.graphics.Bitmap;

import com.jalrera.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * universal-image-loader options for the user's avatar.
 */
public class ImageOptions {
    private static DisplayImageOptions headOptions;

    private ImageOptions() {
    }

    public static DisplayImageOptions getHeadOptions() {
        if (headOptions == null) {
            // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves the
            // memory per avatar but drops transparency.
            headOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.head_default)
                    .showImageForEmptyUri(R.drawable.head_default)
                    .showImageOnFail(R.drawable.head_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return headOptions;
    }
}
