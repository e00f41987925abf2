/*
 * Shows one colleague's past posts on the shared circle screen. The presenter is built from the
 * createBy extra, and the title uses the name extra or a default string. A detail adapter tied to
 * that presenter is handed to the base activity through getCircleAdapter, and loadCircle then
 * starts the first fetch.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleDetailAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;

/**
 * 某位同事的历史帖子（extra createBy、name）
 */
public class DisWorkCircleHistoryActivity extends DisBaseCircleActivity {

    private CircleDetailAdapter mAdapter;

    @Override
    protected CirclePresenter<WorkmateCircleItem> initPresenter() {
        return new CirclePresenter<>(this, getIntent().getStringExtra(CircleAdapter.CREATEBY), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(CircleAdapter.NAME);
        mTitleTv.setText(name == null ? getString(R.string.dis_circle_history_title) : name);
        // getCircleAdapter returns this field, so it is null until here; the adapter is built and
        // given the presenter before loadCircle runs.
        mAdapter = new CircleDetailAdapter(this, null);
        mAdapter.setCirclePresenter(mPresenter);
        loadCircle();
    }

    @Override
    protected BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> getCircleAdapter() {
        return mAdapter;
    }
}
