package com.pelvador.vhalllive.pushlive;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera settings helpers for the camera view: the display's rotation, the preview's display
 * orientation for a camera, and whether a mode is in a supported list.
 */
public class CameraSetting {

    /** The display's rotation in degrees (0, 90, 180 or 270). */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The angle to pass to Camera.setDisplayOrientation, mirrored for a front camera. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * A null list, which some Camera.Parameters getters return when nothing is supported, counts
     * as unsupported. Matching uses equals.
     */
    public static boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }
}
