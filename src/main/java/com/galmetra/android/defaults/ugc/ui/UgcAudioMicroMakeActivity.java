/*
 * Lets a user record one spoken track per picture, then hands the ordered pages to the publish
 * screen. mPages holds the pages and mCurrent the one shown; the pager, the thumbnail strip and
 * the record and audition controls all read these two fields. At most one MediaRecorder and one
 * MediaPlayer exist at a time, and mTicker redraws their progress every 200 ms while either runs.
 * Actions that change the current page, open another screen or leave this one call stopAll first,
 * so a recording's path and duration go to the page it started on.
 */
package com.galmetra.android.defaults.ugc.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.map.util.CircleProgressBar;
import com.galmetra.android.defaults.tam.ui.TamPickImagesActivity;
import com.galmetra.android.defaults.ugc.constants.UgcConstants;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 音频微课制作：每张图片录一段讲解（录音、试听、重录），可删除或替换图片、继续添加图片；
 * 每页都有录音后进入发布（extra picure_list 为图片路径）
 */
public class UgcAudioMicroMakeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /** Longest recording of one page. */
    public static final int MAX_RECORD_SECONDS = 180;
    /** Most pictures in one course. */
    public static final int MAX_PICTURES = 9;

    /**
     * onClick tells these controls apart by reference, comparing the clicked view with each field.
     */
    ImageView mNextStepBtn;
    ViewPager mViewpager;
    ImageView mDeleteBtn;
    ImageView mReplaceBtn;
    RecyclerView mPicGridview;
    TextView mAudioPlayTimeTv;
    TextView mAudioRecordTimeTv;
    CircleProgressBar mAudioRecordProgressbar;
    CircleProgressBar mAudioAuditionProgressbar;
    Button mAudioRecordBtn;
    Button mAudioAuditionBtn;
    TextView mAudioAuditionTextTv;
    Button mAudioRetakeBtn;
    TextView mAudioRetakeTextTv;

    /**
     * Pages in course order; the pager, the thumbnail strip and publish all read from this list.
     */
    private final List<AudioMicroRel> mPages = new ArrayList<>();
    /**
     * Index of the shown page in mPages; it stays below mPages.size() while any page exists.
     */
    private int mCurrent;
    /**
     * Non-null exactly while a recording runs; mPlayer is likewise non-null while an audition
     * plays.
     */
    private MediaRecorder mRecorder;
    /**
     * Wall-clock start of the current recording, in ms. recordedSeconds and the stored duration
     * are measured from it.
     */
    private long mRecordStart;
    private MediaPlayer mPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Redraws the controls and reposts itself every 200 ms while recording or playing, stopping on
     * the first tick when neither is active. It also ends a recording on the first tick at or past
     * MAX_RECORD_SECONDS, so a take lasts 180 s plus up to one tick.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            showAudioState();
            if (mRecorder != null && recordedSeconds() >= MAX_RECORD_SECONDS) {
                stopRecording();
            }
            if (mRecorder != null || (mPlayer != null && mPlayer.isPlaying())) {
                mHandler.postDelayed(this, 200);
            }
        }
    };
    private PicturePagerAdapter mPagerAdapter;
    private ThumbAdapter mThumbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_audio_micro_make_activity);
        initFinishBtn(R.id.ugc_audio_micro_make_back);
        // Pages from the intent are added as given; MAX_PICTURES is checked only when pictures are
        // added later. With no extra there are no pages, and then clicks and showAudioState do
        // nothing.
        ArrayList<String> pictures = getIntent().getStringArrayListExtra(UgcConstants.PICURE_LIST);
        if (pictures != null) {
            for (String picture : pictures) {
                addPage(picture);
            }
        }
        mPagerAdapter = new PicturePagerAdapter();
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stops first, while mCurrent still names the old page, so a running recording is
                // saved to the page it began on.
                stopAll();
                mCurrent = position;
                showAudioState();
            }
        });
        mThumbAdapter = new ThumbAdapter();
        mPicGridview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPicGridview.setAdapter(mThumbAdapter);
        // The record bar counts whole seconds, matching setProgress(seconds) in showAudioState.
        mAudioRecordProgressbar.setMax(MAX_RECORD_SECONDS);
        for (View v : new View[]{mNextStepBtn, mDeleteBtn, mReplaceBtn, mAudioRecordBtn, mAudioAuditionBtn, mAudioRetakeBtn}) {
            v.setOnClickListener(this);
        }
        showAudioState();
    }

    /**
     * A new page gets a fresh makeId and its picture; its audio is added later by recording.
     */
    private void addPage(String picture) {
        AudioMicroRel page = new AudioMicroRel();
        page.setMakeId(UUID.randomUUID().toString());
        page.setPicturePath(picture);
        mPages.add(page);
    }

    @Override
    public void onClick(View v) {
        if (mPages.isEmpty()) {
            return;
        }
        // Toggles: starts when idle, stops while recording.
        if (v == mAudioRecordBtn) {
            if (mRecorder == null) {
                // The manifest asks for the microphone, so recording starts only once it is granted.
                PermissionUtils.permission(PermissionConstants.MICROPHONE).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startRecording();
                    }

                    // Refusing the microphone leaves everything as it was, with the button still
                    // in record mode.
                    @Override
                    public void onDenied() {
                    }
                }).request();
            } else {
                stopRecording();
            }
        } else if (v == mAudioAuditionBtn) {
            if (mPlayer == null) {
                startAudition();
            } else {
                stopAudition();
            }
        } else if (v == mAudioRetakeBtn) {
            // Stops first so the file is not in use. The delete result is ignored, and the page
            // returns to the record state.
            stopAll();
            AudioMicroRel page = mPages.get(mCurrent);
            if (page.getAudioPath() != null) {
                new File(page.getAudioPath()).delete();
            }
            page.setAudioPath(null);
            page.setAudioDuration(0);
            showAudioState();
        } else if (v == mDeleteBtn) {
            stopAll();
            mPages.remove(mCurrent);
            if (mPages.isEmpty()) {
                finish();
                return;
            }
            // Keeps the index in range. Deleting index 2 of 3 pages moves to index 1; deleting
            // index 0 stays at 0, which now shows the former second page.
            mCurrent = Math.min(mCurrent, mPages.size() - 1);
            refreshPages();
        } else if (v == mReplaceBtn) {
            stopAll();
            pickPictures(UgcConstants.REPLACE_PIC_REQUESTCODE);
        } else if (v == mNextStepBtn) {
            stopAll();
            publish();
        }
    }

    private void startRecording() {
        stopAudition();
        // Named by makeId in the cache dir, so each page has its own file.
        File audio = new File(getCacheDir(), "ugc_audio_" + mPages.get(mCurrent).getMakeId() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, file, prepare, start. On
        // any failure the recorder is released, a toast shows and no state changes.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audio.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            ActivityUtils.showShortToast(this, R.string.ugc_make_record_failed);
            return;
        }
        // State is set only after start succeeds, so the page gets an audio path only for a
        // running recording.
        mRecorder = recorder;
        mRecordStart = System.currentTimeMillis();
        mPages.get(mCurrent).setAudioPath(audio.getPath());
        mHandler.post(mTicker);
    }

    private void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        AudioMicroRel page = mPages.get(mCurrent);
        // Measured by wall clock: starting at 10 000 and stopping at 75 400 gives 65 400 ms.
        long duration = System.currentTimeMillis() - mRecordStart;
        try {
            mRecorder.stop();
            page.setAudioDuration(duration);
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing usable was recorded.
            page.setAudioPath(null);
            page.setAudioDuration(0);
        }
        // Released in both cases; clearing mRecorder lets the next tick stop reposting.
        mRecorder.release();
        mRecorder = null;
        showAudioState();
    }

    private void startAudition() {
        AudioMicroRel page = mPages.get(mCurrent);
        if (page.getAudioPath() == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(page.getAudioPath());
            // prepare runs synchronously on the local file. A failure releases the player and
            // leaves the page unchanged.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            return;
        }
        // When playback ends by itself, the player is released and the controls reset as if
        // stopped.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudition();
            }
        });
        // The audition bar counts milliseconds; its max is at least 1 even if getDuration reports
        // 0 or less.
        mAudioAuditionProgressbar.setMax(Math.max(player.getDuration(), 1));
        player.start();
        mPlayer = player;
        mHandler.post(mTicker);
        showAudioState();
    }

    /**
     * Calling release without stop ends playback. The null check lets stopAll and the completion
     * listener call this repeatedly.
     */
    private void stopAudition() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            showAudioState();
        }
    }

    /**
     * Both calls do nothing when idle, so this can run before any action.
     */
    private void stopAll() {
        stopRecording();
        stopAudition();
    }

    /**
     * Whole seconds, rounded down: 2 999 ms gives 2.
     */
    private int recordedSeconds() {
        return (int) ((System.currentTimeMillis() - mRecordStart) / 1000);
    }

    /** Record while there is no audio (or while recording); audition and retake once a page has one. */
    private void showAudioState() {
        if (mPages.isEmpty()) {
            return;
        }
        AudioMicroRel page = mPages.get(mCurrent);
        boolean recording = mRecorder != null;
        // audioPath is set as soon as recording starts. Excluding the recording case keeps the
        // record controls visible during a take.
        boolean hasAudio = !recording && page.getAudioPath() != null;
        mAudioRecordBtn.setVisibility(hasAudio ? View.GONE : View.VISIBLE);
        mAudioRecordBtn.setText(recording ? R.string.ugc_make_stop : R.string.ugc_make_record);
        mAudioRecordTimeTv.setVisibility(hasAudio ? View.GONE : View.VISIBLE);
        mAudioRecordProgressbar.setVisibility(hasAudio ? View.GONE : View.VISIBLE);
        // The record time shows 00:00 unless a recording runs.
        int seconds = recording ? recordedSeconds() : 0;
        mAudioRecordTimeTv.setText(time(seconds * 1000L));
        mAudioRecordProgressbar.setProgress(seconds);
        int auditionVisibility = hasAudio ? View.VISIBLE : View.GONE;
        mAudioAuditionBtn.setVisibility(auditionVisibility);
        mAudioAuditionTextTv.setVisibility(auditionVisibility);
        mAudioAuditionTextTv.setText(mPlayer != null ? R.string.ugc_make_stop_audition : R.string.ugc_make_audition);
        mAudioAuditionProgressbar.setVisibility(auditionVisibility);
        mAudioPlayTimeTv.setVisibility(auditionVisibility);
        int played = mPlayer != null ? mPlayer.getCurrentPosition() : 0;
        mAudioAuditionProgressbar.setProgress(played);
        // Shows the position while playing, otherwise the stored length: 65 400 ms shows 01:05.
        mAudioPlayTimeTv.setText(time(mPlayer != null ? played : page.getAudioDuration()));
        mAudioRetakeBtn.setVisibility(auditionVisibility);
        mAudioRetakeTextTv.setVisibility(auditionVisibility);
    }

    private static String time(long millis) {
        long seconds = millis / 1000;
        // Minutes are not wrapped into hours, so 3 600 s shows 60:00. Locale.US keeps ASCII
        // digits.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void pickPictures(int requestCode) {
        Intent intent = new Intent(this, TamPickImagesActivity.class);
        // Opens the picker with an empty EXTRA_PATHS list; onActivityResult tells replace from add
        // by the request code.
        intent.putStringArrayListExtra(TamPickImagesActivity.EXTRA_PATHS, new ArrayList<String>());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, and results without data, change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(TamPickImagesActivity.RESULT_PATHS);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Replace uses only the first picked path; any others are ignored.
        if (requestCode == UgcConstants.REPLACE_PIC_REQUESTCODE) {
            // The page keeps its recording; only its picture changes.
            mPages.get(mCurrent).setPicturePath(paths.get(0));
        } else if (requestCode == UgcConstants.ADD_PICS_REQUESTCODE) {
            // Adds pages until MAX_PICTURES: with 7 pages and 4 picks, only the first 2 are added.
            for (String path : paths) {
                if (mPages.size() < MAX_PICTURES) {
                    addPage(path);
                }
            }
        }
        // Rebuilds both views; for a replace, POSITION_NONE makes the pager reload the new
        // picture.
        refreshPages();
    }

    /** Every page needs its recording before the course can be published. */
    private void publish() {
        // The first page without audio becomes current, and a toast explains why nothing else
        // happens.
        for (int i = 0; i < mPages.size(); i++) {
            if (mPages.get(i).getAudioPath() == null) {
                mViewpager.setCurrentItem(i);
                ActivityUtils.showShortToast(this, R.string.ugc_make_need_audio);
                return;
            }
        }
        for (int i = 0; i < mPages.size(); i++) {
            // orderNum is the 0-based list index at publish time.
            mPages.get(i).setOrderNum(i);
        }
        Intent intent = new Intent(this, UgcAudioMicroPublishActivity.class);
        // Pages go as one JSON string, with the first page's picture as the cover. ENTER_FROM,
        // topic and topicId are passed on from this screen's intent, and are null when absent.
        intent.putExtra(UgcConstants.GRAPHIC_LIST, GsonUtils.toJson(mPages));
        intent.putExtra(UgcConstants.UGC_COVER_PATH, mPages.get(0).getPicturePath());
        intent.putExtra("ENTER_FROM", getIntent().getStringExtra("ENTER_FROM"));
        intent.putExtra("topic", getIntent().getStringExtra("topic"));
        intent.putExtra("topicId", getIntent().getStringExtra("topicId"));
        startActivityForResult(intent, UgcConstants.PUBLISH_REQUESTCODE);
    }

    private void refreshPages() {
        mPagerAdapter.notifyDataSetChanged();
        mThumbAdapter.notifyDataSetChanged();
        mViewpager.setCurrentItem(mCurrent, false);
        // Needed because setCurrentItem fires no page change when the index stays the same, as
        // after deleting page 0.
        showAudioState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops recording and playback whenever the screen leaves the foreground.
        stopAll();
    }

    @Override
    protected void onDestroy() {
        stopAll();
        // Drops any pending tick so none runs after destroy.
        mHandler.removeCallbacks(mTicker);
        super.onDestroy();
    }

    /** The pages' pictures. */
    private class PicturePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView per page, which Glide loads from the local path.
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(UgcAudioMicroMakeActivity.this).load(mPages.get(position).getPicturePath()).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged recreate every page, so deletions and replacements show.
            return POSITION_NONE;
        }
    }

    /** The pages' thumbnails, then "+" while more pictures may be added. */
    private class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.dis_send_img_item, parent, false);
            // 64 dp wide, which is 192 px at density 3.
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    (int) (64 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageView image = holder.itemView.findViewById(R.id.dis_send_img_iv);
            holder.itemView.findViewById(R.id.dis_send_img_delete_tv).setVisibility(View.GONE);
            // The cell after the last page is the add cell.
            boolean add = position == mPages.size();
            holder.itemView.findViewById(R.id.dis_send_img_add_tv).setVisibility(add ? View.VISIBLE : View.GONE);
            image.setVisibility(add ? View.GONE : View.VISIBLE);
            if (!add) {
                Glide.with(UgcAudioMicroMakeActivity.this).load(mPages.get(position).getPicturePath()).into(image);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares with the size at click time; refreshPages rebinds the strip after
                    // every page change.
                    if (position == mPages.size()) {
                        stopAll();
                        pickPictures(UgcConstants.ADD_PICS_REQUESTCODE);
                    } else {
                        mViewpager.setCurrentItem(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Adds one cell for "+" while there are fewer than nine pages: 3 pages give 4 cells, 9
            // pages give 9.
            return mPages.size() < MAX_PICTURES ? mPages.size() + 1 : mPages.size();
        }
    }
}
