/*
 * Loads a URL from the launching intent into an X5 web view, under a native title bar that can be
 * hidden. onCreate reads the intent extras into fields before the base class's onCreate runs, so
 * the fields are already set when the title-layout and web-view hooks read them. The title view is
 * kept so that showPageTitle can hand it back when no fixed title was supplied. onDestroy detaches
 * the web view from its parent and destroys it before the base teardown.
 */
package com.galmetra.android.defaults.wb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;

public class WbMainWebViewActivity extends BaseWebViewActivity {
	X5WebView mWebView;
	TextView mTextView;
	private String title;
	private String url;
	private boolean isShowNativeHead = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// This must come before super.onCreate; if the order were swapped, the hooks could run
		// while title and url are still null.
		initData();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View initTitleLayout() {
		View v = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
		RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.app_webview_title_layout);
		// The extra defaults to true, so the bar is hidden only when the caller explicitly passes
		// false.
		layout.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
		TextView backBtn = (TextView)v.findViewById(R.id.return_btn);
		initFinishBtn(backBtn);
		mTextView = (TextView)v.findViewById(R.id.app_webview_title_tv);
		if (mTextView != null) {
			// A null or empty title leaves whatever text the layout defines.
			if (StringUtils.isNotEmpty(title)) {
				mTextView.setText(title);
			}
		}
		return v;
	}

	@Override
	protected TextView showPageTitle(){
		// The view is returned only when the intent gave no title, and null otherwise. This keeps
		// a caller-supplied title from being replaced.
		if(StringUtils.isNotEmpty(title)) {
			return null;
		}else{
			return mTextView;
		}
	}

	@Override
	protected void initWebView(@NonNull X5WebView webView) {
		mWebView = webView;
		LogUtil.debug("webview.url------->" + url);
		mWebView.loadUrl(url);
	}

	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
	}


	@Override
	protected void onDestroy(){

		// The web view is removed from its parent and its children are cleared before destroy().
		// All of this happens before super.onDestroy.
		if (mWebView != null) {
			ViewParent parent = mWebView.getParent();
			if (parent != null) ((ViewGroup) parent).removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}

		super.onDestroy();
	}
}
