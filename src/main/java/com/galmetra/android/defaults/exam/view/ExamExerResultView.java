/*
 * Callbacks for the exercise result screen. The two paper callbacks receive the whole
 * BaseResponse, while showExamPagerBean receives only the paper.
 */
package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.lib.base.net.BaseResponse;

/**
 * 练习结果界面
 */
public interface ExamExerResultView extends BaseMVPView {

    void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> response);

    void showExercisePaperErrorView(BaseResponse<ExamPagerBean> response);

    void showExamPagerBean(ExamPagerBean examPagerBean);
}
