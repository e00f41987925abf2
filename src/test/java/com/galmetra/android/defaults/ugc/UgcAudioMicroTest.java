/*
 * Runs the audio micro-course flow on real activities under Robolectric, signed in through
 * SignedInTest. UgcAudioMicroMakeActivity receives picture paths, each page is recorded by two
 * taps on the record button, and the right button moves to the next page. Once the pages have
 * audio, the right button starts UgcAudioMicroPublishActivity with them as JSON under
 * GRAPHIC_LIST. The second test starts from DisWorkCircleActivity, feeds a picked-image result
 * back into it, publishes with a text, and reopens the circle from the intent the publish screen
 * started. Each next screen is built by hand from the intent the previous one started.
 */
package com.galmetra.android.defaults.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.adapter.viewHolder.ImageViewHolder;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.tam.ui.TamPickImagesActivity;
import com.galmetra.android.defaults.ugc.constants.UgcConstants;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;
import com.galmetra.android.defaults.ugc.ui.UgcAudioMicroMakeActivity;
import com.galmetra.android.defaults.ugc.ui.UgcAudioMicroPublishActivity;
import com.galmetra.android.defaults.ugc.ui.UgcVoicePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * Making an audio micro-course and publishing it to the circle, from the circle's publish button.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcAudioMicroTest extends SignedInTest {

    @Test
    public void everyPictureNeedsARecordingAndRetakeClearsIt() throws IOException {
        UgcAudioMicroMakeActivity make = open(file("page1", ".jpg"), file("page2", ".jpg"));
        ViewPager pager = make.findViewById(R.id.ugc_audio_micro_make_viewpager);
        View button = make.findViewById(R.id.ugc_audio_micro_make_audio_record_btn);
        // Without the microphone permission, this first tap asks for it instead of recording.
        button.performClick();
        // The requested list must be exactly RECORD_AUDIO and nothing else.
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), grantOnPermissionScreen());
        // With the permission granted, a single tap here is enough for the retake button to show.
        button.performClick();
        assertEquals(View.VISIBLE, make.findViewById(R.id.ugc_audio_micro_make_audio_retake_btn).getVisibility());
        // Retake brings the record button back, so the page counts as unrecorded until
        // record(make) runs again.
        make.findViewById(R.id.ugc_audio_micro_make_audio_retake_btn).performClick();
        assertEquals(View.VISIBLE, make.findViewById(R.id.ugc_audio_micro_make_audio_record_btn).getVisibility());
        record(make);

        // Page 2 has no recording yet, so the right button starts nothing and only moves the pager
        // to index 1.
        make.findViewById(R.id.right_btn).performClick();
        assertEquals(null, shadowOf(make).getNextStartedActivity());
        assertEquals(1, pager.getCurrentItem());
        record(make);
        make.findViewById(R.id.right_btn).performClick();

        Intent publish = shadowOf(make).getNextStartedActivity();
        assertEquals(UgcAudioMicroPublishActivity.class.getName(), publish.getComponent().getClassName());
        List<AudioMicroRel> pages = GsonUtils.fromJson(publish.getStringExtra(UgcConstants.GRAPHIC_LIST),
                new TypeToken<List<AudioMicroRel>>() {
                }.getType());
        assertEquals(2, pages.size());
        // The page recorded last must also carry an audio path in the JSON.
        assertNotNull(pages.get(1).getAudioPath());
    }

    @Test
    public void publishingFromTheCircleUploadsPicturesAndAudioAndSharesToTheCircle() throws IOException {
        // Granting first means the record taps in record(make) record directly, with no permission
        // request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DisWorkCircleActivity start = Robolectric.buildActivity(DisWorkCircleActivity.class).setup().get();
        start.findViewById(R.id.dis_circle_title_right).performClick();
        // Item index 1 of the dialog opened by the title button leads to the picture picker whose
        // result is fed back below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(file("page1", ".jpg"));
        // RESULT_OK with RESULT_PATHS returns one picture to the circle as the picker's answer.
        // The circle then starts the make screen read on the next line.
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(TamPickImagesActivity.RESULT_PATHS, pictures));
        UgcAudioMicroMakeActivity make = Robolectric.buildActivity(UgcAudioMicroMakeActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        record(make);
        // With a single recorded page, the right button starts the publish screen directly.
        make.findViewById(R.id.right_btn).performClick();
        Intent intent = shadowOf(make).getNextStartedActivity();
        // The microphone stand-in records no sound; the files get a few bytes, as a device's recording would.
        List<AudioMicroRel> pages = GsonUtils.fromJson(intent.getStringExtra(UgcConstants.GRAPHIC_LIST),
                new TypeToken<List<AudioMicroRel>>() {
                }.getType());
        // The audio files are written before the publish screen is built, so the upload reads
        // non-empty files.
        for (AudioMicroRel page : pages) {
            try (FileOutputStream out = new FileOutputStream(page.getAudioPath())) {
                out.write(new byte[]{9, 9});
            }
        }
        UgcAudioMicroPublishActivity publish = Robolectric.buildActivity(UgcAudioMicroPublishActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.etCommunityReleaseContent)).setText("三分钟讲安全");
        publish.findViewById(R.id.tvCommunityReleaseSend).performClick();
        try {
            // The wait's AssertionError is rethrown with the latest toast, so a failed publish
            // reports the screen's own message.
            SignedIn.waitUntil(() -> publish.isFinishing());
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }

        Intent circleIntent = shadowOf(publish).getNextStartedActivity();
        assertEquals(DisWorkCircleActivity.class.getName(), circleIntent.getComponent().getClassName());
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class, circleIntent).setup().get();
        CircleAdapter adapter = (CircleAdapter) ((RecyclerView) circle.findViewById(R.id.dis_circle_recycler)).getAdapter();
        // The adapter must hold three items. The new post is first in getDatas(), but its view
        // holder is read at adapter position 1 below.
        SignedIn.waitUntil(() -> adapter.getDatas().size() == 3);
        WorkmateCircleItem post = adapter.getDatas().get(0);
        assertEquals("AUDIO_COURSE", post.getPublishType());
        assertEquals(1, post.getMicroCourse().getCourseResources().size());

        // Its picture opens the course's preview at that page.
        RecyclerView list = circle.findViewById(R.id.dis_circle_recycler);
        // Measuring and laying out exactly 480 by 4000 makes the RecyclerView bind holders.
        // Without that, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        ImageViewHolder holder = (ImageViewHolder) list.findViewHolderForAdapterPosition(1);
        ((ViewGroup) holder.multiImageView.getChildAt(0)).getChildAt(0).performClick();
        Intent preview = shadowOf(circle).getNextStartedActivity();
        assertEquals(UgcVoicePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is opened on the post's first course resource, passed as "resource_id".
        assertEquals(post.getMicroCourse().getCourseResources().get(0).getResourceId(), preview.getStringExtra("resource_id"));
    }

    private UgcAudioMicroMakeActivity open(String... pictures) {
        ArrayList<String> list = new ArrayList<>();
        for (String p : pictures) {
            list.add(p);
        }
        // The picture paths go in under PICURE_LIST, the key the make screen reads.
        Intent intent = new Intent().putStringArrayListExtra(UgcConstants.PICURE_LIST, list);
        return Robolectric.buildActivity(UgcAudioMicroMakeActivity.class, intent).setup().get();
    }

    /** Starts and stops a recording of the current page. */
    private static void record(UgcAudioMicroMakeActivity make) {
        View button = make.findViewById(R.id.ugc_audio_micro_make_audio_record_btn);
        button.performClick();
        button.performClick();
    }

    private static String file(String name, String suffix) throws IOException {
        File f = File.createTempFile(name, suffix);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f.getPath();
    }
}
