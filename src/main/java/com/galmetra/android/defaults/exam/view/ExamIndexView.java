/*
 * Callbacks ExamIndexActivity implements to receive each page of exams and exercises, the end of a
 * list, and the papers for opening an exercise or its result.
 */
package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.lib.base.net.BaseResponse;

import java.util.List;

/**
 * 我的考试、练习列表界面
 */
public interface ExamIndexView extends BaseMVPView {

    void showMyExamList(List<ExamInfoNew> examList);

    void showMyExerList(List<Exercise> exerList);

    /**
     * @param isExam true 为考试列表为空，false 为练习列表为空
     */
    void showEmptyList(boolean isExam);

    void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> response);

    /**
     * Unlike ExamExerResultView, the result callback here gets the bare paper rather than a
     * BaseResponse.
     */
    void showExercisePaperErrorView(ExamPagerBean examPagerBean);
}
