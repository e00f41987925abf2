/*
 * Fetches the daily headline list once on create and shows each title as one row of a plain
 * ListView. The request runs through an Rx subscription with the shared schedulers and error
 * handling. A progress indicator is shown before the request and hidden on success or error. The
 * subscription is kept so onDestroy can cancel it.
 */
package com.galmetra.android.defaults.headline.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.headline.api.HeadlineService;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 每日头条：列出今天的头条标题
 */
public class HeadlineIndexActivity extends BaseAppCompatActivity {

    private ArrayAdapter<String> mAdapter;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_index_activity);
        initFinishBtn(R.id.return_btn);
        // Backed by a mutable ArrayList, so the clear and add calls in onNext work on it.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.headline_index_listview)).setAdapter(mAdapter);
        loadHeadlines();
    }

    @SuppressWarnings("unchecked")
    private void loadHeadlines() {
        showProgress();
        // The observer takes List<DailyHeadline>, not the ResponseModel, so it relies on the
        // composed transformer to pass on the payload.
        mSubscription = ServiceManager.getService(HeadlineService.class).getDailyHeadlineList()
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<DailyHeadline>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(List<DailyHeadline> headlines) {
                        hideProgress();
                        // Cleared first so a new result replaces the rows; a null list leaves the
                        // list empty.
                        mAdapter.clear();
                        if (headlines != null) {
                            for (DailyHeadline headline : headlines) {
                                // Only titles are shown; contentId and channelName are not used
                                // here.
                                mAdapter.add(headline.getTitle());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late response from reaching hideProgress and the adapter after the
        // activity is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
