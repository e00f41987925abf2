package com.galmetra.biz.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.galmetra.biz.task.R;
import com.galmetra.taskweb.SignedIn;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J25: the task tab as IndexActivity gets it (CC biz_task), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskIndexFragmentTest {

    private SignedIn signedIn;

    @Before
    public void signIn() {
        signedIn = SignedIn.start();
    }

    @After
    public void stop() {
        signedIn.stop();
    }

    @Test
    public void showsHeadlinesAndTheUnfinishedCounts() {
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        SupportFragment tab = CC.obtainBuilder("biz_task")
                .setActionName("task_new_instance_task_index_fragment")
                .build().call().getDataItemWithNoKey();
        host.loadMultipleRootFragment(container.getId(), 0, tab);

        SignedIn.waitUntil(() -> host.findViewById(R.id.refreshTaskIndexLayout) != null);
        View root = host.findViewById(R.id.refreshTaskIndexLayout).getRootView();
        View notice = root.findViewById(R.id.llTaskIndexProjectNotice);
        SignedIn.waitUntil(() -> notice.getVisibility() == View.VISIBLE);
        // zhangsan: 10 unfinished issued courses, one open TMS project, no open activity
        assertTrue(root.findViewById(R.id.tvTaskIndexIssuedCourses).isEnabled());
        assertTrue(root.findViewById(R.id.tvTaskIndexOfflineCourses).isEnabled());
        assertFalse(root.findViewById(R.id.tvTaskIndexActivity).isEnabled());

        TextView headline = (TextView) ((android.widget.TextSwitcher)
                root.findViewById(R.id.tsvTaskIndexHeadlineNews)).getCurrentView();
        SignedIn.waitUntil(() -> "新学期课程上线".contentEquals(headline.getText()));
    }
}
