/*
 * Searches, by keywords, the courses the user can select, narrowed to a category when the
 * launching intent carries one. The search button and the keyboard's search action both run
 * search(), which stores the trimmed keywords and asks the paging adapter to reload. The adapter's
 * load listener then calls the service with those keywords and the category condition. Tapping a
 * row runs the access check, and the detail screen's result updates that row's selection state.
 */
package com.galmetra.android.defaults.els.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * Searches the courses the user may choose by keywords, within the category "categoryId" when the
 * opener gives one. A found course opens through the access check.
 */
public class ElsSearchCourseMainActivity extends BaseAppCompatActivity {

    private EditText mKeywordsEt;
    private ElsListAdapter mAdapter;
    /**
     * Null when the intent has no "categoryId" extra, and then the query sends no category
     * condition.
     */
    private String mCategoryId;
    /**
     * Set only by search(), so every page the adapter loads uses the keywords of the last search,
     * not text typed since.
     */
    private String mKeywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_search_course_activity);
        mCategoryId = getIntent().getStringExtra("categoryId");
        initFinishBtn(R.id.els_search_back);
        mKeywordsEt = (EditText) findViewById(R.id.els_search_keywords);
        TbcListView listView = (TbcListView) findViewById(R.id.els_search_list);
        mAdapter = new ElsListAdapter(listView, this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // The page object itself goes out as the paging parameter, with its rows emptied
                // first.
                page.setRows(null);
                // execute() blocks until the response arrives; body() is null when the call
                // returns an error status.
                ResponseModel<Page<ElsCourseInfo>> responseModel = ServiceManager.getCallService(ElsService.class)
                        .listMyCanSelectCourse(page, mCategoryId == null ? null : new QueryCondition(mCategoryId), mKeywords)
                        .execute().body();
                // Any answer other than a SUCCESS body gives the adapter null instead of a page.
                return responseModel != null && responseModel.getCode() == ResponseModel.SUCCESS
                        ? responseModel.getResult() : null;
            }
        });
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions without a course item give null and are skipped.
                ElsCourseInfo course = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (course != null) {
                    ElsNativeUtil.checkUserCanLoadCourse(course.getId(), ElsSearchCourseMainActivity.this);
                }
            }
        });
        findViewById(R.id.els_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mKeywordsEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Blank input such as "   " trims to empty, so the hint toast shows and the list does not
        // reload.
        mKeywords = mKeywordsEt.getText().toString().trim();
        if (mKeywords.isEmpty()) {
            showToast(getString(R.string.els_search_hint));
            return;
        }
        mAdapter.updateData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen reports a selection with result code REQUEST_COURSE_DETAIL, and its
        // extras give the new state and the course id for changeStatus.
        if (resultCode == ElsNativeUtil.REQUEST_COURSE_DETAIL && data != null) {
            ElsNativeUtil.changeStatus(data.getBooleanExtra("hasSelectCourse", false),
                    data.getStringExtra("courseId"), mAdapter);
        }
    }
}
