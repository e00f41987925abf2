/*
 * Implements a pull-to-refresh header for the SmartRefreshLayout library: a 20dp frame animation
 * centred in a strip at least 60dp tall. Each constructor builds the image through initView, which
 * also keeps its AnimationDrawable. onStartAnimator and onFinish share that drawable to start and
 * stop the animation. The color, drag, state and horizontal-drag callbacks are left empty, so the
 * header does not react to pull distance or state changes. onFinish returns 200, which the library
 * uses as the delay in milliseconds before it closes the header.
 */
package com.galmetra.android.defaults.weiget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.galmetra.android.defaults.R;

/**
 * CirclesRotatingRefreshHeader(两圆圈旋转刷新)
 * 
 */
public class CirclesRotatingRefreshHeader extends LinearLayout implements RefreshHeader {
	/**
	 * This is set in every constructor through initView, so onStartAnimator and onFinish can use
	 * it without a null check.
	 */
	private AnimationDrawable mProgressDrawable;

	public CirclesRotatingRefreshHeader(Context context) {
		super(context);
		initView(context);
	}

	public CirclesRotatingRefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CirclesRotatingRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 初始化视图
	 *
	 * @param context
	 */
	private void initView(Context context) {
		setGravity(Gravity.CENTER);
		ImageView mImageView = new ImageView(context);
		mImageView.setImageResource(R.drawable.pull_anim);
		// The cast requires R.drawable.pull_anim to resolve to an AnimationDrawable; any other
		// drawable type throws ClassCastException here.
		mProgressDrawable = (AnimationDrawable) mImageView.getDrawable();
		// The image is sized to 20dp on both sides, converted to pixels for the current screen
		// density.
		addView(mImageView, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
		setMinimumHeight(DensityUtil.dp2px(60));
	}

	@NonNull
	public View getView() {
		return this;
	}

	@NonNull
	@Override
	public SpinnerStyle getSpinnerStyle() {
		// With Translate, the header moves along with the content as it is pulled, rather than
		// staying fixed behind it.
		return SpinnerStyle.Translate;
	}

	/**
	 * The colors passed in are ignored, so the theme colors of the refresh layout do not affect
	 * this header.
	 */
	@Override
	public void setPrimaryColors(@ColorInt int... colors) {
	}

	@Override
	public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
	}

	@Override
	public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
	}

	@Override
	public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
		mProgressDrawable.start();
	}

	@Override
	public int onFinish(@NonNull RefreshLayout layout, boolean success) {
		// Stops the frame animation whether or not the refresh succeeded. The returned 200 is the
		// close delay in milliseconds.
		mProgressDrawable.stop();
		return 200;
	}

	@Override
	public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
		// The switch has no cases, so state changes have no effect on the header.
		switch (newState) {
		}
	}

	@Override
	public boolean isSupportHorizontalDrag() {
		// The header refuses horizontal drag, and onHorizontalDrag below is correspondingly empty.
		return false;
	}

	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
	}
}
