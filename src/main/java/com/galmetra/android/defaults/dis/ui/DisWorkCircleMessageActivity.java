/*
 * Lists the current user's circle news through the base list activity, which asks this class for
 * the title, the request and each row's text; the isRead extra is passed to the service unchanged.
 */
package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.CircleNews;

import java.util.List;

import rx.Observable;

/**
 * 同事圈消息：别人对我的帖子的赞与评论（extra isRead="false" 只看未读）
 */
public class DisWorkCircleMessageActivity extends DisSimpleListActivity<CircleNews> {

    @Override
    protected CharSequence getListTitle() {
        return getString(R.string.dis_message_title);
    }

    @Override
    protected Observable<ResponseModel<List<CircleNews>>> requestList(DiscoverService service) {
        return service.listColleagueNews(getIntent().getStringExtra("isRead"));
    }

    @Override
    protected String getRow(CircleNews n) {
        // Only a type equal to "AGREE" gives the formatted agree line; any other type, null
        // included, shows "nickname: content".
        return "AGREE".equals(n.getType()) ? getString(R.string.dis_news_agree, n.getNickName())
                : n.getNickName() + ": " + n.getContent();
    }
}
