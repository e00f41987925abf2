/*
 * Hosts a three-tab ViewPager of course lists for one category, whose title and id come from the
 * launching Intent. onCreate reads the extras first, then wires the back and search buttons, then
 * builds the pager. That order sets the static categoryId before the tab fragments create their
 * views and read it. Header taps and swipes both end in onPageSelected, which slides an underline
 * image by multiples of one third of the screen and recolors the three labels. A result whose
 * resultCode equals ElsNativeUtil.REQUEST_COURSE_DETAIL is applied through the adapter that the
 * last clicked tab stored in the public adapter field.
 */
package com.galmetra.android.defaults.els.ui.category;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.defaults.els.ui.category.index.ElsGoodCommentFragment;
import com.galmetra.android.defaults.els.ui.category.index.ElsMostStudyFragment;
import com.galmetra.android.defaults.els.ui.category.index.ElsRecentUpdateFragment;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the three tab headers and as the page-change listener of
 * the pager, so taps and swipes share one selection path.
 */
public class ElsCategoriesResultMainActivity extends BaseAppCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private RelativeLayout relativeRecentUpdate;

    private RelativeLayout relativeGoodComment;

    private RelativeLayout relativeMostStudy;

    private TextView tvRecentUpdate;

    private TextView tvGoodComment;

    private TextView tvMostStudy;

    private ImageView imageView;// 动画图片

    private int bmWidth;// 动画图片宽度

    private int gapWidth;// 切换距离

    private ViewPager viewPager;

    private List<Fragment> fragmentList;

    /**
     * onPageSelected uses this to decide where the cursor animation starts; its initial 0 matches
     * the first tab, which the cursor sits under after layout.
     */
    private int beforeItem = 0;//切换之前位置

    private ImageView searchBtn;

    /**
     * Replaced in initData by the Intent extra, which is null when the caller did not supply it.
     */
    private String title = "";

    ElsRecentUpdateFragment recentUpdateFragment;

    ElsGoodCommentFragment goodCommentFragment;

    ElsMostStudyFragment mostStudyFragment;

    private TextView tvTitle;

    /**
     * Both hasSelectCourse and courseId are overwritten by each matching result in
     * onActivityResult and forwarded to ElsNativeUtil.changeStatus.
     */
    private boolean hasSelectCourse;

    private String courseId = "";

    /**
     * Public so a tab fragment can assign its own list adapter here when a row is clicked;
     * onActivityResult then passes that adapter on.
     */
    public ElsCategoriesAdapter adapter;

    /**
     * Static, so the tab fragments read it through getCategoryId without holding this activity;
     * each newly created instance of this activity overwrites it for all others.
     */
    public static String  categoryId;

    public static String getCategoryId() {
        return categoryId;
    }

    public static void setCategoryId(String categoryId) {
        ElsCategoriesResultMainActivity.categoryId = categoryId;
    }



    /**
     * Page indices in the same order the fragments are added to fragmentList; the cursor offsets
     * in onPageSelected assume tab 0 is the leftmost third.
     */
    public static final int TAB_RECENT_UPDATE	= 0;
    public static final int TAB_GOOD_COMMENT	= 1;
    public static final int TAB_MOST_STUDY	= 2;


    /**
     * The three fragments are created once per activity object, before onCreate runs, and are only
     * handed to the pager in initView.
     */
    public ElsCategoriesResultMainActivity(){
        super();
         recentUpdateFragment = ElsRecentUpdateFragment.newInstance();
         goodCommentFragment = ElsGoodCommentFragment.newInstance();
         mostStudyFragment = ElsMostStudyFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        // The layout must be set before the init methods, since each of them looks up views in it.
        setContentView(R.layout.activity_three_child_categories_main);

        // initData runs first so that title and categoryId are set before initView shows the title
        // and attaches the fragments that read the id.
        initData();
        initbtn();
        initSearchBtn();
        initView();
    }

    private void initView(){

        tvTitle = (TextView) findViewById(R.id.tv_three_child_categories_title);
        tvTitle.setText(title);

        viewPager = (ViewPager) findViewById(R.id.three_child_viewpager_course);
        tvRecentUpdate = (TextView) findViewById(R.id.els_recent_update);
        tvGoodComment = (TextView) findViewById(R.id.els_good_comment);
        tvMostStudy = (TextView) findViewById(R.id.els_most_study);

        imageView = (ImageView) findViewById(R.id.view_main_scope_cursor);
        // Sizes the cursor's margins before the pager is wired, so it is centred under the first
        // third from the start.
        setImageStartMove(imageView);

        relativeRecentUpdate = (RelativeLayout) findViewById(R.id.relative_recent_update);
        relativeGoodComment = (RelativeLayout) findViewById(R.id.relative_good_comment);
        relativeMostStudy = (RelativeLayout) findViewById(R.id.relative_most_study);

        relativeRecentUpdate.setOnClickListener(this);
        relativeGoodComment.setOnClickListener(this);
        relativeMostStudy.setOnClickListener(this);

        viewPager.setOnPageChangeListener(this);//页面变化时的监听器

        // List order decides which page each fragment occupies and must stay in step with the TAB_
        // constants.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(recentUpdateFragment);
        fragmentList.add(goodCommentFragment);
        fragmentList.add(mostStudyFragment);
        ElsViewPagerAdapter fragmentPagerAdapter = new ElsViewPagerAdapter(getSupportFragmentManager(),
                fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setCurrentItem(TAB_RECENT_UPDATE);
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so both values may be null here.
        title = intent.getStringExtra("categorytitle");
        categoryId = intent.getStringExtra("categoryId");
        setCategoryId(categoryId);
    }

    private void initSearchBtn(){

        searchBtn = (ImageView) findViewById(R.id.right_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入搜索页面
                Intent intent = new Intent();
                // The search screen receives the current category and this class name as
                // navigateType.
                intent.putExtra("categoryId",categoryId);
                intent.putExtra("navigateType", "ElsCategoriesResultMainActivity");
                intent.setClass(ElsCategoriesResultMainActivity.this, ElsSearchCourseMainActivity.class);
                ElsCategoriesResultMainActivity.this.startActivity(intent);
            }
        });
    }

    private void initbtn(){
        // The back button only finishes this activity; no result is set.
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }





    /**
     * 根据屏幕三等分计算下划线的偏移量，并设置左右边距
     */
    public void setImageStartMove(ImageView vImage){
        // The cursor drawable is decoded only to learn its width, which the margins below need to
        // centre it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.native_course_view);
        // 获取图片宽度
        bmWidth = bitmap.getWidth();
        int screenW = getWindowManager().getDefaultDisplay().getWidth();
        // Example: a 1080 px screen and a 60 px image give (360 - 60) / 2 = 150 px per side;
        // integer division drops remainders, and an image wider than a third makes gapWidth
        // negative.
        gapWidth = (screenW/3 - bmWidth)/2;// 计算偏移量

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal left and right margins centre the image inside the first third; the params are
        // LinearLayout params, matching the image's parent type expected by the layout.
        layoutParams.setMargins(gapWidth, 0, gapWidth, 0);
        vImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Each header only moves the pager; the cursor and label colors change in onPageSelected.
        switch (v.getId()) {
            case R.id.relative_recent_update:
                viewPager.setCurrentItem(TAB_RECENT_UPDATE);
                break;

            case R.id.relative_good_comment:
                viewPager.setCurrentItem(TAB_GOOD_COMMENT);
                break;

            case R.id.relative_most_study:
                viewPager.setCurrentItem(TAB_MOST_STUDY);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }



    @Override
    public void onPageSelected(int posittion) {
        Animation anim = null;
        // start is one third of the width (gap + image + gap) and finish is two thirds, both
        // offsets from the cursor's laid-out position under tab 0. With gapWidth 150 and bmWidth
        // 60, start is 360 and finish is 720.
        int start = gapWidth*2 + bmWidth;
        int finish = 2*start;
        switch (posittion){
            case TAB_RECENT_UPDATE:
                // The view's layout never moves, only its drawn offset, so the from-value is
                // picked by beforeItem to begin where the cursor was left; e.g. going from tab 2
                // to tab 0 animates 720 to 0.
                if (beforeItem == TAB_GOOD_COMMENT) {
                    anim = new TranslateAnimation(start, 0, 0, 0);
                }else{
                    anim = new TranslateAnimation(finish, 0, 0, 0);
                }
                break;
            case TAB_GOOD_COMMENT:
                if(beforeItem == TAB_RECENT_UPDATE){
                    anim = new TranslateAnimation(gapWidth, start, 0, 0);
                }else{
                    anim = new TranslateAnimation(finish, start, 0, 0);
                }
                break;
            case TAB_MOST_STUDY:
                if(beforeItem == TAB_RECENT_UPDATE){
                    anim = new TranslateAnimation(gapWidth, finish, 0, 0);
                }else{
                    anim = new TranslateAnimation(start, finish, 0, 0);
                }
                break;
        }
        // A 200 ms slide; the next call relies on the cursor being drawn at this end offset.
        anim.setDuration(200);
        anim.setFillAfter(true); //动画结束后停留在终点位置
        imageView.startAnimation(anim);
        // Recorded after the animation starts so the next selection knows which tab the cursor is
        // under.
        beforeItem = posittion;
        // The selected label takes themeColor and the other two take native_els_center.
        switch (posittion) {
            case TAB_RECENT_UPDATE:
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.themeColor));
                tvGoodComment.setTextColor(getResources().getColor(R.color.native_els_center));
                tvMostStudy.setTextColor(getResources().getColor(R.color.native_els_center));
                break;

            case TAB_GOOD_COMMENT:
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.native_els_center));
                tvGoodComment.setTextColor(getResources().getColor(R.color.themeColor));
                tvMostStudy.setTextColor(getResources().getColor(R.color.native_els_center));

                break;

            case TAB_MOST_STUDY:
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.native_els_center));
                tvGoodComment.setTextColor(getResources().getColor(R.color.native_els_center));
                tvMostStudy.setTextColor(getResources().getColor(R.color.themeColor));
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The adapter is the one a tab fragment stored on its last item click; it stays null if
        // nothing in the list was clicked.
        if(resultCode==ElsNativeUtil.REQUEST_COURSE_DETAIL && data != null){
            // A missing flag reads as false and a missing course id as null.
            hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
            courseId = data.getStringExtra("courseId");
            // changeStatus receives the flag, the id and the list adapter of the tab clicked last.
            ElsNativeUtil.changeStatus(hasSelectCourse,courseId,adapter);
        }
    }
}
