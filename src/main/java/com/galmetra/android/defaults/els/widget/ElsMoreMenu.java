package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * The bottom "more" menu of a course: share to WeChat friends (0), moments (1) or the colleague
 * circle (2), collect (3), like (4), download (5) and remove the course (6). A tap closes the menu
 * and hands the item's id to the listener.
 */
public class ElsMoreMenu extends Dialog {

    public interface ItemSelectedListener {
        void itemSelected(int itemValue);
    }

    /**
     * A tap reports its index in this array, so reordering it changes the numbers the listener
     * receives.
     */
    private static final int[] ITEM_IDS = {
            R.id.els_more_menu_wx_friend, R.id.els_more_menu_wx_circle, R.id.els_more_menu_colleague,
            R.id.els_more_menu_collect, R.id.els_more_menu_like, R.id.els_more_menu_download,
            R.id.els_more_menu_remove};

    private final TextView mCollectBtn;
    private final TextView mLikeBtn;
    private final TextView mDownloadBtn;
    private final TextView mRemoveBtn;

    public ElsMoreMenu(Context context, final ItemSelectedListener listener) {
        super(context);
        // Must come before setContentView; Android throws if a feature is requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.els_more_menu);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            final int itemValue = i;
            findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the listener runs, so the listener may open
                    // another dialog.
                    dismiss();
                    if (listener != null) {
                        listener.itemSelected(itemValue);
                    }
                }
            });
        }
        // Cancel only closes the menu; the listener hears nothing.
        findViewById(R.id.els_more_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mCollectBtn = (TextView) findViewById(R.id.els_more_menu_collect);
        mLikeBtn = (TextView) findViewById(R.id.els_more_menu_like);
        mDownloadBtn = (TextView) findViewById(R.id.els_more_menu_download);
        mRemoveBtn = (TextView) findViewById(R.id.els_more_menu_remove);
        // Bottom gravity and full width make the dialog a bottom sheet.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The menu for an endless video: sharing to the circle, collect and like only. */
    public void showByEndless() {
        // Views hidden here stay hidden for later show() calls on this instance; only the remove
        // item can come back, through setRemoveBtnVisible.
        findViewById(R.id.els_more_menu_wx_friend).setVisibility(View.GONE);
        findViewById(R.id.els_more_menu_wx_circle).setVisibility(View.GONE);
        mDownloadBtn.setVisibility(View.GONE);
        mRemoveBtn.setVisibility(View.GONE);
        show();
    }

    public void setCollectBtnSelected(boolean collected) {
        // The selected state and the text always change together.
        mCollectBtn.setSelected(collected);
        mCollectBtn.setText(collected ? R.string.els_more_menu_collected : R.string.els_more_menu_collect);
    }

    public void setLikeBtnSelected(boolean liked) {
        mLikeBtn.setSelected(liked);
        mLikeBtn.setText(liked ? R.string.els_more_menu_liked : R.string.els_more_menu_like);
    }

    /** A course that cannot be downloaded shows the item greyed. */
    public void setDownloadStatus(boolean canDownload) {
        // A disabled item takes no clicks, so item 5 is never reported while downloading is off.
        mDownloadBtn.setEnabled(canDownload);
    }

    public void setRemoveBtnVisible(boolean visible) {
        mRemoveBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
