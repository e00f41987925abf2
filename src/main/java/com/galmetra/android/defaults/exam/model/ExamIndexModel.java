/*
 * Fetches pages of the user's exams and exercises through ExamService. Each result goes through
 * the shared RxJavaUtil transformer, which, judging by the return types, unwraps
 * ResponseModel<List<T>> into List<T>.
 */
package com.galmetra.android.defaults.exam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.exam.api.ExamService;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.defaults.exam.presenter.ExamIndexPresenter;

import java.util.List;

import rx.Observable;

/**
 * 我的考试、练习列表 model
 */
public class ExamIndexModel extends BaseMVPModel {
    private ExamIndexPresenter mExamIndexPresenter;

    public ExamIndexModel(ExamIndexPresenter mExamIndexPresenter) {
        this.mExamIndexPresenter = mExamIndexPresenter;
    }

    /**
     * isCert 1 keeps only exams that carry a certificate and 0 returns all of them; pageNo and
     * pageSize go straight into the query.
     */
    @SuppressWarnings("unchecked")
    public Observable<List<ExamInfoNew>> getMyExamList(int pageNo, int pageSize, int isCert) {
        return ServiceManager.getService(ExamService.class).getMyExamList(pageNo, pageSize, isCert)
                .compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @SuppressWarnings("unchecked")
    public Observable<List<Exercise>> getMyExerList(int pageNo, int pageSize) {
        // Same paging parameters as the exam list, but with no certificate filter.
        return ServiceManager.getService(ExamService.class).getMyExerList(pageNo, pageSize)
                .compose(RxJavaUtil.applySchedulersAndHandleError());
    }
}
