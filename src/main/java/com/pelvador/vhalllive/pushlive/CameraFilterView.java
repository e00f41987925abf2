/*
 * A GLSurfaceView that opens a device camera and feeds its preview through a GPUImage filter chain
 * tied to the native live-push object; it also controls publishing, filters, the torch and the
 * view's size in its parent. The constructor builds GPUImage, CameraHelper and CameraLoader. The
 * public init must then supply the activity and pixel type before resume opens the camera, because
 * several methods read the activity's requested orientation. CameraLoader owns the open Camera and
 * the current camera id, and switching, flash, pause and resume all go through it. The current
 * filter is replaced only when its class changes or replacement is forced.
 */
package com.pelvador.vhalllive.pushlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvador.gpuimage.GPUImage;
import com.pelvador.gpuimage.GPUImageRenderer;
import com.pelvador.gpuimage.PelvadorFilterAdjuster;
import com.pelvador.gpuimage.camera.CameraHelper;
import com.pelvador.gpuimage.camera.CameraHelper.CameraInfo2;
import com.pelvador.gpuimage.gpuimagefilter.GPUImageAlphaBlendFilter;
import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.gpuimage.gpuimagefilter.PelvadorBeautyFilter;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.CGRectUtil;
import com.pelvador.vhalllive.common.Constants;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

import java.util.List;

/**
 * 视频滤镜视图 view
 */
public class CameraFilterView extends GLSurfaceView implements Constants, CameraInterface {

    private static final String TAG = "CameraFilterView";
    private GPUImage mGPUImage;
    private CameraHelper mCameraHelper;
    private CameraLoader mCamera;
    private GPUImageFilter mFilter;
    /**像素类型*/
    private int pixel_type = 1;
    /**
     * Preview size in landscape terms, 640x480 until setPixel_type replaces it from LiveParam.
     * Portrait code paths swap the two values.
     */
    protected int mPreviewWidth = 640;
    protected int mPreviewHeight = 480;
    /**
     * The parent's measured size, recorded by setDrawMode.
     */
    private int mPWidth = 0;
    private int mPHeight = 0;
    public boolean mIsPreviewing = false;
    private boolean publishing = false;

    private boolean mFlashEnbale = true;//前置摄像头flash灯不可打开 默认为true
    private PelvadorFilterAdjuster mFilterAdjuster;//滤镜调节

    protected Activity mActivity = null;

    private ViewGroup mParentViewGroup;

    /**
     * Torch state toggled by changeFlash and reset to false by init.
     */
    private boolean mFlashLightOn = false;

    private boolean isFirstFrameSaved = false;
    private int[] supportPreFrameRange = null;
    protected int deviation = 10;
    private int mCameraId;
    private int mDrawMode = 0;

    /**
     * find and open a camera
     */
    private class CameraLoader {

        /**
         * Index passed to CameraHelper. Id 0 is treated as the back camera, the only one allowed
         * to use the flash.
         */
        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;

        /**
         * Wall-clock time in ms of the last accepted switch, used for the two-second debounce.
         */
        private long preTS = 0;

