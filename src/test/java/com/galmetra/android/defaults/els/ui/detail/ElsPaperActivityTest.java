/*
 * Exercises the three paper screens built on ElsPaperActivity against the backend: the pretest,
 * the exam and the evaluation. Each test first chooses course-2001 and opens a screen, either with
 * a paper loaded through the service or, for the evaluation, letting the screen load its own. It
 * answers by tapping through the question list's view holders, submits, and waits until the screen
 * is finishing. It then checks the result code and the matching step's finish status from
 * listCourseStepAndItems. The exam tests also read passCount from the result intent, and one opens
 * ElsExamResultActivity on the re-loaded answered paper.
 */
package com.galmetra.android.defaults.els.ui.detail;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.adapter.viewHolder.ElsEvaluateViewHolder;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseStep;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.galmetra.testsupport.SignedInTest;

/**
 * The pre-test and the exam of a chosen course, answered on their screens with the paper the
 * study tab loaded, their result screen, and the evaluation, which loads its own paper.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsPaperActivityTest extends SignedInTest {

    /**
     * One service instance serves all helpers and tests for choosing the course, loading papers
     * and reading step status.
     */
    private final ElsService service = ServiceManager.getService(ElsService.class);

    /**
     * Starts a paper screen with the course id and the given paper as extras, as the study tab
     * hands them on, and returns it already set up.
     */
    private <A extends ElsPaperActivity> A open(Class<A> type, OpenCoursePaper paper) {
        Intent intent = new Intent();
        intent.putExtra("courseId", "course-2001");
        intent.putExtra("openCoursePaper", paper);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the options at these indexes of question number question. */
    private static void choose(ElsPaperActivity activity, int question, int... options) {
        RecyclerView list = activity.findViewById(R.id.els_paper_question_list);
        // The holder must already be laid out at that position; if it is not, it is null and the
        // loop below throws.
        ElsEvaluateViewHolder holder = (ElsEvaluateViewHolder) list.findViewHolderForAdapterPosition(question);
        for (int option : options) {
            // Each index is clicked in turn on the answer list, so passing two indexes is how a
            // test selects two options on one question.
            holder.els_evaluate_answer.performItemClick(null, option, option);
        }
    }

    private void chooseCourse() {
        // Every test chooses course-2001 first, with a start time of now and an end one second
        // later, before opening any paper.
        call(service.selectCourse("course-2001", System.currentTimeMillis(), System.currentTimeMillis() + 1000));
    }

    /**
     * Reloads the course's steps and returns the finish status of the first step whose app type
     * matches, or null if none does. Reading after submission shows what the server recorded.
     */
    private String stepStatus(String appType) {
        ElsCourseChapter chapter = call(service.listCourseStepAndItems("course-2001"));
        for (ElsCourseStep step : chapter.getStep()) {
            if (appType.equals(step.getAppType())) {
                return step.getFinishStatus();
            }
        }
        return null;
    }

    @Test
    public void answeredPretestCompletesItsStep() {
        chooseCourse();
        final ElsBeforeCourseActivity activity = open(ElsBeforeCourseActivity.class, call(service.loadPretestPaper("course-2001")));

        activity.findViewById(R.id.els_paper_submit).performClick();
        // Submitting with the single question unanswered only toasts the unanswered count of 1 and
        // keeps the screen open.
        assertEquals(activity.getString(R.string.els_paper_unanswered, 1), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Choosing option 1 of question 0 leaves nothing unanswered, so the second submit goes
        // through.
        choose(activity, 0, 1);
        activity.findViewById(R.id.els_paper_submit).performClick();
        // Submission finishes the screen only after the service answers, so the test polls
        // isFinishing instead of asserting at once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The pretest, exam and evaluation tests all expect OTHERACTIVITY as the result code.
        assertEquals(ElsPaperActivity.OTHERACTIVITY, shadowOf(activity).getResultCode());
        assertEquals("COMPLETE", stepStatus("COURSE_PRETEST"));
    }

    @Test
    public void rightExamAnswersPassAndTheResultShowsTheScore() {
        chooseCourse();
        final ElsAfterCourseActivity activity = open(ElsAfterCourseActivity.class,
                call(service.loadExamPaper("course-2001", "examine_paper")));

        // Question 0 takes option 0, and question 1 takes options 0 and 1 together. In this paper
        // those answers give a passCount of 1 and mark the exam step COMPLETE.
        choose(activity, 0, 0);
        choose(activity, 1, 0, 1);
        activity.findViewById(R.id.els_paper_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(ElsPaperActivity.OTHERACTIVITY, shadowOf(activity).getResultCode());
        // The default of 0 means a missing extra cannot pass this check.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("passCount", 0));
        assertEquals("COMPLETE", stepStatus("COURSE_EXAM"));

        // Loading the paper again after submitting returns it with the saved answers, which the
        // result screen reads.
        OpenCoursePaper answered = call(service.loadExamPaper("course-2001", "examine_paper"));
        assertTrue(answered.getHasAnswers());
        Intent intent = new Intent();
        intent.putExtra("openCoursePaper", answered);
        // isBefore false opens the result as the exam's, and lookExamResult is copied from the
        // answered paper.
        intent.putExtra("isBefore", false);
        intent.putExtra("lookExamResult", answered.getLookExamResult());
        ElsExamResultActivity result = Robolectric.buildActivity(ElsExamResultActivity.class, intent).setup().get();
        // Both questions right give a score of 100.0 and the passed label, and the list holds both
        // questions.
        assertEquals(result.getString(R.string.els_exam_result_score, "100.0"),
                ((android.widget.TextView) result.findViewById(R.id.els_exam_result_score)).getText().toString());
        assertEquals(result.getString(R.string.els_exam_passed),
                ((android.widget.TextView) result.findViewById(R.id.els_exam_result_pass)).getText().toString());
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.els_exam_result_question_list)).getAdapter().getItemCount());
    }

    @Test
    public void wrongExamAnswersFailAndTheDetailIsToldSo() {
        chooseCourse();
        final ElsAfterCourseActivity activity = open(ElsAfterCourseActivity.class,
                call(service.loadExamPaper("course-2001", "examine_paper")));

        // Option 1 for question 0 and option 2 for question 1 are wrong answers.
        choose(activity, 0, 1);
        choose(activity, 1, 2);
        activity.findViewById(R.id.els_paper_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The default of 1 means a missing extra cannot pass this check. The expected 0 shows the
        // exam failed, and the step stays DOING.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("passCount", 1));
        assertEquals("DOING", stepStatus("COURSE_EXAM"));
    }

    @Test
    public void evaluationLoadsItsPaperAndCompletesItsStep() {
        // The evaluation gets only the course id and fetches its own paper, so the test waits
        // until the adapter exists and row 1 has a holder.
        chooseCourse();
        Intent intent = new Intent();
        intent.putExtra("courseId", "course-2001");
        final com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity activity = Robolectric.buildActivity(
                com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.els_paper_question_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null;
            }
        });

        // Question 0 is answered by choice, and question 1 through its free-text field.
        choose(activity, 0, 0);
        ((ElsEvaluateViewHolder) list.findViewHolderForAdapterPosition(1)).els_evaluate_edit_text.setText("更多案例");
        activity.findViewById(R.id.els_paper_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The evaluation also returns OTHERACTIVITY and completes its step.
        assertEquals(ElsPaperActivity.OTHERACTIVITY, shadowOf(activity).getResultCode());
        assertEquals("COMPLETE", stepStatus("COURSE_EVALUATE"));
    }
}
