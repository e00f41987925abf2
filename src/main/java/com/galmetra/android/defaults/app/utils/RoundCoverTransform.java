/*
 * A Glide transformation that scales a cover image to fit the configured cover sizes and then
 * draws it with rounded corners. Portrait and square images get height cover_v_dp. Landscape
 * images get width cover_h_dp, with height then capped at cover_v_dp. The scaled image is painted
 * through a shader into a pooled bitmap of the same size. equals, hashCode and the disk cache key
 * are all built from radius and both cover sizes, so each configuration is cached separately.
 */
package com.galmetra.android.defaults.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.galmetra.android.defaults.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class RoundCoverTransform extends BitmapTransformation {
    /**
     * Corner radius, used for both the x and y radius of the rounded rectangle.
     */
    private float radius = 0f;

    /**
     * Field initializers run before the constructor body, so these resource lookups happen even
     * though the three-argument constructor replaces both values.
     */
    private int cover_h_dp = ResourcesUtils.getDimen(R.dimen.mc_dp_75);
    private int cover_v_dp = ResourcesUtils.getDimen(R.dimen.mc_dp_135);

    /**
     * Computed during field initialization, before the constructor sets radius, so Math.round sees
     * 0 and ID is the class name followed by "0". Radius is distinguished by getKey instead.
     */
    private final String ID = this.getClass().getName() + Math.round(radius);

    /**
     * Private; reached only through the three-argument constructor.
     */
    private RoundCoverTransform(int radius) {
        super();
        this.radius = radius;
    }

    /**
     * Package-private, so only code in this package can create instances.
     */
    RoundCoverTransform(int radius,int cover_h_dp,int cover_v_dp) {
        this(radius);
        this.cover_h_dp = cover_h_dp;
        this.cover_v_dp = cover_v_dp;
    }
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output size is that of the resized bitmap; outWidth and outHeight are not used.
        Bitmap bitmap = changeBitmapSize(toTransform);
        Bitmap output = pool.get(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // The drawn rectangle matches the bitmap exactly, so CLAMP never stretches edge pixels
        // into view.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return output;
    }

    private Bitmap changeBitmapSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = 1;
        float scaleHeight = 1;
        int scaleW, scaleH;
        // Example with cover_h_dp=150 and cover_v_dp=135. A 1000x990 image has ratio ≈1.0101, so
        // scaleW=150 and scaleH=(int)148.5=148. That exceeds 135, so rate≈0.912 gives scaleW=136
        // and scaleH=135.
        double bitmapProportions = (double) width / (double) height;
        //计算原始图片的宽高比
        if (height >= width) {
            //宽小于高的图片，先修改高度为cover_v_dp，宽度等比缩放
            scaleH = cover_v_dp;
            //"计算拉伸之后的宽度"
            double stretchCanvasWidth = scaleH * bitmapProportions;
            scaleW = (int) stretchCanvasWidth;
        } else {
            //宽大于高的图片,优先修改宽度为cover_h_dp,高度得出的数值若大于cover_v_dp，则强制修改高度为cover_v_dp，宽度等比缩放
            scaleW = cover_h_dp;
            //"计算拉伸之后的高度"
            double stretchCanvasHeight = scaleW / bitmapProportions;
            scaleH = (int) stretchCanvasHeight;
        }

        // In the portrait branch scaleH already equals cover_v_dp, so only landscape images can
        // hit this cap.
        if (scaleH > cover_v_dp) {
            //"计算高度超过预计高度的缩放倍数"
            double rate = (double) cover_v_dp / (double) scaleH;
            //"宽度优先缩放的结果等比缩放"
            scaleW = (int) (scaleW * rate);
            scaleH = cover_v_dp;
        }
        //根据得到的宽高给图片压缩
        scaleWidth = ((float)scaleW) / width;
        scaleHeight = ((float)scaleH) / height;
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, m,
                true);
        return  resizeBmp;
    }
    @Override
    public boolean equals(Object o) {
        // Instances compare equal only when radius and cover sizes match, consistent with the key
        // used for hashCode and the cache key.
        if (o instanceof RoundCoverTransform) {
            RoundCoverTransform other = (RoundCoverTransform) o;
            return Float.compare(radius, other.radius) == 0
                    && cover_h_dp == other.cover_h_dp && cover_v_dp == other.cover_v_dp;
        }
        return false;
    }

    @Override
    public int hashCode(){
        // Derived from the same key as the cache key, which stays consistent with equals comparing
        // radius and both sizes.
        return getKey().hashCode();
    }

    private String getKey() {
        // Example: radius 8 with sizes 150 and 135 gives "<class name>0_8.0_150_135"; radius
        // prints as a float.
        return ID + "_" + radius + "_" + cover_h_dp + "_" + cover_v_dp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        try {
            // The cache key includes radius and cover sizes, so each configuration is cached separately.
            messageDigest.update(getKey().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // getBytes(String) declares this checked exception, though UTF-8 is always available
            // on the platform.
            e.printStackTrace();
        }
    }
}
