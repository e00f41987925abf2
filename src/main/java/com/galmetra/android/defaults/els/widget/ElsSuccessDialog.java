package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * Shown when a course is completed: the score won, the credit (trans amount) and the coins it
 * brought, and one button (deleteTv) whose listener the caller sets.
 */
public class ElsSuccessDialog extends Dialog {

    /**
     * Public so the caller can set its click listener; nothing here sets one, so the button does
     * not close the dialog unless the caller does.
     */
    public TextView deleteTv;

    public ElsSuccessDialog(Context context, double score, double transAmount, double coinAmount, String buttonText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The feature request must come before setContentView.
        setContentView(R.layout.els_success_dialog);
        ((TextView) findViewById(R.id.els_success_dialog_score)).setText(
                context.getString(R.string.els_success_score, format(score)));
        ((TextView) findViewById(R.id.els_success_dialog_trans_amount)).setText(
                context.getString(R.string.els_success_trans_amount, format(transAmount)));
        ((TextView) findViewById(R.id.els_success_dialog_coin_amount)).setText(
                context.getString(R.string.els_success_coin_amount, format(coinAmount)));
        deleteTv = (TextView) findViewById(R.id.els_success_dialog_btn);
        deleteTv.setText(buttonText);
    }

    /** 2.0 shows as "2", 2.5 as "2.5". */
    private static String format(double value) {
        // Whole values go through long to drop the ".0"; others print as Java formats a double.
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
