/*
 * Sits between the detail activity and VipCourseDetailModel: each request method shows progress
 * and starts a model call, and each model callback hides progress before handing the result or
 * error to the view. The constructor attaches the view, and initModel builds the model with this
 * presenter as its callback target.
 */
package com.galmetra.android.defaults.vip.detail;

import android.text.TextUtils;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;

import java.util.HashMap;
import java.util.Map;

public class VipCourseDetailPresenter extends BaseMVPPresenter<VipCourseDetailView, VipCourseDetailModel> {

    public VipCourseDetailPresenter(VipCourseDetailView mView) {
        this.attachView(mView);
    }

    @Override
    protected VipCourseDetailModel initModel() {
        return new VipCourseDetailModel(this);
    }

    public void getGoodsInfo(VipCourseInfo vipCourseInfo) {
        mView.showProgress();
        // The map holds goodsId plus exactly one item id: orderItemId when it is non-empty,
        // otherwise codeItemId, even if that one is empty or null.
        Map<String, String> params = new HashMap<>(2);
        params.put("goodsId", vipCourseInfo.getGoodsId());
        if (!TextUtils.isEmpty(vipCourseInfo.getOrderItemId())) {
            params.put("orderItemId", vipCourseInfo.getOrderItemId());
        } else {
            params.put("codeItemId", vipCourseInfo.getCodeItemId());
        }
        mModel.getGoodsInfo(params);
    }

    public void getGoodsInfoFail(String msg) {
        mView.hideProgress();
        mView.getGoodsInfoFail(msg);
    }

    public void getGoodsInfoSuccess(VipCourseDetailInfo vipCourseDetailInfo) {
        mView.hideProgress();
        mView.getGoodsInfoSuccess(vipCourseDetailInfo);
    }


    /**
     * 检查用户是否有权限加载课程
     */
    public void loadCourse(String courseId) {
        // The progress shown here is hidden by whichever of the two check callbacks below the
        // model calls.
        mView.showProgress();
        mModel.checkUserCanLoadCourse(courseId);
    }

    /**
     * 检查用户是否有权限查看课程访问成功
     */
    public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification check) {
        mView.hideProgress();
        mView.checkUserCanLoadCourse(check);
    }


    /**
     * 检查用户是否有权限查看课程访问失败
     */
    public void getcheckUserCanLoadCourseFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

}
