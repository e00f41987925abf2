/*
 * Each test opens the course detail with a course id and waits for its view pager's adapter. It
 * then taps through the screen as a user would and reads the result back from the server through
 * ElsService and the inherited call helper. Every tap goes through tap, which first advances the
 * main-looper clock by one second. Menu actions go through menuItem, which reopens the "more"
 * dialog each time. Because the screen loads and posts its work asynchronously, results are
 * awaited through toasts, view visibility or started intents.
 */
package com.galmetra.android.defaults.els.ui;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.ui.detail.index.ElsMicroActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.biz.web.ui.TbcWebActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedInTest;

/**
 * The course detail (ElsDetailNewActivity, opened with the course id as ElsNativeUtil opens it):
 * choose and remove, play a chapter and keep the progress, collect and like, a
 * micro-course and an online-video course opened by the study button.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsDetailNewActivityTest extends SignedInTest {

    /**
     * Used only to read server state back or to prepare it, outside the screen under test.
     */
    private final ElsService service = ServiceManager.getService(ElsService.class);

    private ActivityController<ElsDetailNewActivity> open(String courseId) {
        Intent intent = new Intent();
        intent.putExtra("courseId", courseId);
        // setup() creates and resumes the activity; the controller is returned so a test can later
        // pause, stop or destroy it.
        ActivityController<ElsDetailNewActivity> controller = Robolectric.buildActivity(ElsDetailNewActivity.class, intent).setup();
        final ElsDetailNewActivity activity = controller.get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test treats a pager with an adapter as the screen being ready; the null
                // check guards the cast.
                return activity.findViewById(R.id.els_detail_view_pager) != null
                        && ((android.support.v4.view.ViewPager) activity.findViewById(R.id.els_detail_view_pager)).getAdapter() != null;
            }
        });
        return controller;
    }

    private static void waitForToast(final String text) {
        try {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            // Rethrows with the latest toast and dialog, so a failed wait shows what the screen
            // showed instead.
            throw new AssertionError("latest toast: " + ShadowToast.getTextOfLatestToast() + " dialog: " + ShadowDialog.getLatestDialog(), e);
        }
    }

    private String courseStatus(String courseId) {
        // Reads the status from the server rather than the screen.
        return call(service.getCourseByIdForApp(courseId)).getCourseStatus();
    }

    /** Taps the view a second after the last tap, so the screen's double-tap guard lets it through. */
    private static void tap(View view) {
        // idleFor moves Robolectric's paused clock ahead one second and runs the tasks that fall
        // due, so the tap is not taken for a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Taps the item with this id in the "more" menu. */
    private static void menuItem(ElsDetailNewActivity activity, int itemId) {
        tap(activity.findViewById(R.id.els_detail_menu_btn));
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        // Fails with context when the menu did not open or does not offer this item.
        if (menu == null || menu.findViewById(itemId) == null) {
            throw new AssertionError("latest dialog: " + menu + " toast: " + ShadowToast.getTextOfLatestToast());
        }
        tap(menu.findViewById(itemId));
    }

    @Test
    public void chooseThenRemoveTheCourse() {
        ElsDetailNewActivity activity = open("course-2001").get();
        View action = activity.findViewById(R.id.els_detail_action_btn);
        // An unchosen course shows the mask layout and tags the action button SELECT_COURSE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.els_detail_action_btn_mask_layout).getVisibility());
        assertEquals("SELECT_COURSE", action.getTag());

        tap(action);
        waitForToast(activity.getString(R.string.choose_success));
        // Choosing must change the server status to CHECKED and hide the mask.
        assertEquals("CHECKED", courseStatus("course-2001"));
        assertEquals(View.GONE, activity.findViewById(R.id.els_detail_action_btn_mask_layout).getVisibility());

        menuItem(activity, R.id.els_more_menu_remove);
        // Removing asks for confirmation first; tapping deleteTv confirms.
        TbcShowDialog confirm = (TbcShowDialog) ShadowDialog.getLatestDialog();
        tap(confirm.deleteTv);
        waitForToast(activity.getString(R.string.remove_els_success));
        assertEquals("UNCHECKED", courseStatus("course-2001"));
        // After the removal the button offers choosing again.
        assertEquals("SELECT_COURSE", action.getTag());
    }

    @Test
    public void aCourseThatNeedsApprovalIsAppliedFor() {
        ElsDetailNewActivity activity = open("course-2003").get();
        View action = activity.findViewById(R.id.els_detail_action_btn);
        // This course needs approval, so the button is tagged APPLY_COURSE.
        assertEquals("APPLY_COURSE", action.getTag());

        tap(action);
        waitForToast(activity.getString(R.string.els_apply_study_apply_success));
        // Both the button tag and the server's apply status must read APPLYING.
        assertEquals("APPLYING", action.getTag());
        assertEquals("APPLYING", call(service.getCourseByIdForApp("course-2003")).getApplyStatus());
    }

    @Test
    public void collectAndLikeReachTheServer() {
        ElsDetailNewActivity activity = open("course-2001").get();

        menuItem(activity, R.id.els_more_menu_collect);
        waitForToast(activity.getString(R.string.collection_success));
        menuItem(activity, R.id.els_more_menu_like);
        waitForToast(activity.getString(R.string.els_like_success));

        ElsCourseInfo course = call(service.getCourseByIdForApp("course-2001"));
        assertTrue(course.getHasCollect());
        assertTrue(course.getHasPraised());

        // The collect item toggles, so a second tap cancels the collection.
        menuItem(activity, R.id.els_more_menu_collect);
        waitForToast(activity.getString(R.string.cancel_collection));
        assertFalse(call(service.getCourseByIdForApp("course-2001")).getHasCollect());
    }

    @Test
    public void watchedTimeIsSavedOnLeavingTheChapter() {
        // The course is chosen on the server before opening, so its chapter can be played.
        call(service.selectCourse("course-2001", 0, 1));
        ActivityController<ElsDetailNewActivity> controller = open("course-2001");
        final ElsDetailNewActivity activity = controller.get();

        activity.onScoClick("sco-1", "sco-1");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test takes the cover image being gone as the chapter having started.
                return activity.findViewById(R.id.els_detail_course_cover_img).getVisibility() == View.GONE;
            }
        });
        // Forty-five seconds of simulated watching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        tap(activity.findViewById(R.id.els_detail_back_img));
        // Leaving the chapter and pausing the activity is what must save the watched time.
        controller.pause();

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return studyRate() > 0f;
            }
        });
        // The expected rate is 100 / 3 ≈ 33.33, within 0.01.
        assertEquals(100f / 3, studyRate(), 0.01f);
    }

    /** Waits for the study tab's steps and chapters, which load after the course itself. */
    private static void chaptersShown(final ElsDetailNewActivity activity) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.widget.ExpandableListView chapters = activity.findViewById(R.id.els_detail_study_course_study_chapter_expandable_list);
                return activity.findViewById(R.id.els_detail_study_course_study_layout).getVisibility() == View.VISIBLE
                        && chapters.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
    }

    /** The screen the course detail opened last. */
    private static Intent opened(final ElsDetailNewActivity activity) {
        // A one-element array, so the anonymous Callable can hand the intent out.
        final Intent[] next = {null};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started intent, and the first non-null one is kept.
                return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    @Test
    public void microCourseOpensItsChapterPage() {
        ElsDetailNewActivity activity = open("course-2005").get();
        chaptersShown(activity);
        tap(activity.findViewById(R.id.els_detail_action_btn));

        Intent page = opened(activity);
        assertEquals(ElsMicroActivity.class.getName(), page.getComponent().getClassName());
        // The chapter page gets the chapter id sco-5 and the resource type MICRO_COURSE.
        assertEquals("sco-5", page.getStringExtra(ElsDetailStudyFragment.SCO_ID));
        assertEquals("MICRO_COURSE", page.getStringExtra(ElsDetailStudyFragment.RESOURCE_TYPE));
    }

    @Test
    public void onlineVideoCourseOpensInTheWebPageAndComesBack() {
        ActivityController<ElsDetailNewActivity> controller = open("course-2006");
        ElsDetailNewActivity activity = controller.get();
        chaptersShown(activity);
        tap(activity.findViewById(R.id.els_detail_action_btn));

        Intent web = opened(activity);
        assertEquals(TbcWebActivity.class.getName(), web.getComponent().getClassName());
        // The web page URL must end with the course path for course-2006.
        assertTrue(web.getBundleExtra("web_intent_data").getString("web_intent_data_url")
                .endsWith("/courseCenter/#/course/detail/ONLINEVIDEOCOURSE/course-2006/lbox/course-2006"));
        TbcWebActivity page = Robolectric.buildActivity(TbcWebActivity.class, web).setup().get();
        page.onBackPressed();
        // Going back from the web page sets this result code.
        assertEquals(TbcWebActivity.ONLINE_VIDEO_COURSE_RESULT_CODE, shadowOf(page).getResultCode());
        // The two activities are built separately, so receiveResult hands the result to the detail
        // screen as onActivityResult would.
        shadowOf(activity).receiveResult(web, shadowOf(page).getResultCode(), null);
        // Tears the detail screen down fully after it has handled the result.
        controller.pause().stop().destroy();
    }

    /** The course's rate on the server, as the list of my courses reports it. */
    private float studyRate() {
        // Looks at the first page of up to 10 of the user's courses; returning 0 when course-2001
        // is absent keeps the rate wait polling.
        for (com.galmetra.android.defaults.me.domain.MyCourseStudy study :
                call(service.getTopCourseTaskList(new com.galmetra.android.mc.comp.listview.Page<com.galmetra.android.defaults.me.domain.MyCourseStudy>(1, 10)))) {
            if ("course-2001".equals(study.getCourseId())) {
                return (float) study.getCurrentStepRate();
            }
        }
        return 0f;
    }
}
