/*
 * Reaches MeMyTaskActivity the way the app does: the mine fragment is obtained through a CC
 * component call, hosted in a bare FragmentActivity, and its novice-task entry is clicked, after
 * which the started intent is used to build the task screen. The test then reads the task rows
 * from the RecyclerView, checks the done counter, taps a task and reports one finished through
 * NoviceTaskUtil. It expects neither a dialog nor a new activity to follow.
 */
package com.galmetra.android.defaults.me;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.lib.base.constant.MineBizConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import com.galmetra.testsupport.SignedInTest;

/**
 * The me tab's novice tasks list the user's tasks and their state from the server. The coin
 * function is not released (FunctionReleaseUtils), so NoviceTaskUtil counts no task as done,
 * tapping a task opens nothing and finishing one reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MeMyTaskActivityTest extends SignedInTest {

    @Test
    public void tasksListedFromTheMeTabAndNothingAwardedWhileCoinsAreUnreleased() {
        // Obtained from the CC component by name and action, so the test covers that route as well
        // as the fragment.
        Fragment mine = CC.obtainBuilder(MineBizConstant.NAME_MINE)
                .setActionName(MineBizConstant.ACTION_MINE_NEW_INSTANCE_MINE_INDEX_FRAGMENT)
                .build().call().getDataItemWithNoKey();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.tvMineNoviceTask).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MeMyTaskActivity.class.getName(), open.getComponent().getClassName());

        MeMyTaskActivity tasks = Robolectric.buildActivity(MeMyTaskActivity.class, open).setup().get();
        RecyclerView list = tasks.findViewById(R.id.me_my_task_list);
        // The rows come from the server after the screen is built; three child views means every
        // task row has been laid out.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("[上传头像 去完成, 完成一门课程学习 去完成, 发一个同事圈的状态 已完成]", rows(list));
        // The third row's status differs from the other two, yet the counter still reads 0 of 3.
        assertEquals("已完成 0/3", ((TextView) tasks.findViewById(R.id.me_my_task_done_tv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.me_novice_task_status_tv).performClick();
        // Reported directly with an empty last argument, so the check below covers completion as
        // well as the tap.
        NoviceTaskUtil.noviceTaskCompleted(tasks, "TASK_UPLOAD_HEAD_PHONE", "");
        waitUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // Read from the task screen's shadow: the tap on the first row started nothing.
        assertNull(shadowOf(tasks).getNextStartedActivity());
    }

    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder("[");
        // Iterates the laid-out children rather than the adapter, so only rows the RecyclerView
        // has bound are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Builds the same shape as the expected string: each name, a space and its status,
            // with rows separated by a comma and a space.
            rows.append(i == 0 ? "" : ", ")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.me_novice_task_name_tv)).getText())
                    .append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.me_novice_task_status_tv)).getText());
        }
        return rows.append(']').toString();
    }
}