        public boolean onResume() {
            return setCameraParameter(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
        }

        public void switchCamera() {
            // Example: a switch at 10000 ms makes a call at 11500 do nothing, while one at 12001
            // proceeds. A negative difference, from the clock moving back, also proceeds.
            long curTS = System.currentTimeMillis();
            //两秒内不重复切换
            if (curTS - preTS > 2000 || curTS - preTS < 0) {
                releaseCamera();
                // Wraps modulo the camera count, so with two cameras the id goes 0, 1, 0.
                mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
                if (mCurrentCameraId == 0) {
                    //后置打开flash灯
                    mFlashEnbale = true;
                } else {
                    mFlashEnbale = false;
                }
                // The result is ignored, and preTS is updated even when opening fails, so a failed
                // switch also starts the two-second wait.
                setCameraParameter(mCurrentCameraId);
                preTS = curTS;
            }
        }

        /**
         * Toggles between torch and off only when a camera is open and the flash is enabled.
         * Otherwise the state is unchanged and returned as is.
         */
        public boolean changeFlash() {
            if (mFlashLightOn) {
                if (mCameraInstance != null && mFlashEnbale) {
                    Camera.Parameters parameters = mCameraInstance.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCameraInstance.setParameters(parameters);
                    mFlashLightOn = false;
                }
            } else {
                if (mCameraInstance != null && mFlashEnbale) {
                    Camera.Parameters parameters = mCameraInstance.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCameraInstance.setParameters(parameters);
                    mFlashLightOn = true;
                }
            }
            return mFlashLightOn;
        }

        /**
         * Opens the camera and sets the preview size, auto white balance and, when supported,
         * continuous video focus. It then hands the camera to GPUImage with a display orientation
         * and mirroring. Returns false when opening or reading parameters fails, or when the
         * device rejects the parameters.
         */
        private boolean setCameraParameter(int cameraId) {
            boolean isSucc = false;
            Camera.Parameters parameters = null;
            try {
                // getCameraInstance returns null on failure; getParameters on null then throws,
                // and the catch below turns that into a false result.
                mCameraInstance = getCameraInstance(cameraId);
                parameters = mCameraInstance.getParameters();
                // The size is not checked against supported sizes. A device that rejects it makes
                // setParameters throw a RuntimeException, which returns false below.
                parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                isSucc = true;
            } catch (Exception e) {
            }
            if (!isSucc) {
                return false;
            }

            List<String> supportFocusModes = parameters.getSupportedFocusModes();
            LogManager.d("pelvadorSDK", "supportFocusModes --> " + supportFocusModes);
            if (supportFocusModes != null && supportFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            try {
                mCameraInstance.setParameters(parameters);
            } catch (RuntimeException e) {
                LogManager.e("pelvadorSDK", "Camera parameters is failed");
                return false;
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            // Uses mCurrentCameraId rather than the argument; both callers pass mCurrentCameraId,
            // so they agree.
            int orientation = mCameraHelper.getCameraDisplayOrientation(mActivity, mCurrentCameraId);
            CameraInfo2 cameraInfo = new CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            // Front-facing cameras are mirrored horizontally.
            boolean flipHorizontal = cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT;
            boolean flipVertical = mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            // A front camera in a landscape activity always gets 180, overriding the orientation
            // CameraHelper computed.
            if (flipVertical && flipHorizontal) {
                orientation = 180;
            }
            // flipVertical only affects the orientation choice; setUpCamera always receives false
            // for vertical flip.
            Log.d("CameraFilterView", "cameraid: " + mCurrentCameraId + " flipHorizontal: " + flipHorizontal + " flipVertical: " + flipVertical + " orientation: " + orientation);
            //进行翻转
            mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);

            return isSucc;
        }

        /**
         * Exceptions from opening are printed and swallowed, so callers see null instead.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return c;
        }

        /**
         * Both kinds of preview callback are removed before stopping and releasing. The null check
         * makes repeated calls, such as pause after a failed switch, do nothing.
         */
        private void releaseCamera() {
            if (mCameraInstance != null) {
                //取消帧回调
                mCameraInstance.setPreviewCallbackWithBuffer(null);
                mCameraInstance.setPreviewCallback(null);

                mCameraInstance.stopPreview();
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }
    }

    public int getPixel_type(){
        return pixel_type;
    }

    public int getCurrentCamerId(){
        return mCamera!=null?mCamera.mCurrentCameraId:0;
    }
    /**
     * 放大模式
     * @param mode
     */
    public void setDrawMode(final int mode) {
        if (mParentViewGroup == null)
            mParentViewGroup = (ViewGroup)getParent();
        if (mParentViewGroup == null)
            return;

        mParentViewGroup.post(new Runnable() {
            @Override
            public void run() {
                int pWidth = mParentViewGroup.getMeasuredWidth();
                int pHeight = mParentViewGroup.getMeasuredHeight();
                mDrawMode = mode;

                mPWidth = pWidth;
                mPHeight = pHeight;

                // In portrait the preview dimensions are swapped, so 640x480 becomes a 480x640
                // content rect before fitting.
                int screenWidth = mPreviewWidth;
                int screenHeight = mPreviewHeight;

                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    screenWidth = mPreviewWidth;
                    screenHeight = mPreviewHeight;
                }
                else {
                    screenWidth = mPreviewHeight;
                    screenHeight = mPreviewWidth;
                }

                CGRectUtil.CGRect newRC = null;
                if (mode == DrawMode.kPelvaDorDrawModeAspectFit.getValue()) {
                    newRC = CGRectUtil.adjustFitScreenFrame(new CGRectUtil.CGRect(0, 0, screenWidth, screenHeight),
                        new CGRectUtil.CGRect(0, 0, pWidth, pHeight));
                } else if (mode == DrawMode.kPelvaDorDrawModeAspectFill.getValue()) {
                    newRC = CGRectUtil.adjustFullScreenFrame(new CGRectUtil.CGRect(0, 0, screenWidth, screenHeight),
                        new CGRectUtil.CGRect(0, 0, pWidth, pHeight));
                } else {
                    newRC = new CGRectUtil.CGRect(0, 0, pWidth, pHeight);
                }

                // Only RelativeLayout, FrameLayout and LinearLayout params are handled; other
                // parent types leave the layout unchanged.
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) newRC.width, (int) newRC.height);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // The rect's x and y are used as margins on both sides, on top of centering in
                    // the parent.
                    lp.setMargins((int) newRC.x, (int) newRC.y, (int) newRC.x, (int) newRC.y);
                    setLayoutParams(lp);
                }
                else if (params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) newRC.width, (int) newRC.height);
                    lp.setMargins((int) newRC.x, (int) newRC.y, (int) newRC.x, (int) newRC.y);
                    lp.gravity = Gravity.CENTER;
                    setLayoutParams(lp);
                }
                else if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) newRC.width, (int) newRC.height);
                    lp.setMargins((int) newRC.x, (int) newRC.y, (int) newRC.x, (int) newRC.y);
                    lp.gravity = Gravity.CENTER;
                    setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Only sets the id used by the next resume, without reopening the camera. Flash availability
     * follows the same back-camera rule as switchCamera.
     */
    public void setCurrentCamerId(int cameraId) {
        if (mCamera != null) {
            mCamera.mCurrentCameraId = cameraId;
            if (mCamera.mCurrentCameraId == 0) {
                //后置打开flash灯
                mFlashEnbale = true;
            } else {
                mFlashEnbale = false;
            }
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Asks the platform directly rather than going through CameraHelper.
     */
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras ();
    }

    /**
     * Values outside 1 to 3 store 1, but the preview size below is looked up with the original
     * argument.
     */
    private void setPixel_type(int pixelType){
        if(pixelType != 1 && pixelType != 2 && pixelType!= 3){
            pixel_type = 1;
        }else{
            pixel_type = pixelType;
        }
        mPreviewWidth = LiveParam.getVideoWidth(pixelType);
        mPreviewHeight = LiveParam.getVideoHeight(pixelType);

        // Fixes the surface buffer to the preview size, swapped in portrait. mActivity must
        // already be set.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            getHolder().setFixedSize(mPreviewWidth, mPreviewHeight);
        else
            getHolder().setFixedSize(mPreviewHeight, mPreviewWidth);

    }

    public CameraFilterView(Context context) {
        super(context);
        init();
    }

    public CameraFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors. It ties GPUImage to the native push object and to this surface
     * before any camera is opened.
     */
    private void init() {
        mGPUImage = new GPUImage(getContext());
        mGPUImage.setNativeLive(PelvadorLiveApiHelper.getNativeLivePush());

        mGPUImage.setGLSurfaceView(this);
        mCameraHelper = new CameraHelper(getContext());
        mCamera = new CameraLoader();
    }
    public void init(int vs, Activity activity) {
        init(vs, activity, null);
    }
    private void init(int pixelType, Activity activity, ViewGroup.LayoutParams lp) {
        this.mActivity = activity;
        mIsPreviewing = false;
        publishing = false;
        mFlashLightOn = false;
        // Must follow the mActivity assignment, because setPixel_type reads the activity's
        // requested orientation.
        setPixel_type(pixelType);
        // May be null if the view is not yet attached; setDrawMode looks the parent up again in
        // that case.
        mParentViewGroup = (ViewGroup)getParent();
    }

    public void setAutoCloseFilterCallback(GPUImageRenderer.AutoCloseFilterListener cb) {
        if (mGPUImage != null) {
            mGPUImage.setAutoCloseFilterCallback(cb);
        }
    }

    /**
     * 开始直播
     */
    public void startPublish() {
        publishing = true;
        mGPUImage.startPublish();
    }

    /**
     * 停止直播
     */
    public void stopPublish() {
        publishing = false;
        mGPUImage.stopPublish();
    }

    /**
     * 切换前后台摄像头
     */
    public void changeCamera() {
        mCamera.switchCamera();
    }

    /**
     * 切换Flash灯
     * @return Flash灯是否打开
     */
    public boolean changeFlash() {
        return mCamera.changeFlash();
    }
    /**
     * 暂定视频预览
     */
    public void pause() {
        mCamera.onPause();
    }

    /**
     * 恢复视频预览
     */
    public boolean resume() {
        return mCamera.onResume();
    }

    /**
     * 设置视频滤镜
     * @param filter 滤镜
     */
    public void setFilter(GPUImageFilter filter) {
        setFilter(filter, null, false);
    }
    /**
     * 设置视频滤镜
     * @param filter 具体需要的滤镜
     * @param bitmap 需要设置的bitmap，只对GPUImageAlphaBlendFilter有效
     * @param only   为true时即使滤镜类型相同也重新设置
     */
    public void setFilter(GPUImageFilter filter, Bitmap bitmap, boolean only) {
        // A null filter is ignored and keeps the current one.
        if (filter == null)
            return;
        if (mFilter == null) {
            mFilter = filter;
            if (mFilter instanceof GPUImageAlphaBlendFilter && null!= bitmap){
                ((GPUImageAlphaBlendFilter) mFilter).setBitmap(bitmap);
            }
        } else {
            // The same class without force returns early, keeping the existing filter and adjuster
            // and ignoring the bitmap.
            if (!mFilter.getClass().equals(filter.getClass()) || only) {
                mFilter = filter;
                if (mFilter instanceof GPUImageAlphaBlendFilter && null!= bitmap){
                    ((GPUImageAlphaBlendFilter) mFilter).setBitmap(bitmap);
                }
            }else{
                return;
            }

        }
        mGPUImage.setFilter(mFilter);
        // A new adjuster is built for every filter that is applied, so it always wraps the current
        // filter.
        mFilterAdjuster = new PelvadorFilterAdjuster(mFilter);
    }

    /**
     *  设置滤镜的效果强度，只对美颜滤镜有效
     * @param precent 强度数值
     */
    public void setFilterAdjuster(int precent){

        if(mFilterAdjuster != null && mFilter != null && mFilter instanceof  PelvadorBeautyFilter){
            mFilterAdjuster.adjust(precent);
        }
    }

    /**
     *  是否可以设置滤镜的强度，只有美颜滤镜才能设置成功
     * @return true为可以设置，false为不可以设置
     */
    public boolean canFilterAdjuster(){
        // True once any filter has been applied, since an adjuster is created for each one;
        // setFilterAdjuster separately limits adjusting to the beauty filter.
        return  (mFilterAdjuster!=null);
    }

    public void setFirstFrameCallback(GPUImageRenderer.FirstFrameCallback cb) {
        mGPUImage.setFirstFrameCallback(cb);
    }

    // 获取状态栏高度
    public static int getStatusBarHeight(Context activity) {
        // Stays 0 when the platform dimension resource is not found.
        int statusBarHeight = 0;
        Resources res = activity.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen",
            "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
    //生成带左右图标和标题的水印图，实例化GPUImageAlphaBlendFilter滤镜并设置
    public void changeFilterWithBitmap(Bitmap left, Bitmap right, String title) {

        Bitmap bitmap = makeMarkView(left,right,title);
        // Passes true so a new blend filter always replaces the current one, even when it is
        // already a blend filter.
        setFilter(new GPUImageAlphaBlendFilter(), bitmap, true);
    }

    /**
     * Draws on a frame-sized canvas: two 100x100 thumbnails at the top corners and the title
     * centred with its baseline at 50 px. Example: a portrait 480x640 frame puts the right icon at
     * x=380 and centres the title at x=240.
     */
    private Bitmap makeMarkView(Bitmap left, Bitmap right,String title) {
        int w = 100;
        int h = 100;
        Bitmap leftBm = ThumbnailUtils.extractThumbnail(left,w,h);
        Bitmap rightBm = ThumbnailUtils.extractThumbnail(right,w,h);

        int iWidth = 0;
        int iHeight = 0;

        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            iWidth = mPreviewWidth;
            iHeight = mPreviewHeight;
        }
        else {
            iWidth = mPreviewHeight;
            iHeight = mPreviewWidth;
        }

        // ARGB_8888 bitmaps start fully transparent, so only the icons and text show when blended
        // over the video.
        Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Config.ARGB_8888);

        Canvas cv = new Canvas(bitmap);
        Paint p1 = new Paint();
        p1.setAntiAlias(true);
        p1.setStyle(Style.FILL);

        cv.drawBitmap(leftBm, 0, 0, p1);
        cv.drawBitmap(rightBm, iWidth-w, 0, p1);

        int textSize = 50;
        p1.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        p1.setTextAlign(Align.CENTER);
        p1.setTextSize(textSize);
        cv.drawText(title, iWidth/2,  textSize, p1);

        return bitmap;
    }
}
