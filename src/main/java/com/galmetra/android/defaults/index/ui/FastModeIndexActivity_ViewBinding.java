/*
 * Butter Knife Unbinder for FastModeIndexActivity. The constructor looks up each required view by
 * id under a root view and assigns it to the matching activity field. unbind clears those fields
 * and drops the activity reference. findRequiredViewAsType fails when a view is missing or has the
 * wrong type, so the layout must contain all seven ids.
 */
package com.galmetra.android.defaults.index.ui;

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

/**
 * FastModeIndexActivity_ViewBinding
 * <p/>
 * FastModeIndexActivity 的ViewBinder
 * <p/>
 */
public class FastModeIndexActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private FastModeIndexActivity target;

    @UiThread
    public FastModeIndexActivity_ViewBinding(FastModeIndexActivity target) {
        // Uses the window's decor view as the root, so the whole activity view tree is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FastModeIndexActivity_ViewBinding(FastModeIndexActivity target, View source) {
        this.target = target;

        // The quoted field description is used only in the error message when the lookup fails.
        target.mTipBtn = Utils.findRequiredViewAsType(source, R.id.fast_login_tip_btn, "field 'mTipBtn'", Button.class);
        target.mExamTitleTv = Utils.findRequiredViewAsType(source, R.id.fast_login_exam_title_tv, "field 'mExamTitleTv'", TextView.class);
        target.mLiveTitleTv = Utils.findRequiredViewAsType(source, R.id.fast_login_live_title_tv, "field 'mLiveTitleTv'", TextView.class);
        target.mExitModeBtn = Utils.findRequiredViewAsType(source, R.id.fast_login_exit_mode_btn, "field 'mExitModeBtn'", TextView.class);
        target.mExamIconIv = Utils.findRequiredViewAsType(source, R.id.fast_login_exam_icon_iv, "field 'mExamIconIv'", ImageView.class);
        target.mLiveIconIv = Utils.findRequiredViewAsType(source, R.id.fast_login_live_icon_iv, "field 'mLiveIconIv'", ImageView.class);
        target.llFastLoginLive = Utils.findRequiredViewAsType(source, R.id.llFastLoginLive, "field 'llFastLoginLive'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FastModeIndexActivity target = this.target;
        // A second call to unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so any later unbind hits the
        // check above.
        this.target = null;

        target.mTipBtn = null;
        target.mExamTitleTv = null;
        target.mLiveTitleTv = null;
        target.mExitModeBtn = null;
        target.mExamIconIv = null;
        target.mLiveIconIv = null;
        target.llFastLoginLive=null;
    }
}
