package com.galmetra.android.defaults.uc.repository;

import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * 引导页本地数据：是否首次登录
 */
public class HelpLocalDataSource {

    /**
     * A missing key reads as true, so a fresh install counts as first login.
     */
    private static final String KEY_FIRST_LOGIN = "first_login";

    /**
     * Storing false stops WelcomePresenter from sending later starts to the guide.
     */
    public static void updateFirstLoginSp(boolean isFirstLogin) {
        TbcSPUtils.INSTANCE.getSP().put(KEY_FIRST_LOGIN, isFirstLogin);
    }

    /** True until the guide has handed on to login once. */
    public static boolean isFirstLogin() {
        return TbcSPUtils.INSTANCE.getSP().getBoolean(KEY_FIRST_LOGIN, true);
    }
}
