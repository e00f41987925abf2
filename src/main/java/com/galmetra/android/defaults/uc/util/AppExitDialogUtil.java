/*
 * Shows a shaded confirmation dialog with a cancel button and a confirm button. Either button
 * first dismisses the dialog, and only the confirm button then finishes every open activity.
 */
package com.galmetra.android.defaults.uc.util;

import android.app.Activity;
import android.app.Dialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;

/**
 * 退出应用确认框：确定后关闭应用的全部页面
 */
public class AppExitDialogUtil {

    public static void showExitDialog(Activity activity) {
        new TbcDialog.Builder()
                .context(activity)
                .setContent(R.string.uc_exit_app_content)
                .setBtnList(new int[]{R.string.app_cancel, R.string.uc_exit_app_sure})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int position, Dialog dialog) {
                        dialog.dismiss();
                        // Positions follow the setBtnList array, so 0 is cancel and 1 is confirm.
                        // Reordering that array changes which button exits.
                        if (position == 1) {
                            ActivityUtils.finishAllActivities();
                        }
                    }
                })
                .setShadow(true)
                .build()
                .show();
    }
}
