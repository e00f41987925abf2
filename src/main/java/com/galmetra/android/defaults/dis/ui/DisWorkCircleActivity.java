/*
 * Main circle screen. onCreate sets the title and a send button, builds the adapter and loads the
 * posts. The send button opens a dialog of post kinds. For the audio course kind, pictures are
 * picked first and then passed to the maker screen. Each resume asks the presenter for the news
 * count, and showNewsCount writes the count and face into the adapter and redraws the header at
 * position 0.
 */
package com.galmetra.android.defaults.dis.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.tam.ui.TamPickImagesActivity;
import com.galmetra.android.defaults.ugc.constants.UgcConstants;
import com.galmetra.android.defaults.ugc.ui.UgcAudioMicroMakeActivity;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

import java.util.Arrays;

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
                choosePostKind();
            }
        });
        mAdapter = new CircleAdapter(this);
        mAdapter.setCirclePresenter(mPresenter);
        loadCircle();
    }

    /** Text and photos, an audio course, and a short video recorded or imported once short video is released. */
    private void choosePostKind() {
        String[] items = getResources().getStringArray(R.array.dis_send_kinds);
        if (!FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.SVIDEO)) {
            // When short video is not released, only the first two entries are kept, so which can
            // only be 0 or 1.
            items = Arrays.copyOf(items, 2);
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which follows the array order: text and photos, audio course pictures, then the
                // two short video entries.
                if (which == 0) {
                    startActivity(new Intent(DisWorkCircleActivity.this, DisColleagueSendActivity.class));
                } else if (which == 1) {
                    startActivityForResult(new Intent(DisWorkCircleActivity.this, TamPickImagesActivity.class),
                            UgcConstants.FIRST_SELECT_PICS_REQUESTCODE);
                } else {
                    CC.obtainBuilder("biz_svideo")
                            .setActionName(which == 2 ? "svideo_intent_to_recorder" : "svideo_intent_to_import")
                            .setContext(DisWorkCircleActivity.this)
                            .build()
                            .call();
                }
            }
        }).show();
    }

    /** The audio course's pictures are chosen first; the maker records one explanation a picture. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data starts nothing.
        if (requestCode == UgcConstants.FIRST_SELECT_PICS_REQUESTCODE && resultCode == RESULT_OK && data != null) {
            Intent make = new Intent(this, UgcAudioMicroMakeActivity.class);
            make.putStringArrayListExtra(UgcConstants.PICURE_LIST,
                    data.getStringArrayListExtra(TamPickImagesActivity.RESULT_PATHS));
            make.putExtra("ENTER_FROM", "COLLEAGUE_CIRCLE_INDEX");
            startActivity(make);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count updates after returning from other screens.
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
            // A null or non-numeric count shows as 0. For example, "3" gives 3 and "abc" gives 0.
            count = workmateCircle.getCount() == null ? 0 : Integer.parseInt(workmateCircle.getCount());
        } catch (NumberFormatException e) {
            count = 0;
        }
        mAdapter.count = count;
        // The value NO_FACE_URL is stored as no face.
        mAdapter.faceUrl = "NO_FACE_URL".equals(workmateCircle.getFace()) ? null : workmateCircle.getFace();
        // Only adapter position 0, the header, is redrawn.
        mAdapter.notifyItemChanged(0);
    }
}
