package com.galmetra.lib.base.glide

import android.content.Context
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import java.io.File

/**
 * 图片加载（Glide 4）
 */
object ImageLoaderUtils {

    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        // Glide ties the request to the context's lifecycle; no placeholder or crop is applied.
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Center-crops into corners of [roundingRadiusDp] dp; [placeholder] shows while loading and
     * when the url is missing or fails.
     */
    fun loadImage(context: Context, imageView: ImageView, url: String?,
                  @DrawableRes placeholder: Int, roundingRadiusDp: Int) {
        val base = RequestOptions()
            .placeholder(placeholder)
            .error(placeholder)
            .fallback(placeholder)
        // A radius of zero or less gives a plain center crop.
        val options = if (roundingRadiusDp > 0) {
            // CenterCrop runs first, so the corners are rounded on the cropped image; dp is
            // converted to pixels for this device.
            base.transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(roundingRadiusDp.toFloat())))
        } else {
            base.centerCrop()
        }
        Glide.with(context).load(url).apply(options).into(imageView)
    }

    /**
     * For a local file that is rewritten under the same path (e.g. a new video cover): neither
     * memory nor disk cache is used.
     */
    fun loadImageSkipCache(context: Context, imageView: ImageView, path: String?) {
        Glide.with(context)
            .load(path)
            .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(imageView)
    }

    /**
     * Downloads the image at [url] into Glide's disk cache and hands the cached file to [target].
     */
    fun downLoadImageFile(context: Context, url: String?, target: CustomTarget<File>) {
        // The file lives in Glide's disk cache and can be evicted later; copy it if it must last.
        Glide.with(context).downloadOnly().load(url).into(target)
    }
}
