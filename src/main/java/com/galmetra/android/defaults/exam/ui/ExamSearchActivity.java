/*
 * Filters the exams and exercises passed in as JSON by a case-insensitive name match and shows the
 * matches in two lists. The full lists are parsed once in onCreate. Each tap on the search button
 * rebuilds both result lists from them and notifies the adapters. Item taps reuse the static
 * helpers of ExamIndexActivity, and exercise papers and results come back through the
 * ExamSearchView callbacks.
 */
package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.exam.adapter.ExamIndexAdapter;
import com.galmetra.android.defaults.exam.adapter.ExerIndexAdapter;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.defaults.exam.presenter.ExamSearchPresenter;
import com.galmetra.android.defaults.exam.view.ExamSearchView;
import com.galmetra.lib.base.net.BaseResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索我的考试与练习：在我的考试页已加载的考试和练习中按名称查找
 * <p>
 * Extras "exam_list_json" and "exer_list_json": the lists as JSON.
 */
public class ExamSearchActivity extends BaseMVPActivity<ExamSearchPresenter> implements ExamSearchView {

    /**
     * Full lists parsed from the extras. search checks each for null and skips that list if it is
     * null.
     */
    private List<ExamInfoNew> mAllExams;
    private List<Exercise> mAllExers;
    /**
     * Result lists shared with the adapters. They start empty and are filled only by search, so
     * nothing shows until the first search.
     */
    private final List<ExamInfoNew> mExamResult = new ArrayList<>();
    private final List<Exercise> mExerResult = new ArrayList<>();
    private ExamIndexAdapter mExamAdapter;
    private ExerIndexAdapter mExerAdapter;
    private EditText mKeywordEt;
    private TextView mEmptyTv;
    /**
     * The exercise tapped last, needed when its paper arrives.
     */
    private Exercise mOpenedExercise;
    /** Keeps the weakly handed-over paper alive while the bridge screen reads it. */
    private BaseResponse<ExamPagerBean> mPaperResponse;
    private String mResultJson;

    @Override
    protected ExamSearchPresenter initPresenter() {
        return new ExamSearchPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_search_activity);
        // The TypeToken keeps the element type, so Gson builds a List of ExamInfoNew rather than a
        // list of generic maps.
        mAllExams = GsonUtils.fromJson(getIntent().getStringExtra("exam_list_json"),
                new TypeToken<List<ExamInfoNew>>() {}.getType());
        mAllExers = GsonUtils.fromJson(getIntent().getStringExtra("exer_list_json"),
                new TypeToken<List<Exercise>>() {}.getType());
        initFinishBtn(R.id.return_btn);
        mKeywordEt = findViewById(R.id.exam_search_et);
        mEmptyTv = findViewById(R.id.exam_search_empty_tv);

        RecyclerView examRv = findViewById(R.id.exam_search_exam_rv);
        examRv.setLayoutManager(new LinearLayoutManager(this));
        mExamAdapter = new ExamIndexAdapter(mExamResult);
        mExamAdapter.setOnItemClickListener(new ExamIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExamInfoNew exam) {
                ExamIndexActivity.openExamDetail(ExamSearchActivity.this, exam);
            }
        });
        examRv.setAdapter(mExamAdapter);

        RecyclerView exerRv = findViewById(R.id.exam_search_exer_rv);
        exerRv.setLayoutManager(new LinearLayoutManager(this));
        mExerAdapter = new ExerIndexAdapter(mExerResult);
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

        findViewById(R.id.exam_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtering runs only on this tap; typing alone does not filter.
                search(mKeywordEt.getText().toString());
            }
        });
    }

    /**
     * 名称中含关键字（不分大小写）的考试和练习；空关键字列出全部
     */
    private void search(String keyword) {
        // Trimmed, then lower-cased with Locale.ROOT as the names are, so case is ignored the same
        // way in every device locale. An empty key matches every non-null name. For example, "
        // Fire " becomes "fire" and matches both "Fire Safety Exam" and "Campfire drill".
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        mExamResult.clear();
        if (mAllExams != null) {
            for (ExamInfoNew exam : mAllExams) {
                // Items with a null name never match, not even for an empty keyword.
                if (exam.getExamName() != null && exam.getExamName().toLowerCase(Locale.ROOT).contains(key)) {
                    mExamResult.add(exam);
                }
            }
        }
        mExerResult.clear();
        if (mAllExers != null) {
            for (Exercise exer : mAllExers) {
                if (exer.getExerciseName() != null && exer.getExerciseName().toLowerCase(Locale.ROOT).contains(key)) {
                    mExerResult.add(exer);
                }
            }
        }
        // Both adapters are notified because both result lists were rebuilt.
        mExamAdapter.notifyDataSetChanged();
        mExerAdapter.notifyDataSetChanged();
        // The empty text shows only when neither list has a match.
        mEmptyTv.setVisibility(mExamResult.isEmpty() && mExerResult.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> response) {
        mPaperResponse = response;
        // Uses the exercise tapped last, which was set before the request.
        ExamIndexActivity.openExercise(this, response, mOpenedExercise);
    }

    @Override
    public void showExercisePaperErrorView(ExamPagerBean examPagerBean) {
        // Kept in mResultJson so the JSON handed over through WeakDataUtils stays referenced.
        mResultJson = GsonUtils.toJson(examPagerBean);
        ExamIndexActivity.openExerciseResult(this, mResultJson);
    }
}
