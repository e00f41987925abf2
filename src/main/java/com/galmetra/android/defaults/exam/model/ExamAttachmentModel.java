/*
 * Model for the attachment screen that keeps the presenter handed to it and adds nothing to
 * detaching beyond what the base model does.
 */
package com.galmetra.android.defaults.exam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.exam.presenter.ExamAttachmentPresenter;

public class ExamAttachmentModel extends BaseMVPModel {
    private ExamAttachmentPresenter mExamAttachmentPresenter;
    public ExamAttachmentModel(ExamAttachmentPresenter mExamAttachmentPresenter) {
        this.mExamAttachmentPresenter = mExamAttachmentPresenter;
    }


    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
