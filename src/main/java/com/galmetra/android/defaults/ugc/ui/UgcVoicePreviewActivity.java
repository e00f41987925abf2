/*
 * Shows the pages of an audio micro-course one at a time. onCreate parses the page list from the
 * GRAPHIC_LIST JSON extra and picks the page whose resource id matches RESOURCE_ID. showPage then
 * loads that page's picture with Glide and starts its audio. Prev and next move one page within
 * bounds, and play restarts the current page's audio. At most one MediaPlayer exists, because
 * showPage and play both call stop first, and onDestroy releases it too.
 */
package com.galmetra.android.defaults.ugc.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.ugc.constants.UgcConstants;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频微课预览：逐页显示图片并播放该页的音频（extra graphic_list 为各页 JSON，resource_id 为起始页）
 */
public class UgcVoicePreviewActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Stays an empty list when the extra is missing or parses to null, so later code tests isEmpty
     * rather than null.
     */
    private List<AudioMicroRel> mPages = new ArrayList<>();
    /**
     * Starts at 0, so the first page is shown when no resource id matches.
     */
    private int mIndex;
    private MediaPlayer mPlayer;
    private ImageView mPictureIv;
    private TextView mPageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_voice_preview_activity);
        initFinishBtn(R.id.ugc_preview_back);
        mPictureIv = findViewById(R.id.ugc_preview_picture_iv);
        mPageTv = findViewById(R.id.ugc_preview_page_tv);
        findViewById(R.id.ugc_preview_prev_tv).setOnClickListener(this);
        findViewById(R.id.ugc_preview_next_tv).setOnClickListener(this);
        findViewById(R.id.ugc_preview_play_tv).setOnClickListener(this);
        List<AudioMicroRel> pages = GsonUtils.fromJson(getIntent().getStringExtra(UgcConstants.GRAPHIC_LIST),
                new TypeToken<List<AudioMicroRel>>() {
                }.getType());
        if (pages != null) {
            mPages = pages;
        }
        String startId = getIntent().getStringExtra(UgcConstants.RESOURCE_ID);
        // There is no break, so the last match wins; for ids [a, b, a] and start id a, the index
        // becomes 2.
        for (int i = 0; startId != null && i < mPages.size(); i++) {
            if (startId.equals(mPages.get(i).getResourceId())) {
                mIndex = i;
            }
        }
        showPage(mIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ugc_preview_prev_tv && mIndex > 0) {
            showPage(mIndex - 1);
        } else if (id == R.id.ugc_preview_next_tv && mIndex < mPages.size() - 1) {
            showPage(mIndex + 1);
        } else if (id == R.id.ugc_preview_play_tv) {
            play();
        }
    }

    private void showPage(int index) {
        stop();
        mIndex = index;
        // mIndex is still set first, and it stays 0 when the list is empty.
        if (mPages.isEmpty()) {
            mPageTv.setText("");
            return;
        }
        AudioMicroRel page = mPages.get(index);
        mPageTv.setText(getString(R.string.ugc_preview_page, index + 1, mPages.size()));
        // A remote URL takes precedence over the local path; Glide accepts either one as its load
        // model.
        Object picture = page.getPictureUrl() != null ? page.getPictureUrl() : page.getPicturePath();
        Glide.with(this).load(picture).into(mPictureIv);
        play();
    }

    /** Plays the current page's audio (its url, else its local file). */
    private void play() {
        stop();
        if (mPages.isEmpty()) {
            return;
        }
        AudioMicroRel page = mPages.get(mIndex);
        String source = page.getAudioUrl() != null ? page.getAudioUrl() : page.getAudioPath();
        if (source == null) {
            return;
        }
        // prepareAsync returns at once and playback begins in onPrepared, so sound starts only
        // after play has returned.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(source);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }


    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }
}
