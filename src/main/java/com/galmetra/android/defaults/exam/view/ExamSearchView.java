/*
 * Callbacks ExamSearchActivity implements: the paper for opening a found exercise, and the bare
 * paper for viewing its result.
 */
package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.lib.base.net.BaseResponse;

/**
 * 考试、练习搜索界面
 */
public interface ExamSearchView extends BaseMVPView {

    void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> response);

    void showExercisePaperErrorView(ExamPagerBean examPagerBean);
}
