/*
 * Shows the posts of one topic through the shared base list, with the presenter built from the
 * topicId extra. The topic's title is fetched separately by getTopic and shown as the screen
 * title. It is also kept for the join button, which opens the send screen with this topic. In
 * onCreate the views come from super.onCreate, the adapter is made next and loadCircle runs last.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleDetailAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;

import rx.Observer;
import rx.Subscription;

/**
 * 话题详情：话题名与该话题的帖子（extra topicId）；右上角参与话题发帖
 */
public class DisTopicDetailActivity extends DisBaseCircleActivity {

    private CircleDetailAdapter mAdapter;
    private String mTopicId;
    /**
     * Null until getTopic answers, so an early tap on join sends a null topic name.
     */
    private String mTopicTitle;
    private Subscription mTopicSubscription;

    @Override
    protected CirclePresenter<WorkmateCircleItem> initPresenter() {
        return new CirclePresenter<>(this, null, getIntent().getStringExtra("topicId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicId = getIntent().getStringExtra("topicId");
        mTitleRightTv.setText(R.string.dis_join_topic);
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DisTopicDetailActivity.this, DisColleagueSendActivity.class);
                intent.putExtra("topic", mTopicTitle);
                intent.putExtra("topicId", mTopicId);
                // pos is passed through from this screen's own intent, 0 when absent.
                intent.putExtra("pos", getIntent().getIntExtra("pos", 0));
                intent.putExtra("FROM", "TOPIC_DETAIL");
                startActivity(intent);
            }
        });
        // The adapter gets the presenter before loadCircle puts it on the list and asks for the
        // first page.
        mAdapter = new CircleDetailAdapter(this, "TOPIC_DETAIL");
        mAdapter.setCirclePresenter(mPresenter);
        loadTopic();
        loadCircle();
    }

    @SuppressWarnings("unchecked")
    private void loadTopic() {
        mTopicSubscription = ServiceManager.getService(DiscoverService.class).getTopic(mTopicId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Topic>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Topic topic) {
                        mTopicTitle = topic.getTitle();
                        // Wrapped in "#" like the rows of the topic search list.
                        mTitleTv.setText("#" + topic.getTitle() + "#");
                    }
                });
    }

    @Override
    protected BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> getCircleAdapter() {
        return mAdapter;
    }

    @Override
    protected void onDestroy() {
        // Stops the topic answer from touching views after destroy.
        if (mTopicSubscription != null) {
            mTopicSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
