/*
 * Tests the endless video feed. openFeed opens EndlessActivity and waits until its pager holds the
 * 3 videos and the v-1 and v-3 pages have views; page finds a page's view by the video id in its
 * fragment arguments. The tests cover the counts a page shows, sharing a video to the circle and
 * opening it from there, opening the resource behind a video, the comment pop-up, and the watch
 * time of a video that loops.
 */
package com.galmetra.android.defaults.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.ui.EndlessActivity;
import com.galmetra.android.defaults.res.ui.EndlessVideoFragment;
import com.galmetra.android.defaults.res.widget.VerticalViewPager;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.tencent.rtmp.TXVodPlayer;
import java.lang.reflect.Field;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The endless feed as the discover tab opens it, sharing a video to the circle, opening
 * the resource behind a video, the comment list of a video, the watch time of a looping video.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessActivityTest extends SignedInTest {

    /**
     * Opened again before each test.
     */
    private EndlessActivity screen;

    @Before
    public void openFeed() {
        screen = Robolectric.buildActivity(EndlessActivity.class).setup().get();
        // The wait also needs the v-1 and v-3 page views, because page gives null until a
        // fragment's view is created.
        VerticalViewPager pager = screen.findViewById(R.id.vertical_view_pager);
        // the corp's 3 videos: one short page, so no more pages are asked for
        SignedIn.waitUntil(() -> pager.getAdapter().getCount() == 3
                && page("v-1") != null && page("v-3") != null);
    }

    @Test
    public void feedShowsEachVideoWithItsCounts() {
        View first = page("v-1");
        // The title and counts come from the feed's data for v-1: 2 comments, 4 praises.
        assertEquals("Greeting a customer", text(first, R.id.res_endless_els_title));
        assertEquals("2", text(first, R.id.res_endless_comment_tv));
        assertEquals("4", text(first, R.id.res_endless_praise_tv));
        assertEquals("Reading a balance sheet", text(page("v-2"), R.id.res_endless_els_title));
    }

    @Test
    public void sharingAVideoToTheCirclePostsItAndCountsTheShare() {
        SignedIn.await(WelcomeModel.loadCloudSettingAndAdImg()); // the corp's settings: the circle is on
        // A tap now and a jump of two seconds on the clock, so the share tap below is not taken as
        // a fast double click.
        TbcFastClickUtil.isFastDoubleClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The share tap opens a menu dialog; its colleague item opens a confirm dialog, whose
        // positive button posts the video.
        page("v-1").findViewById(R.id.res_endless_share_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.els_more_menu_colleague).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The share count reaches 1 first on the page, then in the server's video info for v-1.
        SignedIn.waitUntil(() -> "1".equals(text(page("v-1"), R.id.res_endless_share_tv)));
        ResService videos = ServiceManager.getService(ResService.class);
        SignedIn.waitUntil(() -> call(videos.getVideoInfo("v-1")).getShareCount() == 1);

        DisWorkCircleActivity circle = Robolectric.buildActivity(DisWorkCircleActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.dis_circle_recycler);
        // The circle holds 3 posts once loaded; measure and layout create the row views so a
        // holder can be found by position.
        SignedIn.waitUntil(() -> ((CircleAdapter) list.getAdapter()).getDatas().size() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Row 1 is the post of the shared video, titled like v-1.
        View post = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Greeting a customer", text(post, R.id.dis_circle_url_content_tv));
        // Tapping the post's link body opens the feed again at v-1.
        post.findViewById(R.id.dis_circle_url_body).performClick();
        Intent feed = shadowOf(circle).getNextStartedActivity();
        assertEquals(EndlessActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("v-1", feed.getStringExtra("ResourceId"));
    }

    @Test
    public void knowledgeAndLinkVideosOpenTheirPages() {
        page("v-2").findViewById(R.id.res_endless_details_img).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once this frame is over
        // The page is started from the application context, so it is read from the application's
        // shadow and not from the screen's.
        Intent km = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), km.getComponent().getClassName());
        assertEquals("km_user", km.getStringExtra("appCode"));
        assertEquals("Finance handbook", km.getStringExtra("title"));
        // A knowledge video opens the km_user web page, its link rebuilt as the knowledge detail
        // page of k-7.
        assertTrue(km.getStringExtra("url"), km.getStringExtra("url").contains("/wxKnowledge/#/details/k-7?"));

        page("v-3").findViewById(R.id.res_endless_details_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A link video opens its own URL, which ends in /safety/index.html.
        assertTrue(link.getStringExtra("url"), link.getStringExtra("url").endsWith("/safety/index.html"));
    }

    @Test
    public void commentButtonShowsTheCommentsNewestFirst() {
        TbcFastClickUtil.isFastDoubleClick(); // the guard's last tap, then a tap well after it
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The pop-up is ready once it is showing and its list holds both comments.
        page("v-1").findViewById(R.id.res_endless_comment_rl).performClick();
        SignedIn.waitUntil(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing()
                    && ((RecyclerView) w.getContentView().findViewById(R.id.rvEndlessComment)).getAdapter().getItemCount() == 2;
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The header text is the comment_with_count string formatted with 2.
        assertEquals(screen.getString(R.string.comment_with_count, 2), text(popup, R.id.tvEndlessCommentCount));
        RecyclerView list = popup.findViewById(R.id.rvEndlessComment);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Row 0 holds the newest comment.
        assertEquals("I will try this tomorrow", text(list.getChildAt(0), R.id.tvEndlessCommentItem));
    }

    @Test
    public void aVideoThatLoopsCountsEachSecondWatchedOnce() throws Exception {
        EndlessVideoFragment shown = null;
        // The fragment with the visible hint is the page in view; if more than one matches, the
        // last one wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof EndlessVideoFragment && f.getUserVisibleHint()) {
                shown = (EndlessVideoFragment) f;
            }
        }
        // time is private, so it is read by reflection as a double before and after the wait.
        Field time = EndlessVideoFragment.class.getDeclaredField("time");
        time.setAccessible(true);
        double before = time.getDouble(shown);

        // past the end of the 300 s video, so it loops once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TXVodPlayer.DURATION_SECONDS + 20));

        // The watch time grows by the seconds that passed, within 1, so the loop past the end
        // neither counts seconds twice nor starts the count again.
        assertEquals(TXVodPlayer.DURATION_SECONDS + 20, time.getDouble(shown) - before, 1);
    }

    /** The view of the page showing the video, once created. */
    private View page(String videoId) {
        // Only fragments whose view exists count, and the video id comes from the VideoInfoVO in
        // the VIDEO_INFO argument.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof EndlessVideoFragment && f.getView() != null
                    && videoId.equals(((VideoInfoVO) f.getArguments().getSerializable("VIDEO_INFO")).getVideoId())) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
