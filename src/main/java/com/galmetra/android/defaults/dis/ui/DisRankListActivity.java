/*
 * Ranking list on the simple list screen. The title is RANKNAME, or a default text when absent.
 * The list comes from listRankUsers for RANKID, with one formatted row of rank number, nickname
 * and score per user.
 */
package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.RankUser;

import java.util.List;

import rx.Observable;

/**
 * 排行榜：上榜同事与分数（extra RANKID、RANKNAME）
 */
public class DisRankListActivity extends DisSimpleListActivity<RankUser> {

    @Override
    protected CharSequence getListTitle() {
        String name = getIntent().getStringExtra("RANKNAME");
        return name != null ? name : getString(R.string.dis_rank_title);
    }

    @Override
    protected Observable<ResponseModel<List<RankUser>>> requestList(DiscoverService service) {
        String rankId = getIntent().getStringExtra("RANKID");
        // Without RANKID no request is made, and the base screen shows its empty text.
        return rankId == null ? null : service.listRankUsers(rankId);
    }

    @Override
    protected String getRow(RankUser u) {
        return getString(R.string.dis_rank_row, u.getRankNo(), u.getNickName(), u.getScore());
    }
}
