/*
 * Static helpers that wrap Glide to put images into ImageViews from URL strings or drawable
 * resource ids, as plain, circular, rounded-rectangle or per-corner-rounded images. Short
 * overloads fill in defaults and delegate to a fuller overload, which first calls checkNull and
 * returns quietly when the context or view is null or the source is empty. Circle-crop and
 * resource-load options are held in static fields, built lazily by whichever call runs first, and
 * reused by later calls. Default and error drawables are picked from AppUtils.getMyGender(), with
 * the girl-named drawables used when it returns 1. Exceptions while building a request are caught
 * and printed, except in loadOrigin and loadRoundRectangle2.
 */
package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.callenia.baselibrary.R;

import java.io.InputStream;

public class GlideUtil {

    private static CircleCrop circleCrop;
    private static RequestOptions roundOptions;
    private static DrawableTransitionOptions transitionOptions;
    private static Target<Drawable> target;
    private static CenterCrop centerCrop;
    /**
     * Options for the resource-id loadIv only, built on its first call and reused; the URL loadIv
     * declares a local of the same name that shadows this field.
     */
    private static RequestOptions ivOptions;

    /**
     * Circle-crop options shared by both loadRound methods and loadRoundByResId; each of them
     * builds the same value when it is still null, so whichever runs first fills it.
     */
    private static BaseRequestOptions<?> requestOptions;
    /**
     * Downsampled avatar bitmaps decoded once and kept in static fields; loadRound shows them at
     * once, before the Glide request starts.
     */
    private static Bitmap girlBitmap;
    private static Bitmap boyBitmap;
    /**
     * Radius 24 px and a fixed 300x300 decode size, used through options1 by loadRoundRectangle2.
     */
    private static RoundedCorners roundedCorners1 = new RoundedCorners(24);
    private static RequestOptions options1 = RequestOptions
            .bitmapTransform(roundedCorners1).override(300, 300);

    public static void loadIv(Context context, ImageView iv, String imgUrl) {
        // Width and height 0 skip the override branch, so default_error becomes both placeholder
        // and error drawable.
        loadIv(context, iv, imgUrl, 0, 0, R.drawable.default_error);
    }

    public static void loadIv(Context context, ImageView iv, int drawableId) {
        loadIv(context, iv, drawableId, 0, 0, R.drawable.default_error);
    }

    public static void loadIv(Context context, ImageView iv, String imgUrl, int plaId) {
        loadIv(context, iv, imgUrl, 0, 0, plaId);
    }

