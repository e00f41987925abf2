/*
 * Shows a comment or reply box pinned to the bottom of the screen, with a send button. The
 * constructor looks up its views in the content view, so it relies on BasePopupWindow having
 * already built that view from onCreateContentView. Callers set the hint and the listener, then
 * call showPopupWindow. Send passes the trimmed text to the listener, clears the field and
 * dismisses.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom input box for writing a comment or reply: a text field with a hint naming whom it
 * answers and a send button. Send hands the text to the listener, clears the field and closes.
 */
public class InputEditPopup extends BasePopupWindow {

    public interface SubmitCommentListener {
        void onSubmitComment(CharSequence comment);
    }

    private final EditText etInputEdit;
    private SubmitCommentListener submitCommentListener;

    public InputEditPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        etInputEdit = getContentView().findViewById(R.id.etInputEdit);
        TextView submit = getContentView().findViewById(R.id.tvInputEditSubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and turned into a String. There is no emptiness check, so a
                // blank or whitespace-only entry still reaches the listener as "".
                CharSequence comment = etInputEdit.getText().toString().trim();
                if (submitCommentListener != null) {
                    submitCommentListener.onSubmitComment(comment);
                }
                // The field is cleared even when no listener is set, so the next time the box
                // opens it starts blank.
                etInputEdit.setText("");
                dismiss();
            }
        });
    }

    public void setInputEditHint(CharSequence hint) {
        etInputEdit.setHint(hint);
    }

    public void setSubmitCommentListener(SubmitCommentListener listener) {
        this.submitCommentListener = listener;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // This runs after the super call. It puts the host Activity's window in adjust-resize
        // mode, so the keyboard shrinks the layout instead of covering the bottom box.
        getContext().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusing the field right away lets typing start without a tap.
        etInputEdit.requestFocus();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.input_edit_popup);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // The box slides from offset 1f to 0f in 200 ms; the dismiss animation below reverses it.
        return getTranslateVerticalAnimation(1f, 0f, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 200);
    }
}
