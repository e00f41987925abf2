/*
 * Shows the courses of one category passed in by Intent, with a sorted course list and a panel of
 * child categories. initData must run before initView, because initView reads the title, child
 * list and category id that initData copies from the Intent. Each sort tab builds a new
 * ElsCategoriesAdapter with its own sort key, and the adapter field always holds the current one
 * for onResume and onActivityResult. A course tap stores the course in the static elsCourseInfo
 * and passes its id to ElsNativeUtil.checkUserCanLoadCourse. The checkUserCanLoadCourse view
 * callback then reads that stored course to open it or show a no-permission toast.
 */
package com.galmetra.android.defaults.els.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesRecyclerAdapter;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.util.FlowLayoutManager;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

/**
 * 案例名称：分类详情
 * 案例描述：分类详情
 */
public class ElsCategoriesMainActivity extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView, View.OnClickListener {

    /**
     * View references, all looked up in initView; the update and classification pairs (text, arrow
     * icon, underline image, clickable row) are switched together as one tab state.
     */
    private TextView tv_title;
    private RecyclerView recyclerView;
    private TbcListView listView;
    private TextView tvUpdate;
    private TextView tvClassition;
    private ImageView imageViewUpdate;
    private ImageView imageViewClassition;
    private ImageView viewUpdate;
    private ImageView viewClassition;
    private RelativeLayout relativeLayoutUpdate;
    private RelativeLayout relativeLayoutClassifition;
    private TextView tvRecentUpdate;
    private TextView tvGoodComment;
    private TextView tvMostStudy;
    private TextView tvNoClassifition;
    private ImageView searchBtn;
    private ImageView imageViewPopWindow;
    private ImageView imageViewFenLeiPopWindow;
    private LinearLayout linearLayoutUpdate;
    /**
     * Adapter of the current sort order; replaced whenever a sort tab is tapped, so always read it
     * from this field rather than caching it.
     */
    private ElsCategoriesAdapter adapter;

    private String title = "";
    /**
     * Child categories from the Intent; null means no child panel is built and the classification
     * tab shows tvNoClassifition instead.
     */
    List<ElsCategory> list;

