package com.galmetra.biz.mine.mvp.contract;

import com.galmetra.biz.mine.mvp.model.bean.SvBean;
import com.galmetra.lib.base.base.IBaseView;
import com.galmetra.lib.base.base.IPresenter;
import com.galmetra.lib.base.bean.PageBean;

import java.util.List;

/**
 * 我的收藏列表：加载一页收藏、取消收藏
 */
public interface MineCollectedSvsContract {

    interface Presenter extends IPresenter<View> {
        void getMyCollectedShortVideos(PageBean page);

        void cancelCollection(List<SvBean> shortVideoList);
    }

    interface View extends IBaseView {
        /** A page of the collection; null when the server sent none. */
        void showMyCollectedShortVideos(List<SvBean> shortVideoList);

        /** A page could not be loaded; the message tells why. */
        void showMyCollectedShortVideosFailed(String message);

        /** The collection changed on the server: load it again. */
        void refreshCollectedShortVideos();
    }
}
