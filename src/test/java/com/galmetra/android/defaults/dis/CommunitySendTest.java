/*
 * Signs in as zhangsan before each test and stops the server after. A plain Activity calls the
 * biz_community component's community_intent_send_activity action with a Bundle of cover and video
 * paths. The send screen is built from the Intent the component started. After text is entered and
 * sent, the circle screen the sender starts must show the new MICRO_VIDEO post at the top, with
 * its video stored on the server.
 */
package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.biz.community.ui.CommunitySendActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;

/**
 * A short video with text goes to the circle through biz_community and biz_community_provide.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunitySendTest {

    /**
     * Test server handle, also used for its base url in the upload check.
     */
    private SignedIn backend;

    @Before
    public void signIn() {
        backend = SignedIn.start("zhangsan", "Passw0rd!");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void shortVideoPostReachesTheCircle() throws IOException {
        // A bare Activity is the CC context, so its shadow records the Intent the component
        // starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        // The paths point at real three-byte temp files, so the files exist when the screen reads
        // them.
        data.putString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH", file("cover", ".jpg"));
        data.putString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH", file("video", ".mp4"));
        // call() runs the component synchronously and must report success before an Intent is
        // looked for.
        assertTrue(CC.obtainBuilder("biz_community").setActionName("community_intent_send_activity")
                .addParam("COMMUNITY_SEND_INTENT_DATA", data).setContext(caller).build().call().isSuccess());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CommunitySendActivity send = Robolectric.buildActivity(CommunitySendActivity.class, intent).setup().get();

        ((EditText) send.findViewById(R.id.etCommunityReleaseContent)).setText("巡检记录");
        send.findViewById(R.id.tvCommunityReleaseSend).performClick();
        // If the wait times out, the AssertionError is rethrown with the latest toast. A refusal
        // shown as a toast then appears in the failure.
        try {
            SignedIn.waitUntil(() -> send.isFinishing());
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }

        Intent circleIntent = shadowOf(send).getNextStartedActivity();
        assertEquals(DisWorkCircleActivity.class.getName(), circleIntent.getComponent().getClassName());
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class, circleIntent).setup().get();
        CircleAdapter adapter = (CircleAdapter) ((RecyclerView) circle.findViewById(R.id.dis_circle_recycler)).getAdapter();
        // Three rows are expected once the new post is in. Index 0 is then the newest post.
        SignedIn.waitUntil(() -> adapter.getDatas().size() == 3);
        WorkmateCircleItem post = adapter.getDatas().get(0);
        assertEquals("MICRO_VIDEO", post.getPublishType());
        assertEquals("巡检记录", post.getContent());
        // The video url lies under the server's /static/upload/, which shows the file was uploaded
        // and not just referenced locally.
        assertTrue(post.getMicroVideo().getMicroVideoUrl().startsWith(backend.server + "/static/upload/"));
    }

    /**
     * createTempFile picks a unique name with the given prefix and suffix. The path string is what
     * the Bundle takes.
     */
    private static String file(String name, String suffix) throws IOException {
        File f = File.createTempFile(name, suffix);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{7, 7, 7});
        }
        return f.getPath();
    }
}