    /**
     * Branch choice: plaId -1 loads with no placeholder; positive width and height force the
     * decode size but also drop the placeholder; otherwise plaId is placeholder and error. For
     * example width 100, height 80 and any plaId other than -1 takes the second branch and shows
     * no placeholder.
     */
    public static void loadIv(Context context, ImageView iv, String imgUrl, int width, int height, int plaId) {
        if (checkNull(context, iv, imgUrl)) return;
        LogUtil.logLogic("加载图片啊：" + imgUrl);
        // Built fresh on each call with HIGH priority, so URL loads jump ahead of normal-priority
        // requests in Glide's queue.
        RequestOptions ivOptions = new RequestOptions().skipMemoryCache(false).priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            LogUtil.d("加载图片：" + imgUrl);
            if (plaId == -1) {
                // dontAnimate removes the crossfade, so the image replaces the view content in one
                // step.
                Glide.with(context).load(imgUrl).dontAnimate().apply(ivOptions).into(iv);
            } else if (width > 0 && height > 0) {
                Glide.with(context).load(imgUrl).apply(ivOptions).dontAnimate().override(width, height).into(iv);
            } else {
                Glide.with(context).load(imgUrl).dontAnimate().placeholder(plaId)
                        .error(plaId).apply(ivOptions).into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same branch rules as the URL version, but the resource checkNull also clears any request
     * already bound to iv before the new load.
     */
    public static void loadIv(Context context, ImageView iv, int imgRes, int width, int height, int plaId) {
        if (checkNull(context, iv, imgRes)) return;
        // Lazy shared options; unlike the URL version it sets no priority and no dontAnimate.
        if (ivOptions == null) {
            ivOptions = new RequestOptions().skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        try {
            LogUtil.d("加载图片：" + imgRes);
            if (plaId == -1) {
                Glide.with(context).load(imgRes).apply(ivOptions).into(iv);
            } else if (width > 0 && height > 0) {
                Glide.with(context).load(imgRes).apply(ivOptions).override(width, height).into(iv);
            } else {
                Glide.with(context).load(imgRes).placeholder(plaId)
                        .error(plaId).apply(ivOptions).into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRoundIv(Context context, ImageView iv, String imgUrl) {
        // The context argument is ignored; the activity comes from ZyBaseAgent.getActivity() and
        // goes to the three-argument loadRound, which also shows the cached avatar bitmap first.
        loadRound(ZyBaseAgent.getActivity(), iv, imgUrl);
    }

    public static void loadRoundIv(Activity act, ImageView iv, String imgUrl, int plaId) {
        loadRound(act, iv, imgUrl, 0, 0, plaId);
    }

    public static void loadRoundIv(Activity act, ImageView iv, String imgUrl, int width, int height) {
        // plaId 0 makes loadRound pick the gender-based default avatar.
        loadRound(act, iv, imgUrl, width, height, 0);
    }

    public static void loadRoundIv(Activity act, ImageView iv, String imgUrl, int width, int height, int plaId) {
        loadRound(act, iv, imgUrl, width, height, plaId);
    }

    private static void loadRound(Activity activity, ImageView iv, String imgUrl, int width, int height, int plaId) {
        // Returns without loading when the activity is gone or closing, so no request is started
        // for a screen being torn down.
        if (activity == null || activity.isFinishing() || checkNull(activity, iv, imgUrl)) return;
        if (plaId == 0) {
            // A plaId of 0 means caller gave none, so the round avatar drawable for the user's
            // gender is used.
            plaId = AppUtils.getMyGender() == 1 ? R.drawable.default_girl_round_icon : R.drawable.default_circle_avatar;
        }
        if (requestOptions == null) {
            requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Empty options unless both sizes are positive; applying empty options changes nothing, so
        // the override only appears when asked for.
        RequestOptions sizeOptions = new RequestOptions();
        if (width > 0 && height > 0) {
            sizeOptions = sizeOptions.override(width, height);
        }
        // Placeholder and error are set before the shared options are applied; those options set
        // neither, so they stay in effect.
        Glide.with(activity).load(imgUrl).placeholder(plaId).error(plaId).skipMemoryCache(false)
                .apply(requestOptions).apply(sizeOptions).into(iv);
    }

    public static void loadRoundRectangle(Context context, ImageView iv, String imgUrl) {
        // Radius 8 px, null options so they are built from the radius, no size override, and
        // defRes 0 for the gender default.
        loadRoundRectangle(context, iv, imgUrl, null, 0, 0, 8, 0);
    }

    public static void loadRoundRectangle(Context context, ImageView iv, String imgUrl, int round) {
        loadRoundRectangle(context, iv, imgUrl, null, 0, 0, round, 0);
    }

    public static void loadRoundRectangle(Context context, ImageView iv, String imgUrl, int round, int plaId) {
        loadRoundRectangle(context, iv, imgUrl, null, 0, 0, round, plaId);
    }

    /**
     * A non-null options argument is used as given and round is then ignored; defRes 0 picks the
     * gender default, e.g. getMyGender() 1 gives default_girl_icon.
     */
    public static void loadRoundRectangle(Context context, ImageView iv, String imgUrl,
                                          RequestOptions options, int width, int height, int round, int defRes) {
        if (checkNull(context, iv, imgUrl)) return;
        try {
            int default_error = defRes;
            if (default_error == 0) {
                if (AppUtils.getMyGender() == 1) {
                    default_error = R.drawable.default_girl_icon;
                } else {
                    default_error = R.drawable.default_error;
                }
            }
            LogUtil.d("加载图片：" + imgUrl);
            // The FIT_XY scale type is set on the view itself and stays there after this call,
            // also for later loads into the same view.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (width > 0 && height > 0) {
                Glide.with(context).load(imgUrl)
                        .placeholder(default_error)
                        .error(default_error)
                        .override(width, height)
                        .apply(initRoundRectangle(round, options))
                        .into(iv);
            } else {
                // Both listener callbacks return false, so Glide still sets the result or error
                // drawable on the view as usual.
                Glide.with(context).load(imgUrl)
                        .placeholder(default_error)
                        .error(default_error)
                        .apply(initRoundRectangle(round, options))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uses default_error as placeholder and error, and applies rounded options built from
     * round alone.
     */
    public static void loadRoundRectangleFitCentre(Context context, ImageView iv, String imgUrl, int round) {
        if (checkNull(context, iv, imgUrl)) return;
        try {
            LogUtil.d("加载图片：" + imgUrl);
            Glide.with(context).load(imgUrl).placeholder(R.drawable.default_error)
                    .error(R.drawable.default_error)
                    .fitCenter().skipMemoryCache(false)
                    .apply(initRoundRectangle(round, null))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Switches the view to CENTER_CROP once the image arrives; returning
                            // false lets Glide still set the drawable.
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No checkNull guard or try/catch here, so an exception from Glide.with or a null view reaches
     * the caller.
     */
    public static void loadOrigin(Activity activity, ImageView iv, String imgUrl) {
        Glide.with(activity).load(imgUrl).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
    }

    public static void loadRoundRectangle(Context context, ImageView iv, String imgUrl, int round,
                                          boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // Width and height 0 mean no size override in the fuller overload.
        loadRoundRectangle(context, iv, imgUrl, round, 0, 0, topLeft, topRight, bottomLeft, bottomRight);
    }

    public static void loadRoundRectangle(Context context, ImageView iv, String imgUrl, int round, int width, int height,
                                          boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (checkNull(context, iv, imgUrl)) return;
        try {
            LogUtil.d("加载图片：" + imgUrl);
            // A new RoundedCornersTransform per call with radius round, told through setNeedCorner
            // which of the four corners to round.
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, round);
            roundedCornersTransform.setNeedCorner(topLeft, topRight, bottomLeft, bottomRight);
            // Memory and disk caching both on; the transform is part of the options, so it applies
            // in both size branches.
            RequestOptions requestOptions = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(roundedCornersTransform);
            if (width > 0 && height > 0) {
                Glide.with(context).load(imgUrl).override(width, height).skipMemoryCache(false).apply(requestOptions).into(iv);
            } else {
                Glide.with(context).load(imgUrl).apply(requestOptions).skipMemoryCache(false).into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's options are used unchanged apart from skipMemoryCache(false) applied after
     * them.
     */
    public static void loadRoundRectangle(Context context, ImageView iv, String imgUrl, RequestOptions options) {
        if (checkNull(context, iv, imgUrl)) return;
        try {
            LogUtil.d("加载图片：" + imgUrl);
            Glide.with(context).load(imgUrl).apply(options).skipMemoryCache(false).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRoundRectangle2(Context context, ImageView iv, String imgUrl) {
        // No null checks; always loads with the fixed 24 px radius and 300x300 size of options1.
        Glide.with(context).load(imgUrl).apply(options1).into(iv);
    }

    /**
     * True means the caller must skip the load: null context, null view, or a null or empty URL.
     */
    private static boolean checkNull(Context context, ImageView iv, String imgUrl) {
        if (context == null || iv == null || TextUtils.isEmpty(imgUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Resource variant: id 0 counts as empty; otherwise it clears any pending or shown Glide
     * request on iv, ignoring failures from that clear.
     */
    private static boolean checkNull(Context context, ImageView iv, int imgRes) {
        if (context == null || iv == null || imgRes == 0) {
            return true;
        }
        try {
            Glide.with(context).clear(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void initRound() {
        if (circleCrop == null) {
            circleCrop = new CircleCrop();
        }
        if (roundOptions == null) {
            roundOptions = getRoundOptions();
        }
        if (transitionOptions == null) {
            transitionOptions = new DrawableTransitionOptions().crossFade();
        }
    }

    /**
     * Decodes once per process; a failed decode leaves the field null, so the next call tries
     * again.
     */
    private static void initGirlBitmap(Activity activity) {
        if (girlBitmap != null) {
            return;
        }
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) return;
        try (InputStream ins = resources.openRawResource(R.drawable.default_girl_round_icon)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            // A sample size of 10 is rounded down by the decoder to 8, so a 400 px wide drawable
            // decodes to about 50 px, kept small because it is held in a static field.
            opt.inSampleSize = 10;
            girlBitmap = BitmapFactory.decodeStream(ins, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initBoyBitmap(Activity activity) {
        if (boyBitmap != null) {
            return;
        }
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) return;
        // Same decode as initGirlBitmap but for default_circle_avatar, stored in boyBitmap.
        try (InputStream ins = resources.openRawResource(R.drawable.default_circle_avatar)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = 10;
            boyBitmap = BitmapFactory.decodeStream(ins, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the guards run first, then the cached default bitmap is shown at once, then
     * the Glide request starts with the matching drawable as placeholder and error.
     */
    public static void loadRound(Activity activity, ImageView iv, String imgUrl) {
        //路由这个activity可能为空
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (iv == null) {
            return;
        }
        if (checkNull(activity, iv, imgUrl)) return;

        //初始化默认图bitmap
        if (AppUtils.getMyGender() == 1) {
            initGirlBitmap(activity);
            if (girlBitmap != null) {
                LogUtil.logLogic("加载圆形默认的头像");
                iv.setImageBitmap(girlBitmap);
            } else {
                iv.setImageResource(R.drawable.default_girl_round_icon);
            }
        } else {
            initBoyBitmap(activity);
            if (boyBitmap != null) {
                iv.setImageBitmap(boyBitmap);
            } else {
                iv.setImageResource(R.drawable.default_circle_avatar);
            }
        }
        // Shared circle-crop options, built here if neither other round loader has run yet.
        if (requestOptions == null) {
            requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Placeholder and error match the default image already set above, so a failed load leaves
        // the same avatar in place.
        if (AppUtils.getMyGender() == 1) {
            Glide.with(activity).load(imgUrl).placeholder(R.drawable.default_girl_round_icon)
                    .error(R.drawable.default_girl_round_icon)
                    .skipMemoryCache(false)
                    .apply(requestOptions).into(iv);
        } else {
            Glide.with(activity).load(imgUrl).placeholder(R.drawable.default_circle_avatar)
                    .error(R.drawable.default_circle_avatar)
                    .skipMemoryCache(false)
                    .apply(requestOptions).into(iv);
        }
    }

    /**
     * 这个设置默认的图片，没有过度动画
     */
    public static void loadRoundByResId(Context context, ImageView iv, int imgRes) {
        // Only context and view are checked; imgRes is passed to Glide unchecked and no request is
        // cleared first.
        if (context == null) return;
        if (iv == null) return;
        if (requestOptions == null) {
            requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (AppUtils.getMyGender() == 1) {
            Glide.with(context).load(imgRes).placeholder(R.drawable.default_girl_round_icon)
                    .error(R.drawable.default_girl_round_icon)
                    .apply(requestOptions).into(iv);
        } else {
            Glide.with(context).load(imgRes).placeholder(R.drawable.default_circle_avatar)
                    .error(R.drawable.default_circle_avatar)
                    .apply(requestOptions).into(iv);
        }
    }

    /**
     * Caller options take priority; round is only read when options is null.
     */
    private static RequestOptions initRoundRectangle(int round, RequestOptions options) {
        if (centerCrop == null) {
            centerCrop = new CenterCrop();
        }
        if (options == null) {
            options = getRoundRectangleOptions(round);
        }
        return options;
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut on the cropped frame that
     * fills the target size; round is the corner radius in pixels.
     */
    private static RequestOptions getRoundRectangleOptions(int round) {
        RoundedCorners roundedCorners = new RoundedCorners(round);
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).transforms(new CenterCrop(), roundedCorners);
        return options;
    }

    /**
     * Reads the circleCrop field, so it must be set first; initRound assigns circleCrop before
     * calling this.
     */
    private static RequestOptions getRoundOptions() {
        RequestOptions options = new RequestOptions().skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).transform(circleCrop);
        return options;
    }

    /**
     * Delegates to GifUtil and prints, rather than throws, any exception from it.
     */
    public static void showGif(Activity activity, ImageView iv, int resId) {
        try {
            GifUtil.show(activity, iv, resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBlurTransformation(Context context, ImageView iv, String imgUrl) {
    }

    public static void clear(Context context) {
    }

    public static void clearTwo(Context context) {
    }

    /**
     * Disk clearing runs on a new thread, as Glide needs a background thread for it, while memory
     * clearing is posted to ZyBaseAgent.HANDLER; the method returns before either finishes.
     */
    public static void clearCache(Context context) {
        if (context == null) return;
        try {
            new Thread(() -> {
                LogUtil.logLogic("清理图片缓存1");
                Glide.get(context).clearDiskCache();
            }).start();
            ZyBaseAgent.HANDLER.post(() -> {
                LogUtil.logLogic("清理图片缓存2");
               // Glide requires clearMemory on the main thread, which is why it is posted rather
               // than run on the worker thread above.
               Glide.get(context).clearMemory();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Target<Drawable> initTarget(ImageView iv, String url) {
        return new Target<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                LogUtil.d("图片加载 onLoadStarted: " + url);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                LogUtil.d("图片加载 onLoadFailed: " + url);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // On success the drawable becomes the view background, not its image content; each
                // callback logs the URL.
                LogUtil.d("图片加载 onResourceReady: " + url);
                if (iv != null) {
                    iv.setBackground(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                LogUtil.d("图片加载 onLoadCleared: " + url);
            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                LogUtil.d("图片加载 getSize: " + url);
            }

            @Override
            public void removeCallback(@NonNull SizeReadyCallback cb) {
                LogUtil.d("图片加载 removeCallback: " + url);
            }

            @Override
            public void setRequest(@Nullable Request request) {
                LogUtil.d("图片加载 setRequest: " + url);
            }

            @Nullable
            @Override
            public Request getRequest() {
                LogUtil.d("图片加载 getRequest: " + url);
                return null;
            }

            @Override
            public void onStart() {
                LogUtil.d("图片加载 onStart: " + url);
            }

            @Override
            public void onStop() {
                LogUtil.d("图片加载 onStop: " + url);
            }

            @Override
            public void onDestroy() {
                LogUtil.d("图片加载 onDestroy: " + url);
            }
        };
    }


}
