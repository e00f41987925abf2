package com.galmetra.android.defaults.tam.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.tam.ui.TamChatActivity;
import com.galmetra.android.defaults.tam.ui.TamPickImagesActivity;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动（TAM）工具：活动页面链接、拍照与相册、进入活动群聊
 */
public class TamUtil {

    /** Request code of the colleague-circle camera; DisColleagueSendActivity checks 100. */
    public static final int DIS_CAMERA_REQUEST = 100;
    /** Request code of the colleague-circle album; its result carries "grid_img_path_list". */
    public static final int DIS_ALBUM_REQUEST = 200;
    /** Request codes of the circle background's camera and album. */
    public static final int BACK_CAMERA_REQUEST = 400;
    public static final int BACK_ALBUM_REQUEST = 300;

    /**
     * 微课程/微门户链接
     *
     * @param type       "MICRO_COURSE" or "MICRO_WEBSITE"
     * @param title      added when not empty
     * @param resourceId id of the course or site
     * @param from       added when not empty
     */
    public static String getMircoActivityLink(String type, String title, String resourceId, String from) {
        StringBuilder link = new StringBuilder();
        // Only the title is encoded, since it is free text: "A&B" becomes "&title=A%26B". Type,
        // id, session and from are appended as given.
        link.append(GlobalH5UrlDefine.wxProtocol).append(AppEnvConstants.host).append(GlobalH5UrlDefine.microUrl)
                .append("?type=").append(type)
                .append("&id=").append(resourceId)
                .append("&eln_session_id=").append(MainApplication.getSessionId())
                .append(MeUtil.appendLanguageCookie());
        if (StringUtils.isNotEmpty(title)) {
            link.append("&title=").append(Uri.encode(title));
        }
        if (StringUtils.isNotEmpty(from)) {
            link.append("&from=").append(from);
        }
        return link.toString();
    }

    /**
     * 同事圈背景：拍照
     *
     * @return the path the photo is written to
     */
    public static String openBackCamera(Activity activity) {
        return openCamera(activity, BACK_CAMERA_REQUEST);
    }

    /** 同事圈背景：相册 */
    public static void openBackSystemAlbum(Activity activity) {
        // A device without a picker app only logs here, and the caller then gets no result.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, BACK_ALBUM_REQUEST);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * 发同事圈：拍照
     *
     * @return the path the photo is written to
     */
    public static String disOpenCamera(Activity activity) {
        return openCamera(activity, DIS_CAMERA_REQUEST);
    }

    /**
     * 发同事圈：相册，已选的图片带入，结果为全部选中的图片路径
     */
    public static void disOpenSystemAlbum(Activity activity, List<String> chosenPaths) {
        Intent intent = new Intent(activity, TamPickImagesActivity.class);
        // The picker gets a copy, not the caller's list. Null becomes an empty list.
        intent.putStringArrayListExtra(TamPickImagesActivity.EXTRA_PATHS,
                chosenPaths == null ? new ArrayList<String>() : new ArrayList<>(chosenPaths));
        activity.startActivityForResult(intent, DIS_ALBUM_REQUEST);
    }

    /**
     * 进入活动群聊
     *
     * @param activityId    活动id（群聊id）
     * @param activityName  title of the chat
     * @param activityState e.g. "IN_PROGRESS"
     * @param role          the user's role in the activity
     * @param materialId    material to open in the chat, may be empty
     * @param isManager     whether the user manages the activity
     */
    public static void navigateToChatActivity(Context context, String activityId, String activityName,
                                              String activityState, String role, String materialId,
                                              boolean isManager) {
        Intent intent = new Intent(context, TamChatActivity.class);
        intent.putExtra(TamChatActivity.EXTRA_ACTIVITY_ID, activityId);
        intent.putExtra(TamChatActivity.EXTRA_TITLE, activityName);
        intent.putExtra(TamChatActivity.EXTRA_STATE, activityState);
        intent.putExtra(TamChatActivity.EXTRA_ROLE, role);
        intent.putExtra(TamChatActivity.EXTRA_MATERIAL_ID, materialId);
        intent.putExtra(TamChatActivity.EXTRA_IS_MANAGER, isManager);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String openCamera(Activity activity, int requestCode) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "camera");
        dir.mkdirs();
        // Named by the time in milliseconds, so each shot gets its own file.
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match the FileProvider declared in the manifest, and the file
            // must lie in one of its configured paths. Otherwise getUriForFile throws, and the
            // catch below only logs.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".FileProvider", photo));
            // Lets the camera app write the photo through the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtil.error("打开系统照相机异常", e);
        }
        // Returned even when the camera did not start. The file exists only after the camera app
        // writes it. The caller keeps this path to read the photo when the result arrives.
        return photo.getAbsolutePath();
    }
}
