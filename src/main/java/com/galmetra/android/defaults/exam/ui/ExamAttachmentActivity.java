/*
 * Shows the attachments passed in the launching Intent as a two-column staggered grid. A tapped
 * picture opens CommonShowImageActivity with a one-element URL list. onCreate sets the layout,
 * then reads the list in initData, then builds the grid in initComponents; the adapter needs the
 * list, so this order must hold.
 */
package com.galmetra.android.defaults.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.exam.adapter.ExamAttachmentAdapter;
import com.galmetra.android.defaults.exam.domain.Attachment;
import com.galmetra.android.defaults.exam.presenter.ExamAttachmentPresenter;
import com.galmetra.android.defaults.exam.view.ExamAttachmentView;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示试卷图片的界面
 * @description 试卷图片列表Activity
 */
public class ExamAttachmentActivity extends BaseMVPActivity<ExamAttachmentPresenter> implements ExamAttachmentView {

    /**
     * Read from the launching Intent's "attachment_list" extra in initData and passed to the
     * adapter unchanged; it is null when that extra is absent.
     */
    private List<Attachment> mAttachmentList;

    public ExamAttachmentActivity() {
    }

    @Override
    protected ExamAttachmentPresenter initPresenter() {
        // Supplies the presenter, which is given this activity as its ExamAttachmentView.
        return new ExamAttachmentPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_attachment_activity);
        // initData must run before initComponents, because the adapter is built from
        // mAttachmentList.
        initData();
        initComponents();
    }

    private void initData(){
        // Unchecked cast: the sender must put a Serializable List of Attachment under this key, or
        // a ClassCastException appears later when an element is used.
        mAttachmentList = (List<Attachment>)getIntent().getSerializableExtra("attachment_list");
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);

        RecyclerView mRecyclerView = findViewById(R.id.exam_attachment_staggeredGv);
        // Two columns filled top to bottom, so pictures of different heights stack independently
        // in each column.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        //防止item位置互换
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //防止图片闪烁
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        ExamAttachmentAdapter adapter = new ExamAttachmentAdapter(mAttachmentList, this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExamAttachmentAdapter.OnItemClickListener() {
            @Override
            public void onPictureClick(String picUrl) {
                // The viewer takes a list under "url", so the single tapped URL is wrapped in a
                // one-element list; "save_img" is passed as true.
                Intent intent = new Intent(ExamAttachmentActivity.this, CommonShowImageActivity.class);
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(picUrl);
                intent.putStringArrayListExtra("url", urlList);
                intent.putExtra("save_img", true);
                startActivity(intent);
            }

            // Audio and video taps are ignored; only pictures open another screen.
            @Override
            public void onAudioClick(String audioUrl) {

            }

            @Override
            public void onVideoClick(String audioUrl) {

            }
        });
    }

}
