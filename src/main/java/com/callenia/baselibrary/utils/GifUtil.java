package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Plays GIF resources in ImageViews through Glide.
 */
public class GifUtil {
    public static void show(Activity activity, ImageView iv, int resId) {
        if (activity == null || activity.isFinishing() || iv == null) return;
        Glide.with(activity).load(resId).into(iv);
    }

    /** Stops the animation and keeps the current frame. */
    public static void stop(ImageView iv) {
        if (iv == null) return;
        Drawable d = iv.getDrawable();
        if (d instanceof Animatable) ((Animatable) d).stop();
    }

    /** Stops and releases the image. */
    public static void recycle(ImageView iv) {
        if (iv == null) return;
        stop(iv);
        try {
            Glide.with(iv.getContext().getApplicationContext()).clear(iv);
        } catch (Exception e) {
            LogUtil.d("GifUtil recycle: " + e);
        }
        iv.setImageDrawable(null);
    }
}
