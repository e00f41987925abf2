/*
 * Reads camera facts through the android.hardware.Camera API. It counts and opens cameras, and
 * copies a camera's facing and mounting angle into CameraInfo2. getCameraDisplayOrientation
 * combines that mounting angle with the activity's display rotation to give the preview angle.
 */
package com.pelvador.gpuimage.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * The device's cameras: count, facing and mounting angle, and the angle the preview must turn to
 * stand upright on the activity's display.
 */
public class CameraHelper {

    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }

    public CameraHelper(Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    /**
     * Only facing and orientation are copied into the caller's object; the other fields are left
     * as they were.
     */
    public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /** The display orientation for the camera, mirrored for a front camera. */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        // Surface rotation constants are turned into degrees, and any other value counts as 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, mirrored: orientation 270 with the display at 0 gives (360 − 270) %
            // 360 = 90, and at 90 it gives (360 − 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 with the display at 0 gives 90, and with the display at 90
        // it gives (90 − 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }
}
