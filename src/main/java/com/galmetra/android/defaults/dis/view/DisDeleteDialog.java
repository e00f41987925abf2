/*
 * Dialog that works as a delete confirmation when it has both a post id and a presenter, and as a
 * plain notice otherwise. The mode, from isDelete, decides whether cancel is shown and whether the
 * sure button deletes. The message and button text come from the caller.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 确认对话框：有帖子id和presenter时，确认即删除该帖子；否则只是一个提示（确认关闭）
 */
public class DisDeleteDialog extends Dialog implements View.OnClickListener {

    /**
     * A null presenter or a blank circleId puts the dialog in notice mode.
     */
    private final String circleId;
    private final CirclePresenter presenter;
    private final String message;
    private final String sureText;

    public DisDeleteDialog(Context context, String circleId, CirclePresenter presenter, String message, String sureText) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.circleId = circleId;
        this.presenter = presenter;
        this.message = message;
        this.sureText = sureText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dis_delete_dialog);
        ((TextView) findViewById(R.id.dis_delete_dialog_message)).setText(message);
        // The sure label is caller-supplied, so the same layout can read as delete or as a plain
        // confirmation.
        TextView sure = findViewById(R.id.dis_delete_dialog_sure);
        sure.setText(sureText);
        sure.setOnClickListener(this);
        findViewById(R.id.dis_delete_dialog_cancel).setOnClickListener(this);
        // A plain notice has nothing to cancel.
        findViewById(R.id.dis_delete_dialog_cancel).setVisibility(isDelete() ? View.VISIBLE : View.GONE);
    }

    private boolean isDelete() {
        // Both must be present for a delete: a presenter, and a circleId that passes
        // StringUtils.isNotBlank.
        return presenter != null && StringUtils.isNotBlank(circleId);
    }

    @Override
    public void onClick(View v) {
        // Cancel, and sure in notice mode, only dismiss.
        if (v.getId() == R.id.dis_delete_dialog_sure && isDelete()) {
            presenter.deleteCircle(circleId);
        }
        dismiss();
    }
}
