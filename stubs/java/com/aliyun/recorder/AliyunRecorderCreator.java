// Stand-in for Aliyun short-video SDK (svideo recorder): plain stand-in for the camera recorder device (see
// AliyunIRecorder). Records nothing: clip times are measured with the clock, the output file is left empty and a
// taken picture is a blank bitmap of the preview's size.
package com.aliyun.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.recorder.supply.RecordCallback;

import java.io.File;
import java.io.IOException;

public class AliyunRecorderCreator {

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new Recorder();
    }

    private static final class Recorder implements AliyunIRecorder {
        private SurfaceView display;
        private String outputPath;
        private RecordCallback callback;
        private boolean previewing;
        private int camera;
        private int light;
        private long recordStart = -1;
        private long recorded;
        private boolean destroyed;

        @Override
        public void setDisplayView(SurfaceView surfaceView) {
            display = surfaceView;
        }

        @Override
        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public void setRecordCallback(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public void startPreview() {
            check();
            if (!previewing && display != null) {
                previewing = true;
                if (callback != null) {
                    callback.onInitReady();
                }
            }
        }

        @Override
        public void stopPreview() {
            previewing = false;
        }

        @Override
        public int switchCamera() {
            check();
            camera = 1 - camera;
            return camera;
        }

        @Override
        public int switchLight() {
            check();
            light = (light + 1) % 3;
            return light;
        }

        @Override
        public void startRecording() {
            check();
            if (previewing && recordStart < 0) {
                recordStart = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void stopRecording() {
            if (recordStart >= 0) {
                long clip = SystemClock.elapsedRealtime() - recordStart;
                recordStart = -1;
                recorded += clip;
                if (callback != null) {
                    callback.onComplete(true, clip);
                }
            }
        }

        @Override
        public void finishRecording() {
            stopRecording();
            if (callback == null) {
                return;
            }
            try {
                File out = new File(outputPath);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                out.createNewFile();
                callback.onFinish(out.getPath());
            } catch (IOException | RuntimeException e) {
                callback.onError(-1);
            }
        }

        @Override
        public void takePicture(boolean needBitmap) {
            check();
            if (callback != null && previewing) {
                int w = display.getWidth() > 0 ? display.getWidth() : 720;
                int h = display.getHeight() > 0 ? display.getHeight() : 1280;
                // Where the real recorder hands back a camera picture, this stub returns a blank
                // RGB_565 bitmap, sized 720 by 1280 while the view has no size yet.
                callback.onPictureBack(Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565));
            }
        }

        @Override
        public void destroy() {
            destroyed = true;
            previewing = false;
        }

        private void check() {
            if (destroyed) {
                throw new IllegalStateException("recorder destroyed");
            }
        }
    }
}
