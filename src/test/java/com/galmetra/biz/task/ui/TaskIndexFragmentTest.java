/*
 * Checks the task tab in two ways. It gets the tab from the task component through CC, hosts it in
 * a Fragmentation SupportActivity, and waits for the project notice and headline to load. A second
 * test builds TaskIndexFragment directly and feeds results to its survey, course and evaluation
 * callbacks. The module list the adapter holds is then read back as a list of kinds.
 */
package com.galmetra.biz.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.biz.task.R;
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean;
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean;
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean;
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean;
import com.galmetra.biz.task.ui.adapter.TaskModuleAdapter;
import com.google.gson.reflect.TypeToken;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/** The task tab as IndexActivity gets it (CC biz_task), against the stand-in, and how it keeps its modules. */
@RunWith(RobolectricTestRunner.class)
public class TaskIndexFragmentTest extends SignedInTest {

    @Test
    public void showsHeadlinesAndTheUnfinishedCounts() {
        // The fragment needs a container with an id to be loaded into, so a FrameLayout with a
        // generated id becomes the content.
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        // The task component returns the tab as its unnamed data item.
        SupportFragment tab = CC.obtainBuilder("biz_task")
                .setActionName("task_new_instance_task_index_fragment")
                .build().call().getDataItemWithNoKey();
        // Loads the tab as the only root fragment, showing index 0.
        host.loadMultipleRootFragment(container.getId(), 0, tab);

        SignedIn.waitUntil(() -> host.findViewById(R.id.refreshTaskIndexLayout) != null);
        // The root view is used so views outside the refresh layout can be found.
        View root = host.findViewById(R.id.refreshTaskIndexLayout).getRootView();
        View notice = root.findViewById(R.id.llTaskIndexProjectNotice);
        // Waits until the project notice becomes visible, which means the counts have loaded. The
        // enabled states checked below follow from those counts.
        SignedIn.waitUntil(() -> notice.getVisibility() == View.VISIBLE);
        // zhangsan: 10 unfinished issued courses, one open TMS project, no open activity
        assertTrue(root.findViewById(R.id.tvTaskIndexIssuedCourses).isEnabled());
        assertTrue(root.findViewById(R.id.tvTaskIndexOfflineCourses).isEnabled());
        assertFalse(root.findViewById(R.id.tvTaskIndexActivity).isEnabled());

        // The headline text is read from the switcher's current child.
        TextView headline = (TextView) ((android.widget.TextSwitcher)
                root.findViewById(R.id.tsvTaskIndexHeadlineNews)).getCurrentView();
        SignedIn.waitUntil(() -> "新学期课程上线".contentEquals(headline.getText()));
    }

    @Test
    public void keepsOneModulePerKindInItsFixedPlace() {
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        // The fragment is built directly so its result callbacks can be called from the test.
        TaskIndexFragment tab = new TaskIndexFragment();
        host.loadMultipleRootFragment(container.getId(), 0, tab);
        SignedIn.waitUntil(() -> host.findViewById(R.id.rvTaskIndexTaskList) != null);
        // Holds the adapter's own list, so the checks below see each change the callbacks make.
        List<TaskModuleBean> modules = ((TaskModuleAdapter) ((RecyclerView)
                host.findViewById(R.id.rvTaskIndexTaskList)).getAdapter()).getData();

        tab.getSurveyTaskResult(beans("[{\"surveyName\":\"调查一\"}]", OldTaskSurveyBean.class));
        tab.getCourseTaskResult(beans("[{\"courseName\":\"课程一\"},{\"courseName\":\"课程二\"}]", OldTaskCourseBean.class));
        tab.getEvaluationTaskResult(beans("[{\"projectName\":\"评估一\"}]", OldTaskEvaluationBean.class));
        // Kinds are placed by a fixed order, not by arrival: the survey result came first but sits
        // second.
        assertEquals("[course, survey, evaluation]", types(modules));

        // an empty list takes the kind away, a missing one (null) leaves it as it was
        tab.getSurveyTaskResult(new ArrayList<OldTaskSurveyBean>());
        tab.getCourseTaskResult(null);
        // The empty survey list removed its module, and the null course result kept the course
        // module.
        assertEquals("[course, evaluation]", types(modules));
        // The course module still holds the two courses from the first call.
        assertEquals(2, modules.get(0).getData().size());
    }

    /**
     * The element type is built at run time because T is erased, so Gson gets List of the given
     * class.
     */
    private static <T> List<T> beans(String json, Class<T> type) {
        return GsonUtils.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Joins each module's kind into a list string, such as [course, survey, evaluation].
     */
    private static String types(List<TaskModuleBean> modules) {
        List<String> types = new ArrayList<>();
        for (TaskModuleBean module : modules) {
            types.add(module.getType());
        }
        return types.toString();
    }
}
