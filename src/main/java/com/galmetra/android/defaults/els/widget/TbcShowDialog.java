package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * A confirm dialog: a message, a cancel button (canDialog) and a confirm button (deleteTv) whose
 * text the caller gives. The caller sets the buttons' click listeners.
 */
public class TbcShowDialog extends Dialog {

    /**
     * Public so callers can set click listeners and change texts after construction.
     */
    public TextView disContentI;
    public TextView canDialog;
    public TextView deleteTv;

    public TbcShowDialog(Context context, String content, String confirmText) {
        super(context);
        // Must precede setContentView; Android refuses window features requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.els_tbc_show_dialog);
        disContentI = (TextView) findViewById(R.id.els_show_dialog_content);
        canDialog = (TextView) findViewById(R.id.els_show_dialog_cancel);
        deleteTv = (TextView) findViewById(R.id.els_show_dialog_confirm);
        disContentI.setText(content);
        deleteTv.setText(confirmText);
    }

    /** The confirm button in the newbie-task style (a full-width theme-coloured button). */
    public void setNoviceConfirmBg() {
        // Replaces the confirm button's layout background and text colour; the message and cancel
        // button keep theirs.
        deleteTv.setBackgroundResource(R.drawable.els_select_course_btn_shape);
        deleteTv.setTextColor(getContext().getResources().getColor(R.color.white));
    }
}
