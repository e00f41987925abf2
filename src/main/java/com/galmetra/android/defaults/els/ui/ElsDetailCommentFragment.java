/*
 * Shows a course's latest comments as plain text rows and lets the user post a comment when the
 * arguments allow it. onCreateView reads the course id and reply flag from the arguments, builds
 * the list and the input, and loads the first page. Posting a comment clears the box, hides the
 * keyboard and loads that page again. Results land on the adapter and the empty view that
 * onCreateView set up, so both methods depend on it having run first.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;

/**
 * The comment tab of the course detail: the course's comments (first page), and, when the course
 * is open to discussion, a box to post one.
 */
public class ElsDetailCommentFragment extends Fragment {

    /**
     * Only one page of this size is ever requested, so comments past the first 20 are not shown.
     */
    private static final int PAGE_SIZE = 20;

    private String mCourseId;
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;
    private TextView mEmptyView;

    public static ElsDetailCommentFragment newInstance(String courseId, boolean isOpenReply) {
        // The values go in the arguments Bundle so they return when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putBoolean("isOpenReply", isOpenReply);
        ElsDetailCommentFragment fragment = new ElsDetailCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.els_detail_comment_fragment, container, false);
        // The fragment must be created through newInstance; without arguments, getArguments() is
        // null and this line throws.
        mCourseId = getArguments().getString("courseId");
        boolean isOpenReply = getArguments().getBoolean("isOpenReply");
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) view.findViewById(R.id.els_comment_list);
        mEmptyView = (TextView) view.findViewById(R.id.els_comment_empty);
        listView.setAdapter(mAdapter);
        mInput = (EditText) view.findViewById(R.id.els_comment_input);
        // With replies closed the whole input area is hidden, so the send button cannot be
        // reached.
        view.findViewById(R.id.els_comment_input_layout).setVisibility(isOpenReply ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.els_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // This runs on every view creation, so returning to the tab reloads the list.
        refreshCommentList();
        return view;
    }

    /** Loads the first page of comments again. */
    public void refreshCommentList() {
        // There is no adapter before onCreateView, so a call made before then does nothing.
        if (mAdapter == null) {
            return;
        }
        Observable.fromCallable(new Callable<ResponseModel<Page<ElsCourseCommentReply>>>() {
            @Override
            public ResponseModel<Page<ElsCourseCommentReply>> call() throws Exception {
                // fromCallable defers the blocking execute() until subscription. The compose below
                // then turns the ResponseModel into its Page.
                return ServiceManager.getCallService(ElsService.class)
                        .loadDiscuss(new Page<ElsCourseCommentReply>(1, PAGE_SIZE), mCourseId).execute().body();
            }
        }).compose(RxJavaUtil.<Page<ElsCourseCommentReply>>applySchedulersAndHandleError())
                .subscribe(new Observer<Page<ElsCourseCommentReply>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Load errors are dropped silently, and the list keeps what it showed before.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Page<ElsCourseCommentReply> page) {
                        List<String> rows = new ArrayList<>();
                        if (page != null && page.getRows() != null) {
                            for (ElsCourseCommentReply reply : page.getRows()) {
                                rows.add(reply.getUserName() + ": " + reply.getContent());
                            }
                        }
                        // Clearing first makes a refresh replace the rows instead of adding to
                        // them.
                        mAdapter.clear();
                        mAdapter.addAll(rows);
                        // The empty text also shows when the page or its rows are null.
                        mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void sendComment() {
        final String text = mInput.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and gives no feedback.
        if (text.isEmpty()) {
            return;
        }
        ServiceManager.getService(ElsService.class).commentCourse(text, mCourseId)
                .compose(RxJavaUtil.<ElsCourseCommentReply>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseCommentReply>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getContext() is null once the fragment is detached, so no toast is shown
                        // then.
                        if (getContext() != null) {
                            // On failure the input is not cleared, so the user can try again with
                            // the same text.
                            ActivityUtils.showShortToast(getContext(), ThrowableUtil.throwableToAppErrorInfo(e).getCause());
                        }
                    }

                    @Override
                    public void onNext(ElsCourseCommentReply reply) {
                        // The box is cleared only after the server accepts the comment. The reload
                        // then fetches page 1 again so the new comment can appear.
                        mInput.setText("");
                        closeSoftEditText();
                        refreshCommentList();
                    }
                });
    }

    /** Hides the keyboard of the comment box. */
    public void closeSoftEditText() {
        // Does nothing before the view exists or after the fragment has detached.
        if (mInput == null || getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }
}
