/*
 * Derives an evaluation's state from its counts, status and times, then maps a state to display
 * text. The four constants are the values passed between the two methods.
 */
package com.galmetra.android.defaults.oem.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.oem.domain.OemInfo;

/**
 * 评估工具：由整条评估记录得出当前状态，并给出状态的显示名
 */
public class OemUtil {

    public static final String ACCOMPLISH = "ACCOMPLISH";
    public static final String FINISHED = "FINISHED";
    public static final String NO_START = "NO_START";
    public static final String UNDERWAY = "UNDERWAY";

    /**
     * 评完所有对象为 ACCOMPLISH；项目已结束或已过结束时间为 FINISHED；未到开始时间为 NO_START；
     * 其余为 UNDERWAY。结束时间为0表示不限。
     */
    public static String getOemStatus(OemInfo oemInfo) {
        // The objectNum > 0 test keeps a project with no objects from counting as accomplished,
        // since 0 >= 0 would otherwise hold.
        if (oemInfo.getObjectNum() > 0 && oemInfo.getHasFinishedNum() >= oemInfo.getObjectNum()) {
            return ACCOMPLISH;
        }
        long now = System.currentTimeMillis();
        // Order matters here: a closed window is checked before the start time, so a project that
        // is past its end reads FINISHED even if its start also lies in the future.
        if (FINISHED.equalsIgnoreCase(oemInfo.getStatus())
                || (oemInfo.getEndTime() != 0L && oemInfo.getEndTime() < now)) {
            return FINISHED;
        }
        if (oemInfo.getStartTime() > now) {
            return NO_START;
        }
        return UNDERWAY;
    }

    /**
     * The comparison ignores case, and any other value, including null, falls through to the
     * underway text.
     */
    public static String getStateName(String status) {
        if (ACCOMPLISH.equalsIgnoreCase(status)) {
            return ResourcesUtils.getString(R.string.oem_state_accomplish);
        } else if (FINISHED.equalsIgnoreCase(status)) {
            return ResourcesUtils.getString(R.string.oem_state_finished);
        } else if (NO_START.equalsIgnoreCase(status)) {
            return ResourcesUtils.getString(R.string.oem_state_not_start);
        }
        return ResourcesUtils.getString(R.string.oem_state_underway);
    }
}
