/*
 * Publishes a short video to the colleague feed with optional text, using the cover and video
 * paths passed in the intent bundle. The text watcher keeps a character counter and colours
 * topics, and typing '#' or tapping the topic area both go through addTopic. A returned topic
 * comes back through onActivityResult and is inserted at the cursor. Sending runs in two steps:
 * the presenter uploads the video, then uploadShortVideoAndSaveResult posts the text with the
 * returned id, and sendColleagueResult cleans up and navigates on success.
 */
package com.galmetra.biz.community.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View.GONE
import android.view.View.VISIBLE
import com.afollestad.materialdialogs.MaterialDialog
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.CommunitySendContract
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.presenter.CommunitySendPresenter
import com.galmetra.biz.community.utils.TopicUtils
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.EventFinishSVideoAct
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import kotlinx.android.synthetic.main.biz_community_send_activity.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.setTextColorResource

/**
 * describe ：从小视频发布到同事圈页面
 */
class CommunitySendActivity : BaseMvpActivity<CommunitySendPresenter>(), CommunitySendContract.View {

    companion object {

        /**
         * Only a result carrying this request code is treated as a chosen topic.
         */
        private const val TOPIC_REQUEST_CODE = 1011

        /**
         * The same limit drives both the counter and the send-time check.
         */
        private const val WORD_COUNT_MAX_LENGTH = 300

    }

    /**
     * Null when the extra is absent, which leaves both paths null and makes isShortVideo false.
     */
    private val dataBundle: Bundle? by lazy {
        intent.getBundleExtra("COMMUNITY_SEND_INTENT_DATA")
    }

    private val coverPath by lazy {
        dataBundle?.getString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH")
    }

    private val videoPath by lazy {
        dataBundle?.getString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH")
    }

    //是否有封面和视频
    private val isShortVideo by lazy { !StringUtils.isEmpty(coverPath) && !StringUtils.isEmpty(videoPath) }

    //文字加topic是点击的还是手动输入的,点击添加topic，手动输入只输入#又获取不了title
    private var isClickAddTopic = true

    override fun createPresenter() = CommunitySendPresenter()

    override fun layoutId() = R.layout.biz_community_send_activity

    override fun initData() {
        // The event below is still posted even when the screen is closing.
        if (!isShortVideo) finish()
        //关闭短视频主页
        EventBus.getDefault().post(EventFinishSVideoAct())

    }

    override fun initView() {

        etCommunityReleaseContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Detached while working so that the setText call below does not run this method
                // again; it is re-attached at the end.
                etCommunityReleaseContent.removeTextChangedListener(this)
                //保存输入框的光标位置
                val selectionStart = etCommunityReleaseContent.selectionStart
                val editLength = editable.length
                when {
                    editLength == 0 -> {
                        // The send button is dimmed only when isShortVideo is false.
                        if (!isShortVideo) tvCommunityReleaseSend.alpha = 0.6f
                        tvCommunityReleaseWordCount.visibility = GONE
                    }
                    editLength > WORD_COUNT_MAX_LENGTH -> {
                        if (!isShortVideo) tvCommunityReleaseSend.alpha = 1f
                        tvCommunityReleaseWordCount.visibility = VISIBLE
                        // Shows the overflow as a negative number, e.g. 305 characters gives "-5"
                        // in red.
                        tvCommunityReleaseWordCount.text = (WORD_COUNT_MAX_LENGTH - editLength).toString()
                        tvCommunityReleaseWordCount.setTextColorResource(R.color.red_remind)
                    }
                    else -> {
                        if (!isShortVideo) tvCommunityReleaseSend.alpha = 1f
                        tvCommunityReleaseWordCount.visibility = VISIBLE
                        // For example, 42 characters shows "42/300".
                        tvCommunityReleaseWordCount.text = "$editLength/" + WORD_COUNT_MAX_LENGTH
                        tvCommunityReleaseWordCount.setTextColorResource(R.color.gray_9)
                    }
                }

                //添加话题
                if (editable.toString().contains("#")) {
                    // Rebuilds the whole text with topics in link blue and the rest in black. The
                    // cursor is then restored, or moved to the end if it was at 0.
                    val charSequence = TopicUtils.formatTopicText(editable.toString(), ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.black))
                    etCommunityReleaseContent.setText(charSequence)
                    etCommunityReleaseContent.setSelection(if (selectionStart == 0) charSequence.length else selectionStart)
                }

