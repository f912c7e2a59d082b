/*
 * Single-ImageView banner that cycles through either URL images or drawable resources, never both,
 * because each setter clears both lists first. A Runnable posted on the view's handler moves the
 * index on every four seconds and reposts itself; each other post is preceded by removeCallbacks,
 * so only one chain is pending at a time. Attaching restarts the timer and detaching stops it, so
 * an off-screen banner does no work.
 */
package com.jalrera.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrera.app.entity.Banners;
import com.jalrera.app.util.listview.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner area: shows one banner image at a time and moves on to the next every few
 * seconds while it is on screen.
 */
public class BannerPager extends FrameLayout {
    private static final long INTERVAL_MS = 4000;

    private final ImageView imageView;
    private final ImageLoader imageLoader;
    private final List<String> urls = new ArrayList<>();
    private final List<Integer> resIds = new ArrayList<>();
    /**
     * Index into whichever list is non-empty; showCurrent prefers urls, and the setters never
     * leave both lists filled.
     */
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = urls.size() + resIds.size();
            // A list that has shrunk to one image or none ends the chain instead of reposting.
            if (count > 1) {
                // Wraps around: with 3 images, current goes 0, 1, 2, 0.
                current = (current + 1) % count;
                showCurrent();
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    /** Shows the banners' images (imgUrl). */
    public void setBitMap(List<Banners.Dataentity> banners) {
        urls.clear();
        resIds.clear();
        for (Banners.Dataentity banner : banners) {
            urls.add(banner.getImgUrl());
        }
        restart();
    }

    /** Shows the drawables. */
    public void setImage(List<Integer> images) {
        urls.clear();
        resIds.clear();
        resIds.addAll(images);
        restart();
    }

    private void restart() {
        // Drops any pending advance so that a new list never gets two timers or an index past its
        // size.
        removeCallbacks(next);
        current = 0;
        showCurrent();
        if (urls.size() + resIds.size() > 1) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    private void showCurrent() {
        if (!urls.isEmpty()) {
            imageLoader.DisplayImage(urls.get(current), imageView);
        } else if (!resIds.isEmpty()) {
            imageView.setImageResource(resIds.get(current));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (urls.size() + resIds.size() > 1) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
