/*
 * Methods the discover page implements so its presenter can show the circle summary, activities,
 * link state, banners and rank list (or its error), and open the listening page from a url.
 */
package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.List;

/**
 * 发现页
 */
public interface DiscoverMainView extends BaseMVPView {

    /** 同事圈未读数与最新发帖人头像 */
    void showWorkmateCircle(WorkmateCircle mWorkmateCircle);

    void showDiscoverActList(List<ActInfo> activityTimeInfo);

    void showLink(Boolean released);

    /** 轮播条；多于一页时首尾各带一页循环用的副本 */
    void showBannerBoard(List<PopularizeInfo> popularizeList);

    void showRankListMessage(List<RankList> rankList);

    /**
     * Failure counterpart of showRankListMessage.
     */
    void showRankListMessageError(AppErrorInfo error);

    /** 打开微听力页面 */
    void openXmly(String url);
}