                etCommunityReleaseContent.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            // input is the newly inserted text. before == 0 means nothing was replaced, so only a
            // single '#' typed or pasted on its own starts a topic, and pasting "#abc" does not.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val input = s.subSequence(start, start + count).toString()
                //在输入‘#’才触发添加
                if (before == 0 && "#" == input) addTopic(false)
            }
        })

        ImageLoaderUtils.loadImageSkipCache(mContext, ivCommunityReleaseShortVideoCover, coverPath)
        rlCommunityReleaseShortVideoLayout.setOnClickListener {
            // Plays the video through the short-video component, with the path as an unnamed
            // parameter.
            val cc = CC.obtainBuilder("biz_svideo")
                    .setActionName("svideo_intent_to_play")
                    .setParamWithNoKey(videoPath)
                    .setContext(mContext).build()
            cc.call()
        }

        ivCommunityReleaseBack.setOnClickListener { onBackPressedSupport() }

        tvCommunityReleaseSend.setOnClickListener {
            // Repeated taps within the fast-click window are ignored, so only one upload starts.
            if (FastClickUtil.isFastClick()) return@setOnClickListener
            KeyboardUtils.hideSoftInput(etCommunityReleaseContent)

            // Exactly 300 characters is allowed; 301 shows the dialog instead.
            if (etCommunityReleaseContent.text.toString().length <= WORD_COUNT_MAX_LENGTH)
                // Null paths are passed as empty strings. The upload result arrives later in
                // uploadShortVideoAndSaveResult.
                mPresenter.uploadShortVideoAndSave(coverPath ?: "", videoPath ?: "")
            else
                MaterialDialogUtils(mContext).message("字数应该在300字以内").positiveButton(StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.gray_3), MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() }).show()

        }

        flCommunityReleaseTopic.setOnClickListener { addTopic(true) }
    }

    override fun uploadShortVideoAndSaveResult(svideoId: String) {
        // The post is built from the text as it is now, not as it was when send was tapped.
        mPresenter.sendColleague(SendColleagueBean("${etCommunityReleaseContent.text}", svideoId, "MICRO_VIDEO"))
    }


    override fun sendColleagueResult(success: Boolean) {
        // A failed send does nothing here.
        if (success) {
            FileUtils.delete(CommonConstant.TBC_SVIDEO_DIR)
            CC.obtainBuilder("biz_community_provide")
                    .setActionName("community_intent_community_activity_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing "topic" extra becomes an empty string, which updateTopicText ignores.
        if (requestCode == TOPIC_REQUEST_CODE && data != null) updateTopicText(data.getStringExtra("topic") ?: "")
    }

    private fun updateTopicText(topicContent: String) {
        if (!StringUtils.isEmpty(topicContent)) {
            val index = etCommunityReleaseContent.selectionStart
            // A tapped topic gets both '#' marks. A typed one already has the opening '#', so only
            // the closing one is added.
            val insertText = if (isClickAddTopic) "#$topicContent#" else "${topicContent}#"
            // insert changes the Editable in place. setText then runs the watcher, which colours
            // the new topic.
            val content = etCommunityReleaseContent.text.insert(index, insertText)
            etCommunityReleaseContent.setText(content)
            // Moves the cursor past the inserted text, clamped to the length. For example, topic
            // "abc" at index 5 gives 10 when tapped ("#abc#") and 9 when typed ("abc#").
            etCommunityReleaseContent.setSelection(Math.min(
                    if (isClickAddTopic) index + topicContent.length + 2 else index + topicContent.length + 1,
                    etCommunityReleaseContent.length()))
        }
    }

    private fun addTopic(isClick: Boolean) {
        // Must be set before the call, because updateTopicText reads it when the result comes
        // back.
        isClickAddTopic = isClick
        val cc = CC.obtainBuilder("biz_community_provide")
                .setActionName("community_add_topic_provide")
                .setContext(mContext)
                .build()
        cc.call()
    }

}
