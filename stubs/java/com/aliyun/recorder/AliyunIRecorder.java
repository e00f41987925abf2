// Stand-in for Aliyun short-video SDK (svideo recorder): plain stand-in for the camera recorder device. No camera
// or encoder here: it keeps the preview/camera/flash/recording state and the recorded clip times, and on finish
// writes an empty output file and reports its path, so the app's flow around the recorder runs.
package com.aliyun.recorder;

import android.view.SurfaceView;

import com.aliyun.recorder.supply.RecordCallback;

public interface AliyunIRecorder {

    void setDisplayView(SurfaceView surfaceView);

    void setOutputPath(String outputPath);

    void setRecordCallback(RecordCallback callback);

    void startPreview();

    void stopPreview();

    /** Returns the camera now in use: 0 back, 1 front. */
    int switchCamera();

    /** Flash modes in turn: off, on, auto; returns the new mode. */
    int switchLight();

    void startRecording();

    void stopRecording();

    void finishRecording();

    void takePicture(boolean needBitmap);

    void destroy();
}
