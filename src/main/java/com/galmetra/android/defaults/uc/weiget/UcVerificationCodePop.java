/*
 * A centred popup with a text field, a cancel button and a confirm button, which scales in and
 * out. Cancel only closes it. Confirm ignores blank input; otherwise it closes the popup and
 * passes the trimmed text to the OnSureListener given to the constructor. The ViewHolder binds the
 * layout's views once, when the popup is built.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

import razerdp.basepopup.BasePopupWindow;

/**
 * 验证码输入框：输入收到的验证码，确定后交给监听者
 */
public class UcVerificationCodePop extends BasePopupWindow {

    public interface OnSureListener {
        void onSure(String code);
    }

    private final ViewHolder holder;

    public UcVerificationCodePop(Context context, final OnSureListener listener) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        // Binds against the content view, which comes from onCreateContentView.
        holder = new ViewHolder(getContentView());
        // Hidden when the popup is built; nothing in this class shows it again.
        holder.mUcVerificationDialogLayout.setVisibility(View.GONE);
        holder.mUcVerificationDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.mUcVerificationDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = holder.mUcVerificationDialogEdittext.getText().toString();
                // Input that StringUtils.isBlank rejects leaves the popup open and the listener
                // uncalled.
                if (StringUtils.isBlank(code)) {
                    return;
                }
                // The popup closes before onSure runs, and the code is trimmed, so "  1234 "
                // arrives as "1234". A null listener throws on this click.
                dismiss();
                listener.onSure(code.trim());
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.uc_verification_code_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Scale-in on show and scale-out on dismiss, both from BasePopupWindow's default scale
        // animation.
        return getDefaultScaleAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    /**
     * Holds the popup's views; ButterKnife.bind fills each annotated field from the given view by
     * its layout id.
     */
    static class ViewHolder {
        @BindView(R.id.uc_verification_pop_edittext) EditTextWithClear mUcVerificationDialogEdittext;
        @BindView(R.id.uc_verification_pop_img) ImageView mUcVerificationDialogImg;
        @BindView(R.id.uc_verification_pop_layout) LinearLayout mUcVerificationDialogLayout;
        @BindView(R.id.uc_verification_pop_cancel) TextView mUcVerificationDialogCancel;
        @BindView(R.id.uc_verification_pop_sure) TextView mUcVerificationDialogSure;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
