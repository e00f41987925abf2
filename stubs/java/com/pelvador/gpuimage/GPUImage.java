// Stand-in for GPUImage of the PelvaDor live SDK (camera frames through OpenGL filters): plain
// stand-in. It keeps the camera, filter and publish state, starts the camera preview and, while
// publishing, hands each preview frame to the push engine unfiltered; it draws nothing.
package com.pelvador.gpuimage;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.jni.PelvadorLiveApi;

public class GPUImage {

    private final Context context;
    private PelvadorLiveApi nativeLive;
    private GLSurfaceView surfaceView;
    private GPUImageFilter filter = new GPUImageFilter();
    private GPUImageRenderer.AutoCloseFilterListener autoCloseFilterListener;
    private GPUImageRenderer.FirstFrameCallback firstFrameCallback;
    private boolean firstFrameSeen;
    private volatile boolean publishing;
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setNativeLive(PelvadorLiveApi nativeLive) {
        this.nativeLive = nativeLive;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        this.surfaceView = view;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setAutoCloseFilterCallback(GPUImageRenderer.AutoCloseFilterListener cb) {
        autoCloseFilterListener = cb;
    }

    public void setFirstFrameCallback(GPUImageRenderer.FirstFrameCallback cb) {
        firstFrameCallback = cb;
        firstFrameSeen = false;
    }

    /** Starts the camera's preview and takes its frames. */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = degrees;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                onFrame(data);
            }
        });
        camera.startPreview();
    }

    private void onFrame(byte[] data) {
        if (!firstFrameSeen) {
            firstFrameSeen = true;
            if (firstFrameCallback != null) {
                firstFrameCallback.onFirstFrame();
            }
        }
        if (publishing && nativeLive != null && data != null) {
            nativeLive.PushVideoData(data, data.length);
        }
    }

    public void startPublish() {
        publishing = true;
    }

    public void stopPublish() {
        publishing = false;
    }
}
