/*
 * Reward details on the simple list screen, with a fixed title, one row of nickname and amount per
 * reward, and listRewardDetail for the post in MESSAGE_ID.
 */
package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.RewardInfo;

import java.util.List;

import rx.Observable;

/**
 * 帖子的打赏详情（extra MESSAGE_ID）
 */
public class DisRewardDetailActivity extends DisSimpleListActivity<RewardInfo> {

    @Override
    protected CharSequence getListTitle() {
        return getString(R.string.dis_reward_detail_title);
    }

    @Override
    protected Observable<ResponseModel<List<RewardInfo>>> requestList(DiscoverService service) {
        // MESSAGE_ID is passed on even when absent; this screen never returns a null request.
        return service.listRewardDetail(getIntent().getStringExtra("MESSAGE_ID"));
    }

    @Override
    protected String getRow(RewardInfo r) {
        return getString(R.string.dis_reward_row, r.getNickName(), r.getRewardAmount());
    }
}
