package com.galmetra.android.defaults.els.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galmetra.android.defaults.R;

/**
 * The bottom share menu: WeChat friends (0), moments (1) and the colleague circle (2). A tap
 * closes it and hands the position to the listener.
 */
public class ElsShareDialog extends Dialog {

    public interface ItemSelectedListener {
        void itemSelected(int position);
    }

    public ElsShareDialog(Activity activity, final ItemSelectedListener listener) {
        super(activity);
        // Must come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.els_share_dialog);
        // Positions are array indexes: 0, 1 and 2, the same numbers ElsMoreMenu gives its share
        // items.
        int[] ids = {R.id.els_share_wx_friend, R.id.els_share_wx_circle, R.id.els_share_colleague};
        for (int i = 0; i < ids.length; i++) {
            final int position = i;
            findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed before the listener runs, so the listener may open another dialog.
                    dismiss();
                    if (listener != null) {
                        listener.itemSelected(position);
                    }
                }
            });
        }
        // Cancel closes without calling the listener.
        findViewById(R.id.els_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Bottom gravity and full width make it a bottom sheet.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
