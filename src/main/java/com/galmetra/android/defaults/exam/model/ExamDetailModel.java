/*
 * Wraps the detail screen's two ExamService calls. Each call passes through
 * RxJavaUtil.applySchedulersAndHandleError, which, judging by the return types, turns a
 * ResponseModel<T> stream into a T stream. That conversion is unchecked, hence the suppressed
 * warning.
 */
package com.galmetra.android.defaults.exam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.exam.api.ExamService;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;

import rx.Observable;

/**
 * 考试详情 model
 */
public class ExamDetailModel extends BaseMVPModel {

    /**
     * 考试详情
     */
    @SuppressWarnings("unchecked")
    public Observable<ExamInfoNew> getViewExam(String examId) {
        // The service is fetched from ServiceManager on each call, not cached in this model.
        return ServiceManager.getService(ExamService.class).getViewExam(examId)
                .compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    /**
     * 让服务器把考试的确认码发给当前用户
     */
    @SuppressWarnings("unchecked")
    public Observable<Object> sendConfirmCode(String examId) {
        // Only success or failure matters to the caller, so the payload type is Object.
        return ServiceManager.getService(ExamService.class).sendConfirmCode(examId)
                .compose(RxJavaUtil.applySchedulersAndHandleError());
    }
}
