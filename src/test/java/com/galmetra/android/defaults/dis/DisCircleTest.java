/*
 * Signs in as zhangsan before each test and stops the server after. Screens are built with
 * Robolectric, and checks wait with SignedIn.waitUntil because server answers are asynchronous. In
 * the circle list, adapter position 0 is the header row with the unread entry. Post n of
 * getDatas() sits at position n + 1. RecyclerView rows exist only after a layout pass, so holder
 * and layout force a 480×4000 layout before a row is looked up.
 */
package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.adapter.viewHolder.CircleViewHolder;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisTopicDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleMessageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedIn;

/**
 * The colleague circle against the backend stand-in, signed in as zhangsan: the feed and its
 * actions, its publish button's post kinds and posting text with a picture and a topic; rewarding
 * is in DisRedPacketDialogTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DisCircleTest {

    /**
     * Test server handle, started and stopped around each test.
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
    public void feedShowsTheCorpsPostsAndLikeAndCommentReachTheServer() {
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.dis_circle_recycler);
        CircleAdapter adapter = (CircleAdapter) list.getAdapter();
        // The wait needs both the data size and the adapter's count field at 2 before rows are
        // used.
        SignedIn.waitUntil(() -> adapter.getDatas().size() == 2 && adapter.count == 2);
        assertEquals("m-1", adapter.getDatas().get(0).getMessageId());

        // Position 1 is data index 0, since position 0 is the header.
        CircleViewHolder post = holder(list, 1);
        post.imgDisWorkCircleLike.performClick();
        SignedIn.waitUntil(() -> Boolean.TRUE.equals(adapter.getDatas().get(0).getMyAgree()));
        // The holder is looked up again through a fresh layout rather than reusing the earlier
        // one.
        holder(list, 1).imgDisWorkCircleComment.performClick();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.dis_edit_body).getVisibility());
        ((EditText) circle.findViewById(R.id.dis_circle_edit)).setText("借我看看");
        circle.findViewById(R.id.dis_circle_send_btn).performClick();
        // The first post's comment list grows from one to two.
        SignedIn.waitUntil(() -> adapter.getDatas().get(0).getImColleagueCommentList().size() == 2);
        assertEquals(View.GONE, circle.findViewById(R.id.dis_edit_body).getVisibility());

        // Both are stored: a fresh screen shows them.
        DisWorkCircleActivity again = Robolectric.buildActivity(DisWorkCircleActivity.class).setup().get();
        CircleAdapter reloaded = (CircleAdapter) ((RecyclerView) again.findViewById(R.id.dis_circle_recycler)).getAdapter();
        SignedIn.waitUntil(() -> reloaded.getDatas().size() == 2);
        WorkmateCircleItem m1 = reloaded.getDatas().get(0);
        assertEquals(Boolean.TRUE, m1.getMyAgree());
        assertEquals("借我看看", m1.getImColleagueCommentList().get(1).getContent());
    }

    /**
     * Each click's Intent is taken right after the click, because getNextStartedActivity removes
     * it from the queue. The avatar opens the poster's history with one post, and the shared-link
     * body of the second post opens AppWebViewActivity. The header's unread entry opens the
     * message list with two rows.
     */
    @Test
    public void headerAvatarSharedItemAndTopicOpenTheirScreens() {
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.dis_circle_recycler);
        CircleAdapter adapter = (CircleAdapter) list.getAdapter();
        SignedIn.waitUntil(() -> adapter.getDatas().size() == 2 && adapter.count == 2);

        holder(list, 1).headIv.performClick();
        Intent history = shadowOf(circle).getNextStartedActivity();
        assertEquals(DisWorkCircleHistoryActivity.class.getName(), history.getComponent().getClassName());
        DisWorkCircleHistoryActivity his = Robolectric.buildActivity(DisWorkCircleHistoryActivity.class, history).setup().get();
        RecyclerView hisList = his.findViewById(R.id.dis_circle_recycler);
        SignedIn.waitUntil(() -> hisList.getAdapter().getItemCount() == 1);

        ((View) holder(list, 2).itemView.findViewById(R.id.dis_circle_url_body)).performClick();
        Intent shared = shadowOf(circle).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), shared.getComponent().getClassName());
        assertTrue(shared.getStringExtra("url").startsWith("http://lbox.example/km/k-1"));

        // The topic screen is built directly from a topicId extra, not reached by a click. It must
        // show one post and the topic name framed by # marks.
        Intent topicIntent = new Intent().putExtra("topicId", "t-1");
        DisTopicDetailActivity topic = Robolectric.buildActivity(DisTopicDetailActivity.class, topicIntent).setup().get();
        RecyclerView topicList = topic.findViewById(R.id.dis_circle_recycler);
        SignedIn.waitUntil(() -> topicList.getAdapter().getItemCount() == 1
                && "#读书分享#".contentEquals(((TextView) topic.findViewById(R.id.dis_circle_title_tv)).getText()));

        // Position 0 is the header row that holds the unread entry.
        layout(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dis_read_rl).performClick();
        Intent news = shadowOf(circle).getNextStartedActivity();
        assertEquals(DisWorkCircleMessageActivity.class.getName(), news.getComponent().getClassName());
        DisWorkCircleMessageActivity messages = Robolectric.buildActivity(DisWorkCircleMessageActivity.class, news).setup().get();
        ListView rows = messages.findViewById(R.id.dis_list_view);
        SignedIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
    }

    /**
     * The picture and the topic come back through faked results. The album option starts a picker,
     * and receiveResult answers it with grid_img_path_list. The topic picker is answered with
     * topic and topicId. Each answer is followed by idling the main looper so the screen applies
     * it before the next step. The posted content must carry both "#安全生产#" and the typed text,
     * with topic t-2 and one picture.
     */
    @Test
    public void postingTextWithAPictureAndATopic() throws Exception {
        File picture = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The read permission is granted before the screen is built, so the album path is open to
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.etCommunityReleaseContent)).setText("今日检查完成");
        send.findViewById(R.id.flCommunityReleaseImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_alum_tv).performClick();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("grid_img_path_list", paths));
        shadowOf(Looper.getMainLooper()).idle();
        send.findViewById(R.id.flCommunityReleaseTopic).performClick();
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("topic", "安全生产").putExtra("topicId", "t-2"));
        shadowOf(Looper.getMainLooper()).idle();
        // SystemClock.sleep moves Robolectric's clock on 2 s before the send click, as the
        // empty-post test also does.
        SystemClock.sleep(2000);
        send.findViewById(R.id.tvCommunityReleaseSend).performClick();

        SignedIn.waitUntil(() -> send.isFinishing());
        Intent circleIntent = shadowOf(send).getNextStartedActivity();
        assertEquals(DisWorkCircleActivity.class.getName(), circleIntent.getComponent().getClassName());
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class, circleIntent).setup().get();
        CircleAdapter adapter = (CircleAdapter) ((RecyclerView) circle.findViewById(R.id.dis_circle_recycler)).getAdapter();
        SignedIn.waitUntil(() -> adapter.getDatas().size() == 3);
        WorkmateCircleItem mine = adapter.getDatas().get(0);
        assertTrue(mine.getContent(), mine.getContent().contains("#安全生产#") && mine.getContent().contains("今日检查完成"));
        assertEquals("t-2", mine.getColleagueTopics().get(0).getTopicId());
        assertEquals(1, mine.getPictures().size());
    }

    /**
     * The first screen's back press shows a dialog, and its positive button keeps the draft. A
     * screen opened from a topic is then built and left alone. The next plain screen must still
     * show "草稿", so the topic screen neither cleared nor replaced the saved draft.
     */
    @Test
    public void aSavedDraftOutlivesATopicsPostScreenAndComesBackOnTheNextOne() {
        DisColleagueSendActivity first = Robolectric.buildActivity(DisColleagueSendActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.etCommunityReleaseContent)).setText("草稿");
        first.onBackPressedSupport();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        Intent fromTopic = new Intent().putExtra("topic", "安全生产").putExtra("topicId", "t-2");
        Robolectric.buildActivity(DisColleagueSendActivity.class, fromTopic).setup();
        DisColleagueSendActivity next = Robolectric.buildActivity(DisColleagueSendActivity.class).setup().get();
        assertEquals("草稿", ((EditText) next.findViewById(R.id.etCommunityReleaseContent)).getText().toString());
    }

    /**
     * The publish menu has exactly two items, and the second is "音频微课". Item 0 opens
     * DisColleagueSendActivity.
     */
    @Test
    public void publishOffersTextAndAudioCourseButNoShortVideoWhileItIsUnreleased() {
        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class).setup().get();
        circle.findViewById(R.id.dis_circle_title_right).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, menu.getItems().length);
        assertEquals("音频微课", menu.getItems()[1].toString());
        menu.clickOnItem(0);
        assertEquals(DisColleagueSendActivity.class.getName(),
                shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Whitespace-only text is refused with discover_colleague_send_null_content. Text of 301
     * characters gives a counter of "-1", one past the 300 the warning names. Sending it only
     * opens the warning dialog, and the screen stays open.
     */
    @Test
    public void emptyPostIsRefusedAndOverlongPostOnlyWarns() {
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.etCommunityReleaseContent)).setText("   ");
        SystemClock.sleep(2000);
        send.findViewById(R.id.tvCommunityReleaseSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(send.getString(R.string.discover_colleague_send_null_content), ShadowToast.getTextOfLatestToast());

        StringBuilder longText = new StringBuilder();
        // 301 characters, one more than the limit.
        for (int i = 0; i < 301; i++) {
            longText.append('字');
        }
        ((EditText) send.findViewById(R.id.etCommunityReleaseContent)).setText(longText);
        assertEquals("-1", ((TextView) send.findViewById(R.id.tvCommunityReleaseWordCount)).getText().toString());
        SystemClock.sleep(2000);
        send.findViewById(R.id.tvCommunityReleaseSend).performClick();
        // The warning is a dialog whose message view holds the limit text. The check that the
        // screen is not finishing confirms nothing was posted.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("字数应该在300字以内", ((TextView) warning.findViewById(R.id.dis_delete_dialog_message)).getText().toString());
        assertTrue(!send.isFinishing());
    }

    /**
     * Fails with the position in the message when no holder is bound there, e.g. after too short a
     * layout.
     */
    private static CircleViewHolder holder(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = layout(list).findViewHolderForAdapterPosition(position);
        assertNotNull("no holder at " + position, holder);
        return (CircleViewHolder) holder;
    }

    /** Lays the list out tall enough for every row. */
    private static RecyclerView layout(RecyclerView list) {
        // Exact specs of 480 by 4000 make the RecyclerView bind every row, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
