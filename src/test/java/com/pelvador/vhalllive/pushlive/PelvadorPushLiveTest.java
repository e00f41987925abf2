/*
 * Builds a PelvadorPushLive whose fake camera, microphone and event delegate each log their calls,
 * then checks the order of those entries. Whether the connect succeeds depends on the static
 * PelvadorLiveApi.testServerReachable switch, which tearDown turns off again. Results arrive
 * through the main looper, so each test idles it before reading the log. The static oldTS holds
 * the time of the last start, and setUp zeroes it so each test's first start gets past the
 * throttle.
 */
package com.pelvador.vhalllive.pushlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The broadcast engine's rules: start throttle, and what a connect result does to camera and microphone. */
@RunWith(RobolectricTestRunner.class)
public class PelvadorPushLiveTest {

    private final List<String> log = new ArrayList<>();
    /**
     * The value the fake microphone returns on start; setting it false makes audio capture fail.
     */
    private boolean micStarts = true;
    private PelvadorPushLive push;

    @Before
    public void setUp() {
        PelvadorPushLive.oldTS = 0;
        push = new PelvadorPushLive();
        push.setPushConfigParam(LiveParam.getPushParam());
        push.setCameraView(new CameraInterface() {
            @Override
            public void startPublish() {
                log.add("camera on");
            }

            @Override
            public void stopPublish() {
                log.add("camera off");
            }
        });
        push.setAudioCaptureAbstract(new AudioCaptureAbstract() {
            @Override
            public boolean startAudioCapture() {
                log.add("mic on");
                return micStarts;
            }

            @Override
            public boolean stopAudioCapture() {
                log.add("mic off");
                return true;
            }
        });
        push.setPelvadorPushEventDelegate((event, param) -> log.add("event " + event));
    }

    @After
    public void tearDown() {
        PelvadorLiveApi.testServerReachable = false;
    }

    @Test
    public void startsCloserThanOneAndAHalfSecondsAreRefused() {
        // A null URL is refused with -1 and does not count as a start, since the next call still
        // returns 0. An immediate third call falls inside the 1.5 s window and is refused.
        assertEquals(-1, push.startPublish(null));
        assertEquals(0, push.startPublish("rtmp://host/live/a"));
        assertEquals(-1, push.startPublish("rtmp://host/live/a"));
    }

    @Test
    public void failedConnectStopsCameraAndMicrophone() {
        push.startPublish("rtmp://host/live/a");
        shadowOf(Looper.getMainLooper()).idle();

        // With the switch off the connect fails: camera and mic are both stopped before
        // ERROR_PublishConnect reaches the delegate.
        assertFalse(push.getPublishStatus());
        assertEquals("[camera off, mic off, event " + LiveObs.ERROR_PublishConnect + "]", log.toString());
    }

    @Test
    public void connectStartsCameraThenMicrophoneAndAMicFailureEndsTheBroadcast() {
        PelvadorLiveApi.testServerReachable = true;
        push.startPublish("rtmp://host/live/a");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.getPublishStatus());
        // Event 0 reaches the delegate after camera and mic are both on.
        assertEquals("[camera on, mic on, event 0]", log.toString());

        log.clear();
        micStarts = false;
        // Clearing oldTS lets this second start in the same test get past the throttle.
        PelvadorPushLive.oldTS = 0;
        push.startPublish("rtmp://host/live/a");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(push.getPublishStatus());
        // The mic reports failure on start, camera and mic are then stopped, and the delegate gets
        // event 0 followed by AUDIO_RECORD_INIT_ERROR.
        assertEquals("[camera on, mic on, camera off, mic off, event 0, event " + LiveObs.AUDIO_RECORD_INIT_ERROR + "]", log.toString());
    }
}
