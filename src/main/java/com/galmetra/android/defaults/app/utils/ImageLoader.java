/*
 * Static helpers that load pictures into image views with Glide. Each public method first gets a
 * Glide request manager from the given context or fragment; a null manager or a null view means
 * nothing is loaded. Placeholder methods use one drawable for the loading, error and null-url
 * states. The round and rounded-corner methods add a transform to the same request options before
 * calling into.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into image views with Glide: plain, without placeholder, round (avatars) and
 * with rounded corners (course covers). A load is tied to the lifecycle of the given fragment or
 * activity; a finished activity or a detached fragment gets no load.
 */
public class ImageLoader {

    /**
     * The corner radius in dp for covers, turned into pixels with the screen density at load time.
     */
    private static final int DEFAULT_CORNER_PX = 8;

    /**
     * Only static methods are used, so no instance is made.
     */
    private ImageLoader() {
    }

    /**
     * A finishing activity yields no manager, so no load starts for a screen that is closing. The
     * check runs before the fallback, so a null context skips it. For the request context, the
     * given context is used first, then the view's context, then the application context.
     */
    private static RequestManager with(Context context, ImageView view) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        Context c = context != null ? context : (view != null ? view.getContext() : Utils.getApp());
        return Glide.with(c);
    }

    /**
     * Glide.with(fragment) ties the load to the fragment's lifecycle, so it stops with the
     * fragment.
     */
    private static RequestManager with(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null || fragment.isDetached()) {
            return null;
        }
        return Glide.with(fragment);
    }

    /**
     * The one drawable covers the loading state, a failed load and a null url.
     */
    private static RequestOptions placeholder(@DrawableRes int defaultRes) {
        return new RequestOptions().placeholder(defaultRes).error(defaultRes).fallback(defaultRes);
    }

    public static void setImageView(ImageView view, String url, @DrawableRes int defaultRes, Context context) {
        RequestManager rm = with(context, view);
        if (rm != null && view != null) {
            rm.load(url).apply(placeholder(defaultRes)).into(view);
        }
    }

    public static void setImageView(ImageView view, String url, @DrawableRes int defaultRes, Fragment fragment) {
        RequestManager rm = with(fragment);
        if (rm != null && view != null) {
            rm.load(url).apply(placeholder(defaultRes)).into(view);
        }
    }

    /**
     * Like setImageView, but nothing is shown while loading or after a failure.
     */
    public static void setImageViewNoDefault(ImageView view, String url, Context context) {
        RequestManager rm = with(context, view);
        if (rm != null && view != null) {
            rm.load(url).into(view);
        }
    }

    /**
     * Loads a drawable resource by id through Glide instead of a url.
     */
    public static void setImageViewNoDefault(ImageView view, @DrawableRes int resId, Context context) {
        RequestManager rm = with(context, view);
        if (rm != null && view != null) {
            rm.load(resId).into(view);
        }
    }

    /** A round avatar; without a picture the default head is shown. */
    public static void setHeadRoundImageView(ImageView view, String url, Context context) {
        setRoundImageView(view, url, com.galmetra.android.defaults.R.drawable.appui_default_head, context);
    }

    /**
     * CircleCrop cuts the picture to a circle inside its square.
     */
    public static void setRoundImageView(ImageView view, String url, @DrawableRes int defaultRes, Context context) {
        RequestManager rm = with(context, view);
        if (rm != null && view != null) {
            rm.load(url).apply(placeholder(defaultRes).transform(new CircleCrop())).into(view);
        }
    }

    /**
     * The view's own context is used, so there is no lifecycle owner to pass.
     */
    public static void setRoundCornerCoverImage(ImageView view, String url, @DrawableRes int defaultRes) {
        if (view == null) {
            return;
        }
        RequestManager rm = with(view.getContext(), view);
        if (rm != null) {
            // With density 2.0 the radius is 8 × 2.0 = 16 px. With density 0.75 it is 6 px.
            int radius = Math.round(DEFAULT_CORNER_PX * view.getResources().getDisplayMetrics().density);
            // CenterCrop runs first, so the corners are rounded on the cropped picture. Math.max
            // keeps the radius at least 1.
            rm.load(url).apply(placeholder(defaultRes).transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                    .into(view);
        }
    }

    /** A cover of width x height px with corners of radius px. */
    public static void setRoundCornerCoverImage(ImageView view, String url, @DrawableRes int defaultRes,
                                                int width, int height, int radius) {
        if (view == null) {
            return;
        }
        RequestManager rm = with(view.getContext(), view);
        if (rm != null) {
            // override fixes the decoded size at width by height px before the crop and the
            // corners.
            RequestOptions options = placeholder(defaultRes).override(width, height)
                    .transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)));
            rm.load(url).apply(options).into(view);
        }
    }
}
