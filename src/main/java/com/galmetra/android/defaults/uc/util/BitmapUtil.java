/*
 * Turns a drawable resource id into a Bitmap. Image files are decoded directly. Anything
 * BitmapFactory cannot decode is loaded as a Drawable and, unless it already wraps a bitmap,
 * painted onto a new bitmap. Id 0, or a resource that yields no drawable, gives null.
 */
package com.galmetra.android.defaults.uc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 从资源取位图：图片资源直接解码，其余（如 shape）画到位图上
 */
public class BitmapUtil {

    public static Bitmap getBitmapFromRes(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for RGB_565, which uses two bytes a pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Non-image resources such as XML shapes decode to null here, which sends them to the
        // Drawable path below.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1 and is drawn at screen size. On a
        // 1080x1920 screen that gives a 1080x1920 ARGB_8888 bitmap of about 8 MB.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : context.getResources().getDisplayMetrics().widthPixels;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : context.getResources().getDisplayMetrics().heightPixels;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
