/*
 * Shows a titleless dialog whose content is the ugc_type_dialog layout and whose width is a fixed
 * share of the screen. The constructor inflates that view and wires its close button to cancel;
 * onCreate later attaches the same view and resizes the window, so the view must already exist
 * when onCreate runs.
 */
package com.galmetra.android.defaults.ugc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.util.DensityUtils;

/**
 * UGC类别对话框
 */
public class UgcTypeDialog extends Dialog {
	private Context mContext;
	private View dialogView;

	public UgcTypeDialog(@NonNull Context context) {
		super(context, R.style.app_dialog_with_shadow_theme);
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.ugc_type_dialog, null);
		initComponents();
	}


	private void initComponents() {
		ImageView closeBtn = (ImageView) dialogView.findViewById(R.id.ugc_type_dialog_close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UgcTypeDialog.this.cancel();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(dialogView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int screenWdith = DensityUtils.getScreenWidth(mContext);
		// Width is the screen width divided by 1.25, i.e. 80 percent: a 1080-pixel-wide screen
		// gives 864.
		lp.width = (int) (screenWdith / 1.25);
		dialogWindow.setAttributes(lp);
	}

	public interface OnSureBtnClickListener {
		public void onClick();
	}
}
