/*
 * Connects ResetPasswordActivity's four annotated view fields to their layout views through
 * ButterKnife and clears them again on unbind. Each field is looked up by id under a root view and
 * cast to its declared type. A view that is missing or of the wrong type fails with ButterKnife's
 * required-view error.
 */
package com.galmetra.android.defaults.uc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set for the ids to be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        this.target = target;

        // The quoted field name appears in ButterKnife's error message if this id is missing or
        // has the wrong type.
        target.mReturnBtn = Utils.findRequiredViewAsType(source, R.id.return_btn, "field 'mReturnBtn'", ImageView.class);
        target.mNewpasswordEt = Utils.findRequiredViewAsType(source, R.id.reset_password_newpassword_et, "field 'mNewpasswordEt'", EditTextWithClear.class);
        target.mConfirmPwEt = Utils.findRequiredViewAsType(source, R.id.reset_password_confirm_et, "field 'mConfirmPwEt'", EditTextWithClear.class);
        target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.reset_password_complete_btn, "field 'mCompleteBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReturnBtn = null;
        target.mNewpasswordEt = null;
        target.mConfirmPwEt = null;
        target.mCompleteBtn = null;
    }
}
