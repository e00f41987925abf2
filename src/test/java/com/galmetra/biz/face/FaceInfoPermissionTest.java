/*
 * Taps the start button on the face-info screen and grants what the permission screen asks for. It
 * then checks that storage and camera were among the requests and that the grant leads to the face
 * camera.
 */
package com.galmetra.biz.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.galmetra.android.defaults.R;
import com.galmetra.biz.face.ui.FaceCameraActivity;
import com.galmetra.biz.face.ui.FaceInfoActivity;
import com.galmetra.testsupport.SignedInTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The enrol asks for storage and the camera on AndroidUtilCode's permission screen, as
 * FaceInfoPermissionClickListener requests them; the grant goes on to the face camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceInfoPermissionTest extends SignedInTest {

    @Test
    public void grantedPermissionsGoOnToTheFaceCamera() {
        FaceInfoActivity info = Robolectric.buildActivity(FaceInfoActivity.class).setup().get();
        // The click starts the permission request; nothing is granted up front, so the permission
        // screen is expected to appear.
        info.findViewById(R.id.btnDetectorStart).performClick();

        // Grants on the permission screen and returns the permissions that were asked for.
        List<String> asked = grantOnPermissionScreen();

        // The list is used as the failure message, so a failing run shows what was actually
        // requested.
        assertTrue(asked.toString(), asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && asked.contains(Manifest.permission.CAMERA));
        assertEquals(FaceCameraActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Once the camera screen is started, the info screen finishes.
        assertTrue(info.isFinishing());
    }
}
