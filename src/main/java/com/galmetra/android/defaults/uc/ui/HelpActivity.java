/*
 * Shows a swipeable guide with one HelpAppFragment per image resource from HelpUtil, plus a row of
 * indicator dots and a go button. onCreate calls initData first, which reads the intent extras
 * and, when there are no images, either opens LoginActivity or finishes before any view is set up.
 * Only after that does initComponent build the pager, dots and listeners. The user leaves the
 * guide with the go button, a tap on the last image, or a swipe past the last page. Each exit
 * opens LoginActivity when login_method is "login_method_firstLogin" and otherwise just finishes.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.uc.adapter.HelpViewPagerAdapter;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.HelpUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;

public class HelpActivity extends BaseAppCompatActivity {
    /**
     * Image resource ids from HelpUtil, one per page; when null or empty there is nothing to show
     * and initData closes the activity.
     */
    private Integer[] helpImgRes;
    /**
     * Value of the login_method extra, also handed to every fragment; only
     * "login_method_firstLogin" makes an exit open LoginActivity instead of just finishing.
     */
    private String method;

    /**
     * These two extras are only carried through, unchanged, to LoginActivity in
     * navigateToLoginActivity.
     */
    private String navigateType;
    private String navigateValue;

    private ViewPager viewPager;
    private Button mGoBtn;
    /**
     * True from a drag until the next settle; if the pager reaches idle while this is still true
     * on the last page, the swipe found no page to settle on and the guide is left.
     */
    private boolean isMissSettling = false;
    private ImageView[] pots;
    private LinearLayout mPotLayout;

    /**
     * Overridden with an empty body, so nothing is done to the status bar for this screen here.
     */
    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_help_activity);
        // initData must run before the check below, because it fills helpImgRes and may already
        // have called finish or started LoginActivity.
        initData();
        // 没有引导图时页面已被关闭，无需初始化控件
        if (ObjectUtils.isEmpty(helpImgRes)) {
            return;
        }
        initComponent();
    }

    private void initData() {
        helpImgRes = HelpUtil.getWelcomeImageRes();
        method = getIntent().getStringExtra("login_method");
        navigateType = getIntent().getStringExtra("messageType");
        navigateValue = getIntent().getStringExtra("messageValue");
        // With no images, the first-login path still goes straight to LoginActivity; any other
        // caller simply closes.
        if (ObjectUtils.isEmpty(helpImgRes)) {
            if (StringUtils.isNotBlank(method)
                    && "login_method_firstLogin".equals(method)) {
                navigateToLoginActivity();
            } else {
                finish();
            }
        }
    }

    private void initComponent() {
        viewPager = (ViewPager) findViewById(R.id.uc_help_activity_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        int imageResLength = helpImgRes.length;
        for (int i = 0; i < helpImgRes.length; i++) {
            boolean showSkipBtn;
            // Only the last fragment gets showSkipBtn true, e.g. with 3 images only index 2 leaves
            // the guide when its image is tapped.
            if (i == (imageResLength - 1)) {
                showSkipBtn = true;
            } else {
                showSkipBtn = false;
            }
            fragments.add(HelpAppFragment.newInstance(helpImgRes[i], showSkipBtn, method));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        HelpViewPagerAdapter helpViewPagerAdapter = new HelpViewPagerAdapter(fragmentManager,
                fragments);
        viewPager.setAdapter(helpViewPagerAdapter);
        // Starting on page 0 matches the dot that initSlidingPoints marks as selected.
        viewPager.setCurrentItem(0);
        // setOnPageChangeListener replaces any earlier listener rather than adding a second one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //更改图片指示器的状态
                changeSlidingPointsState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag that ends without settling means the user swiped past the edge.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isMissSettling = true;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    isMissSettling = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Example: on the last page (index count - 1) a drag toward a next page has
                    // nowhere to settle, so the states go DRAGGING then IDLE with no SETTLING
                    // between, and the flag is still true here.
                    if (isMissSettling && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        if (StringUtils.isNotBlank(method)
                                && "login_method_firstLogin".equals(method)) {
                            navigateToLoginActivity();
                        } else {
                            finish();
                        }
                    }
                    isMissSettling = true;
                }

            }
        });

        //图片指示器
        initSlidingPoints(imageResLength);

        mGoBtn = (Button) findViewById(R.id.uc_help_activity_go_btn);
        // The button's visibility is switched in changeSlidingPointsState: it is shown only on the
        // last page, where the dots are hidden.
        mGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(method)
                        && "login_method_firstLogin".equals(method)) {
                    navigateToLoginActivity();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 从引导页面跳转到登录页面
     */
    private void navigateToLoginActivity() {
        // The first-login flag is stored as false before LoginActivity is started.
        HelpLocalDataSource.updateFirstLoginSp(false);
        Intent intent = new Intent();
        intent.setClass(HelpActivity.this, LoginActivity.class);
        // If the activity was started without these extras, the values are null and are passed on
        // as null.
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        startActivity(intent);
        // Finishing after startActivity removes the guide from the back stack, so Back in
        // LoginActivity does not return here.
        finish();
    }

    /**
     * 初始化图片轮播点
     *
     * @param pointNum 图片轮播数目
     */
    private void initSlidingPoints(int pointNum) {
        mPotLayout = (LinearLayout) findViewById(R.id.uc_help_activity_sliding_pot_layout);
        // Precondition: pointNum is at least 1, since pots[0] is set at the end; onCreate only
        // reaches this when helpImgRes is non-empty.
        pots = new ImageView[pointNum];
        for (int i = 0; i < pointNum; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the 20 px gap between dots is not scaled for
            // screen density.
            layoutParams.setMargins(20, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(R.drawable.help_slide_point_normal);
            mPotLayout.addView(imageView);
            pots[i] = imageView;
        }
        //设置第一张图片的指示器为选中状态
        pots[0].setBackgroundResource(R.drawable.help_slide_point_selected);
    }

    /**
     * 更改ViewPager轮播定位点的状态
     */
    private void changeSlidingPointsState(int position) {

        // Guards against a page change arriving before initSlidingPoints has created the dots.
        if (null == pots) {
            return;
        }
        // Example with 3 pages: position 2 shows the go button and hides the dots, while positions
        // 0 and 1 show the dots with only that index selected.
        if (position == (pots.length - 1)) {
            mGoBtn.setVisibility(View.VISIBLE);
            mPotLayout.setVisibility(View.GONE);
        } else {
            mGoBtn.setVisibility(View.GONE);
            mPotLayout.setVisibility(View.VISIBLE);
            // Every dot other than position is reset to normal, and the dot at position ends up
            // selected.
            for (int i = 0; i < pots.length; i++) {
                pots[position].setBackgroundResource(R.drawable.help_slide_point_selected);
                if (position != i) {
                    pots[i].setBackgroundResource(R.drawable.help_slide_point_normal);
                }
            }
        }
    }

    /**
     * 重写系统的onKeyDown事件
     *
     * @param keyCode 按键码
     * @param event 事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both cases: the first-login path shows the exit dialog instead of
        // leaving the guide, and any other caller just finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (StringUtils.isNotBlank(method)
                    && "login_method_firstLogin".equals(method)) {
                AppExitDialogUtil.showExitDialog(this);
            } else {
                finish();
            }
            return true;
        }
        // Other keys, and key events that are not a down action, get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
