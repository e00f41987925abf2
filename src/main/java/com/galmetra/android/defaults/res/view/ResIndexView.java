package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;

import java.util.List;

/**
 * The study tab: each section (latest courses, recommended courses, subjects, knowledge, lives)
 * is shown with its data or hidden; the open apps are shown as they load.
 */
public interface ResIndexView extends BaseMVPView {

    void showLatestCoursesList(List<LatestCourseInfo> courses);

    void hideLatestCoursesList();

    void showRecommendCoursesList(List<LatestCourseInfo> courses);

    void hideRecommendCoursesList();

    void showLatesCourseSubjectInfos(List<CourseSubjectInfo> subjects);

    void hideLatesCourseSubjectInfos();

    void showLatestKMList(List<KmKnowledgeDetail> knowledges);

    void hideLatestKMList();

    void showLatestLiveList(List<PelvaDorActivityInfo> lives);

    void hideLatestLiveList();

    void showOpenMobileApp(List<MobileApp> apps);
}
