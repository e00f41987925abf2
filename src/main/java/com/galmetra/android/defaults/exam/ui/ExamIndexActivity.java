/*
 * Shows the user's exams and exercises as two paged lists behind two tabs. The first page of each
 * loads on create, and further pages load on pull-up. Requests go to ExamIndexPresenter, and
 * results come back through the ExamIndexView callbacks, which replace or extend the lists the
 * adapters show and keep one page counter per list. Tapping an exercise stores it and asks for its
 * paper; the paper callback then opens the exercise through a component call, with the paper
 * handed over in WeakDataUtils.
 */
package com.galmetra.android.defaults.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.exam.adapter.ExamIndexAdapter;
import com.galmetra.android.defaults.exam.adapter.ExerIndexAdapter;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.defaults.exam.presenter.ExamIndexPresenter;
import com.galmetra.android.defaults.exam.view.ExamIndexView;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.utils.WeakDataUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试与练习：两个分页列表，可搜索已加载的考试和练习
 * <p>
 * Extra "isCert" (int, default 0): 1 lists only the exams that give a certificate.
 */
public class ExamIndexActivity extends BaseMVPActivity<ExamIndexPresenter> implements ExamIndexView {

    /**
     * Page size of every list request, and also the last-page threshold: a response shorter than
     * this ends loading for that list.
     */
    static final int PAGE_SIZE = 10;

    /**
     * Backing lists shared with the adapters. They are changed in place and the adapters notified;
     * they are never replaced.
     */
    private final List<ExamInfoNew> mExamList = new ArrayList<>();
    private final List<Exercise> mExerList = new ArrayList<>();
    private ExamIndexAdapter mExamAdapter;
    private ExerIndexAdapter mExerAdapter;
    private SmartRefreshLayout mExamRefresh;
    private SmartRefreshLayout mExerRefresh;
    private TextView mExamTab;
    private TextView mExerTab;
    private TextView mEmptyTv;
    /**
     * Number of the last page loaded into each list. A pull-up asks for the next page, and the
     * counter moves only once that page arrives.
     */
    private int mExamPageNo = 1;
    private int mExerPageNo = 1;
    /**
     * Read once from the intent and sent with every exam list request; the exercise list request
     * does not take it.
     */
    private int isCert;
    /**
     * Which tab is visible; updateEmpty checks only that tab's list.
     */
    private boolean showingExam = true;
    /**
     * The exercise tapped last. Its id and title are read when its paper arrives, to fill the
     * bridge call.
     */
    private Exercise mOpenedExercise;
    /** Keeps the weakly handed-over paper alive while the bridge screen reads it. */
    private BaseResponse<ExamPagerBean> mPaperResponse;
    /**
     * Holds the result JSON handed over through WeakDataUtils in openExerciseResult.
     */
    private String mResultJson;

    @Override
    protected ExamIndexPresenter initPresenter() {
        return new ExamIndexPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_index_activity);
        isCert = getIntent().getIntExtra("isCert", 0);
        initFinishBtn(R.id.return_btn);
        mExamTab = findViewById(R.id.exam_index_exam_tab_tv);
        mExerTab = findViewById(R.id.exam_index_exer_tab_tv);
        mEmptyTv = findViewById(R.id.exam_index_empty_tv);
        mExamRefresh = findViewById(R.id.exam_index_exam_refresh);
        mExerRefresh = findViewById(R.id.exam_index_exer_refresh);

