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
import com.galmetra.android.defaults.dis.domain.CircleNews;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 同事圈消息：别人对我的帖子的赞与评论（extra isRead="false" 只看未读）
 */
public class DisWorkCircleMessageActivity extends BaseAppCompatActivity {

    private Subscription mSubscription;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_simple_list_activity);
        initFinishBtn(R.id.dis_list_title_back);
        ((TextView) findViewById(R.id.dis_list_title_tv)).setText(R.string.dis_message_title);
        mSubscription = ServiceManager.getService(DiscoverService.class)
                .listColleagueNews(getIntent().getStringExtra("isRead"))
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<CircleNews>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        showNews(null);
                    }

                    @Override
                    public void onNext(List<CircleNews> news) {
                        showNews(news);
                    }
                });
    }

    private void showNews(List<CircleNews> news) {
        List<String> rows = new ArrayList<>();
        if (news != null) {
            for (CircleNews n : news) {
                rows.add("AGREE".equals(n.getType()) ? getString(R.string.dis_news_agree, n.getNickName())
                        : n.getNickName() + ": " + n.getContent());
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
