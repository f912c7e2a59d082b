package com.jalrera.app.util.listview;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows images by URL through universal-image-loader (set up in MainActivity.initImageLoader),
 * kept in its memory and disk caches; the view is empty while an image loads.
 */
public class ImageLoader {
    /**
     * resetViewBeforeLoading clears a reused view, so the previous image doesn't linger while the
     * next one loads.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, ImageView imageView) {
        // Uses the shared universal-image-loader instance, which MainActivity.initImageLoader must
        // have set up before any call.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
