/*
 * Binds the views of the audio micro course making screen to fields of its activity with Butter
 * Knife, and clears them again on unbind. Each of the fourteen fields is looked up by resource id
 * under a root view and checked against the expected type. A missing or mismatched view makes the
 * lookup throw, with the field named in the message. The binding holds the activity until unbind,
 * which may be called only once.
 */
package com.galmetra.android.defaults.ugc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.map.util.CircleProgressBar;

public class UgcAudioMicroMakeActivity_ViewBinding implements Unbinder {
  private UgcAudioMicroMakeActivity target;

  @UiThread
  public UgcAudioMicroMakeActivity_ViewBinding(UgcAudioMicroMakeActivity target) {
    // Uses the window's decor view as the search root, so every bound view must be in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UgcAudioMicroMakeActivity_ViewBinding(UgcAudioMicroMakeActivity target, View source) {
    this.target = target;

    // right_btn is bound as an ImageView, so the layout's view with that id must be an ImageView
    // or binding fails.
    target.mNextStepBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mNextStepBtn'", ImageView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_viewpager, "field 'mViewpager'", ViewPager.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_delete_btn, "field 'mDeleteBtn'", ImageView.class);
    target.mReplaceBtn = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_replace_btn, "field 'mReplaceBtn'", ImageView.class);
    target.mPicGridview = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_pic_gridview, "field 'mPicGridview'", RecyclerView.class);
    target.mAudioPlayTimeTv = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audio_play_time_tv, "field 'mAudioPlayTimeTv'", TextView.class);
    target.mAudioRecordTimeTv = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audio_record_time_tv, "field 'mAudioRecordTimeTv'", TextView.class);
    target.mAudioRecordProgressbar = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audio_record_progressbar, "field 'mAudioRecordProgressbar'", CircleProgressBar.class);
    target.mAudioAuditionProgressbar = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audio_audition_progressbar, "field 'mAudioAuditionProgressbar'", CircleProgressBar.class);
    target.mAudioRecordBtn = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audio_record_btn, "field 'mAudioRecordBtn'", Button.class);
    target.mAudioAuditionBtn = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audio_audition_btn, "field 'mAudioAuditionBtn'", Button.class);
    target.mAudioAuditionTextTv = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audition_text_tv, "field 'mAudioAuditionTextTv'", TextView.class);
    target.mAudioRetakeBtn = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audio_retake_btn, "field 'mAudioRetakeBtn'", Button.class);
    target.mAudioRetakeTextTv = Utils.findRequiredViewAsType(source, R.id.ugc_audio_micro_make_audio_retake_text_tv, "field 'mAudioRetakeTextTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UgcAudioMicroMakeActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so the activity must not
    // use these fields after unbind.
    target.mNextStepBtn = null;
    target.mViewpager = null;
    target.mDeleteBtn = null;
    target.mReplaceBtn = null;
    target.mPicGridview = null;
    target.mAudioPlayTimeTv = null;
    target.mAudioRecordTimeTv = null;
    target.mAudioRecordProgressbar = null;
    target.mAudioAuditionProgressbar = null;
    target.mAudioRecordBtn = null;
    target.mAudioAuditionBtn = null;
    target.mAudioAuditionTextTv = null;
    target.mAudioRetakeBtn = null;
    target.mAudioRetakeTextTv = null;
  }
}
