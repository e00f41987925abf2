/*
 * Keeps the current user's info in a lazily created process-wide instance. setUserInfo parses JSON
 * into the cached bean and clears the stored face image. When the bean has a face image URL, it
 * then downloads that file and saves its Base64 text to shared preferences under
 * "face_image_base64". getUserInfo falls back to parsing the "CURRENTUSER" preference when no bean
 * is cached. getUserId, getCorpCode and getFaceImageBase64 look only at the in-memory bean.
 */
package com.galmetra.lib.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.glide.ImageLoaderUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.io.File;

/**
 * 全局数据
 *
 */
public class GlobalData {
    private static GlobalData singleton;

    private GlobalData() {//隐藏构造
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static GlobalData getInstance() {
        if (singleton == null) {
            synchronized (GlobalData.class) {
                if (singleton == null) {
                    singleton = new GlobalData();
                }
            }
        }
        return singleton;
    }

    private UserInfoBean userInfo;

    /**
     * 设置当前用户信息
     *
     */
    public void setUserInfo(UserInfoBean userInfo) {
        // Round-trips the bean through JSON into the String overload, so the stored field is a
        // freshly parsed object and the face-image handling lives in one place.
        setUserInfo(GsonUtils.toJson(userInfo));
    }

    /**
     * 设置当前用户信息
     *
     */
    public void setUserInfo(String json) {
        userInfo = GsonUtils.fromJson(json, UserInfoBean.class);
        // Cleared before the download starts, so a read while the new image is pending or after it
        // fails gets an empty string, not the previous user's image.
        TbcSPUtils.INSTANCE.getSP().put("face_image_base64", "");
        // The checks short-circuit in order, so getFaceInfo is never called on a null bean; an
        // empty URL string counts as missing.
        if (!ObjectUtils.isEmpty(userInfo) && !ObjectUtils.isEmpty(userInfo.getFaceInfo()) && !ObjectUtils.isEmpty(userInfo.getFaceInfo().getImgUrl())) {
            ImageLoaderUtils.INSTANCE.downLoadImageFile(BaseApplication.Companion.getContext(), userInfo.getFaceInfo().getImgUrl(), new CustomTarget<File>() {

                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    // Runs asynchronously after setUserInfo has returned; the whole downloaded
                    // file is read into memory and encoded as one string.
                    String base64 = EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(resource));
                    TbcSPUtils.INSTANCE.getSP().put("face_image_base64", base64);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }

    /**
     * 获取当前用户信息
     *
     */
    public @Nullable
    UserInfoBean getUserInfo() {
        // The bean parsed from preferences is returned without being stored in the field, so each
        // such call parses again.
        if (ObjectUtils.isEmpty(userInfo)) {
            String json = TbcSPUtils.INSTANCE.getSP().getString("CURRENTUSER", "");
            if (StringUtils.isEmpty(json)) {
                return null;
            } else {
                return GsonUtils.fromJson(json, UserInfoBean.class);
            }
        } else {
            return userInfo;
        }
    }

    /**
     * 当前用户id
     *
     */
    public @Nullable
    String getUserId() {
        // Reads only the field, so it gives null until setUserInfo has run, even when getUserInfo
        // would recover a user from preferences.
        return userInfo == null ? null : userInfo.getUserId();
    }

    /**
     * 当前用户的企业id
     *
     */
    public @Nullable
    String getCorpCode() {
        return userInfo == null ? null : userInfo.getCorpCode();
    }

    /**
     * 获取当前用户头像base64编码
     *
     */
    public @Nullable
    String getFaceImageBase64() {
        if (ObjectUtils.isEmpty(userInfo)) {
            return null;
        } else if (ObjectUtils.isEmpty(userInfo.getFaceInfo()) || ObjectUtils.isEmpty(userInfo.getFaceInfo().getImgUrl())) {
            return null;
        } else {
            // Gives an empty string between setUserInfo and the end of the download.
            return TbcSPUtils.INSTANCE.getSP().getString("face_image_base64");
        }
    }
}
