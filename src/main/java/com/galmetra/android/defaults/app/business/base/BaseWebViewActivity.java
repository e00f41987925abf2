package com.galmetra.android.defaults.app.business.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.ui.ElsDownloadNewActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import rx.Observer;

/**
 * Base of the web screens. onCreate stacks the subclass's title bar (initTitleLayout, may be
 * null) over an X5WebView, shows the page title in the view showPageTitle returns (null keeps a
 * fixed title) and hands the web view to initWebView, where the subclass loads its page.
 * Script bridges post to the static handler: 101 course download (obj: course id), 102 play a
 * SCO (obj: Pair of id and url); the messages go to the web screen in front.
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {

    public static final int MSG_COURSE_DOWNLOAD = 101;
    public static final int MSG_PLAY_SCO = 102;

    /**
     * Weak, so a static field never keeps a finished screen alive.
     */
    private static WeakReference<BaseWebViewActivity> sCurrent = new WeakReference<>(null);

    /**
     * Bound to the main looper, so messages posted from script-bridge threads are handled on the
     * UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseWebViewActivity activity = sCurrent.get();
            // A message that arrives while no web screen is in front, or while that screen is
            // finishing, is dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.handleWebMessage(msg);
        }
    };

    private X5WebView mBaseWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and in onResume, so returning to an older web screen makes it the target again.
        sCurrent = new WeakReference<>(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View titleLayout = initTitleLayout();
        if (titleLayout != null) {
            root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mBaseWebView = new X5WebView(this);
        // Height 0 with weight 1 gives the web view all the height the title bar leaves.
        root.addView(mBaseWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // This is set before initWebView, so a subclass that installs its own chrome client there
        // replaces this title handling.
        mBaseWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Asked for on every title, so a subclass may hand back a different view each
                // time.
                TextView titleView = showPageTitle();
                // A page without a <title> reports its url; that is not shown.
                if (titleView != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    titleView.setText(title);
                }
            }
        });
        initWebView(mBaseWebView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sCurrent = new WeakReference<>(this);
    }

    /** The bar shown above the page, or null for none. */
    protected View initTitleLayout() {
        return null;
    }

    /** The view that shows the page's title, or null to leave the title as it is. */
    protected TextView showPageTitle() {
        return null;
    }

    /** Called once in onCreate with the page's web view; the subclass loads its url here. */
    protected abstract void initWebView(@NonNull X5WebView webView);

    /** Messages from the script bridges; subclasses add their own and pass the rest on. */
    protected void handleWebMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_SCO:
                // Any other payload is ignored; a null half of the pair arrives as null.
                if (msg.obj instanceof Pair) {
                    Pair<?, ?> pair = (Pair<?, ?>) msg.obj;
                    onPlaySco(pair.first == null ? null : pair.first.toString(),
                            pair.second == null ? null : pair.second.toString());
                }
                break;
            case MSG_COURSE_DOWNLOAD:
                // Whatever the obj is, its toString is taken as the course id.
                onCourseDownload(msg.obj == null ? null : msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /** Opens the SCO's launch url in this page. */
    protected void onPlaySco(String scoId, String url) {
        // An empty url is ignored, and so is a call after onDestroy has cleared the view.
        if (mBaseWebView != null && !TextUtils.isEmpty(url)) {
            mBaseWebView.loadUrl(url);
        }
    }

    /**
     * Loads the course and opens its download screen, as the course page does; a course that is not
     * chosen or may not be downloaded is refused.
     */
    protected void onCourseDownload(String courseId) {
        // No request is made for an empty id.
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        ServiceManager.getService(ElsService.class).getCourseByIdForApp(courseId)
                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsCourseInfo course) {
                        // Refused when there is no course, when its status is UNCHECKED or when
                        // its download flag is off.
                        if (course == null || "UNCHECKED".equals(course.getCourseStatus()) || !course.getCanDownload()) {
                            ActivityUtils.showShortToast(BaseWebViewActivity.this, R.string.appui_course_download_unsupported);
                            return;
                        }
                        Intent intent = new Intent(BaseWebViewActivity.this, ElsDownloadNewActivity.class);
                        // The course goes to the download screen under the "courseInfo" extra.
                        intent.putExtra("courseInfo", course);
                        startActivity(intent);
                    }
                });
    }

    protected X5WebView getWebView() {
        return mBaseWebView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; the screen closes only once there is none
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mBaseWebView != null && mBaseWebView.canGoBack()) {
            mBaseWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when this screen is the current one, so a web screen opened later keeps its
        // registration.
        if (sCurrent.get() == this) {
            sCurrent = new WeakReference<>(null);
        }
        // Subclasses that destroy the view themselves take it out of its parent first.
        if (mBaseWebView != null && mBaseWebView.getParent() != null) {
            ((ViewGroup) mBaseWebView.getParent()).removeView(mBaseWebView);
            mBaseWebView.removeAllViews();
            mBaseWebView.destroy();
        }
        // From here on onPlaySco and getWebView see null.
        mBaseWebView = null;
        super.onDestroy();
    }
}
