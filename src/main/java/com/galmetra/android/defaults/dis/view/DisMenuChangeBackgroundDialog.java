/*
 * Bottom menu dialog for changing the circle cover, with camera, album and cancel entries. The
 * views are public and set in the constructor, so the caller attaches click handlers. onCreate,
 * which runs on first show, pins the window to the bottom at full width.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 更换同事圈封面菜单：拍照、从相册选择、取消（点击事件由调用方设置）
 */
public class DisMenuChangeBackgroundDialog extends Dialog {

    /**
     * Filled in the constructor so listeners can be set before show; setContentView there makes
     * findViewById work right away.
     */
    public TextView dis_camera_tv;
    public TextView dia_alum_tv;
    public TextView cancelTv;

    public DisMenuChangeBackgroundDialog(Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
        setContentView(R.layout.dis_menu_dialog);
        dis_camera_tv = findViewById(R.id.dis_camera_tv);
        dia_alum_tv = findViewById(R.id.dia_alum_tv);
        cancelTv = findViewById(R.id.dis_menu_cancel_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Gravity and layout are applied when the dialog is created, which overrides the
            // theme's placement.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
