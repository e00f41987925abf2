/*
 * Screen with two entry icons that open the exam and live apps through MobileAppUtil, a tip button
 * that drops down a prompt pop-up, and an exit button that logs out. onCreate sets the layout,
 * resolves both app display names, wires the listeners, then shows or hides the live row depending
 * on whether the LIVE function is released. The back key opens an exit dialog instead of closing
 * the screen.
 */
package com.galmetra.android.defaults.index.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.index.presenter.FastModeIndexPresenter;
import com.galmetra.android.defaults.index.view.FastModeIndexView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

public class FastModeIndexActivity extends BaseMVPActivity<FastModeIndexPresenter> implements FastModeIndexView {

    @BindView(R.id.fast_login_tip_btn)
    Button mTipBtn;
    @BindView(R.id.fast_login_exam_title_tv)
    TextView mExamTitleTv;
    @BindView(R.id.fast_login_live_title_tv)
    TextView mLiveTitleTv;
    @BindView(R.id.fast_login_exit_mode_btn)
    TextView mExitModeBtn;
    @BindView(R.id.fast_login_exam_icon_iv)
    ImageView mExamIconIv;
    @BindView(R.id.fast_login_live_icon_iv)
    ImageView mLiveIconIv;
    @BindView(R.id.llFastLoginLive)
    LinearLayout llFastLoginLive;
    /**
     * Inflated content of mMsgPromptWindow, created in initMsgPromptWindow.
     */
    private View mPopView;
    private PopupWindow mMsgPromptWindow;
    /**
     * Display names resolved once in initData and reused by the icon click handlers.
     */
    private String mExamModelName;
    private String mLiveModelName;

    @Override
    protected FastModeIndexPresenter initPresenter() {
        return new FastModeIndexPresenter(this);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initComponents, which attaches listeners to the view fields.
        setContentView(R.layout.fast_mode_index_activity);
        initData();
        initComponents();
        // The live row is visible only when the LIVE function is released; GONE also removes its
        // space from the layout.
        if (FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.LIVE)){
            llFastLoginLive.setVisibility(View.VISIBLE);
        }else {
            llFastLoginLive.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The same keys are passed again to getAppDefaultName and openDefaultApp when an icon is
        // clicked.
        mExamModelName = MobileAppUtil.getAppName("ems_my_exam");
        mLiveModelName = MobileAppUtil.getAppName("live_user");
        System.out.println("==FastModeIndexActivity.initData==" + mExamModelName + "==" + mLiveModelName);
    }

    private void initComponents() {
        // The pop-up must exist before the tip listener below can show it, so this call comes
        // first.
        initMsgPromptWindow();
        mTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the prompt anchored just below the tip button.
                mMsgPromptWindow.showAsDropDown(mTipBtn);
            }
        });
        mExamIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openDefaultApp(FastModeIndexActivity.this, "ems_my_exam"
                        , MobileAppUtil.getAppDefaultName("ems_my_exam", mExamModelName), null);
            }
        });

        mLiveIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openDefaultApp(FastModeIndexActivity.this, "live_user"
                        , MobileAppUtil.getAppDefaultName("live_user", mLiveModelName), null);
            }
        });

        mExitModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out first, then finish closes this screen.
                AppCommonUtil.logoutApp(FastModeIndexActivity.this);
                finish();
            }
        });
    }


    private void initMsgPromptWindow() {
        mPopView = LayoutInflater.from(this).inflate(R.layout.fast_login_index_msg_pop_window, null);

        // The window spans the full width, wraps its content's height, and is created focusable.
        mMsgPromptWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置弹出窗体可点击
        mMsgPromptWindow.setFocusable(true);
        // A background drawable together with outside touchability lets a touch outside the window
        // dismiss it; older platform versions ignore outside touches on a PopupWindow that has no
        // background.
        mMsgPromptWindow.setBackgroundDrawable(new BitmapDrawable());
        mMsgPromptWindow.setOutsideTouchable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here: it shows the exit dialog, and returning
        // true stops the default finish. Other keys and actions go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            AppExitDialogUtil.showExitDialog(FastModeIndexActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
