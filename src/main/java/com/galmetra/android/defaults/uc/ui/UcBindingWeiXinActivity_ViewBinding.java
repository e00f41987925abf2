/*
 * Binds ten views of the WeChat binding screen to fields of a UcBindingWeiXinActivity and later
 * clears them. The constructor looks up each view by resource id under a root view and assigns it
 * straight into the activity's fields. unbind() undoes this once, so the pair must be called
 * construct-then-unbind, and a second unbind fails.
 */
package com.galmetra.android.defaults.uc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

public class UcBindingWeiXinActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); null here marks the bindings as already cleared.
   */
  private UcBindingWeiXinActivity target;

  @UiThread
  public UcBindingWeiXinActivity_ViewBinding(UcBindingWeiXinActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UcBindingWeiXinActivity_ViewBinding(UcBindingWeiXinActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mCorpcodeEdittext = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_corpcode_edittext, "field 'mCorpcodeEdittext'", EditTextWithClear.class);
    target.mUsernameEdittext = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_username_edittext, "field 'mUsernameEdittext'", EditTextWithClear.class);
    target.mPasswordEdittext = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_password_edittext, "field 'mPasswordEdittext'", EditTextWithClear.class);
    target.mVerificationEdittext = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_verification_edittext, "field 'mVerificationEdittext'", EditTextWithClear.class);
    target.mVerificationImg = Utils.findRequiredViewAsType(source, R.id.login_verification_img, "field 'mVerificationImg'", ImageView.class);
    target.mVerificationLayout = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_verification_layout, "field 'mVerificationLayout'", LinearLayout.class);
    target.mUcBindingWeixinBtn = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_btn, "field 'mUcBindingWeixinBtn'", Button.class);
    target.mUcBindingWeixinActivity = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_activity, "field 'mUcBindingWeixinActivity'", LinearLayout.class);
    target.mUcBindingWeixinTips = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_tips, "field 'mUcBindingWeixinTips'", TextView.class);
    target.mUcBindingWeixinCorpcodeLl = Utils.findRequiredViewAsType(source, R.id.uc_binding_weixin_corpcode_ll, "field 'mUcBindingWeixinCorpcodeLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UcBindingWeiXinActivity target = this.target;
    // A second unbind() is treated as a usage error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later call hits the check above
    // even if clearing is interrupted.
    this.target = null;

    // Nulling every bound field releases the activity's references to the views after unbind.
    target.mCorpcodeEdittext = null;
    target.mUsernameEdittext = null;
    target.mPasswordEdittext = null;
    target.mVerificationEdittext = null;
    target.mVerificationImg = null;
    target.mVerificationLayout = null;
    target.mUcBindingWeixinBtn = null;
    target.mUcBindingWeixinActivity = null;
    target.mUcBindingWeixinTips = null;
    target.mUcBindingWeixinCorpcodeLl = null;
  }
}
