package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;

/**
 * 同事圈：头部（封面、头像、未读消息）与全部帖子；右上角发帖
 */
public class DisWorkCircleActivity extends DisBaseCircleActivity {

    private CircleAdapter mAdapter;

    @Override
    protected CirclePresenter<WorkmateCircleItem> initPresenter() {
        return new CirclePresenter<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setText(R.string.dis_work_circle_title);
        mTitleRightTv.setText(R.string.dis_send);
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DisWorkCircleActivity.this, DisColleagueSendActivity.class));
            }
        });
        mAdapter = new CircleAdapter(this);
        mAdapter.setCirclePresenter(mPresenter);
        loadCircle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getNewsCount();
    }

    @Override
    protected BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> getCircleAdapter() {
        return mAdapter;
    }

    @Override
    public void showNewsCount(WorkmateCircle workmateCircle) {
        int count = 0;
        try {
            count = workmateCircle.getCount() == null ? 0 : Integer.parseInt(workmateCircle.getCount());
        } catch (NumberFormatException e) {
            count = 0;
        }
        mAdapter.count = count;
        mAdapter.faceUrl = "NO_FACE_URL".equals(workmateCircle.getFace()) ? null : workmateCircle.getFace();
        mAdapter.notifyItemChanged(0);
    }
}
