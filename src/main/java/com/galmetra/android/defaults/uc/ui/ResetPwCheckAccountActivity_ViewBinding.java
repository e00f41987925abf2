/*
 * Binds nine view fields of ResetPwCheckAccountActivity to views found by id under a root view,
 * and unbind sets them all back to null. The views include the main layout, the corp code and
 * login name inputs, the next-step button, a tips text, and the verification input, image and
 * layout, plus the row holding the corp code. Every lookup is required, so the layout must contain
 * each id with a matching view type.
 */
package com.galmetra.android.defaults.uc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

/**
 * Provides unbinding from butter knife for {@link com.galmetra.android.defaults.uc.ui.ResetPwCheckAccountActivity}
 */
public class ResetPwCheckAccountActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between binding and unbind. Its null state is how a repeated unbind is
     * detected.
     */
    private ResetPwCheckAccountActivity target;

    @UiThread
    public ResetPwCheckAccountActivity_ViewBinding(ResetPwCheckAccountActivity target) {
        // Searches from the window's decor view, which holds the activity's content only after its
        // layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwCheckAccountActivity_ViewBinding(ResetPwCheckAccountActivity target, View source) {
        // target is stored before the lookups so that unbind can later reach the same activity.
        this.target = target;

        // Each call finds the view by id, checks its type and assigns it. The quoted name is used
        // only in the error raised when the view is missing.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.reset_pw_check_account_main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mCorpcodeEt = Utils.findRequiredViewAsType(source, R.id.reset_pw_check_account_corpcode_et, "field 'mCorpcodeEt'", EditTextWithClear.class);
        target.mLoginNameEt = Utils.findRequiredViewAsType(source, R.id.reset_pw_check_account_login_name_et, "field 'mLoginNameEt'", EditTextWithClear.class);
        target.mNextStepBtn = Utils.findRequiredViewAsType(source, R.id.reset_pw_check_account_next_step_btn, "field 'mNextStepBtn'", Button.class);
        target.tvResetPwdCheckAccountTips = Utils.findRequiredViewAsType(source, R.id.tvResetPwdCheckAccountTips, "field 'tvResetPwdCheckAccountTips'", TextView.class);
        target.mResetPwVerificationEdittext = Utils.findRequiredViewAsType(source, R.id.reset_pw_verification_edittext, "field 'mResetPwVerificationEdittext'", EditTextWithClear.class);
        target.mResetPwVerificationImg = Utils.findRequiredViewAsType(source, R.id.reset_pw_verification_img, "field 'mResetPwVerificationImg'", ImageView.class);
        target.mResetPwVerificationLayout = Utils.findRequiredViewAsType(source, R.id.reset_pw_verification_layout, "field 'mResetPwVerificationLayout'", LinearLayout.class);
        target.mResetPwCheckAccountCorpcodeLl = Utils.findRequiredViewAsType(source, R.id.reset_pw_check_account_corpcode_ll, "field 'mResetPwCheckAccountCorpcodeLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwCheckAccountActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the activity no longer holds
        // references to these views.
        target.mMainLayout = null;
        target.mCorpcodeEt = null;
        target.mLoginNameEt = null;
        target.mNextStepBtn = null;
        target.tvResetPwdCheckAccountTips = null;
        target.mResetPwVerificationEdittext = null;
        target.mResetPwVerificationImg = null;
        target.mResetPwVerificationLayout = null;
        target.mResetPwCheckAccountCorpcodeLl = null;
    }
}
