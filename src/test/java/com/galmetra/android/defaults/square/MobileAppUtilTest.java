/*
 * Pins the rules in MobileAppUtil that other screens depend on. Before each test it stores two
 * apps parsed with Gson into MobileAppUtil's store, and it stores null after each test so the next
 * one starts with nothing open. Its tests cover the open check, the name fallbacks, the
 * detail-link formats, and the activity each app code starts. They read started intents from the
 * Robolectric shadow of a plain Activity.
 */
package com.galmetra.android.defaults.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules other areas rest on: which apps are open, which name an app shows, and where opening
 * an app code leads.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileAppUtilTest {

    /**
     * A plain activity is enough as the starting context; next() reads what it was asked to start.
     */
    private Activity activity;

    @Before
    public void openTwoApps() {
        // Only appCode and appName are set, so each entry carries nothing beyond those two fields.
        List<MobileApp> apps = new Gson().fromJson(
                "[{\"appCode\":\"km_user\",\"appName\":\"Library\"},{\"appCode\":\"my_web_app\",\"appName\":\"Corp web\"}]",
                new TypeToken<List<MobileApp>>() { }.getType());
        MobileAppUtil.saveOpenMobileApps(apps);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void forgetApps() {
        // Saving null clears the shared store, so these two apps do not count as open in other
        // test classes.
        MobileAppUtil.saveOpenMobileApps(null);
    }

    @Test
    public void onlyStoredAppsAreOpenAndNamesFallBackInOrder() {
        assertTrue(MobileAppUtil.appIsExistByAppCode("km_user"));
        assertFalse(MobileAppUtil.appIsExistByAppCode("qsm_user"));
        assertEquals("Library", MobileAppUtil.getAppName("km_user"));
        // A code that is not stored has no name; the lookup returns null instead of a default.
        assertNull(MobileAppUtil.getAppName("qsm_user"));
        // a module the app knows keeps its own name; others take the given name, then the corp's
        assertEquals("Knowledge", MobileAppUtil.getAppDefaultName("km_user", "Given"));
        assertEquals("Given", MobileAppUtil.getAppDefaultName("my_web_app", "Given"));
        // With a null given name, a module the app does not know falls back to the name stored for
        // the corp, "Corp web".
        assertEquals("Corp web", MobileAppUtil.getAppDefaultName("my_web_app", null));
    }

    @Test
    public void knowledgeLinksOpenTheKnowledgeDetailPage() {
        // For km_user the third argument is passed along with the id, and the link points at the
        // knowledge view route "k-7/0".
        String link = MobileAppUtil.getModelDetailLink("km_user", "k-7", "PDF");
        assertTrue(link, link.contains("#/toKnowledgeView/k-7/0"));
        // LinkUtil with "res" rewrites that route into the wxKnowledge details page for the same
        // id, followed by a query string.
        assertTrue(LinkUtil.getFormatLink(link, "res").contains("/wxKnowledge/#/details/k-7?"));
        // The two-argument overload, used here for other codes, builds a route made of the code
        // and then the id.
        assertTrue(MobileAppUtil.getModelDetailLink("qsm_user", "q-1").endsWith("#/qsm_user/q-1"));
    }

    @Test
    public void appCodesLeadToTheirScreens() {
        // "ALL" does not name an app; it opens the app square.
        MobileAppUtil.openDefaultApp(activity, "ALL", null, "STUDY");
        assertEquals(AppSquareActivity.class.getName(), next().getComponent().getClassName());

        MobileAppUtil.openDefaultApp(activity, "ems_my_exam", "Exams", "TASK");
        // ExamIndexActivity is compared by its class name string because the class is not imported
        // here.
        assertEquals("com.galmetra.android.defaults.exam.ui.ExamIndexActivity", next().getComponent().getClassName());

        MobileApp web = new Gson().fromJson("{\"appCode\":\"my_web_app\",\"appName\":\"Corp web\"}", MobileApp.class);
        // A web app's intent carries its name as the title, its code, and a url tagged with the
        // caller's "from" value.
        MobileAppUtil.openApp(activity, web, "STUDY");
        Intent page = next();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Corp web", page.getStringExtra("title"));
        assertEquals("my_web_app", page.getStringExtra("appCode"));
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("from=STUDY"));
    }

    /**
     * Each call takes the next intent off the shadow's queue, so calls must follow the order in
     * which screens were started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
