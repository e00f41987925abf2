/*
 * Binds LoginActivity's view fields to views found by id, and clears them again. The one-argument
 * constructor searches the activity window's decor view; the two-argument one accepts any root
 * view. Each field is set through Butter Knife's Utils helpers, which throw if a required view is
 * missing or, for typed lookups, has the wrong class. unbind may be called only once; after it the
 * binding no longer refers to the activity and every bound field is null.
 */
package com.galmetra.android.defaults.uc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.uc.weiget.LoadButton;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null in unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that goes into the error message when the id is
    // absent or the view's class does not match.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.login_main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mUserFaceIv = Utils.findRequiredViewAsType(source, R.id.login_user_face_iv, "field 'mUserFaceIv'", ImageView.class);
    target.mCorpIconIv = Utils.findRequiredViewAsType(source, R.id.uc_login_corp_icon_iv, "field 'mCorpIconIv'", ImageView.class);
    target.mCorpcodeEdittext = Utils.findRequiredViewAsType(source, R.id.uc_login_corpcode_edittext, "field 'mCorpcodeEdittext'", EditTextWithClear.class);
    target.mUserNameIconIv = Utils.findRequiredViewAsType(source, R.id.uc_login_name_icon_iv, "field 'mUserNameIconIv'", ImageView.class);
    target.mUsernameEdittext = Utils.findRequiredViewAsType(source, R.id.uc_login_username_edittext, "field 'mUsernameEdittext'", EditTextWithClear.class);
    target.mPasswordIconIv = Utils.findRequiredViewAsType(source, R.id.uc_login_pw_icon_iv, "field 'mPasswordIconIv'", ImageView.class);
    target.mPasswordEdittext = Utils.findRequiredViewAsType(source, R.id.uc_login_password_edittext, "field 'mPasswordEdittext'", EditTextWithClear.class);
    target.mViewPwBtn = Utils.findRequiredViewAsType(source, R.id.uc_login_view_pw_btn, "field 'mViewPwBtn'", ImageView.class);
    target.mVerificationEdittext = Utils.findRequiredViewAsType(source, R.id.uc_login_verification_edittext, "field 'mVerificationEdittext'", EditTextWithClear.class);
    target.mVerificationImg = Utils.findRequiredViewAsType(source, R.id.login_verification_img, "field 'mVerificationImg'", ImageView.class);
    target.mVerificationLayout = Utils.findRequiredViewAsType(source, R.id.login_verification_layout, "field 'mVerificationLayout'", LinearLayout.class);
    target.mRememberPwCheckbox = Utils.findRequiredViewAsType(source, R.id.login_remember_pw_checkbox, "field 'mRememberPwCheckbox'", CheckBox.class);
    target.mResetPwBtn = Utils.findRequiredViewAsType(source, R.id.login_reset_pw_btn, "field 'mResetPwBtn'", TextView.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_login_btn, "field 'mLoginBtn'", LoadButton.class);
    target.mFastLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_fast_login_btn, "field 'mFastLoginBtn'", TextView.class);
    target.mLoginWeixinImg = Utils.findRequiredViewAsType(source, R.id.login_weixin_img, "field 'mLoginWeixinImg'", ImageView.class);
    target.mLoginProgressbar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'mLoginProgressbar'", ProgressBar.class);
    // These four use the untyped findRequiredView, so their fields receive a plain View with no
    // class check.
    target.mUcLoginCorpLine = Utils.findRequiredView(source, R.id.uc_login_corp_line, "field 'mUcLoginCorpLine'");
    target.mUcLoginNameLine = Utils.findRequiredView(source, R.id.uc_login_name_line, "field 'mUcLoginNameLine'");
    target.mUcLoginPwdLine = Utils.findRequiredView(source, R.id.uc_login_pwd_line, "field 'mUcLoginPwdLine'");
    target.mUcLoginVerificationLine = Utils.findRequiredView(source, R.id.uc_login_verification_line, "field 'mUcLoginVerificationLine'");
    target.mUcLoginCorpIconLl = Utils.findRequiredViewAsType(source, R.id.uc_login_corp_icon_ll, "field 'mUcLoginCorpIconLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the activity before the fields are cleared.
    this.target = null;

    // Nulling every field lets the views be collected along with the activity, and any later use
    // of them fails with a NullPointerException.
    target.mMainLayout = null;
    target.mUserFaceIv = null;
    target.mCorpIconIv = null;
    target.mCorpcodeEdittext = null;
    target.mUserNameIconIv = null;
    target.mUsernameEdittext = null;
    target.mPasswordIconIv = null;
    target.mPasswordEdittext = null;
    target.mViewPwBtn = null;
    target.mVerificationEdittext = null;
    target.mVerificationImg = null;
    target.mVerificationLayout = null;
    target.mRememberPwCheckbox = null;
    target.mResetPwBtn = null;
    target.mLoginBtn = null;
    target.mFastLoginBtn = null;
    target.mLoginWeixinImg = null;
    target.mLoginProgressbar = null;
    target.mUcLoginCorpLine = null;
    target.mUcLoginNameLine = null;
    target.mUcLoginPwdLine = null;
    target.mUcLoginVerificationLine = null;
    target.mUcLoginCorpIconLl = null;
  }
}
