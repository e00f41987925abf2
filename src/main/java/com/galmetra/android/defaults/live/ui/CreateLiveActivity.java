/*
 * Creates a live activity and then broadcasts it, all from one action button. createLive sends
 * name, intro, address and start time to the server. onLiveCreated keeps the result in createdLive
 * and opens the camera preview. startBroadcast builds a PelvadorPushLive once, wires in the
 * camera, the microphone and an event delegate, then publishes to the push URL. onPushEvent
 * reports the live started when the connection succeeds, and stopBroadcast stops publishing and
 * reports it finished. onDestroy cancels the create request, stops a running broadcast and
 * releases the camera.
 */
package com.galmetra.android.defaults.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.util.LiveGetLocationUtil;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.pushlive.AudioRecordThread;
import com.pelvador.vhalllive.pushlive.CameraView;
import com.pelvador.vhalllive.pushlive.PelvadorPushLive;
import com.pelvador.vhalllive.pushlive.VHAudioCapture;

import rx.Observer;
import rx.Subscription;

/**
 * Creates a live (name, intro from CreateLiveIntroActivity, the place LiveGetLocationUtil found)
 * and then broadcasts it: the camera preview shows, "start" pushes camera and microphone to the
 * live's push address, "stop" ends the broadcast and the live.
 */
public class CreateLiveActivity extends BaseAppCompatActivity {

    /**
     * Request code that onActivityResult matches to the intro screen's result.
     */
    private static final int REQUEST_INTRO = 1;

    private EditText nameEdit;
    private TextView introText;
    private TextView stateText;
    private Button actionBtn;
    private CameraView cameraView;
    /**
     * Intro text returned by CreateLiveIntroActivity. It is sent back when that screen reopens, so
     * editing starts from the last value. It stays null until the user saves one.
     */
    private String liveIntro;
    /**
     * Null until the server returns the new live; once set, onAction moves on to the broadcast
     * steps.
     */
    private PelvaDorActivityInfo createdLive;
    /**
     * Created on the first start and reused on later starts, so a retry after a failed connection
     * keeps the same camera and audio wiring.
     */
    private PelvadorPushLive pushLive;
    /**
     * Holds only the create request; report calls are not stored here.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_live);
        initFinishBtn(R.id.return_btn);
        nameEdit = (EditText) findViewById(R.id.create_live_name);
        introText = (TextView) findViewById(R.id.create_live_intro);
        stateText = (TextView) findViewById(R.id.create_live_state);
        actionBtn = (Button) findViewById(R.id.create_live_action_btn);
        cameraView = (CameraView) findViewById(R.id.create_live_camera);
        ((TextView) findViewById(R.id.create_live_address)).setText(LiveGetLocationUtil.getInstance().getAddress());
        introText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateLiveActivity.this, CreateLiveIntroActivity.class);
                intent.putExtra(CreateLiveIntroActivity.LIVEINTRO, liveIntro);
                startActivityForResult(intent, REQUEST_INTRO);
            }
        });
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled intro screen, or one that returns no data, leaves the previous intro
        // unchanged.
        if (requestCode == REQUEST_INTRO && resultCode == Activity.RESULT_OK && data != null) {
            liveIntro = data.getStringExtra(CreateLiveIntroActivity.LIVEINTRO);
            introText.setText(liveIntro);
        }
    }

    /** Create, then start, then stop: the one button moves through the three steps. */
    private void onAction() {
        // Example: before creation the button creates the live. After creation, with no push
        // session or one that is not publishing, it starts the broadcast. While publishing, it
        // stops it.
        if (createdLive == null) {
            createLive();
        } else if (pushLive == null || !pushLive.getPublishStatus()) {
            startBroadcast();
        } else {
            stopBroadcast();
        }
    }

