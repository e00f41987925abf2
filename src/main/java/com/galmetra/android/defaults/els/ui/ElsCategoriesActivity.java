/*
 * Screen that lists the courses of one category and opens them after a permission check. Its
 * intent supplies a title, child categories and a category id. Tapping a row stores the chosen
 * course in a static field and asks ElsNativeUtil whether the user may load it. The answer comes
 * back through checkUserCanLoadCourse, which opens the course or shows a no-permission toast.
 * Errors whose code mentions a missing privilege get the same toast. When a course detail screen
 * returns its selection state, the matching row is updated through the adapter.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesListAdapter;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

public class ElsCategoriesActivity extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private TextView mTextView;
    private TbcListView mTbcListView;
    private ElsCategoriesListAdapter mElsCategoriesListAdapter;
    /**
     * Static, so the course picked in onNoDoubleClick is still there when checkUserCanLoadCourse
     * runs later; it is shared by every instance of this activity.
     */
    private static ElsCourseInfo elsCourseInfo;
    private String title;
    private List<ElsCategory> list;
    private String categoryId;
    private boolean hasSelectCourse;
    private String courseId = "";


    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_categories_activity);
        // initData must run before initView, because initView reads title and categoryId, which
        // initData sets from the intent.
        initData();
        initView();
        initbtn();
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.els_categories_title);
        mTextView.setText(title);
        mTbcListView = (TbcListView) findViewById(R.id.els_categories_listview);
        // The adapter gets the list view, the "publishDate" key and the category id from the
        // intent. updateData(true) is called only after the empty view is set.
        mElsCategoriesListAdapter = new ElsCategoriesListAdapter(mTbcListView, this, "publishDate", categoryId);
        mTbcListView.setAdapter(mElsCategoriesListAdapter);
        View noDataView = View.inflate(this, R.layout.my_course_have_no_data, null);
        mTbcListView.setEmptyView(noDataView);
        mElsCategoriesListAdapter.updateData(true);
        // Taps are handled in onNoDoubleClick of TbcFastClickUtil rather than in a plain item
        // listener.
        mTbcListView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                // A position whose item is null is ignored. Otherwise the answer arrives in
                // checkUserCanLoadCourse, which reads the elsCourseInfo stored here.
                if (elsCourseInfo != null) {
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), ElsCategoriesActivity.this);
                }
            }
        });
    }

    private void initData() {
        Intent videoIntent = getIntent();
        title = videoIntent.getStringExtra("categorytitle");
        // The child categories arrive as a Serializable extra and are cast to a list of
        // ElsCategory; a missing extra leaves list null.
        list = (List<ElsCategory>) videoIntent.getSerializableExtra("childcategories");
        categoryId = videoIntent.getStringExtra("categoryId");
    }

    private void initbtn() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty: this screen draws no course info, study record or apply result from these
     * callbacks.
     */
    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
    }


    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo) {
    }

    @Override
    public void showApplyCourse() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned selection state updates the matching list row.
        if (resultCode == ElsNativeUtil.REQUEST_COURSE_DETAIL && data != null) {
            // Missing extras give false for hasSelectCourse and null for courseId, and both are
            // passed to changeStatus as they are.
            hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
            courseId = data.getStringExtra("courseId");
            ElsNativeUtil.changeStatus(hasSelectCourse, courseId, mElsCategoriesListAdapter);
        }
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification data) {
        // hasAuth is a boxed Boolean; null counts as no permission, so only an explicit true opens
        // the course.
        boolean hasPermission = false;//验证当前课程是否有加载权限
        if (data.getHasAuth() != null) {
            hasPermission = data.getHasAuth();
        }

        // Only when MainApplication.isIsZoDZCorp() is true does the permission result choose
        // between opening the stored course with its resource protocol and a no-permission toast.
        if (MainApplication.isIsZoDZCorp()) {
            if (hasPermission) {
                ElsNativeUtil.openElsMainActivity(ElsCategoriesActivity.this, elsCourseInfo, data.getResourceProtocol());
            } else {
                ActivityUtils.showShortToast(ElsCategoriesActivity.this, R.string.have_no_permission);
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), this);
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo error) {
        // An error code that contains the no-privilege text gets the same toast as a denied check;
        // any other error falls back to the base activity's handling.
        if (error.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(this, R.string.have_no_permission);
        } else {
            super.showErrorMessage(error);
        }
    }
}
