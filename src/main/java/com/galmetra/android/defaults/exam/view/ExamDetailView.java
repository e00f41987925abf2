/*
 * Callbacks an exam detail screen implements to receive an exam's details and, wrapped in a
 * BaseResponse, the paper for taking the exam or for viewing it.
 */
package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.lib.base.net.BaseResponse;

/**
 * 考试详情界面
 */
public interface ExamDetailView extends BaseMVPView {

    void showExamDetail(ExamInfoNew examInfo);

    /** 进入考试成功，带答卷 */
    void enterMyExamPaperResult(BaseResponse<ExamPagerBean> response);

    /** 浏览考卷 */
    void myExamPaperViewResult(BaseResponse<ExamPagerBean> response);
}
