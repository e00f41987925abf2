package com.galmetra.biz.mine.mvp.contract;

import com.galmetra.biz.mine.mvp.model.bean.KmBean;
import com.galmetra.lib.base.base.IBaseView;
import com.galmetra.lib.base.base.IPresenter;
import com.galmetra.lib.base.bean.PageBean;

import java.util.List;

/**
 * 我的收藏列表：加载一页收藏、取消收藏
 */
public interface MineCollectedKmsContract {

    interface Presenter extends IPresenter<View> {
        void getMyCollectionKnowledges(PageBean page);

        void cancelCollection(List<KmBean> knowledgeList);
    }

    interface View extends IBaseView {
        /** A page of the collection; null when the server sent none. */
        void showMyCollectedKnowledges(List<KmBean> knowledgeList);

        /** A page could not be loaded; the message tells why. */
        void showMyCollectedKnowledgesFailed(String message);

        /** The collection changed on the server: load it again. */
        void refreshCollectedKnowledges();
    }
}
