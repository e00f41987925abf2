package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.TaskHolder;
import java.util.List;

/**
 * The download screen: the chapters and SCOs that can be downloaded, and the chosen size and count.
 */
public interface ElsDownloadView extends BaseMVPView {

    /**
     * Chapters and their SCOs arrive as two separate lists.
     */
    void showChapterList(List<ElsCourseChapterItem> chapterItems, List<ElsScoInfo> scoInfos);

    /**
     * Called whenever the chosen size and count change.
     */
    void showSizeAndNum(TaskHolder taskHolder);
}
