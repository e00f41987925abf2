/*
 * Callbacks for the VIP course detail screen: the goods info result (data or failure message) and
 * the check on whether the user may open a course.
 */
package com.galmetra.android.defaults.vip.detail;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;

/**
 * VIP课程详情页
 */
public interface VipCourseDetailView extends BaseMVPView {

    void getGoodsInfoSuccess(VipCourseDetailInfo info);

    void getGoodsInfoFail(String msg);

    void checkUserCanLoadCourse(ElsCourseVerification check);
}
