package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import java.util.List;

/**
 * A screen that lists the SCOs of a course.
 */
public interface ElsChapterView extends BaseMVPView {

    /**
     * Called with the SCOs the screen is to list.
     */
    void showElsChapter(List<ElsScoInfo> list);
}
