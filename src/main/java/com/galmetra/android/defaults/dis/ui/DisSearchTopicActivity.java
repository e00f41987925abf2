/*
 * Each text change strips "#" from the keyword, trims it and runs a new search. Each search
 * cancels the previous one. showTopics then rebuilds the rows: found topics first, then an
 * optional row for the keyword as a new topic. A tapped row is returned as the result and the
 * screen closes. One search runs on opening with an empty keyword.
 */
package com.galmetra.android.defaults.dis.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.Topic;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 选择话题：按关键字搜索已有话题，或用关键字作新话题；选中后返回 extra topic（话题名）与 topicId（新话题为空）
 */
public class DisSearchTopicActivity extends BaseAppCompatActivity {

    /**
     * Same order as the first rows, so a row position below its size indexes a found topic.
     */
    private final List<Topic> mTopics = new ArrayList<>();
    /**
     * Starts empty, so the first search asks with an empty keyword.
     */
    private String mKeyword = "";
    /**
     * The latest search. It is cancelled before the next one so an older answer cannot overwrite
     * newer rows.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_simple_list_activity);
        initFinishBtn(R.id.dis_list_title_back);
        ((TextView) findViewById(R.id.dis_list_title_tv)).setText(R.string.dis_search_topic_title);
        EditText search = findViewById(R.id.dis_list_search_et);
        search.setVisibility(View.VISIBLE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // "#" marks the topic's ends, so it cannot be part of a name.
                mKeyword = s.toString().replace("#", "").trim();
                search();
            }
        });
        ((ListView) findViewById(R.id.dis_list_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // A position past the found topics is the new-topic row, so only the name is
                // returned and topicId is absent.
                if (position < mTopics.size()) {
                    data.putExtra("topic", mTopics.get(position).getTitle());
                    data.putExtra("topicId", mTopics.get(position).getTopicId());
                } else {
                    data.putExtra("topic", mKeyword);
                }
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        search();
    }

    @SuppressWarnings("unchecked")
    private void search() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ServiceManager.getService(DiscoverService.class).searchTopic(mKeyword)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<Topic>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed search shows no found topics, but the new-topic row can still
                        // appear.
                        showTopics(null);
                    }

                    @Override
                    public void onNext(List<Topic> topics) {
                        showTopics(topics);
                    }
                });
    }

    /** The found topics, then the keyword as a new topic when no found topic has exactly that name. */
    private void showTopics(List<Topic> topics) {
        mTopics.clear();
        if (topics != null) {
            mTopics.addAll(topics);
        }
        List<String> rows = new ArrayList<>();
        boolean exact = false;
        for (Topic t : mTopics) {
            rows.add("#" + t.getTitle() + "#");
            // The match is exact and case-sensitive. For keyword run with titles run and running
            // there is no new row; for keyword Run the new row is added.
            exact |= mKeyword.equals(t.getTitle());
        }
        // An empty keyword never offers a new topic.
        if (!mKeyword.isEmpty() && !exact) {
            rows.add(getString(R.string.dis_new_topic, mKeyword));
        }
        ((ListView) findViewById(R.id.dis_list_view)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty text shows only when there are no found topics and no keyword.
        findViewById(R.id.dis_list_empty_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending search so it cannot touch the list after destroy.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
