/*
 * Renders an activity's decor view into an ARGB bitmap and writes it as NAME.png. The directory
 * comes from the screens.dir property, default target/screens. An optional tab activity is drawn
 * into the frame's place, and a showing dialog is drawn centered over a dark veil, in that order,
 * so the veil also covers the tab content. The pixels are copied into a BufferedImage so ImageIO
 * can encode them, and the absolute path is returned. The class is not instantiable.
 */
package com.jalrera.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Writes what an activity (and a dialog over it) shows to target/screens/NAME.png. */
public final class Screens {
    private Screens() {
    }

    public static File shot(Activity activity, Dialog dialog, String name) throws Exception {
        // This is the form without a tab activity.
        return shot(activity, dialog, name, null, null);
    }

    /**
     * Robolectric's TabHost shadow hosts no tab activity: the tab's activity, built by the caller,
     * is drawn into the tab content frame of the host activity.
     */
    public static File shot(Activity activity, Dialog dialog, String name, Activity tab, View frame)
            throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out reports 0, so the size falls back to 720 by 1280
        // pixels.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (tab != null) {
            View content = tab.getWindow().getDecorView();
            // The tab's view is measured and laid out to exactly the frame's size. A frame must be
            // given whenever tab is non-null.
            content.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
            content.layout(0, 0, frame.getWidth(), frame.getHeight());
            int[] at = new int[2];
            // The root is drawn from the window's origin, so the tab content is shifted to the
            // frame's position in the window and clipped to the frame.
            frame.getLocationInWindow(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            canvas.clipRect(0, 0, frame.getWidth(), frame.getHeight());
            content.draw(canvas);
            canvas.restore();
        }
        // A dialog that is absent or not showing is left out.
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // An unlaid dialog gets four fifths of the width, 576 of 720 pixels. Its height is at
            // most the screen height.
            int dw = d.getWidth() > 0 ? d.getWidth() : w * 4 / 5;
            d.measure(View.MeasureSpec.makeMeasureSpec(dw, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            // A black layer at alpha 120 dims everything drawn so far.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            // After layout, getWidth equals the measured width, so a 576-pixel dialog on a
            // 720-pixel screen starts 72 pixels from the left.
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // One int per pixel, 921600 for 720 by 1280.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        // An existing directory is fine, and a repeated name overwrites its PNG.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        ImageIO.write(image, "png", file);
        return file.getAbsoluteFile();
    }
}
