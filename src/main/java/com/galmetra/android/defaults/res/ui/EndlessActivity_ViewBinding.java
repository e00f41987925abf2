/*
 * Binds EndlessActivity's pager field and routes taps on the return button to onViewClicked, then
 * undoes both on unbind.
 */
package com.galmetra.android.defaults.res.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.res.widget.VerticalViewPager;

public class EndlessActivity_ViewBinding implements Unbinder {
  private EndlessActivity target;

  private View returnBtnView;

  @UiThread
  public EndlessActivity_ViewBinding(EndlessActivity target) {
    // Without a source view, the activity window's decor view is searched, so setContentView must
    // have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndlessActivity_ViewBinding(final EndlessActivity target, View source) {
    this.target = target;

    View view;
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'verticalViewPager'", VerticalViewPager.class);
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onViewClicked'");
    returnBtnView = view;
    // The debouncing listener suppresses repeated clicks that arrive before it re-enables, so a
    // burst of taps calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EndlessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalViewPager = null;

    // The listener is removed before the view reference is dropped, so the button stops calling
    // into the released activity.
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
  }
}
