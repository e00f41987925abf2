package com.galmetra.android.defaults.exam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.exam.presenter.ExamExerResultPresenter;

/**
 * Holds the presenter that created it; the requests go through ExamDetail2Model.
 */
public class ExamExerResultModel extends BaseMVPModel {
    private ExamExerResultPresenter mExamExerResultPresenter;

    /**
     * Created by its presenter with itself as the argument, one model per presenter.
     */
    public ExamExerResultModel(ExamExerResultPresenter mExamExerResultPresenter) {
        this.mExamExerResultPresenter = mExamExerResultPresenter;
    }
}
