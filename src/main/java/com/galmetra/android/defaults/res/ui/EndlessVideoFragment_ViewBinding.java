/*
 * Looks up each view the fragment uses and wires its click and touch handlers in the constructor,
 * then undoes all of it in unbind. Ten views are assigned into the fragment's fields, and eight
 * more are kept only here so their listeners can be cleared. Every click goes to the one
 * onViewClicked method, which must tell views apart by id. Touches on six of those views go to
 * onViewTouched. The constructor needs the fragment's layout already inflated, and unbind may run
 * only once.
 */
package com.galmetra.android.defaults.res.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Binds the views, clicks and touches of EndlessVideoFragment (one video page), as ButterKnife's
 * generator writes it for the fragment's @BindView, @OnClick and @OnTouch.
 */
public class EndlessVideoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private EndlessVideoFragment target;
  /**
   * Each of these fields keeps a view that has listeners, so unbind can detach them; none of them
   * is exposed to the fragment.
   */
  private View resEndlessVideoViewNewView;
  private View resEndlessDetailsImgView;
  private View resEndlessShareRlView;
  private View resEndlessSavegoodRlView;
  private View resEndlessCommentRlView;
  private View resEndlessCollectionRlView;
  private View resEndlessCommentView;
  private View resEndlessPraiseRlView;

  @UiThread
  public EndlessVideoFragment_ViewBinding(final EndlessVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given type. The quoted text names the field in that error.
    target.resEndlessVideoViewNew = Utils.findRequiredViewAsType(source, R.id.res_endless_video_view_new, "field 'resEndlessVideoViewNew'", TXCloudVideoView.class);
    target.resEndlessElsIntroduce = Utils.findRequiredViewAsType(source, R.id.res_endless_els_introduce, "field 'resEndlessElsIntroduce'", TextView.class);
    target.resEndlessPlayImg = Utils.findRequiredViewAsType(source, R.id.res_endless_play_img, "field 'resEndlessPlayImg'", ImageView.class);
    target.resEndlessElsTitle = Utils.findRequiredViewAsType(source, R.id.res_endless_els_title, "field 'resEndlessElsTitle'", TextView.class);
    target.resEndlessCollectionImg = Utils.findRequiredViewAsType(source, R.id.res_endless_collection_img, "field 'resEndlessCollectionImg'", ImageView.class);
    target.resEndlessCollectionTv = Utils.findRequiredViewAsType(source, R.id.res_endless_collection_tv, "field 'resEndlessCollectionTv'", TextView.class);
    target.resEndlessCommentTv = Utils.findRequiredViewAsType(source, R.id.res_endless_comment_tv, "field 'resEndlessCommentTv'", TextView.class);
    target.resEndlessPraiseImg = Utils.findRequiredViewAsType(source, R.id.res_endless_praise_img, "field 'resEndlessPraiseImg'", ImageView.class);
    target.resEndlessPraiseTv = Utils.findRequiredViewAsType(source, R.id.res_endless_praise_tv, "field 'resEndlessPraiseTv'", TextView.class);
    target.resEndlessShareTv = Utils.findRequiredViewAsType(source, R.id.res_endless_share_tv, "field 'resEndlessShareTv'", TextView.class);
    // The video view is found again here. It also sits in target.resEndlessVideoViewNew, but the
    // binder keeps its own reference for unbinding.
    view = Utils.findRequiredView(source, R.id.res_endless_video_view_new, "method 'onViewClicked' and method 'onViewTouched'");
    resEndlessVideoViewNewView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread pass. A rapid double tap therefore reaches onViewClicked only once
    // across all bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The touch result is whatever onViewTouched returns. On Android, returning true consumes the
    // event, which can stop this view from recognizing the click at all.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Only the MotionEvent is forwarded, so onViewTouched cannot tell from its arguments which
        // of the six views was touched.
        return target.onViewTouched(p1);
      }
    });
    // The details image gets a click handler only, no touch handler.
    view = Utils.findRequiredView(source, R.id.res_endless_details_img, "method 'onViewClicked'");
    resEndlessDetailsImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.res_endless_share_rl, "method 'onViewClicked' and method 'onViewTouched'");
    resEndlessShareRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onViewTouched(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.res_endless_savegood_rl, "method 'onViewClicked' and method 'onViewTouched'");
    resEndlessSavegoodRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onViewTouched(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.res_endless_comment_rl, "method 'onViewClicked' and method 'onViewTouched'");
    resEndlessCommentRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onViewTouched(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.res_endless_collection_rl, "method 'onViewClicked' and method 'onViewTouched'");
    resEndlessCollectionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onViewTouched(p1);
      }
    });
    // res_endless_comment is a separate view from res_endless_comment_rl and takes clicks only.
    view = Utils.findRequiredView(source, R.id.res_endless_comment, "method 'onViewClicked'");
    resEndlessCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.res_endless_praise_rl, "method 'onViewClicked' and method 'onViewTouched'");
    resEndlessPraiseRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onViewTouched(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EndlessVideoFragment target = this.target;
    // Throws on a second call, so unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the view tree, so using them after
    // unbind raises NullPointerException.
    target.resEndlessVideoViewNew = null;
    target.resEndlessElsIntroduce = null;
    target.resEndlessPlayImg = null;
    target.resEndlessElsTitle = null;
    target.resEndlessCollectionImg = null;
    target.resEndlessCollectionTv = null;
    target.resEndlessCommentTv = null;
    target.resEndlessPraiseImg = null;
    target.resEndlessPraiseTv = null;
    target.resEndlessShareTv = null;

    // Each listener refers to the fragment through target, so clearing the listeners stops clicks
    // and touches from reaching it after unbind.
    resEndlessVideoViewNewView.setOnClickListener(null);
    resEndlessVideoViewNewView.setOnTouchListener(null);
    resEndlessVideoViewNewView = null;
    // The details image had only a click listener, so only that listener is cleared.
    resEndlessDetailsImgView.setOnClickListener(null);
    resEndlessDetailsImgView = null;
    resEndlessShareRlView.setOnClickListener(null);
    resEndlessShareRlView.setOnTouchListener(null);
    resEndlessShareRlView = null;
    resEndlessSavegoodRlView.setOnClickListener(null);
    resEndlessSavegoodRlView.setOnTouchListener(null);
    resEndlessSavegoodRlView = null;
    resEndlessCommentRlView.setOnClickListener(null);
    resEndlessCommentRlView.setOnTouchListener(null);
    resEndlessCommentRlView = null;
    resEndlessCollectionRlView.setOnClickListener(null);
    resEndlessCollectionRlView.setOnTouchListener(null);
    resEndlessCollectionRlView = null;
    // Click only, matching how this view was bound.
    resEndlessCommentView.setOnClickListener(null);
    resEndlessCommentView = null;
    resEndlessPraiseRlView.setOnClickListener(null);
    resEndlessPraiseRlView.setOnTouchListener(null);
    resEndlessPraiseRlView = null;
  }
}
