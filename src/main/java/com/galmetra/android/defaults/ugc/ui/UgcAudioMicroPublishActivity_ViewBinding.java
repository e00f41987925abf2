/*
 * Connects an UgcAudioMicroPublishActivity to its layout. The constructor looks up four views into
 * the activity's fields. It also attaches debounced click listeners to three more views, all of
 * which call target.onClick. Those three views are kept in view1..view3 so that unbind can detach
 * their listeners. unbind clears everything and works once; a second call throws.
 */
package com.galmetra.android.defaults.ugc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.live.util.RoundImageView;

/**
 * Binds UgcAudioMicroPublishActivity's view fields and click handler to its layout (ButterKnife 8 form) and clears them on unbind.
 */
public class UgcAudioMicroPublishActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind; a null value means the bindings are already
   * cleared.
   */
  private UgcAudioMicroPublishActivity target;

  /**
   * Kept only so unbind can remove the listener from flCommunityReleaseTopic.
   */
  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public UgcAudioMicroPublishActivity_ViewBinding(UgcAudioMicroPublishActivity target) {
    // Binds against the window's decor view, so the ids are looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UgcAudioMicroPublishActivity_ViewBinding(final UgcAudioMicroPublishActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.etCommunityReleaseContent = Utils.findRequiredViewAsType(source, R.id.etCommunityReleaseContent, "field 'etCommunityReleaseContent'", EditText.class);
    target.tvCommunityReleaseWordCount = Utils.findRequiredViewAsType(source, R.id.tvCommunityReleaseWordCount, "field 'tvCommunityReleaseWordCount'", TextView.class);
    target.rlCommunityReleaseMicroAudioLayout = Utils.findRequiredViewAsType(source, R.id.rlCommunityReleaseMicroAudioLayout, "field 'rlCommunityReleaseMicroAudioLayout'", RelativeLayout.class);
    target.ivCommunityReleaseMicroAudioCover = Utils.findRequiredViewAsType(source, R.id.ivCommunityReleaseMicroAudioCover, "field 'ivCommunityReleaseMicroAudioCover'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.flCommunityReleaseTopic, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same onClick, so the activity must tell them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommunityReleaseSend, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCommunityReleaseBack, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UgcAudioMicroPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCommunityReleaseContent = null;
    target.tvCommunityReleaseWordCount = null;
    target.rlCommunityReleaseMicroAudioLayout = null;
    target.ivCommunityReleaseMicroAudioCover = null;

    // Listeners are removed before the views are dropped, so no view keeps a listener that still
    // refers to the target.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
