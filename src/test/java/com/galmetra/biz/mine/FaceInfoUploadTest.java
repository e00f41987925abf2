/*
 * Exercises the face upload action of the mine component through CC, with a real file and with no
 * path. upload makes the asynchronous call, collects the result on the main thread, and waits for
 * it. Each test then checks the user's stored face info in GlobalData and how a freshly built
 * FaceInfoActivity shows it.
 */
package com.galmetra.biz.mine;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.biz.face.ui.FaceInfoActivity;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.constant.MineBizConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.galmetra.testsupport.SignedInTest;

/** A face photo uploaded through CC biz_mine becomes the user's face info, shown by FaceInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class FaceInfoUploadTest extends SignedInTest {

    @Test
    public void uploadedPhotoBecomesTheFaceInfo() throws IOException {
        // The photo is written to the app's cache directory so the upload has a real file to read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A few fixed bytes are enough: the test checks only that an image URL comes back, not
            // the picture itself.
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }

        CCResult result = upload(photo.getAbsolutePath());

        assertTrue(result.getErrorMessage(), result.isSuccess());
        // A successful upload stores an image URL under the upload path on the signed-in user's
        // face info.
        assertTrue(GlobalData.getInstance().getUserInfo().getFaceInfo().getImgUrl().contains("/static/upload/file-"));
        FaceInfoActivity activity = Robolectric.buildActivity(FaceInfoActivity.class).setup().get();
        // With face info present, the screen shows its info layout, and the start button reads as
        // a retake and stays enabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clFaceInfoLayout).getVisibility());
        Button start = activity.findViewById(R.id.btnDetectorStart);
        assertEquals("重新拍摄", start.getText().toString());
        assertTrue(start.isEnabled());
    }

    @Test
    public void aMissingPhotoIsAnErrorAndLeavesTheUserAlone() {
        // A null path is passed as the unnamed parameter, and the action is expected to fail.
        CCResult result = upload(null);

        assertFalse(result.isSuccess());
        // The failed call must not create face info, so the screen below stays in its entry state.
        assertNull(GlobalData.getInstance().getUserInfo().getFaceInfo());
        FaceInfoActivity activity = Robolectric.buildActivity(FaceInfoActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFaceInfoEntryLayout).getVisibility());
        assertEquals("开始录入", ((Button) activity.findViewById(R.id.btnDetectorStart)).getText().toString());
    }

    /**
     * The callback stores its result in a one-slot array, since the lambda can only capture final
     * locals; waitUntil then polls that slot.
     */
    private static CCResult upload(String path) {
        final CCResult[] result = new CCResult[1];
        CC.obtainBuilder(MineBizConstant.NAME_MINE)
                .setActionName(MineBizConstant.ACTION_MINE_FACE_INFO_UPLOAD)
                .setParamWithNoKey(path)
                .build()
                .callAsyncCallbackOnMainThread((cc, r) -> result[0] = r);
        waitUntil(() -> result[0] != null);
        return result[0];
    }
}
