/*
 * Shows the user's learning-map projects in a RecyclerView and opens a project's H5 detail page
 * when a row is tapped. onCreate builds the list with an empty TaskMapListAdapter, then loadMaps
 * fetches one page from MapService and hands the result to the adapter. The kept Subscription lets
 * onDestroy stop the request.
 */
package com.galmetra.android.defaults.map.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.task.adapter.TaskMapListAdapter;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 我的学习地图：列出学习地图项目（与任务首页同样的行），点击进入地图详情
 */
public class MapIndexActivity extends BaseAppCompatActivity {

    /**
     * Only page 1 is ever requested, so at most this many projects are listed and later pages are
     * never loaded.
     */
    private static final int PAGE_SIZE = 50;

    private TaskMapListAdapter mAdapter;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_index_activity);
        initFinishBtn(R.id.return_btn);
        RecyclerView listView = (RecyclerView) findViewById(R.id.map_index_listview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; updateData fills it once the request returns.
        mAdapter = new TaskMapListAdapter(null);
        mAdapter.setOnMapTaskClickListener(new TaskMapListAdapter.OnMapTaskClickListener() {
            @Override
            public void onItemClick(RoadMapProjectInfo item) {
                // MapUtil falls back to its default template when the project has none.
                MapUtil.navigateToMapDetail(item.getProjectId(), item.getMobileMapTemplate(), MapIndexActivity.this);
            }
        });
        listView.setAdapter(mAdapter);
        loadMaps();
    }

    @SuppressWarnings("unchecked")
    private void loadMaps() {
        // The progress indicator is hidden again in both onNext and onError, since onCompleted
        // does nothing.
        showProgress();
        // applySchedulersAndHandleError is given no type argument here, which is why the method
        // suppresses unchecked warnings.
        mSubscription = ServiceManager.getService(MapService.class).getTopMapTaskList(new Page<RoadMapProjectInfo>(1, PAGE_SIZE))
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<RoadMapProjectInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(List<RoadMapProjectInfo> maps) {
                        hideProgress();
                        mAdapter.updateData(maps);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null until loadMaps runs; unsubscribing keeps a late reply from updating the views of a
        // destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
