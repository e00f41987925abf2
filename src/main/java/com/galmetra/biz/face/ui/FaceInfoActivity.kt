/*
 * Shows the current user's saved face record, or a prompt to enter one, and starts face capture
 * through a permission request. onResume redraws the screen each time the activity comes back and
 * picks one of the two layouts by whether the image URL is non-empty.
 */
package com.galmetra.biz.face.ui

import android.view.View

import com.blankj.utilcode.util.ObjectUtils
import com.galmetra.biz.face.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

import kotlinx.android.synthetic.main.biz_face_info_activity.*

class FaceInfoActivity : BaseActivity() {
    // The value is read from GlobalData on first access and then kept for the life of this
    // activity instance.
    private val faceInfo: UserInfoBean.FaceInfoBean? by lazy {
        GlobalData.getInstance()
                .getUserInfo().faceInfo
    }

    override fun layoutId(): Int = R.layout.biz_face_info_activity

    override fun initView() {
        setLeftViewShowAndListener()
        btnDetectorStart.setOnClickListener(FaceInfoPermissionClickListener(this))
    }

    override fun onResume() {
        super.onResume()

        // A non-empty imgUrl means a face is already recorded. A null faceInfo or a null imgUrl
        // counts as empty.
        if (ObjectUtils.isNotEmpty(faceInfo?.imgUrl)) setActTitle(R.string.biz_face_info)
        else setActTitle(R.string.biz_face_info_entry)

        if (ObjectUtils.isNotEmpty(faceInfo?.imgUrl)) {
            llFaceInfoEntryLayout.visibility = View.GONE
            clFaceInfoLayout.visibility = View.VISIBLE
            tvFaceInfoUpdateTime.text = "${ResUtils.getString(R.string.biz_face_info_update_time)}${DateUtils.transferLongToDate("yyyy/MM/dd HH:mm", faceInfo?.lastModifyTime)}"
            ImageLoaderUtils.loadImage(mContext, ivFaceInfoImage, faceInfo?.imgUrl)

            btnDetectorStart.apply {
                text = ResUtils.getString(R.string.biz_face_info_remake)
                // Only an explicit true enables the remake button. A false or null isShoot leaves
                // the button disabled and dimmed to 0.6 alpha.
                val isShoot = faceInfo?.isShoot == true
                alpha = if (isShoot) 1.0F else 0.6F
                isEnabled = isShoot
            }
        } else {
            llFaceInfoEntryLayout.visibility = View.VISIBLE
            clFaceInfoLayout.visibility = View.GONE
            btnDetectorStart.text = ResUtils.getString(R.string.biz_face_info_entry_start)
        }
    }


}
