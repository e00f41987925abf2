/*
 * Presenter for the attachment screen that attaches the given view on construction and builds its
 * model with itself as the model's presenter; it issues no requests of its own.
 */
package com.galmetra.android.defaults.exam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.exam.model.ExamAttachmentModel;
import com.galmetra.android.defaults.exam.view.ExamAttachmentView;

public class ExamAttachmentPresenter extends BaseMVPPresenter<ExamAttachmentView, ExamAttachmentModel> {


    public ExamAttachmentPresenter(ExamAttachmentView view) {
        this.attachView(view);
    }

    @Override
    protected ExamAttachmentModel initModel() {
        return new ExamAttachmentModel(this);
    }

}
