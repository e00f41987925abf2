/*
 * onCreate sets the layout and title, asks the subclass for the request and subscribes. Each item
 * of the answer becomes one text row through getRow. getListTitle and requestList run during
 * onCreate after the layout is set, so subclasses can read the intent there. The subscription is
 * cancelled in onDestroy.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * The circle's plain list screens: a title, the list the server gives and a line of text for each
 * item; an empty or failed list shows the empty text.
 */
public abstract class DisSimpleListActivity<T> extends BaseAppCompatActivity {

    /**
     * Set only when a request exists.
     */
    private Subscription mSubscription;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_simple_list_activity);
        initFinishBtn(R.id.dis_list_title_back);
        ((TextView) findViewById(R.id.dis_list_title_tv)).setText(getListTitle());
        Observable<ResponseModel<List<T>>> request = requestList(ServiceManager.getService(DiscoverService.class));
        // A null request skips the network and shows the empty text at once.
        if (request == null) {
            showRows(null);
            return;
        }
        mSubscription = request
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows an error message and also the empty list.
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        showRows(null);
                    }

                    @Override
                    public void onNext(List<T> items) {
                        showRows(items);
                    }
                });
    }

    protected abstract CharSequence getListTitle();

    /** The request for the list, or null when the screen has nothing to ask for. */
    protected abstract Observable<ResponseModel<List<T>>> requestList(DiscoverService service);

    protected abstract String getRow(T item);

    /**
     * The adapter is rebuilt on each call, with getRow called once per item; a null list gives no
     * rows.
     */
    private void showRows(List<T> items) {
        List<String> rows = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                rows.add(getRow(item));
            }
        }
        ((ListView) findViewById(R.id.dis_list_view)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.dis_list_empty_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            // Stops a late answer from filling the list after destroy.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
