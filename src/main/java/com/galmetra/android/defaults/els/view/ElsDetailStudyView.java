package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseStep;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import java.util.List;

/**
 * The study tab of the course detail: steps, chapters, pre-test and exam.
 */
public interface ElsDetailStudyView extends BaseMVPView {

    void showStepLayouts(List<ElsCourseStep> stepList);

    void showChapterList(List<ElsCourseChapterItem> chapterList);

    /**
     * showNextDialog comes from the caller and says whether a follow-up dialog may appear.
     */
    void checkIfAllCompleted(List<ElsCourseStep> stepList, boolean showNextDialog);

    void loadPretestData(OpenCoursePaper coursePaper);

    /**
     * Called when the course has no exam to open.
     */
    void showNoExamDialog();

    void loadPosttestData(OpenCoursePaper coursePaper);

    /**
     * Starts studying chapterItem from the given record.
     */
    void startStudy(ElsCourseStudyRecord record, ElsCourseChapterItem chapterItem);
}