    private void createLive() {
        String name = nameEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected with a toast and no
        // request is sent.
        if (name.isEmpty()) {
            ActivityUtils.showShortToast(this, R.string.live_create_name_empty);
            return;
        }
        PelvaDorActivityInfo live = new PelvaDorActivityInfo();
        live.setActivityName(name);
        live.setActivityDesc(liveIntro);
        live.setAddress(LiveGetLocationUtil.getInstance().getAddress());
        live.setStartTime(System.currentTimeMillis());
        // Disabled during the request so a second press cannot create a second live. Both outcomes
        // re-enable it.
        actionBtn.setEnabled(false);
        subscription = ServiceManager.getService(PelvaDorLiveService.class).createActivity(live)
                .compose(RxJavaUtil.<PelvaDorActivityInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<PelvaDorActivityInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        actionBtn.setEnabled(true);
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(PelvaDorActivityInfo created) {
                        actionBtn.setEnabled(true);
                        onLiveCreated(created);
                    }
                });
    }

    private void onLiveCreated(PelvaDorActivityInfo created) {
        createdLive = created;
        nameEdit.setEnabled(false);
        introText.setEnabled(false);
        // The preview appears only after the server has created the live. Name and intro are
        // locked so the values sent match what is shown.
        cameraView.setVisibility(View.VISIBLE);
        cameraView.init(1, this, cameraView.getLayoutParams());
        stateText.setText(R.string.live_create_ready);
        actionBtn.setText(R.string.live_create_start);
    }

    private void startBroadcast() {
        if (pushLive == null) {
            pushLive = new PelvadorPushLive();
            pushLive.setPushConfigParam(LiveParam.getPushParam());
            pushLive.setCameraView(cameraView);
            VHAudioCapture audioCapture = new VHAudioCapture();
            // Each captured audio buffer is forwarded to pushLive; by the time audio arrives, the
            // field already holds the instance.
            audioCapture.setDataDelegate(new AudioRecordThread.AudioDataDelegate() {
                @Override
                public void onAudioData(byte[] data, int size) {
                    pushLive.pushAudioData(data, size);
                }
            });
            pushLive.setAudioCaptureAbstract(audioCapture);
            pushLive.setPelvadorPushEventDelegate(new PelvadorPushLive.PelvadorPushEventDelegate() {
                @Override
                public void onEvent(int nEvent, String param) {
                    onPushEvent(nEvent);
                }
            });
        }
        stateText.setText(R.string.live_create_connecting);
        // A negative return from startPublish is treated as an immediate failure. Otherwise the
        // result arrives later through onPushEvent.
        if (pushLive.startPublish(createdLive.getPushUrl()) < 0) {
            stateText.setText(R.string.live_create_push_failed);
        }
    }

    private void onPushEvent(int event) {
        switch (event) {
            case LiveObs.OK_PublishConnect:
                // The server is told the live started only when the connect event arrives and the
                // session reports publishing. A connect without publishing leaves the status at
                // connecting.
                if (pushLive.getPublishStatus()) {
                    stateText.setText(R.string.live_create_on_air);
                    actionBtn.setText(R.string.live_create_stop);
                    report(ServiceManager.getService(PelvaDorLiveService.class).startActivity(createdLive.getId()));
                }
                break;
            // Connection, send and audio-init errors all end the same way: the failure text shows
            // and the button goes back to start. None of them reports anything to the server.
            case LiveObs.ERROR_PublishConnect:
            case LiveObs.ERROR_Send:
            case LiveObs.AUDIO_RECORD_INIT_ERROR:
                stateText.setText(R.string.live_create_push_failed);
                actionBtn.setText(R.string.live_create_start);
                break;
            // Any other event changes nothing.
            default:
                break;
        }
    }

    private void stopBroadcast() {
        pushLive.stopPublish();
        stateText.setText(R.string.live_create_ended);
        // The button stays disabled after stopping, so the same live cannot be restarted from this
        // screen.
        actionBtn.setEnabled(false);
        // If the finish report fails, an error is shown, but the push has already stopped.
        report(ServiceManager.getService(PelvaDorLiveService.class).finishActivity(createdLive.getId()));
    }

    /** Tells the server the live's new state; a failure is shown, the broadcast goes on. */
    private void report(rx.Observable<?> call) {
        // Each report gets a new subscription that is not stored, so onDestroy does not cancel it.
        call.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Leaving the screen during a broadcast runs stopBroadcast, which also reports the finish
        // to the server.
        if (pushLive != null && pushLive.getPublishStatus()) {
            stopBroadcast();
        }
        // The camera is released last, after any publishing has stopped.
        cameraView.destroyCamera();
        super.onDestroy();
    }
}
