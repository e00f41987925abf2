/*
 * Shows one live activity passed in the intent and, by its status, plays its stream, plays its
 * replay, or states when it starts. onCreate fills the text views, shows or hides the gain view,
 * and picks a branch that may call play(). play() builds a PelvadorPlayLive whose event codes come
 * back through showPlayEvent to the one state line. The player is the only state kept after
 * onCreate, and onDestroy stops it. The share button opens a menu that hands the activity's name,
 * description, cover and detail link to LiveShare.
 */
package com.galmetra.android.defaults.live.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.live.adapter.LiveActivityListAdapter;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.playlive.PelvadorPlayLive;

/**
 * One live: what it is and who hosts it, and its picture. A live that is on now plays its stream,
 * a finished one plays its replay, one that has not started shows when it starts. Extras:
 * "PelvaDorActivityInfo" (the activity) and "enableGain" (whether watching earns credit).
 */
public class LiveDetailActivity extends BaseAppCompatActivity {

    private PelvaDorActivityInfo activityInfo;
    private PelvadorPlayLive playLive;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_detail);
        initFinishBtn(R.id.return_btn);
        // Without the activity nothing below can be filled in, so the screen toasts and closes;
        // the return keeps onCreate from going on with a null activityInfo.
        activityInfo = (PelvaDorActivityInfo) getIntent().getSerializableExtra("PelvaDorActivityInfo");
        if (activityInfo == null) {
            ActivityUtils.showShortToast(this, R.string.live_detail_missing);
            finish();
            return;
        }
        // Boolean.TRUE.equals is false for a missing or null extra, so only an explicit true shows
        // the gain view.
        boolean enableGain = Boolean.TRUE.equals(getIntent().getSerializableExtra("enableGain"));
        ((TextView) findViewById(R.id.live_detail_name)).setText(activityInfo.getActivityName());
        ((TextView) findViewById(R.id.live_detail_host)).setText(activityInfo.getHostName());
        ((TextView) findViewById(R.id.live_detail_time)).setText(LiveActivityListAdapter.formatTime(activityInfo.getStartTime()));
        ((TextView) findViewById(R.id.live_detail_intro)).setText(activityInfo.getActivityDesc());
        findViewById(R.id.live_detail_gain).setVisibility(enableGain ? View.VISIBLE : View.GONE);
        stateText = (TextView) findViewById(R.id.live_detail_state);
        findViewById(R.id.live_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });
        // Any status that is neither live nor finished, null included, falls to the not-started
        // branch, because equals is called on the constants.
        String status = activityInfo.getStatus();
        if (PelvaDorActivityInfo.STATUS_LIVE.equals(status)) {
            play(activityInfo.getPlayUrl());
        } else if (PelvaDorActivityInfo.STATUS_FINISH.equals(status)) {
            play(activityInfo.getReplayUrl());
        } else {
            stateText.setText(getString(R.string.live_detail_not_started,
                    LiveActivityListAdapter.formatTime(activityInfo.getStartTime())));
        }
    }

    private void play(String url) {
        // A null or empty URL never reaches the player; the state line says there is no stream
        // instead, and playLive stays null.
        if (url == null || url.isEmpty()) {
            stateText.setText(R.string.live_detail_no_stream);
            return;
        }
        // Stays on "connecting" until a player event or a failed start replaces it.
        stateText.setText(R.string.live_detail_connecting);
        playLive = new PelvadorPlayLive();
        playLive.setWatchParam(LiveParam.getWarchParam());
        // Only the event code is used; the data string is ignored.
        playLive.setPelvadorPlayEventDelegate(new PelvadorPlayLive.PelvadorPlayEventDelegate() {
            @Override
            public void onEvent(int msg, String data) {
                showPlayEvent(msg);
            }
        });
        // A negative return from startPlay is treated as an immediate failure.
        if (playLive.startPlay(url) < 0) {
            stateText.setText(R.string.live_detail_play_failed);
        }
    }

    private void showPlayEvent(int event) {
        // Connect success and buffering end both mean playing, buffering start means buffering,
        // and the three error codes mean failure; any other code leaves the state line unchanged.
        switch (event) {
            case LiveObs.OK_WatchConnect:
            case LiveObs.StopBuffering:
                stateText.setText(R.string.live_detail_playing);
                break;
            case LiveObs.StartBuffering:
                stateText.setText(R.string.live_detail_buffering);
                break;
            case LiveObs.ERROR_WatchConnect:
            case LiveObs.ERROR_Param:
            case LiveObs.ERROR_Recv:
                stateText.setText(R.string.live_detail_play_failed);
                break;
            default:
                break;
        }
    }

    /** WeChat friend, moments, or the colleague circle (when the corp has it). */
    private void showShareMenu() {
        final LiveShare liveShare = new LiveShare(this);
        // The link is built once per menu for this activity's id, so every choice shares the same
        // URL.
        final String url = MobileAppUtil.getModelDetailLink("live_user", activityInfo.getId());
        String[] items = getResources().getStringArray(R.array.live_share_items);
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = activityInfo.getActivityName();
                String desc = activityInfo.getActivityDesc();
                // which is the index of the tapped entry in live_share_items: 0 goes to a WeChat
                // friend, 1 to moments, and any higher index to the colleague circle.
                if (which == 0) {
                    liveShare.wxFriendShare(name, desc, activityInfo.getCoverUrl(), url);
                } else if (which == 1) {
                    liveShare.wxCircleShare(name, desc, activityInfo.getCoverUrl(), url);
                } else if (WelcomeLocalDataSource.getEnabledColleague()) {
                    liveShare.tsCircleShare(activityInfo.getId(), activityInfo.getCoverUrl(), name, url, desc, "live_mobile");
                } else {
                    ActivityUtils.showCenterShortToast(LiveDetailActivity.this, R.string.colleague_circle_unopened);
                }
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // playLive is null when the live had not started or had no URL, hence the check; the
        // player is stopped before the activity's own teardown runs.
        if (playLive != null) {
            playLive.stopPlay();
        }
        super.onDestroy();
    }
}
