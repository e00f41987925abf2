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
import com.galmetra.android.defaults.dis.domain.RewardInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 帖子的打赏详情（extra MESSAGE_ID）
 */
public class DisRewardDetailActivity extends BaseAppCompatActivity {

    private Subscription mSubscription;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_simple_list_activity);
        initFinishBtn(R.id.dis_list_title_back);
        ((TextView) findViewById(R.id.dis_list_title_tv)).setText(R.string.dis_reward_detail_title);
        mSubscription = ServiceManager.getService(DiscoverService.class)
                .listRewardDetail(getIntent().getStringExtra("MESSAGE_ID"))
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<RewardInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        showRewards(null);
                    }

                    @Override
                    public void onNext(List<RewardInfo> rewards) {
                        showRewards(rewards);
                    }
                });
    }

    private void showRewards(List<RewardInfo> rewards) {
        List<String> rows = new ArrayList<>();
        if (rewards != null) {
            for (RewardInfo r : rewards) {
                rows.add(getString(R.string.dis_reward_row, r.getNickName(), r.getRewardAmount()));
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
