/*
 * Presenter of the discover screen. Each request method hands the call to the model made in
 * initModel, which is given this presenter, and the model answers through the matching Success or
 * Failed method. Those methods filter the answer before the attached view sees it. A null circle,
 * an empty picture list or a blank listening address is dropped without telling the view. An empty
 * ranking instead reaches the view as a ranking error.
 */
package com.galmetra.android.defaults.dis.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.model.DiscoverMainModel;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页：同事圈消息、轮播图、排行榜、微听力
 */
public class DiscoverMainPresenter extends BaseMVPPresenter<DiscoverMainView, DiscoverMainModel> {

    /**
     * The view is attached here, in the constructor, so the callbacks below can reach mView.
     */
    public DiscoverMainPresenter(DiscoverMainView view) {
        attachView(view);
    }

    @Override
    protected DiscoverMainModel initModel() {
        return new DiscoverMainModel(this);
    }

    public void getWorkmateCircle() {
        mModel.getWorkmateCircle();
    }

    public void getWorkmateCircleSuccess(WorkmateCircle workmateCircle) {
        // A null answer leaves the view's current circle display unchanged.
        if (workmateCircle != null) {
            mView.showWorkmateCircle(workmateCircle);
        }
    }

    public void getDiscoveryInfos() {
        mModel.getDiscoveryInfos();
    }

    /**
     * No banner without pictures. Several pictures go to the pager with a copy of the last one in
     * front and of the first one at the end, so it can loop: [c, a, b, c, a] for a, b, c.
     */
    public void getDiscoveryInfosSuccess(List<PopularizeInfo> popularizeList) {
        if (popularizeList == null || popularizeList.isEmpty()) {
            return;
        }
        List<PopularizeInfo> pages = new ArrayList<>();
        if (popularizeList.size() > 1) {
            pages.add(popularizeList.get(popularizeList.size() - 1));
            pages.addAll(popularizeList);
            pages.add(popularizeList.get(0));
        } else {
            // A single picture gets no loop copies, so the pager gets exactly one page: [a].
            pages.addAll(popularizeList);
        }
        mView.showBannerBoard(pages);
    }

    public void getTopThreeRanksByType() {
        mModel.getTopThreeRanksByType();
    }

    /** An empty ranking goes the failure way, with a null error. */
    public void getTopThreeRanksByTypeSuccess(List<RankList> rankList) {
        if (rankList == null || rankList.isEmpty()) {
            getTopThreeRanksByTypeFailed(null);
            return;
        }
        // The view gets the list as the model gave it, with no copies or reordering.
        mView.showRankListMessage(rankList);
    }

    public void getTopThreeRanksByTypeFailed(AppErrorInfo error) {
        mView.showRankListMessageError(error);
    }

    public void getXmlyUrl() {
        mModel.getXmlyUrl();
    }

    public void getXmlyUrlSuccess(String url) {
        // A null, empty or whitespace-only address opens nothing and shows no error.
        if (StringUtils.isNotBlank(url)) {
            mView.openXmly(url);
        }
    }

    public void getXmlyUrlFailed(AppErrorInfo error) {
        // Only the failure path shows an error; a blank address on success stays silent.
        mView.showErrorMessage(error);
    }
}
