/*
 * Calls the biz_task_provide component with each task-tab action name and checks which screen it
 * opens. Each call goes through opened(): it builds a CC call with the action, the activity as
 * context and an optional JSON parameter, requires a successful result and returns the intent the
 * activity started. One test covers shortcut and "more" actions that need no parameter, and the
 * other covers item actions whose JSON chooses the detail and its extras.
 */
package com.galmetra.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.map.ui.MapIndexActivity;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/** The task dashboard's clicks, as the task tab sends them to biz_task_provide. */
@RunWith(RobolectricTestRunner.class)
public class BizTaskProvideComponentTest extends SignedInTest {

    /**
     * A bare activity used as the call's context; the intents the component starts are recorded on
     * its shadow and read by opened().
     */
    private Activity screen;

    @Before
    public void signIn() {
        // A fresh activity before each test, so intents started in one test are not seen by the
        // next.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void shortcutsAndMoreOpenTheirScreens() {
        // Each shortcut action is sent without a parameter and is expected to start the named
        // activity class.
        assertEquals(QRCodeMainActivity.class.getName(), opened("task_click_scan_provide", null).getComponent().getClassName());
        assertEquals(SearchMainActivity.class.getName(), opened("task_click_search_provide", null).getComponent().getClassName());
        assertEquals(HeadlineIndexActivity.class.getName(), opened("task_click_headline_news_provide", null).getComponent().getClassName());
        assertEquals(MeMyCourseActivity.class.getName(), opened("task_click_course_more_provide", null).getComponent().getClassName());
        assertEquals(MapIndexActivity.class.getName(), opened("task_click_study_map_more_provide", null).getComponent().getClassName());
        // the "activity" shortcut names the activity module's fragment as the screen to start
        assertEquals(TamMainFragment.class.getName(), opened("task_click_activity_provide", null).getComponent().getClassName());
    }

    @Test
    public void taskItemsOpenTheirDetail() {
        // The survey is given a window from one minute before now to one minute after, with joined
        // false. The test expects that case to open at ENTER.
        long now = System.currentTimeMillis();
        Intent survey = opened("task_click_survey_detail_provide", "{\"surveyId\":\"s-1\",\"surveyName\":\"培训满意度调查\","
                + "\"startTime\":" + (now - 60_000) + ",\"endTime\":" + (now + 60_000) + ",\"joined\":false}");
        assertEquals(AppWebViewActivity.class.getName(), survey.getComponent().getClassName());
        // The survey's name is expected to come through unchanged as the "title" extra.
        assertEquals("培训满意度调查", survey.getStringExtra("title"));
        // The URL is the assertion's message, so a failure prints the URL that was actually built.
        assertTrue(survey.getStringExtra("url"), survey.getStringExtra("url").endsWith("#/qsmInfo/s-1/ENTER"));

        Intent exam = opened("task_click_exam_detail_provide", "{\"examId\":\"e-1\",\"examName\":\"年度考试\"}");
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("e-1", exam.getStringExtra("examId"));

        // The project id and template are expected in that order in the URL path, "map-1" then
        // "NEW", with the appCode extra naming the road-map app.
        Intent map = opened("task_click_study_map_detail_provide", "{\"projectId\":\"map-1\",\"mobileMapTemplate\":\"NEW\"}");
        assertEquals("els_my_road_map", map.getStringExtra("appCode"));
        assertTrue(map.getStringExtra("url"), map.getStringExtra("url").contains("#/roadMapDetail/map-1/NEW"));

        // The evaluation is expected to open in the same web view screen as the survey, told apart
        // by its appCode.
        Intent evaluation = opened("task_click_evaluation_detail_provide", "{\"projectId\":\"oem-1\",\"projectName\":\"季度360评估\"}");
        assertEquals(AppWebViewActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals("oem_user", evaluation.getStringExtra("appCode"));
    }

    /**
     * Pass null as json for actions that take no parameter; otherwise the JSON string is sent as
     * the call's unnamed parameter.
     */
    private Intent opened(String action, String json) {
        CC.Builder builder = CC.obtainBuilder("biz_task_provide").setActionName(action).setContext(screen);
        if (json != null) {
            builder.setParamWithNoKey(json);
        }
        // call() runs the component synchronously, so any activity it starts is already recorded
        // when the shadow is read.
        CCResult result = builder.build().call();
        assertTrue(action + ": " + result, result.isSuccess());
        // getNextStartedActivity removes the intent it returns, so each opened() call sees only
        // its own action's screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Fails, naming the action, when the call succeeded but started no activity.
        assertTrue(action + " opened nothing", next != null);
        return next;
    }
}
