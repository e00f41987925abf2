package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.RankUser;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 排行榜：上榜同事与分数（extra RANKID、RANKNAME）
 */
public class DisRankListActivity extends BaseAppCompatActivity {

    private Subscription mSubscription;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_simple_list_activity);
        initFinishBtn(R.id.dis_list_title_back);
        String name = getIntent().getStringExtra("RANKNAME");
        ((TextView) findViewById(R.id.dis_list_title_tv)).setText(name != null ? name : getString(R.string.dis_rank_title));
        String rankId = getIntent().getStringExtra("RANKID");
        if (rankId == null) {
            showRank(null);
            return;
        }
        mSubscription = ServiceManager.getService(DiscoverService.class).listRankUsers(rankId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<RankUser>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        showRank(null);
                    }

                    @Override
                    public void onNext(List<RankUser> users) {
                        showRank(users);
                    }
                });
    }

    private void showRank(List<RankUser> users) {
        List<String> rows = new ArrayList<>();
        if (users != null) {
            for (RankUser u : users) {
                rows.add(getString(R.string.dis_rank_row, u.getRankNo(), u.getNickName(), u.getScore()));
            }
        }
        ((ListView) findViewById(R.id.dis_list_view)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.dis_list_empty_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
