/*
 * Lets the user pick videos of a course and queue them for download. The presenter loads the
 * course and calls showChapterList, which keeps only SCOs that have a video and lists their names
 * with check boxes. Each click rebuilds the selection from the checked rows and passes it to the
 * presenter; showSizeAndNum stores the current selection and updates the count and the button.
 * Pressing the button saves the course and its video SCOs locally, queues each chosen video and
 * closes the screen.
 */
package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.TaskHolder;
import com.galmetra.android.defaults.els.presenter.ElsDownloadPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.view.ElsDownloadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a course for offline study (extras "courseInfo" and "courseId"): the course's SCOs
 * with a video are listed, the user picks some, and each picked video is queued with the system
 * download manager while the course and its SCOs stay stored on the device.
 */
public class ElsDownloadNewActivity extends BaseMVPActivity<ElsDownloadPresenter> implements ElsDownloadView {

    /**
     * The course from the "courseInfo" extra; when it is null nothing is loaded.
     */
    private ElsCourseInfo mCourseInfo;
    private ListView mListView;
    private TextView mCountTv;
    private Button mDownloadBtn;
    /**
     * The video SCOs in list order, so row i of the list is always mScoInfos.get(i).
     */
    private final List<ElsScoInfo> mScoInfos = new ArrayList<>();
    /**
     * The current selection; it starts with an empty list and is replaced by each showSizeAndNum
     * call, and download reads it.
     */
    private TaskHolder mTaskHolder = new TaskHolder(new ArrayList<ElsScoInfo>());

    @Override
    protected ElsDownloadPresenter initPresenter() {
        return new ElsDownloadPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_download_activity);
        initFinishBtn(R.id.els_download_back);
        mCourseInfo = (ElsCourseInfo) getIntent().getSerializableExtra("courseInfo");
        mListView = (ListView) findViewById(R.id.els_download_list);
        // In multiple-choice mode the list itself keeps which rows are checked, which the click
        // handler reads back.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mCountTv = (TextView) findViewById(R.id.els_download_count);
        mDownloadBtn = (Button) findViewById(R.id.els_download_btn);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole selection is rebuilt on every click rather than toggling one entry, so
                // it always matches the checked rows.
                List<ElsScoInfo> chosen = new ArrayList<>();
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                for (int i = 0; i < mScoInfos.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(mScoInfos.get(i));
                    }
                }
                mPresenter.setSizeAndNum(new TaskHolder(chosen));
            }
        });
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        // Shows the count and button state for the initial empty selection before any data
        // arrives.
        showSizeAndNum(mTaskHolder);
        if (mCourseInfo != null) {
            mPresenter.loadData(mCourseInfo);
        }
    }

    @Override
    public void showChapterList(List<ElsCourseChapterItem> chapterItems, List<ElsScoInfo> scoInfos) {
        // Clearing first keeps repeated calls from appending rows twice.
        mScoInfos.clear();
        List<String> names = new ArrayList<>();
        for (ElsScoInfo scoInfo : scoInfos) {
            // Null SCOs and SCOs with a null or empty video URL are skipped; for example five SCOs
            // of which two lack a URL give three rows, and row 2 is the third SCO kept.
            if (scoInfo != null && scoInfo.getVideoUrl() != null && !scoInfo.getVideoUrl().isEmpty()) {
                mScoInfos.add(scoInfo);
                names.add(scoInfo.getScoName());
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // The empty view shows only when no SCO has a video.
        findViewById(R.id.els_download_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSizeAndNum(TaskHolder taskHolder) {
        mTaskHolder = taskHolder;
        mCountTv.setText(getString(R.string.els_download_chosen, taskHolder.getNum()));
        // The button is enabled only when the selection count is above zero.
        mDownloadBtn.setEnabled(taskHolder.getNum() > 0);
    }

    /**
     * The course and every listed video SCO are saved, not only the chosen ones; then each chosen
     * video URL is handed to the download helper, a toast reports the count and the screen closes.
     */
    private void download() {
        ElsCourseLocalDataSource.saveElsCourseInfo(mCourseInfo);
        ElsCourseLocalDataSource.saveScoList(mScoInfos);
        for (ElsScoInfo scoInfo : mTaskHolder.getScoInfos()) {
            ActivityUtils.downloadFile(this, scoInfo.getVideoUrl());
        }
        showToast(getString(R.string.els_download_started, mTaskHolder.getNum()));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.recycle();
        super.onDestroy();
    }
}
