/*
 * Shows the logged-in user's name, login name and round head photo, and lets them replace the
 * photo. Tapping the head offers camera or album; each source's result comes back through
 * onActivityResult, goes to MeCropImageActivity, and the cropped file is uploaded and set as the
 * new face URL. The camera photo path lives in mTempPhotoPath, which is saved with the instance
 * state because the activity may be recreated while the camera app is in front.
 */
package com.galmetra.android.defaults.me.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 个人资料：显示当前用户；点头像拍照或从相册选图，裁剪后上传为新头像
 */
public class MeDetailInfoActivity extends BaseAppCompatActivity {

    /**
     * Request codes matched in onActivityResult to tell the camera, album and crop results apart.
     */
    public static final int REQUEST_CAMERA = 200;
    public static final int REQUEST_ALBUM = 300;
    public static final int REQUEST_CROP = 500;

    private final MeUtil mMeUtil = new MeUtil();
    private ImageView mHeadIv;
    private static final String KEY_TEMP_PHOTO_PATH = "temp_photo_path";
    /**
     * Where the camera is told to write its photo; set in the permission callback and read when
     * REQUEST_CAMERA returns.
     */
    private String mTempPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path first, so a result arriving after recreation still finds the
        // photo.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString(KEY_TEMP_PHOTO_PATH);
        }
        setContentView(R.layout.me_detail_info_activity);
        initFinishBtn(R.id.return_btn);
        mHeadIv = findViewById(R.id.me_detail_head_iv);
        UserInfo userInfo = MainApplication.getUserInfo();
        // Without cached user info the fields stay as in the layout, but the head can still be
        // tapped.
        if (userInfo != null) {
            ((TextView) findViewById(R.id.me_detail_name_tv)).setText(userInfo.getUserName());
            ((TextView) findViewById(R.id.me_detail_login_name_tv)).setText(userInfo.getLoginName());
            ImageLoader.setHeadRoundImageView(mHeadIv, userInfo.getFaceUrl(), this);
        }
        findViewById(R.id.me_detail_head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoSource();
            }
        });
    }

    private void choosePhotoSource() {
        String[] items = {ResourcesUtils.getString(R.string.me_detail_take_photo),
                ResourcesUtils.getString(R.string.me_detail_from_album)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is take photo and item 1 is pick from album, in the order of items.
                if (which == 0) {
                    // The manifest asks for the camera, so the camera app may only be started once it is granted.
                    PermissionUtils.permission(PermissionConstants.CAMERA).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // External cache when available, else internal cache; the camera
                            // subfolder is created before a file name is chosen in it.
                            File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "camera");
                            dir.mkdirs();
                            // The timestamp makes each shot a new file.
                            mTempPhotoPath = new File(dir, "head_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                            mMeUtil.openCamera(MeDetailInfoActivity.this, mTempPhotoPath);
                        }

                        // Denial does nothing, so no camera starts and the photo stays unchanged.
                        @Override
                        public void onDenied() {
                        }
                    }).request();
                } else {
                    mMeUtil.openSystemAlbum(MeDetailInfoActivity.this);
                }
            }
        }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TEMP_PHOTO_PATH, mTempPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any request are ignored, keeping the current photo.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera result's data is not used; the photo is found through mTempPhotoPath.
            mMeUtil.openCropActivity(this, mTempPhotoPath);
        } else if (requestCode == REQUEST_ALBUM) {
            // The album result intent is passed on whole for the crop step.
            mMeUtil.systemAlbumJumpToCropActivity(this, data);
        } else if (requestCode == REQUEST_CROP && data != null) {
            // MeCropImageActivity puts the saved JPEG path under CROP_PATH.
            uploadHead(data.getStringExtra(MeCropImageActivity.CROP_PATH));
        }
    }

    /** Uploads the cropped picture and makes it the user's photo. */
    private void uploadHead(String path) {
        // Progress shows until the face URL reply arrives or any step fails.
        showProgress();
        // Uploads the single file, then sends the first result's stored file id to updateFaceUrl;
        // applySchedulersAndHandleError turns the reply into the plain String face URL the
        // Subscriber receives.
        FileUploadUtil.uploadFileListAndGetResults(Collections.singletonList(path), false)
                .flatMap(new Func1<List<FileUploadResult>, Observable<ResponseModel<String>>>() {
                    @Override
                    public Observable<ResponseModel<String>> call(List<FileUploadResult> results) {
                        return ServiceManager.getService(MeService.class).updateFaceUrl(results.get(0).getStoredFileId());
                    }
                })
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(String faceUrl) {
                        hideProgress();
                        UserInfo userInfo = MainApplication.getUserInfo();
                        if (userInfo != null) {
                            // The cached user info is updated and stored back, so later reads of
                            // it get the new face URL.
                            userInfo.setFaceUrl(faceUrl);
                            MainApplication.setUserInfo(userInfo);
                        }
                        ImageLoader.setHeadRoundImageView(mHeadIv, faceUrl, MeDetailInfoActivity.this);
                        // Reports the upload-head-photo novice task as completed after a
                        // successful change.
                        NoviceTaskUtil.noviceTaskCompleted(MeDetailInfoActivity.this, "TASK_UPLOAD_HEAD_PHONE", "");
                    }
                });
    }
}
