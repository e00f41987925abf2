/*
 * Binds ResetPwChooseWayActivity's two reset-method options, by phone and by email, to
 * RelativeLayout views found by id, and unbind clears them. Both views are required, and unbinding
 * twice throws.
 */
package com.galmetra.android.defaults.uc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class ResetPwChooseWayActivity_ViewBinding implements Unbinder {
    private ResetPwChooseWayActivity target;

    @UiThread
    public ResetPwChooseWayActivity_ViewBinding(ResetPwChooseWayActivity target) {
        // The decor view is the search root here, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwChooseWayActivity_ViewBinding(ResetPwChooseWayActivity target, View source) {
        this.target = target;

        // Both options are RelativeLayout rows, not Button widgets, so their layout ids must point
        // to RelativeLayout views.
        target.mByPhoneBtn = Utils.findRequiredViewAsType(source, R.id.reset_pw_choose_way_phone_btn, "field 'mByPhoneBtn'", RelativeLayout.class);
        target.mByEmailBtn = Utils.findRequiredViewAsType(source, R.id.reset_pw_choose_way_email_btn, "field 'mByEmailBtn'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwChooseWayActivity target = this.target;
        // target is nulled first, so any later unbind is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mByPhoneBtn = null;
        target.mByEmailBtn = null;
    }
}
