/*
 * Looks up the views of a detail screen in a view tree and stores each one in a field of the
 * activity, then releases them all again on demand. The two-argument constructor does the lookups
 * from whatever root it is given. The one-argument form uses the activity's window decor view as
 * that root, so it only works after the activity's content has been set. The instance holds the
 * activity until unbind runs, which nulls every field it filled and drops its own reference, so
 * unbind can succeed only once per binding.
 */
package com.galmetra.android.defaults.els.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.video.view.TxSuperVideoView;
import com.galmetra.android.defaults.app.business.x5.X5WebView;

/**
 * Implements the ButterKnife Unbinder contract, so the caller keeps this object and calls unbind
 * to release the views.
 */
public class ElsDetailNewActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it is non-null from construction until unbind, and its
     * null value is how unbind detects a second call.
     */
    private ElsDetailNewActivity target;

    /**
     * Searches from the decor view, which contains every view of the window's content. Calling
     * this before the activity's layout is inflated makes the first lookup fail.
     */
    @UiThread
    public ElsDetailNewActivity_ViewBinding(ElsDetailNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup searches source by id and checks the found view against the given class.
     * ButterKnife's Utils throws IllegalStateException, naming the field from the quoted
     * description, when the id is absent or the view has another type. One missing or mistyped
     * view therefore aborts the whole binding, leaving the fields before it already assigned.
     */
    @UiThread
    public ElsDetailNewActivity_ViewBinding(ElsDetailNewActivity target, View source) {
        this.target = target;

        // The activity fields are assigned directly, so they must be visible from this package;
        // making one private breaks this binding. The third argument is only used in the error
        // message.
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_comment_root_layout, "field 'mRootLayout'", LinearLayout.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.els_detail_video_view_player, "field 'mVideoView'", TxSuperVideoView.class);
        target.mPlayerLoadingView = Utils.findRequiredViewAsType(source, R.id.els_detail_player_loading_view, "field 'mPlayerLoadingView'", TextView.class);
        target.mCourseCoverImg = Utils.findRequiredViewAsType(source, R.id.els_detail_course_cover_img, "field 'mCourseCoverImg'", ImageView.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.els_detail_back_img, "field 'mBackBtn'", ImageView.class);
        target.mLookHandout = Utils.findRequiredViewAsType(source, R.id.els_detail_look_handout, "field 'mLookHandout'", TextView.class);
        target.mLookHandoutLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_look_handout_layout, "field 'mLookHandoutLayout'", RelativeLayout.class);
        target.mMenuBtn = Utils.findRequiredViewAsType(source, R.id.els_detail_menu_btn, "field 'mMenuBtn'", ImageView.class);
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_head_layout, "field 'mHeadLayout'", RelativeLayout.class);
        target.mIntroduceTitle = Utils.findRequiredViewAsType(source, R.id.els_detail_introduce_title, "field 'mIntroduceTitle'", TextView.class);
        target.mIntroduceCursor = Utils.findRequiredViewAsType(source, R.id.els_detail_introduce_cursor, "field 'mIntroduceCursor'", ImageView.class);
        target.mIntroduceLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_introduce_layout, "field 'mIntroduceLayout'", LinearLayout.class);
        target.mChapterTitle = Utils.findRequiredViewAsType(source, R.id.els_detail_chapter_title, "field 'mChapterTitle'", TextView.class);
        target.mChapterCursor = Utils.findRequiredViewAsType(source, R.id.els_detail_chapter_cursor, "field 'mChapterCursor'", ImageView.class);
        target.mChapterLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_chapter_layout, "field 'mChapterLayout'", LinearLayout.class);
        target.mDiscussTitle = Utils.findRequiredViewAsType(source, R.id.els_detail_discuss_title, "field 'mDiscussTitle'", TextView.class);
        target.mDiscussCursor = Utils.findRequiredViewAsType(source, R.id.els_detail_discuss_cursor, "field 'mDiscussCursor'", ImageView.class);
        // The field name and the id use different words; only the id decides which view is stored
        // here.
        target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_discuss_layout, "field 'mCommentLayout'", LinearLayout.class);
        target.mIntroduceLl = Utils.findRequiredViewAsType(source, R.id.els_detail_introduce_ll, "field 'mIntroduceLl'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_tab_layout, "field 'mTabLayout'", LinearLayout.class);
        target.mLectureTitle = Utils.findRequiredViewAsType(source, R.id.els_detail_lecture_title, "field 'mLectureTitle'", TextView.class);
        target.mLectureLl = Utils.findRequiredViewAsType(source, R.id.els_detail_lecture_ll, "field 'mLectureLl'", LinearLayout.class);
        // Custom view types such as this web view are checked like platform widgets: the layout
        // must declare this class or a subclass at that id.
        target.mLectureWebview = Utils.findRequiredViewAsType(source, R.id.els_detail_lecture_content, "field 'mLectureWebview'", X5WebView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.els_detail_view_pager, "field 'mViewPager'", ViewPager.class);
        target.mFragmentContentLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_fragment_content_layout, "field 'mFragmentContentLayout'", LinearLayout.class);
        target.mActionLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_action_btn_mask_layout, "field 'mActionLayout'", RelativeLayout.class);
        target.mActionBtn = Utils.findRequiredViewAsType(source, R.id.els_detail_action_btn, "field 'mActionBtn'", Button.class);
        target.mAudioLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_player_layout, "field 'mAudioLayout'", RelativeLayout.class);
        target.mAudioAnimIv = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_play_anim_iv, "field 'mAudioAnimIv'", ImageView.class);
        target.mAudioControlLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_player_control_ll, "field 'mAudioControlLayout'", LinearLayout.class);
        target.mAudioPlayBtn = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_player_pause_btn, "field 'mAudioPlayBtn'", ImageView.class);
        target.mAudioCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_play_time_text, "field 'mAudioCurrentTimeTv'", TextView.class);
        target.mAudioTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_play_total_time_text, "field 'mAudioTotalTimeTv'", TextView.class);
        target.mAudioSeekBar = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_player_progress_seekBar, "field 'mAudioSeekBar'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local so the field can be cleared before the views, and the rest
        // of the method works on that copy.
        ElsDetailNewActivity target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing first drops this binding's own hold on the activity.
        this.target = null;

        // Nulling each field lets the views be collected once the activity is done with them. Any
        // activity code that touches these fields afterwards sees null. Every field set in the
        // constructor is cleared here, so a field added there must be added here too.
        target.mRootLayout = null;
        target.mVideoView = null;
        target.mPlayerLoadingView = null;
        target.mCourseCoverImg = null;
        target.mBackBtn = null;
        target.mLookHandout = null;
        target.mLookHandoutLayout = null;
        target.mMenuBtn = null;
        target.mHeadLayout = null;
        target.mIntroduceTitle = null;
        target.mIntroduceCursor = null;
        target.mIntroduceLayout = null;
        target.mChapterTitle = null;
        target.mChapterCursor = null;
        target.mChapterLayout = null;
        target.mDiscussTitle = null;
        target.mDiscussCursor = null;
        target.mCommentLayout = null;
        target.mIntroduceLl = null;
        target.mTabLayout = null;
        target.mLectureTitle = null;
        target.mLectureLl = null;
        target.mLectureWebview = null;
        target.mViewPager = null;
        target.mFragmentContentLayout = null;
        target.mActionLayout = null;
        target.mActionBtn = null;
        target.mAudioLayout = null;
        target.mAudioAnimIv = null;
        target.mAudioControlLayout = null;
        target.mAudioPlayBtn = null;
        target.mAudioCurrentTimeTv = null;
        target.mAudioTotalTimeTv = null;
        target.mAudioSeekBar = null;
    }
}
