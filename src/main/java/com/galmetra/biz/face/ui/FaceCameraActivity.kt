/*
 * Takes one photo with the system camera, then either uploads it as the user's face info or
 * compares it with the enrolled face from GlobalData. Control runs from startLoad to openCamera to
 * onActivityResult, then to uploadFace or compareFace. photoFile carries the target file from the
 * camera launch to its result. Every outcome ends in finish(), and only a successful upload or a
 * passing comparison sets RESULT_OK.
 */
package com.galmetra.biz.face.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.face.R
import com.galmetra.biz.face.mvp.model.FaceCameraModel
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.constant.MineBizConstant
import com.galmetra.lib.base.utils.ResUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 人脸拍摄：由系统相机拍一张照片。"layout_type" 1 = 录入/重拍人脸信息（照片上传为用户的人脸信息），
 * 0 = 人脸验证（照片与已录入的人脸比对，结果 RESULT_OK 表示通过）。
 */
class FaceCameraActivity : BaseActivity() {

    /**
     * A missing extra falls back to 1. Any value other than 0 uploads rather than compares, and it
     * also picks the entry title.
     */
    private val layoutType: Int by lazy { intent.getIntExtra("layout_type", 1) }
    /**
     * Set before the camera starts, so the result handler knows where the photo went and startLoad
     * does not open the camera again.
     */
    private var photoFile: File? = null
    /**
     * Kept so that onDestroy can dispose a comparison that is still running.
     */
    private var compareDisposable: Disposable? = null

    override fun layoutId(): Int = R.layout.biz_face_camera_activity

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(if (layoutType == 0) R.string.biz_face_detector_title else R.string.biz_face_info_entry)
    }

    override fun startLoad() {
        if (photoFile == null) openCamera()
    }

    private fun openCamera() {
        // Falls back to internal cache when external storage is unavailable.
        val dir = File(externalCacheDir ?: cacheDir, "face")
        dir.mkdirs()
        val file = File(dir, "face_${System.currentTimeMillis()}.jpg")
        photoFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // front camera where the camera app honours it
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        // The authority must match a FileProvider declared as "<package>.FileProvider", or
        // getUriForFile throws IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.FileProvider", file))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: RuntimeException) {
            ToastUtils.showShort(e.message ?: "")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAMERA) return
        val file = photoFile
        // A cancelled shot, a lost file reference or an empty file ends the screen without setting
        // a result, so the caller sees RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK || file == null || !file.exists() || file.length() == 0L) {
            finish()
            return
        }
        if (layoutType == 0) compareFace(file) else uploadFace(file)
    }

    /** The photo becomes the user's face info (biz_mine saves it and reloads the user). */
    private fun uploadFace(file: File) {
        showLoading()
        CC.obtainBuilder(MineBizConstant.NAME_MINE)
            .setActionName(MineBizConstant.ACTION_MINE_FACE_INFO_UPLOAD)
            .setParamWithNoKey(file.absolutePath)
            .build()
            .callAsyncCallbackOnMainThread(IComponentCallback { _, result ->
                dismissLoading()
                if (result.isSuccess) {
                    ToastUtils.showShort(ResUtils.getString(R.string.biz_face_camera_upload_success))
                    setResult(Activity.RESULT_OK)
                    startActivity(Intent(this, FaceInfoActivity::class.java))
                } else {
                    ToastUtils.showShort(result.errorMessage ?: "")
                }
                finish()
            })
    }

    /** The photo is compared with the enrolled face; confidence at or above PASS_CONFIDENCE passes. */
    private fun compareFace(file: File) {
        val enrolled = GlobalData.getInstance().faceImageBase64
        // Without an enrolled face there is nothing to compare against, so the screen closes with
        // no result.
        if (enrolled.isNullOrEmpty()) {
            ToastUtils.showShort(ResUtils.getString(R.string.biz_face_camera_no_face))
            finish()
            return
        }
        showLoading()
        compareDisposable = FaceCameraModel().faceCompare(enrolled, toBase64(file))
            .subscribe(Consumer {
                dismissLoading()
                // Both conditions must hold. Confidence 85 with no error message passes, 79.9
                // fails, and 95 with an error message still fails.
                val pass = it.error_message.isNullOrEmpty() && it.confidence >= PASS_CONFIDENCE
                ToastUtils.showShort(ResUtils.getString(if (pass) R.string.biz_face_detector_pass else R.string.biz_face_detector_fail))
                setResult(if (pass) Activity.RESULT_OK else Activity.RESULT_CANCELED)
                finish()
            }, Consumer {
                // On a request error no result is set, so the caller receives RESULT_CANCELED.
                dismissLoading()
                ToastUtils.showShort(it.message ?: "")
                finish()
            })
    }

    private fun toBase64(file: File): String {
        // The photo is decoded and re-encoded as JPEG at quality 80, so the Base64 sent is of that
        // bitmap, not of the original file bytes.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return ""
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return EncodeUtils.base64Encode2String(out.toByteArray())
    }

    private fun showLoading() {
        com.galmetra.lib.base.utils.LoadingUtils.showLoading(this)
    }

    private fun dismissLoading() {
        com.galmetra.lib.base.utils.LoadingUtils.dismissLoading()
    }

    override fun onDestroy() {
        // Disposing stops the compare callback from calling setResult or finish on a destroyed
        // activity.
        compareDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_CAMERA = 1
        const val PASS_CONFIDENCE = 80.0
    }
}
