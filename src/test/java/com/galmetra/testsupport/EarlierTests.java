package com.galmetra.testsupport;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Statics that outlive a test in one JVM, while each Robolectric test gets a new app and a clock
 * that starts anew: AndroidUtilCode's cache of preference files (it would keep an earlier test's
 * session), the click guards' last click times, ButterKnife's debounce switch (either would
 * drop this test's first click) and FileProvider's paths (an earlier test's folders, so no camera
 * file of this test's could be shared).
 */
public final class EarlierTests {

    private EarlierTests() {
    }

    /**
     * Clears the statics named above; it must run before a test first reads preferences or clicks.
     */
    public static void forget() {
        try {
            Field kept = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            kept.setAccessible(true);
            ((Map<?, ?>) kept.get(null)).clear();
            for (String[] f : new String[][]{{"com.galmetra.lib.base.utils.FastClickUtil", "lastClickTime"},
                    {"com.galmetra.android.mc.comp.listview.TbcFastClickUtil", "lastClickTime"},
                    {"com.galmetra.android.mc.comp.listview.TbcFastClickUtil", "lastTapTime"}}) {
                Field last = Class.forName(f[0]).getDeclaredField(f[1]);
                last.setAccessible(true);
                // 0 puts the last click far enough back that the next click counts.
                last.setLong(null, 0L);
            }
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // true lets ButterKnife's listeners take the next click.
            enabled.setBoolean(null, true);
            Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed field in any of these libraries fails here at once instead of leaving old
            // state behind.
            throw new IllegalStateException(e);
        }
    }
}
