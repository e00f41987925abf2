package com.galmetra.android.defaults.tam.util;

/**
 * Clicks on the activity tools of a group chat's input panel (see RyExtensionModule), one
 * interface per group of tools: what a student gets, what a manager always gets, and what a
 * manager gets while the activity is in progress.
 */
public class TamExtendFuncListener {

    /** 学员功能 */
    public interface StudentFunction {
        /**
         * Each method is one tool's click. TamChatActivity opens a page of the activity's H5 site
         * for each one.
         */
        void onActionReviewClick();
    }

    /** 管理员常用功能 */
    public interface ManagerNormalFunction {
        void onDesignClick();

        void onWallClick();
    }

    /** 管理员活动进行中的功能 */
    public interface ManagerInProgressFunction {
        void onNoticeClick();

        void onSignClick();

        void onVoteClick();
    }
}
