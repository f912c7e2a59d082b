// Stand-in for the image crop library me.isming.crop (Crop), which can't be had here. Only the members the
// app calls: new Crop(source).output(target).withWidth(w).start(activity) opens CropActivity for result
// with request code 6709; it writes the image scaled to the width into the target file and answers with
// the target's path as extra "imagePath".
package me.isming.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Crop {
    public static final int REQUEST_CROP = 6709;

    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_IMAGE_PATH = "imagePath";

    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public Crop output(Uri output) {
        cropIntent.putExtra(EXTRA_OUTPUT, output);
        return this;
    }

    public Crop withWidth(int width) {
        cropIntent.putExtra(EXTRA_WIDTH, width);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }
}
