package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the course study structure on the phone.
 */
public class ElsMobileUtil {

    /**
     * Shapes the server chapter tree for display and attaches the SCO of each leaf, as the download
     * model does: single-resource courses get one child built from the course, micro courses are
     * gathered under one chapter, the others have their children matched to SCOs by id. The
     * chapter passed in is changed in place and returned.
     */
    public static ElsCourseChapter makeChapters(ElsCourseChapter elsCourseChapter, ElsCourseInfo elsCourseInfo, List<ElsScoInfo> scoInfos) {
        String courseStandard = elsCourseInfo.getCourseStandard();
        // These four standards count as single-resource, compared as exact strings.
        boolean singleResource = "ONESCREEN".equals(courseStandard) || "ONLINEPACKAGE".equals(courseStandard)
                || "ONLINEDOC".equals(courseStandard) || "OLINEURL".equals(courseStandard);
        if (singleResource) {
            // For single-resource courses the server's first item must exist. It gets one child,
            // and that child's SCO is built from the course itself.
            ElsCourseChapterItem elsCourseChapterItem = elsCourseChapter.getItems().get(0);
            List<ElsCourseChapterItem> items = new ArrayList<>();
            ElsCourseChapterItem item = new ElsCourseChapterItem();
            item.setResourceTitle(elsCourseChapterItem.getResourceTitle());
            ElsScoInfo scoInfo = new ElsScoInfo();
            scoInfo.setCourseId(elsCourseInfo.getId());
            scoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
            // The course id also serves as the SCO id.
            scoInfo.setScoId(elsCourseInfo.getId());
            scoInfo.setScoName(elsCourseChapterItem.getResourceTitle());
            item.setScoInfo(scoInfo);
            items.add(item);
            elsCourseChapterItem.setChildren(items);
        } else if ("MOBILEMICROCOURSE".equals(courseStandard)) {
            List<ElsCourseChapterItem> tmpItems = new ArrayList<>();
            ElsCourseChapterItem item = new ElsCourseChapterItem();
            item.setResourceTitle(elsCourseInfo.getCourseTitle());
            List<ElsCourseChapterItem> listItems = new ArrayList<>();
            for (ElsCourseChapterItem temp : elsCourseChapter.getItems()) {
                // The finish status of micro-course items is taken from their completed status.
                temp.setFinishStatus(temp.getCompletedStatus());
                listItems.add(temp);
            }
            item.setChildren(listItems);
            tmpItems.add(item);
            // The server items become the children of one chapter titled with the course title.
            // The chapter's own items are replaced.
            elsCourseChapter.setItems(tmpItems);
        }
        // Single-resource courses skip matching because their one SCO is already built. A null
        // scoInfos leaves the children without SCOs.
        if (!singleResource && scoInfos != null) {
            for (ElsCourseChapterItem chapter : elsCourseChapter.getItems()) {
                if (chapter.getChildren() == null) {
                    continue;
                }
                for (ElsCourseChapterItem item : chapter.getChildren()) {
                    for (ElsScoInfo scoInfo : scoInfos) {
                        // Every SCO with a matching id is set, so with duplicate ids the last one
                        // in scoInfos wins. Each SCO id must be non-null.
                        if (scoInfo.getScoId().equals(item.getResourceId())) {
                            item.setScoInfo(scoInfo);
                        }
                    }
                }
            }
        }
        return elsCourseChapter;
    }
}
