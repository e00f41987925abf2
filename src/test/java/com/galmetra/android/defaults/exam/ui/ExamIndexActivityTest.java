/*
 * Opens the exam index and waits until both lists hold the signed-in user's data, four exams and
 * two exercises, then switches to the exercise tab and runs a search. The search screen is built
 * from the intent the search button starts. A query in capitals finds one exam and one exercise
 * with the empty hint hidden. count and openIndex are static and package-visible, so other tests
 * in the package can call them.
 */
package com.galmetra.android.defaults.exam.ui;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * My exams and exercises, and searching them by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamIndexActivityTest extends SignedInTest {

    static int count(android.app.Activity activity, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        // A RecyclerView may have no adapter yet; counting that as zero lets a poll keep waiting
        // instead of throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static ExamIndexActivity openIndex() {
        final ExamIndexActivity index = Robolectric.buildActivity(ExamIndexActivity.class).setup().get();
        // Both counts must match at once, so the index is returned only when exams and exercises
        // have both loaded.
        waitUntil(() -> count(index, R.id.exam_index_exam_rv) == 4 && count(index, R.id.exam_index_exer_rv) == 2);
        return index;
    }

    @Test
    public void listsMyExamsAndExercisesAndFindsThemByName() {
        ExamIndexActivity index = openIndex();
        index.findViewById(R.id.exam_index_exer_tab_tv).performClick();
        // Each tab shows its own refresh container and hides the other.
        assertEquals(View.VISIBLE, index.findViewById(R.id.exam_index_exer_refresh).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.exam_index_exam_refresh).getVisibility());

        index.findViewById(R.id.exam_index_search_btn).performClick();
        Intent searchIntent = shadowOf(index).getNextStartedActivity();
        ExamSearchActivity search = Robolectric.buildActivity(ExamSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.exam_search_et)).setText("SAFETY");
        search.findViewById(R.id.exam_search_btn).performClick();

        assertEquals(1, count(search, R.id.exam_search_exam_rv));
        assertEquals(1, count(search, R.id.exam_search_exer_rv));
        assertEquals(View.GONE, search.findViewById(R.id.exam_search_empty_tv).getVisibility());
    }
}
