/*
 * Runs the svideo component's record, import and play actions through CC from a plain caller
 * activity. call makes each CC call, requires success, and returns the intent the action started.
 * Each test then builds that screen from the intent and drives it. The record and import tests
 * expect the result handed to the community send screen as a video path and a cover path.
 * VideoStore serves a one-row media query for the import list.
 */
package com.galmetra.biz.svideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.biz.community.ui.CommunitySendActivity;
import com.galmetra.biz.svideo.demo.SVideoMediaActivity;
import com.galmetra.biz.svideo.demo.SVideoRecordActivity;
import com.galmetra.biz.svideo.ui.SVideoPlayActivity;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Short video jobs through the biz_svideo component: record, import and play.
 */
@RunWith(RobolectricTestRunner.class)
public class SVideoTest {

    /**
     * Each CC call uses this activity as its context, so started intents are read from its shadow.
     */
    private Activity caller;

    @Before
    public void openCaller() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // All four media permissions are granted beforehand, so the screens never stop to ask for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void recordingHandsCoverAndVideoToThePublishScreen() {
        Intent intent = call("svideo_intent_to_recorder", null);
        assertEquals(SVideoRecordActivity.class.getName(), intent.getComponent().getClassName());
        SVideoRecordActivity recorder = Robolectric.buildActivity(SVideoRecordActivity.class, intent).setup().get();
        TextView button = recorder.findViewById(R.id.tvSVideoRecordButton);

        // Before anything is recorded, Next starts nothing.
        recorder.findViewById(R.id.tvSVideoRecordNext).performClick();
        assertEquals(null, shadowOf(recorder).getNextStartedActivity());

        button.performClick();
        // Under Robolectric, sleep moves the simulated clock on by 3000 ms rather than blocking,
        // so the second tap stops recording at three seconds.
        SystemClock.sleep(3000);
        button.performClick();
        // The elapsed time is shown as minutes and seconds, so three seconds reads 00:03.
        assertEquals("00:03", ((TextView) recorder.findViewById(R.id.tvSVideoRecordTime)).getText().toString());
        recorder.findViewById(R.id.tvSVideoRecordNext).performClick();

        Intent send = shadowOf(recorder).getNextStartedActivity();
        assertEquals(CommunitySendActivity.class.getName(), send.getComponent().getClassName());
        Bundle data = send.getBundleExtra("COMMUNITY_SEND_INTENT_DATA");
        // The send screen gets paths, not data: the video must exist as a file and the cover must
        // not be empty.
        assertTrue(new File(data.getString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH")).isFile());
        assertTrue(new File(data.getString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH")).length() > 0);
    }

    @Test
    public void importingAVideoTakesItsFirstFrameAsCover() throws IOException {
        File video = File.createTempFile("holiday", ".mp4");
        // The static path must be set before the provider is queried, because query returns it as
        // its only row.
        VideoStore.path = video.getPath();
        // Registering VideoStore under the media store's authority makes the media screen's query
        // read it.
        Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        // Gives the video a frame at time 0, so taking the first frame yields an 8 by 8 bitmap for
        // the cover.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 0,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        Intent intent = call("svideo_intent_to_import", null);
        assertEquals(SVideoMediaActivity.class.getName(), intent.getComponent().getClassName());
        SVideoMediaActivity media = Robolectric.buildActivity(SVideoMediaActivity.class, intent).setup().get();
        ListView list = media.findViewById(R.id.lvSVideoMedia);
        // The list holds the one video VideoStore returns.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent send = shadowOf(media).getNextStartedActivity();
        assertEquals(CommunitySendActivity.class.getName(), send.getComponent().getClassName());
        Bundle data = send.getBundleExtra("COMMUNITY_SEND_INTENT_DATA");
        // An imported video is passed on by its own path, unlike a recording, whose cover is made
        // from its first frame.
        assertEquals(video.getPath(), data.getString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH"));
        assertTrue(new File(data.getString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH")).length() > 0);
    }

    @Test
    public void playingStartsTheVideoAndTheButtonPausesIt() {
        // The URL is only stored as the video path and compared; nothing is fetched.
        String url = "http://127.0.0.1/video/sv-1.mp4";
        Intent intent = call("svideo_intent_to_play", url);
        assertEquals(SVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        SVideoPlayActivity player = Robolectric.buildActivity(SVideoPlayActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        // The attach callback is called directly, and the play state is checked only after it.
        player.onAttachedToWindow();

        assertEquals(url, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        player.findViewById(R.id.ivVideoPlayStart).performClick();
        // The play button toggles playback, so one tap on a playing video pauses it.
        assertTrue(!video.isPlaying());
    }

    @Test
    public void unknownActionIsRefused() {
        // The action name is not one the component handles, so the call is expected to fail.
        CCResult result = CC.obtainBuilder("biz_svideo").setActionName("svideo_intent_to_edit").setContext(caller)
                .build().call();
        assertTrue(!result.isSuccess());
    }

    private Intent call(String action, String param) {
        CC.Builder builder = CC.obtainBuilder("biz_svideo").setActionName(action).setContext(caller);
        // The unnamed parameter is set only when given; the record and import actions take none.
        if (param != null) {
            builder.setParamWithNoKey(param);
        }
        CCResult result = builder.build().call();
        // The result's text is the failure message, so a refused call shows why.
        assertTrue(String.valueOf(result), result.isSuccess());
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** The device's video store, with one video. */
    public static class VideoStore extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself and the test cannot pass it a
         * value.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Whatever the URI or selection, the cursor has a single DATA column with one row
            // holding path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as an mp4 video.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
