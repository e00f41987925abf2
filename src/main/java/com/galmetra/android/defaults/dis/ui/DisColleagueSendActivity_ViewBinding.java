/*
 * Finds five view fields of DisColleagueSendActivity under a root view and routes clicks on four
 * views to the activity's single onClick. The four click views are kept so unbind can detach their
 * listeners. Each lookup throws when the id is missing from the layout, and the string names the
 * field or method in that error.
 */
package com.galmetra.android.defaults.dis.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galmetra.android.defaults.R;

/**
 * Binds DisColleagueSendActivity's view fields and click handler to its layout (ButterKnife 8 form) and clears them on unbind.
 */
public class DisColleagueSendActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private DisColleagueSendActivity target;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  @UiThread
  public DisColleagueSendActivity_ViewBinding(DisColleagueSendActivity target) {
    // The window's decor view is the root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisColleagueSendActivity_ViewBinding(final DisColleagueSendActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommunityReleaseSend = Utils.findRequiredViewAsType(source, R.id.tvCommunityReleaseSend, "field 'tvCommunityReleaseSend'", TextView.class);
    target.etCommunityReleaseContent = Utils.findRequiredViewAsType(source, R.id.etCommunityReleaseContent, "field 'etCommunityReleaseContent'", EditText.class);
    target.gvCommunityReleaseImg = Utils.findRequiredViewAsType(source, R.id.gvCommunityReleaseImg, "field 'gvCommunityReleaseImg'", GridView.class);
    target.flCommunityReleaseImg = Utils.findRequiredViewAsType(source, R.id.flCommunityReleaseImg, "field 'flCommunityReleaseImg'", FrameLayout.class);
    target.tvCommunityReleaseWordCount = Utils.findRequiredViewAsType(source, R.id.tvCommunityReleaseWordCount, "field 'tvCommunityReleaseWordCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCommunityReleaseBack, "method 'onClick'");
    view1 = view;
    // A debouncing listener passes on one click and ignores further debounced clicks until it
    // re-enables itself, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flCommunityReleaseTopic, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The send text view is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.tvCommunityReleaseSend, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flCommunityReleaseImg, "method 'onClick'");
    view4 = view;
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
    DisColleagueSendActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.tvCommunityReleaseSend = null;
    target.etCommunityReleaseContent = null;
    target.gvCommunityReleaseImg = null;
    target.flCommunityReleaseImg = null;
    target.tvCommunityReleaseWordCount = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
