// Stand-in for the PelvaDor native live engine (libpelvadorlive, reached through JNI): plain stand-in.
// There is no streaming server here: it keeps the engine's state (parameters, observers, publish and
// receive state) and reports a connect failure for every publish or receive, unless a test set
// testServerReachable. It encodes, sends, receives and decodes nothing.
package com.pelvador.jni;

import com.pelvador.vhalllive.common.LiveObs;

import org.json.JSONException;
import org.json.JSONObject;

public class PelvadorLiveApi {

    /** Only a test may set this: publish and receive then report a successful connect. */
    public static boolean testServerReachable = false;

    public enum LiveCreateType {
        kLivePublish(0),
        kLivePlayer(1);

        private int _value;

        LiveCreateType(int value) {
            this._value = value;
        }

        public int getValue() {
            return _value;
        }
    }

    private LiveObs pushObs;
    private LiveObs playerObs;
    private String paramStr;
    private int createType = -1;
    private String monitorLogParam;
    private boolean publishing;
    private boolean receiving;
    private int bufferTime;
    private float volume = 1f;
    private boolean noiseCancelling;
    private long videoBytes;
    private long audioBytes;

    public void AddPushObs(LiveObs obs) {
        pushObs = obs;
    }

    public void AddPlayerObs(LiveObs obs) {
        playerObs = obs;
    }

    public int SetMonitorLogParam(String param) {
        monitorLogParam = param;
        return 0;
    }

    /** Takes the JSON parameter string for a publisher or a player; -1 when it is not JSON. */
    public int SetParam(String param, int type) {
        try {
            JSONObject json = new JSONObject(param);
            if (type == LiveCreateType.kLivePlayer.getValue()) {
                bufferTime = json.optInt("buffer_time");
            }
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
        paramStr = param;
        createType = type;
        return 0;
    }

    public int StartPublish(String url) {
        if (paramStr == null || createType != LiveCreateType.kLivePublish.getValue()) {
            return -1;
        }
        publishing = testServerReachable;
        if (pushObs != null) {
            if (testServerReachable) {
                pushObs.onEvent(LiveObs.OK_PublishConnect, url);
            } else {
                pushObs.onEvent(LiveObs.ERROR_PublishConnect, "no live server: " + url);
            }
        }
        return 0;
    }

    public int StopPublish() {
        publishing = false;
        return 0;
    }

    public int StartRecv(String url) {
        if (paramStr == null || createType != LiveCreateType.kLivePlayer.getValue()) {
            return -1;
        }
        receiving = testServerReachable;
        if (playerObs != null) {
            if (testServerReachable) {
                playerObs.onEvent(LiveObs.OK_WatchConnect, url);
            } else {
                playerObs.onEvent(LiveObs.ERROR_WatchConnect, "no live server: " + url);
            }
        }
        return 0;
    }

    public int StopRecv() {
        receiving = false;
        return 0;
    }

    /** The buffer the player asked for, in seconds; 0 while not receiving. */
    public int GetRealityBufferTime() {
        return receiving ? bufferTime : 0;
    }

    public int PushVideoData(byte[] data, int length) {
        if (!publishing) {
            return -1;
        }
        videoBytes += length;
        return 0;
    }

    public int PushAudioData(byte[] data, int length) {
        if (!publishing) {
            return -1;
        }
        audioBytes += length;
        return 0;
    }

    public int PushAACDataTs(byte[] data, int length, int format, long ts) {
        return PushAudioData(data, length);
    }

    public int PushH264DataTs(byte[] data, int length, int format, long ts) {
        return PushVideoData(data, length);
    }

    public int SetVolumeAmplificateSize(float size) {
        volume = size;
        return 0;
    }

    public int OpenNoiseCancelling(boolean open) {
        noiseCancelling = open;
        return 0;
    }

    /**
     * Turns an NV21 frame (width x height) by 90 degrees into dst: rotation 1 clockwise, 0
     * anticlockwise. The engine does this natively; here it is the same arithmetic in Java.
     */
    public static void YUV420spRotate90(byte[] src, byte[] dst, int width, int height, int rotation) {
        int i = 0;
        boolean clockwise = rotation == 1;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int sy = clockwise ? height - 1 - y : y;
                int sx = clockwise ? x : width - 1 - x;
                dst[i++] = src[sy * width + sx];
            }
        }
        int uvBase = width * height;
        int uvHeight = height / 2;
        for (int x = 0; x < width; x += 2) {
            for (int y = 0; y < uvHeight; y++) {
                int sy = clockwise ? uvHeight - 1 - y : y;
                int sx = clockwise ? x : width - 2 - x;
                dst[i++] = src[uvBase + sy * width + sx];
                dst[i++] = src[uvBase + sy * width + sx + 1];
            }
        }
    }
}
