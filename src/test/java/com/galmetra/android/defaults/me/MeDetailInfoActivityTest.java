/*
 * Builds MeDetailInfoActivity under SignedInTest, taps the head layout, picks the first item of
 * the dialog that opens, and then answers the permission request through the base class's
 * grantOnPermissionScreen. The test expects the camera to be the only permission asked for and,
 * once it is granted, an image-capture intent started for a result.
 */
package com.galmetra.android.defaults.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.testsupport.SignedInTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Taking a new profile photo asks for the camera first; once granted, the camera app is started. */
@RunWith(RobolectricTestRunner.class)
public class MeDetailInfoActivityTest extends SignedInTest {

    @Test
    public void takingAPhotoAsksForTheCameraThenOpensIt() {
        MeDetailInfoActivity profile = Robolectric.buildActivity(MeDetailInfoActivity.class).setup().get();
        profile.findViewById(R.id.me_detail_head_layout).performClick();
        // Item 0 is the choice that leads to the camera, as the assertions below show.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        // grantOnPermissionScreen returns the permissions that were requested; a singleton list
        // means the camera was the only one.
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), grantOnPermissionScreen());
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture output target is a content URI rather than a file path.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
