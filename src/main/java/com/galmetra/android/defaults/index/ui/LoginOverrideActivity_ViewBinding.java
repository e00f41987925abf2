/*
 * Binds a LoginOverrideActivity's loading indicator, loading layout and two buttons to views in
 * its layout, and releases them in unbind(). Construction fills the fields, and unbind() may run
 * only once.
 */
package com.galmetra.android.defaults.index.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class LoginOverrideActivity_ViewBinding implements Unbinder {
  private LoginOverrideActivity target;

  @UiThread
  public LoginOverrideActivity_ViewBinding(LoginOverrideActivity target) {
    // Uses the decor view as root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginOverrideActivity_ViewBinding(LoginOverrideActivity target, View source) {
    this.target = target;

    // These lookups are required: a missing id or a mismatched view type stops construction with
    // an error naming the field.
    target.mLoadingGif = Utils.findRequiredViewAsType(source, R.id.login_override_loading_gif, "field 'mLoadingGif'", ImageView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.login_override_loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mFastLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_override_fast_login_btn, "field 'mFastLoginBtn'", Button.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.login_override_back_btn, "field 'mBackBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginOverrideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any later unbind() hits
    // the exception above.
    this.target = null;

    target.mLoadingGif = null;
    target.mLoadingLayout = null;
    target.mFastLoginBtn = null;
    target.mBackBtn = null;
  }
}
