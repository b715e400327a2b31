package com.velnerel.wochu.utils.img;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.velnerel.wochu.R;

import java.util.Locale;

/**
 * One place for the app's image loads through Glide. Goods pictures show R.drawable.goods while
 * loading and on failure; banners and ads show nothing instead. Loads for an activity that is
 * finishing, or a fragment that is not attached, are skipped.
 */
public class GlideUtil {

    /** Shown while a goods picture loads and when it fails. */
    private static final int GOODS_PLACEHOLDER = R.drawable.goods;

    /**
     * Loads url into imageView with the goods placeholder.
     */
    public static void setImgFromNet(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.load(url)
                .placeholder(GOODS_PLACEHOLDER)
                .error(GOODS_PLACEHOLDER)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Fragment form of {@link #setImgFromNet(Context, String, ImageView)}.
     */
    public static void setImgFromNet(Fragment fragment, String url, ImageView imageView) {
        if (fragment == null || fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        setImgFromNet(fragment.getActivity(), url, imageView);
    }

    /**
     * Loads url and hands the result to target (onResourceReady / onLoadFailed), e.g. to react
     * when a splash picture is ready.
     */
    public static void setImgFromNet(Context context, String url, Target<GlideDrawable> target) {
        RequestManager manager = with(context);
        if (manager == null || target == null) {
            return;
        }
        manager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    /**
     * Goods picture in lists: the goods placeholder, cross-fading in.
     */
    public static void setMiddleImgFromNet(Context context, String url, ImageView imageView) {
        setMiddleImgFromNet(context, url, imageView, GOODS_PLACEHOLDER);
    }

    /**
     * Goods picture in lists with the given placeholder (also shown on failure).
     */
    public static void setMiddleImgFromNet(Context context, String url, ImageView imageView, int placeholder) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    /**
     * Small goods thumbnail (order rows), without animation.
     */
    public static void setSmallImgFromNet(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.load(url)
                .placeholder(GOODS_PLACEHOLDER)
                .error(GOODS_PLACEHOLDER)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Loads url with defDrawable as placeholder and failure picture.
     */
    public static void setImgFromNetWithType(Context context, String url, ImageView imageView, int defDrawable) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        manager.load(url)
                .placeholder(defDrawable)
                .error(defDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Loads a picture that may be an animated GIF (URL ending in .gif) or a still image; no
     * placeholder.
     */
    public static void setImgFromNetGiftOrImage(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        if (isGif(url)) {
            manager.load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            manager.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * Advertisement picture (GIF or still), shown without placeholder or animation.
     */
    public static void setAdImgFromNet(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager == null || imageView == null) {
            return;
        }
        if (isGif(url)) {
            manager.load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(imageView);
        } else {
            manager.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Frees the decoded pictures held in memory (call on the main thread).
     */
    public static void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearMemory();
    }

    private static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }

    /**
     * @return Glide's manager for context, or null when context is null or a finishing activity
     */
    private static RequestManager with(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            return Glide.with(activity);
        }
        return Glide.with(context);
    }
}
