package com.galmetra.android.defaults.ugc.util;

import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;
import com.galmetra.android.defaults.ugc.domain.AudioMicroUpload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频微课工具：整理要上传的图片与音频、组装保存微课的每页数据
 */
public class UgcUtil {

    /**
     * Index 0: the pages' picture paths, index 1: their audio paths, each keyed by the page's
     * position in the list; a page without a picture or audio has no entry in that map.
     */
    public static List<Map<Integer, String>> getPictureAndAudioPathMap(List<AudioMicroRel> userMakeRelList) {
        // Keys are positions in userMakeRelList, not order numbers read from the pages.
        Map<Integer, String> pictures = new HashMap<>();
        Map<Integer, String> audios = new HashMap<>();
        // A null list still gives two empty maps, never null or a shorter list.
        if (userMakeRelList != null) {
            for (int i = 0; i < userMakeRelList.size(); i++) {
                AudioMicroRel rel = userMakeRelList.get(i);
                // An empty path counts as missing.
                if (rel.getPicturePath() != null && !rel.getPicturePath().isEmpty()) {
                    pictures.put(i, rel.getPicturePath());
                }
                if (rel.getAudioPath() != null && !rel.getAudioPath().isEmpty()) {
                    audios.put(i, rel.getAudioPath());
                }
            }
        }
        List<Map<Integer, String>> result = new ArrayList<>();
        result.add(pictures);
        result.add(audios);
        return result;
    }

    /**
     * One upload item per page 0..count-1, with the stored picture id from mapList[0] and the
     * stored audio id from mapList[1] under that page's position.
     */
    public static List<AudioMicroUpload> getUploadMicroCourseList(int count, List<Map<Integer, String>> mapList) {
        // Missing maps count as empty, so a short mapList gives pages without ids instead of an
        // exception.
        Map<Integer, String> pictures = mapList.size() > 0 ? mapList.get(0) : new HashMap<Integer, String>();
        Map<Integer, String> audios = mapList.size() > 1 ? mapList.get(1) : new HashMap<Integer, String>();
        List<AudioMicroUpload> uploads = new ArrayList<>();
        // count alone sets the number of uploads; map entries keyed at count or above are dropped.
        for (int i = 0; i < count; i++) {
            AudioMicroUpload upload = new AudioMicroUpload();
            // orderNum is the 0-based position: count 3 with pictures under 0 and 2 gives three
            // uploads, the middle one without an image id.
            upload.setOrderNum(i);
            upload.setImageStoreFileId(pictures.get(i));
            upload.setAudioStoreFileId(audios.get(i));
            uploads.add(upload);
        }
        return uploads;
    }
}