        RecyclerView examRv = findViewById(R.id.exam_index_exam_rv);
        examRv.setLayoutManager(new LinearLayoutManager(this));
        mExamAdapter = new ExamIndexAdapter(mExamList);
        mExamAdapter.setOnItemClickListener(new ExamIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExamInfoNew exam) {
                openExamDetail(ExamIndexActivity.this, exam);
            }
        });
        examRv.setAdapter(mExamAdapter);

        RecyclerView exerRv = findViewById(R.id.exam_index_exer_rv);
        exerRv.setLayoutManager(new LinearLayoutManager(this));
        mExerAdapter = new ExerIndexAdapter(mExerList);
        mExerAdapter.setOnItemClickListener(new ExerIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Exercise exercise) {
                mOpenedExercise = exercise;
                mPresenter.getEnterMyExercisePaper(exercise.getExerciseId(), exercise.getVersion());
            }

            @Override
            public void onResultClick(Exercise exercise) {
                mPresenter.getExercisePaperErrorView(exercise.getExerciseId(), exercise.getVersion());
            }
        });
        exerRv.setAdapter(mExerAdapter);

        // Pull-down refresh is disabled and only pull-up loading is offered. Its Loading state is
        // what the show callbacks use to tell an appended page from a first page.
        mExamRefresh.setEnableRefresh(false);
        mExamRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests page mExamPageNo + 1 without changing the counter. After page 1 this
                // asks for page 2, and mExamPageNo becomes 2 only in showMyExamList.
                mPresenter.getMyExamList(mExamPageNo + 1, PAGE_SIZE, isCert);
            }
        });
        mExerRefresh.setEnableRefresh(false);
        mExerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getMyExerList(mExerPageNo + 1, PAGE_SIZE);
            }
        });

        mExamTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        mExerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        // The search screen gets only the items loaded so far, as JSON extras, so items on pages
        // not yet pulled in cannot be found there.
        findViewById(R.id.exam_index_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamIndexActivity.this, ExamSearchActivity.class);
                intent.putExtra("exam_list_json", GsonUtils.toJson(mExamList));
                intent.putExtra("exer_list_json", GsonUtils.toJson(mExerList));
                startActivity(intent);
            }
        });
        // Selects the exam tab before any data arrives, so the empty text shows until the first
        // page comes back.
        showTab(true);
        mPresenter.getMyExamList(1, PAGE_SIZE, isCert);
        mPresenter.getMyExerList(1, PAGE_SIZE);
    }

    private void showTab(boolean exam) {
        showingExam = exam;
        mExamTab.setSelected(exam);
        mExerTab.setSelected(!exam);
        mExamRefresh.setVisibility(exam ? View.VISIBLE : View.GONE);
        mExerRefresh.setVisibility(exam ? View.GONE : View.VISIBLE);
        updateEmpty();
    }

    private void updateEmpty() {
        boolean empty = showingExam ? mExamList.isEmpty() : mExerList.isEmpty();
        mEmptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMyExamList(List<ExamInfoNew> examList) {
        // A first page replaces the list, a page loaded by pulling up is appended.
        if (isLoadingMore(mExamRefresh)) {
            // Reached only while the layout is in its pull-up Loading state; any other response
            // counts as page 1 and replaces the list.
            mExamPageNo++;
        } else {
            mExamList.clear();
            mExamPageNo = 1;
        }
        mExamList.addAll(examList);
        mExamAdapter.notifyDataSetChanged();
        // The Loading check above has to come before this call, because this call ends that state.
        finishLoad(mExamRefresh, examList.size());
        updateEmpty();
    }

    @Override
    public void showMyExerList(List<Exercise> exerList) {
        // Same rule as the exam list: the Loading state appends and increments mExerPageNo, and
        // anything else resets to page 1.
        if (isLoadingMore(mExerRefresh)) {
            mExerPageNo++;
        } else {
            mExerList.clear();
            mExerPageNo = 1;
        }
        mExerList.addAll(exerList);
        mExerAdapter.notifyDataSetChanged();
        finishLoad(mExerRefresh, exerList.size());
        updateEmpty();
    }

    private static boolean isLoadingMore(SmartRefreshLayout refreshLayout) {
        // SmartRefreshLayout stays in RefreshState.Loading while a pull-up load runs, until the
        // load is finished.
        return refreshLayout.getState() == RefreshState.Loading;
    }

    private static void finishLoad(SmartRefreshLayout refreshLayout, int pageCount) {
        // A page of 7 items marks no more data and blocks further pull-up. A full page of 10 keeps
        // loading enabled, so a list of exactly 20 needs one more request before it is known to be
        // complete.
        if (pageCount < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmptyList(boolean isExam) {
        // Only stops further loading for that list; its items and page counter stay as they are.
        if (isExam) {
            mExamRefresh.finishLoadMoreWithNoMoreData();
        } else {
            mExerRefresh.finishLoadMoreWithNoMoreData();
        }
        // Uses the visible tab, not isExam, so the empty text follows whichever list is shown.
        updateEmpty();
    }

    @Override
    public void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> response) {
        mPaperResponse = response;
        // Opens the paper for the exercise tapped last, which set mOpenedExercise before the
        // request.
        openExercise(this, response, mOpenedExercise);
    }

    @Override
    public void showExercisePaperErrorView(ExamPagerBean examPagerBean) {
        mResultJson = GsonUtils.toJson(examPagerBean);
        openExerciseResult(this, mResultJson);
    }

    static void openExamDetail(android.content.Context context, ExamInfoNew exam) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra("examId", exam.getExamId());
        context.startActivity(intent);
    }

    /**
     * 进入练习：试卷经 WeakDataUtils 交给练习页
     */
    static void openExercise(android.content.Context context, BaseResponse<ExamPagerBean> response, Exercise exercise) {
        // The paper goes into WeakDataUtils before the component call, so it is in place when the
        // bridge screen starts. The exercise must be non-null, because its id and name fill the
        // bundle.
        WeakDataUtils.getInstance().put(WeakDataUtils.KEY_EXAM_OR_EXER_PAPER_INFO_DATA, response);
        Bundle configData = new Bundle();
        configData.putInt("exer_jsbridge_intent_data_type", ExamBizConstant.ExerJSBridgeType.EXER_START.getValue());
        configData.putString("exer_jsbridge_intent_data_exer_id", exercise.getExerciseId());
        configData.putString("exer_jsbridge_intent_data_exer_title", exercise.getExerciseName());
        // Navigates through a CC component call on "biz_exam" rather than an Intent, with all
        // settings in one Bundle param.
        CC.obtainBuilder("biz_exam")
                .setActionName("exer_intent_to_exer_js_bridge_activity")
                .setContext(context)
                .addParam("exer_jsbridge_intent_bundle_data", configData)
                .build()
                .call();
    }

    /**
     * 查看练习结果
     */
    static void openExerciseResult(android.content.Context context, String resultJson) {
        // Stored before startActivity, so the result JSON is in place when ExamExerResultActivity
        // is created.
        WeakDataUtils.getInstance().put(WeakDataUtils.KEY_EXER_SUBMIT_RESULT_DATA, resultJson);
        context.startActivity(new Intent(context, ExamExerResultActivity.class));
    }
}
