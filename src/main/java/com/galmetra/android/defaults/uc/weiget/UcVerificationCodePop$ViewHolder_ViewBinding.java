/*
 * Binds the verification-code popup holder's five views by id from a source view: an input field
 * with a clear button, an image, a layout, and cancel and confirm texts. The constructor fills
 * every field at once, so all five ids must exist in the source view with the right types. unbind
 * sets the five fields back to null and drops its target, which lets it run only once per binding.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

public class UcVerificationCodePop$ViewHolder_ViewBinding implements Unbinder {
  private UcVerificationCodePop.ViewHolder target;

  @UiThread
  public UcVerificationCodePop$ViewHolder_ViewBinding(UcVerificationCodePop.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another type, so one missing view stops the whole binding.
    target.mUcVerificationDialogEdittext = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_edittext, "field 'mUcVerificationDialogEdittext'", EditTextWithClear.class);
    target.mUcVerificationDialogImg = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_img, "field 'mUcVerificationDialogImg'", ImageView.class);
    target.mUcVerificationDialogLayout = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_layout, "field 'mUcVerificationDialogLayout'", LinearLayout.class);
    target.mUcVerificationDialogCancel = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_cancel, "field 'mUcVerificationDialogCancel'", TextView.class);
    target.mUcVerificationDialogSure = Utils.findRequiredViewAsType(source, R.id.uc_verification_pop_sure, "field 'mUcVerificationDialogSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UcVerificationCodePop.ViewHolder target = this.target;
    // A null target shows the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target is cleared before the fields, so even a failure in the steps below leaves unbind
    // unusable a second time.
    target.mUcVerificationDialogEdittext = null;
    target.mUcVerificationDialogImg = null;
    target.mUcVerificationDialogLayout = null;
    target.mUcVerificationDialogCancel = null;
    target.mUcVerificationDialogSure = null;
  }
}
