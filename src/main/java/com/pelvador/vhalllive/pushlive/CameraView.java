/*
 * Turns this TextureView into a camera preview that, while publishing is on, hands every preview
 * frame to the native live push object. init(pixelType, activity, params) must run before the
 * surface appears: it stores the activity, picks the preview size, registers this view as its own
 * surface listener and sizes the view to fill the screen at the video's aspect ratio. When the
 * surface becomes available the camera is opened and startCameraPreview sets size, focus and one
 * reusable callback buffer. The first published frame is copied to a worker thread, saved as a
 * JPEG and reported through CameraCallback.
 */
package com.pelvador.vhalllive.pushlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.Constants;
import com.pelvador.vhalllive.common.FileUtil;
import com.pelvador.vhalllive.common.GestureUtils;
import com.pelvador.vhalllive.common.LiveParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends TextureView implements
        TextureView.SurfaceTextureListener, Constants, CameraInterface {

    /**
     * Quality level; only 1, 2 or 3 are kept, and it selects the preview size through LiveParam.
     */
    private int pixel_type = 1;

    /**
     * Preview size requested from the camera, also used to size the frame buffer, the on-screen
     * layout and the first-frame snapshot; replaced by setPixel_type.
     */
    protected int mPreviewWidth = 640;
    protected int mPreviewHeight = 480;

    public boolean mIsPreviewing = false;
    private boolean mIsPublishing = false;
    private int mCameraId = 0;
    private Camera mCamera = null;

    protected Activity mActivity = null;
    private boolean mFlashLightOn = false;
    private boolean mIsMiddleScreen = true;
    private ViewGroup.LayoutParams layoutParams = null;//向FrameLayout添加子View时的参数
    private GestureUtils.Screen mScreen = null;
    private boolean mIsAutoFocus = true;
    /**
     * Flipped to true once the first published frame has been handed to MyThread, so only one
     * snapshot is taken; init does not reset it.
     */
    private boolean isFirstFrameSaved = false;

    private CameraCallback mCameraCallback = null;
    private SurfaceTexture mSurfaceTexture;

    //-----for native--------------

    private PelvadorLiveApi mNativeLive = null;

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mNativeLive = PelvadorLiveApiHelper.getNativeLivePush();
    }

    public void setmCameraCallback(CameraCallback mCameraCallback) {
        this.mCameraCallback = mCameraCallback;
    }

    public void setPixel_type(int pixel_type) {
        // Any value outside 1..3 is stored as 1.
        if (pixel_type != 1 && pixel_type != 2 && pixel_type != 3)
            this.pixel_type = 1;
        else
            this.pixel_type = pixel_type;

        mPreviewWidth = LiveParam.getVideoWidth(pixel_type);
        mPreviewHeight = LiveParam.getVideoHeight(pixel_type);
    }

    public int getPixel_type() {
        return pixel_type;
    }

    public int getmCameraId() {
        return mCameraId;
    }

    public void setmCameraId(int mCameraId) {
        this.mCameraId = mCameraId;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 初始化摄像头界面，传入一个控制FrameLayout大小的layout
     *
     * @param pixelType
     * @param mActivity
     * @param layoutParams
     */
    public void init(int pixelType, Activity mActivity, ViewGroup.LayoutParams layoutParams) {
        this.mActivity = mActivity;
        this.layoutParams = layoutParams;
        this.mIsPreviewing = false;
        this.mIsPublishing = false;
        this.mFlashLightOn = false;
        this.mIsAutoFocus = true;
        this.mIsMiddleScreen = true;
        setPixel_type(pixelType);
        this.setSurfaceTextureListener(this);
        // The screen size drives an aspect-fill layout: the view keeps the video's shape and fills
        // one screen dimension, overflowing the other through negative margins.
        mScreen = GestureUtils.getScreenPix(mActivity);
        if (mIsMiddleScreen) {
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // Portrait treats 40 pixels less of height as usable before the fit is computed.
                mScreen.heightPixels -= 40;
                int screenWidth = mScreen.widthPixels;
                int screenHeight = mScreen.heightPixels;
                int videoWidth = mPreviewWidth;
                int videoHeight = mPreviewHeight;

                int newWidth = 0;
                int newHeight = 0;

                // Compares screen shape with the rotated video shape (preview height by preview
                // width). Example: 640x480 preview, 1080x1880 screen: 1080*640 = 691200 is not
                // above 1880*480 = 902400, so newWidth = 480*1880/640 = 1410, newHeight = 1880 and
                // the side margins are (1080-1410)/2 = -165.
                if (screenWidth * videoWidth > screenHeight * videoHeight) {
                    newHeight = videoWidth * screenWidth / videoHeight;
                    newWidth = screenWidth;
                } else {
                    newWidth = videoHeight * screenHeight / videoWidth;
                    newHeight = screenHeight;
                }

                int leftRightMargin = (screenWidth - newWidth) / 2;
                int topBottomMargin = screenHeight - newHeight;

                // Only the class of the given params matters, choosing which LayoutParams subclass
                // to build; any other class leaves the layout unchanged.
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
                    mParams.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
                    this.setLayoutParams(mParams);
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(newWidth, newHeight);
                    mParams.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
                    this.setLayoutParams(mParams);
                } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(newWidth, newHeight);
                    mParams.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
                    this.setLayoutParams(mParams);
                }


            } else {
                int screenWidth = mScreen.widthPixels;
                int screenHeight = mScreen.heightPixels;
                // Landscape does not rotate the video, so width and height are swapped back.
                // Example: 640x480 on a 1920x1080 screen gives 1920x1440 with top and bottom
                // margins of -180.
                int videoWidth = mPreviewHeight;
                int videoHeight = mPreviewWidth;

                int newWidth = 0;
                int newHeight = 0;
                if (screenWidth * videoWidth > screenHeight * videoHeight) {
                    newHeight = videoWidth * screenWidth / videoHeight;
                    newWidth = screenWidth;
                } else {
                    newWidth = videoHeight * screenHeight / videoWidth;
                    newHeight = screenHeight;
                }

                int leftRightMargin = (screenWidth - newWidth) / 2;
                int topBottomMargin = (screenHeight - newHeight) / 2;

                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
                    mParams.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
                    this.setLayoutParams(mParams);
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(newWidth, newHeight);
                    mParams.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
                    this.setLayoutParams(mParams);
                } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(newWidth, newHeight);
                    mParams.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
                    this.setLayoutParams(mParams);
                }

            }
            this.invalidate();
        }
    }

    /**
     * Requires mCamera to be open and mActivity set; mIsPreviewing only becomes true after
     * startPreview returns.
     */
    private void startCameraPreview(SurfaceTexture surfaceTexture) {
        mIsPreviewing = false;

        setCameraPreviewSize();
        // A single buffer of width*height*3/2 bytes (460800 for 640x480) holds one YUV420
        // semi-planar frame; frames are only delivered while a buffer is queued, which is why the
        // callback re-queues it each time.
        mCamera.addCallbackBuffer(new byte[mPreviewWidth * mPreviewHeight * 3 / 2]);
        mCamera.setPreviewCallbackWithBuffer(mCameraPreviewCallback);

        int displayRotation = CameraSetting.getDisplayRotation(mActivity);
        int displayOrientation = CameraSetting.getDisplayOrientation(displayRotation, mCameraId);

        // Display orientation is only adjusted for portrait activities.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mCamera.setDisplayOrientation(displayOrientation);
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            destroyCamera();
        }
        mCamera.startPreview();
        mIsPreviewing = true;
    }

    /**
     * Clears the frame callback before stopping and releasing; because mCamera is nulled, later
     * calls do nothing.
     */
    public void destroyCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(null);
            if (mIsPreviewing) {
                mCamera.stopPreview();
                mIsPreviewing = false;
            }
            mCamera.release();
            mCamera = null;
        }
    }

    public Camera.Parameters getCameraParameters() {
        if (mCamera == null) {
            return null;
        }

        return mCamera.getParameters();
    }

    /**
     * Any failure, including a call while no camera is open, is silently ignored.
     */
    public void setCameraParameters(Camera.Parameters params) {
        try {
            mCamera.setParameters(params);
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("deprecation")
    private void setCameraPreviewSize() {
        Camera.Parameters cameraParameters = null;
        try {
            cameraParameters = mCamera.getParameters();
            cameraParameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

            // Continuous focus is applied only while auto-focus mode is on, which is its initial
            // state.
            if (mIsAutoFocus) {
                setFocusContinuousMode(cameraParameters);
            }

            mCamera.setParameters(cameraParameters);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    // ------ CameraPreviewCallback ------//

    private Camera.PreviewCallback mCameraPreviewCallback = new Camera.PreviewCallback() {
        // Runs for every preview frame; frames are pushed only between startPublish and
        // stopPublish.
        public void onPreviewFrame(byte[] data, Camera camera) {

            if (mIsPublishing) {
                if (!isFirstFrameSaved) {
                    if (mCameraCallback != null) {
                        //保存第一帧
                        new MyThread(data).start();
                        isFirstFrameSaved = !isFirstFrameSaved;
                    }
                }

                if (mNativeLive != null) {
                    mNativeLive.PushVideoData(data, data.length);
                }
            }

            // The buffer must be returned on every frame, publishing or not, or the camera stops
            // delivering frames.
            mCamera.addCallbackBuffer(data);
        }
    };

    // ------ SurfaceTextureListener ------//

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // Kept so changeCamera can restart preview on the same surface later.
            mSurfaceTexture = surface;
            // Before API level 9 only the default camera can be opened, so mCameraId is ignored.
            if (Build.VERSION.SDK_INT < 9) {
                mCamera = Camera.open();
            } else {
                mCamera = Camera.open(mCameraId);
            }
            startCameraPreview(surface);
        } catch (Exception e) {
            // Any failure while opening or configuring the camera ends here with a toast; the view
            // then has no preview.
            Toast.makeText(mActivity, "调用摄像头失败！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        destroyCamera();
        if (mIsPreviewing) {
            destroyCamera();
        }
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // ------ CameraInterface ------//

    public static int getCameraCount() {
        return android.hardware.Camera.getNumberOfCameras();
    }

    @Override
    public void startPublish() {
        // Publishing only gates frame forwarding in the preview callback; the camera keeps
        // previewing either way.
        mIsPublishing = true;
    }

    @Override
    public void stopPublish() {
        mIsPublishing = false;
    }

    /**
     * Toggles between camera ids 0 and 1 and reopens on the stored surface, so it needs
     * onSurfaceTextureAvailable to have run first. On failure the camera is released and no
     * preview remains.
     */
    public void changeCamera() {
        if (Build.VERSION.SDK_INT < 9) {
            return;
        }
        if (mCameraId == 0) {
            mCameraId = 1;
        } else {
            mCameraId = 0;
            // 只有后置摄像头才会开启闪光灯
            mFlashLightOn = false;
        }
        try {
            destroyCamera();
            mCamera = Camera.open(mCameraId);
            startCameraPreview(mSurfaceTexture);
        } catch (Exception e) {
            destroyCamera();
            e.printStackTrace();
        }
    }

    /**
     * 返回当前闪光灯模式 如果值为<b>true</b>,闪光灯模式打开; 否则值将为<b>false</b>。
     *
     * @return boolean
     */
    public boolean changeFlash() {
        // The flag flips even when no camera is open; the returned value is the new state. Torch
        // mode keeps the light on continuously instead of firing per shot.
        if (mFlashLightOn) {
            mFlashLightOn = false;
            if (mCamera != null) {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
            }
        } else {
            mFlashLightOn = true;
            if (mCamera != null) {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);
            }
        }
        return mFlashLightOn;
    }

    /**
     * 启用自动连续对焦模式，直播时使用
     *
     * @param parameters
     */
    private void setFocusContinuousMode(Camera.Parameters parameters) {

        if (Build.VERSION.SDK_INT < 9) {
            return;
        }
        // Continuous video focus is set only if the camera lists it among its supported focus
        // modes; otherwise the focus mode is left as it is.
        if (CameraSetting.isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, parameters.getSupportedFocusModes())) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    /**
     * 线程，用来保存第一帧图片
     */
    private class MyThread extends Thread {
        /**
         * Private copy of one preview frame, independent of the camera's reusable buffer.
         */
        private byte[] out;

        public MyThread(byte[] data) {
            out = new byte[data.length];
            System.arraycopy(data, 0, out, 0, data.length);//拷贝出来
        }

        @Override
        public void run() {
            saveFirstPic(out);//这里写耗时的操作
        }
    }

    /**
     * Runs on the worker thread, so onFirstFrame is also called off the UI thread; on IOException
     * no callback is made.
     */
    private void saveFirstPic(byte[] data) {
        File file = FileUtil.getOutputMediaFile(FileUtil.MEDIA_TYPE_FIRST_FRAME, FileUtil.getApplicationName(mActivity));
        int w = mPreviewWidth;
        int h = mPreviewHeight;
        byte[] res = new byte[w * h * 3 / 2];
        int[] rgb = new int[w * h * 2];
        // Portrait frames are rotated 90 degrees, the direction chosen by whether the id equals
        // the front-facing constant, and width and height swap so the JPEG comes out upright in
        // shape.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            int rotation = mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1;
            PelvadorLiveApi.YUV420spRotate90(data, res, mPreviewWidth, mPreviewHeight, rotation);
            w = mPreviewHeight;
            h = mPreviewWidth;
        } else {
            w = mPreviewWidth;
            h = mPreviewHeight;
            System.arraycopy(data, 0, res, 0, data.length);//拷贝出来
        }
        decodeYUV420SPrgb565(rgb, res, w, h);
        Bitmap texture = Bitmap.createBitmap(rgb, w, h, Bitmap.Config.RGB_565);
        try {
            OutputStream os = new FileOutputStream(file.getAbsoluteFile());
            texture.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();

            if (mCameraCallback != null) {
                mCameraCallback.onFirstFrame(file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手指点击聚焦到某个区域
     *
     * @param event
     */
    private void focusOnTouch(MotionEvent event) {
        // Tap focus only works with auto-focus mode off, on API 9 or later, and not on camera id
        // 1.
        if (mIsAutoFocus) {
            return;
        }
        if (Build.VERSION.SDK_INT < 9) {
            return;
        }
        if (mCameraId == 1) {
            return;
        }
        // Two squares around the tap: a 300-unit one for focus and a 450-unit one for metering,
        // both with the maximum weight of 1000.
        Rect mFocusRect = calculateTapArea(event.getRawX(), event.getRawY(), 1f);
        Rect mFocusRectForMetering = calculateTapArea(event.getRawX(), event.getRawY(), 1.5f);
        Camera.Parameters mParameters = mCamera.getParameters();
        mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        if (mParameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> mFocusAreas = new ArrayList<Camera.Area>();
            mFocusAreas.add(new Camera.Area(mFocusRect, 1000));

            mParameters.setFocusAreas(mFocusAreas);
        }

        if (mParameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> mMeteringAreas = new ArrayList<Camera.Area>();
            mMeteringAreas.add(new Camera.Area(mFocusRectForMetering, 1000));

            mParameters.setMeteringAreas(mMeteringAreas);
        }
        mCamera.setParameters(mParameters);
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean mIsFocus, Camera camera) {
            }
        });

    }

    /**
     * Maps a raw screen point into the camera's -1000..1000 area space. Example: a tap at x=540 on
     * a 1080-wide screen gives centerX 0, so left -150 and right 150. At x=1080 centerX is 1000,
     * left 850 and right is clamped to 1000, so edge areas shrink.
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / getResolution(mActivity).width * 2000 - 1000);
        int centerY = (int) (y / getResolution(mActivity).height * 2000 - 1000);
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    private Resolution getResolution(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;
        return new Resolution(width, height, density);
    }

    private class Resolution {
        // 分辨率的属性：宽、高、密度;
        public float width, height, density;

        public Resolution(float width, float height, float density) {
            this.width = width;
            this.height = height;
            this.density = density;
        }
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Despite its name, fills out with opaque ARGB ints, one per pixel, from a semi-planar frame;
     * out must hold at least width*height entries.
     */
    public static void decodeYUV420SPrgb565(int[] out, byte[] data, int width, int height) {
        final int frameSize = width * height;
        int index = 0, y1192, r, g, b, y = 0, v = 0, u = 0;
        for (int j = 0; j < height; j++) {
            // The chroma plane starts after width*height luma bytes, and each pair of pixel rows
            // shares one chroma row of width bytes.
            int uvp = frameSize + (j >> 1) * width;

            for (int i = 0; i < width; i++) {
                // Luma is offset by 16 and floored at 0 before scaling.
                y = (0xff & ((int) data[index])) - 16;
                if (y < 0) {
                    y = 0;
                }
                // One interleaved chroma pair, read V first then U, serves two neighbouring
                // pixels.
                if ((i & 0x1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                // Products are fixed-point with 10 fractional bits; each channel is clamped to
                // 0..262143 (18 bits) so its top 8 bits become one output byte.
                y1192 = 1192 * y;
                r = (y1192 + 1634 * v);
                g = (y1192 - 833 * v - 400 * u);
                b = (y1192 + 2066 * u);

                r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

                // The shifts move bits 10-17 of r, g and b into the red, green and blue bytes,
                // with alpha fixed at 0xff.
                out[index++] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    /**
     * Receives the absolute path of the saved first-frame JPEG, from the saving thread.
     */
    public interface CameraCallback {
        public void onFirstFrame(String firstFramePath);
    }
}