    /**
     * Checked and cleared in onResume, so one set causes exactly one reload.
     */
    private boolean isUpdate = false;
    private String categoryId = "";
    private String courseId = "";
    private boolean hasSelectCourse;
    /**
     * Static, so it holds the last tapped course across instances of this screen;
     * checkUserCanLoadCourse reads it, not a parameter.
     */
    private static ElsCourseInfo elsCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in order: Intent data first, then views that depend on it, then the back
        // and search buttons.
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.activity_child_categories_main);
        initData();
        initView();
        initbtn();
        initSearchBtn();
    }




    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        // The presenter is given this activity as its ElsCourseInfoView, so its results come back
        // through the callbacks below.
        return new ElsCourseInfoPresenter(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_child_categories_title);
        // title comes from initData and is null if the Intent had no "categorytitle" extra.
        tv_title.setText(title);

        relativeLayoutUpdate = (RelativeLayout) findViewById(R.id.relative_child_categories_update);
        relativeLayoutClassifition = (RelativeLayout) findViewById(R.id.relative_child_categories_classification);
        tvUpdate = (TextView) findViewById(R.id.tv_child_categories_update);
        tvClassition = (TextView) findViewById(R.id.tv_child_categories_classification);

        imageViewUpdate = (ImageView) findViewById(R.id.image_recent_update);
        imageViewClassition = (ImageView) findViewById(R.id.image_classification);
        viewUpdate = (ImageView) findViewById(R.id.view_recent_update);
        viewClassition = (ImageView) findViewById(R.id.view_classification);
        relativeLayoutUpdate.setOnClickListener(this);
        relativeLayoutClassifition.setOnClickListener(this);

        linearLayoutUpdate = (LinearLayout) findViewById(R.id.linear_recent_update);
        listView = (TbcListView) findViewById(R.id.child_categories_courses_list);

        tvRecentUpdate = (TextView) findViewById(R.id.tv_recent_update);
        tvGoodComment = (TextView) findViewById(R.id.tv_good_comment);
        tvMostStudy = (TextView) findViewById(R.id.tv_most_study);
        tvNoClassifition = (TextView) findViewById(R.id.tv_no_classifition);

        recyclerView = (RecyclerView) findViewById(R.id.child_categories_courses_recyclerview);

        imageViewPopWindow = (ImageView) findViewById(R.id.image_child_categories_pop_img);
        imageViewFenLeiPopWindow = (ImageView) findViewById(R.id.image_fenlei_pop_img);

        initImagePopWindow();
        initImageFenLeiPopWindow();
        initNoClassifition();

        // The child category grid is only wired up when the Intent carried a list; onClick relies
        // on the same null check to choose what to show.
        if (list != null) {
            recyclerViewMethod();
        }

        // Initial load uses the "publishDate" key, matching the recent-update tab that the layout
        // starts on.
        adapter = new ElsCategoriesAdapter(listView, this, "publishDate", categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);

        tvRecentUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.themeColor));
                tvGoodComment.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvMostStudy.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvUpdate.setText(R.string.els_recent_update);
                linearLayoutUpdate.setVisibility(View.GONE);
                // A new adapter is built for each sort key rather than changing the old one;
                // categoryId is passed again so the filter stays on this category.
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "publishDate", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });

        tvGoodComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvGoodComment.setTextColor(getResources().getColor(R.color.themeColor));
                tvMostStudy.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvUpdate.setText(R.string.els_good_reputation);
                linearLayoutUpdate.setVisibility(View.GONE);
                // Same pattern with key "topRated"; the tab header text changes to the
                // good-reputation label and the dropdown closes.
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "topRated", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });

        tvMostStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvGoodComment.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvMostStudy.setTextColor(getResources().getColor(R.color.themeColor));
                tvUpdate.setText(R.string.els_most_study);
                linearLayoutUpdate.setVisibility(View.GONE);
                // Same pattern with key "popularity" for the most-studied order.
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "popularity", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });

        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item is saved in the static field before the check starts,
                // because the later callback opens whatever course is stored there.
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), ElsCategoriesMainActivity.this);
                }
            }
        });
    }

    /**
     * Tapping the no-category text closes the sort dropdown and returns the header to the
     * update-tab state through relativeMethod.
     */
    private void initNoClassifition() {
        tvNoClassifition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutUpdate.setVisibility(View.GONE);
                relativeMethod();
            }
        });
    }

    /**
     * The overlay shown with the classification panel dismisses it the same way as the no-category
     * text.
     */
    private void initImageFenLeiPopWindow() {
        imageViewFenLeiPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutUpdate.setVisibility(View.GONE);
                relativeMethod();
            }
        });
    }

    /**
     * This overlay only hides the sort dropdown and leaves the tab state unchanged.
     */
    private void initImagePopWindow() {
        imageViewPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutUpdate.setVisibility(View.GONE);
            }
        });
    }

    private void recyclerViewMethod() {
        // Keeps the category grid from taking focus; the FlowLayoutManager lays the child
        // categories out in flowing rows.
        recyclerView.setFocusable(false);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(flowLayoutManager);
        ElsCategoriesRecyclerAdapter recyclerAdapterCategories = new ElsCategoriesRecyclerAdapter(list, this);
        recyclerView.setAdapter(recyclerAdapterCategories);
    }

    /**
     * getStringExtra returns null for a missing extra, so a missing "categoryId" replaces the ""
     * default with null, and that null is passed on to adapters and the search screen.
     */
    private void initData() {
        Intent mainIntent = getIntent();
        title = mainIntent.getStringExtra("categorytitle");
        // Unchecked cast; the extra must be a serialized List of ElsCategory, or a
        // ClassCastException can surface when the list is used.
        list = (List<ElsCategory>) mainIntent.getSerializableExtra("childcategories");
        categoryId = mainIntent.getStringExtra("categoryId");
    }

    private void initSearchBtn() {
        searchBtn = (ImageView) findViewById(R.id.right_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen gets the category id plus this class name as "navigateType",
                // presumably so it can tell which screen it was opened from.
                Intent intent = new Intent();
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("navigateType", "ElsCategoriesMainActivity");
                intent.setClass(ElsCategoriesMainActivity.this, ElsSearchCourseMainActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initbtn() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Handles the two header rows; a row's second tap re-applies the same state, so the tab state
     * is not toggled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_child_categories_classification:
                // With no child list, the placeholder text is shown instead of the empty grid.
                if (list == null) {
                    tvNoClassifition.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                imageViewFenLeiPopWindow.setVisibility(View.VISIBLE);

                viewUpdate.setVisibility(View.GONE);
                viewClassition.setVisibility(View.VISIBLE);

                // Opening the classification panel always closes the sort dropdown so both are
                // never open together.
                linearLayoutUpdate.setVisibility(View.GONE);

                tvUpdate.setTextColor(getResources().getColor(R.color.gray));
                tvClassition.setTextColor(getResources().getColor(R.color.themeColor));

                imageViewUpdate.setImageResource(R.drawable.me_course_down_not_select_new);
                imageViewClassition.setImageResource(R.drawable.els_sort_selected);

                break;
            case R.id.relative_child_categories_update:
                // The update row opens the sort dropdown and then applies the update-tab look,
                // which also hides every classification panel view.
                linearLayoutUpdate.setVisibility(View.VISIBLE);
                relativeMethod();

                break;
            default:
                break;
        }

        // Runs after any click, including ids that match no case.
        listView.setBackgroundColor(getResources().getColor(R.color.app_background_gray));
    }

    /**
     * Applies the update-tab-selected look (colors, icons, underline) and hides the grid,
     * placeholder and classification overlay; shared by the update row and both panel-dismiss
     * controls.
     */
    private void relativeMethod() {
        tvUpdate.setTextColor(getResources().getColor(R.color.themeColor));
        tvClassition.setTextColor(getResources().getColor(R.color.gray));

        imageViewUpdate.setImageResource(R.drawable.me_course_down_select_new);
        imageViewClassition.setImageResource(R.drawable.els_sort_not_select);


        recyclerView.setVisibility(View.GONE);
        tvNoClassifition.setVisibility(View.GONE);
        imageViewFenLeiPopWindow.setVisibility(View.GONE);

        viewUpdate.setVisibility(View.VISIBLE);
        viewClassition.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdate) {
            // Reloads through whichever adapter is current, so the active sort order is kept.
            adapter.updateData(true);
            isUpdate = false;
        }
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo) {

    }

    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {
        Intent intent = new Intent();
        // The course is passed to the detail screen in a Bundle under "courseinfo".
        intent.setClass(this, ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", courseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // getHasAuth is a nullable Boolean; null is treated as false so no unboxing of null
        // occurs.
        boolean flag = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        // Only in the isIsZoDZCorp mode is the permission flag used here: granted opens the stored
        // course with the returned resource protocol, refused shows a toast.
        if (MainApplication.isIsZoDZCorp()) {
            if (flag) {
                ElsNativeUtil.openElsMainActivity(this, elsCourseInfo, elsCourseVerification.getResourceProtocol());
            } else {
                ActivityUtils.showShortToast(this, R.string.have_no_permission);
                return;
            }
        } else {
            // In the other mode the stored course id is handed to
            // ElsNativeUtil.checkUserCanLoadCourse again.
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), this);
        }

    }

    @Override
    public void showApplyCourse() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // A matching substring in the error code gives the local no-permission text; any other
        // error goes to the base class handler.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")){
            //如果是无权限访问需求，那么就显示如下信息，否则显示后台返回的信息
            ActivityUtils.showShortToast(this,R.string.have_no_permission);
            return;
        }
        super.showErrorMessage(appErrorInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result sent back after a course was selected or unselected
        if (resultCode == ElsNativeUtil.REQUEST_COURSE_DETAIL && data != null) {
            hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
            courseId = data.getStringExtra("courseId");
            List<ElsCourseInfo> dataList = adapter.getData();
            // A missing "hasSelectCourse" extra reads as false, giving "UNCHECKED".
            String courseStatus = hasSelectCourse ? "SELECTED" : "UNCHECKED";
            // Every loaded row whose id equals courseId gets the new status; e.g. courseId "c1"
            // with hasSelectCourse true marks each "c1" row "SELECTED". If courseId is null, no
            // row matches and only the redraw happens.
            for (ElsCourseInfo info : dataList) {
                if (info.getId().equals(courseId)) {
                    info.setCourseStatus(courseStatus);
                }
            }
            // Rows are changed in place, so a redraw without a reload shows the new status and
            // keeps the list contents.
            adapter.notifyDataSetChanged();
        }
    }
}
