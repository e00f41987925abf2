package com.galmetra.android.defaults.exam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.exam.presenter.ExamSearchPresenter;

/**
 * Holds the presenter that created it; the requests go through ExamDetail2Model.
 */
public class ExamSearchModel extends BaseMVPModel {
    private ExamSearchPresenter mExamSearchPresenter;

    /**
     * Created by its presenter with itself as the argument, one per presenter.
     */
    public ExamSearchModel(ExamSearchPresenter mExamSearchPresenter) {
        this.mExamSearchPresenter = mExamSearchPresenter;
    }
}
