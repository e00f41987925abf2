/*
 * Writes a small PNG into a plain activity's cache directory, lets MeUtil.openCropActivity start
 * the crop page for it, and builds MeCropImageActivity from the intent that call started for a
 * result. Clicking the right title button must finish the page with RESULT_OK and a result intent
 * that carries the return type and the path of a non-empty cropped file.
 */
package com.galmetra.android.defaults.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.me.ui.MeCropImageActivity;
import com.galmetra.android.defaults.me.util.MeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new profile photo goes through the crop page, which returns the cropped picture's file. */
@RunWith(RobolectricTestRunner.class)
public class MeCropImageActivityTest {

    @Test
    public void cameraPhotoIsCroppedAndReturned() throws IOException {
        // Plain activity standing in for the profile screen; its shadow records the intent for the
        // crop page.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(profile.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 20 ARGB bitmap saved as PNG gives the crop page a real image file to load;
            // what the picture shows does not matter.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MeCropImageActivity crop = openCrop(profile, photo.getAbsolutePath());
        // Clicking right_btn is what produces the result checked below.
        crop.findViewById(R.id.right_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // For a photo opened this way, RETURN_TYPE comes back as CAMERA.
        assertEquals("CAMERA", result.getStringExtra("RETURN_TYPE"));
        // A non-empty file at CROP_PATH shows that the crop was actually written, not just named.
        assertTrue(new File(result.getStringExtra(MeCropImageActivity.CROP_PATH)).length() > 0);
        assertTrue(crop.isFinishing());
    }

    private static MeCropImageActivity openCrop(Activity profile, String photoPath) {
        new MeUtil().openCropActivity(profile, photoPath);
        // Taken from the for-result queue because openCropActivity starts the page for a result.
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MeCropImageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MeCropImageActivity.class, intent).setup().get();
    }
}
