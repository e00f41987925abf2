/*
 * Chat input extension for the RongIM kit that decides which plugins a conversation offers. The
 * role, the activity state and the three click listeners for the custom providers are fixed when
 * the module is constructed. getPluginModules reads them each time the kit asks for plugins. The
 * lifecycle overrides only delegate to DefaultExtensionModule.
 */
package com.galmetra.android.defaults.ry.module;

import com.galmetra.android.defaults.tam.ui.RongIM.TamActReviewProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamDesignProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamNoticeProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamOnWallProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamSignProvider;
import com.galmetra.android.defaults.tam.ui.RongIM.TamVoteProvider;
import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RyExtensionModule extends DefaultExtensionModule {

    private TamExtendFuncListener.StudentFunction mStudentFunctionItemClick;
    private TamExtendFuncListener.ManagerNormalFunction mManagerNormalFunctionItemClick;
    private TamExtendFuncListener.ManagerInProgressFunction mManagerInProgressFunctionItemClick;
    private boolean mIsManager;//是否是管理员
    private String mActivityState;

    /**
     * The three listeners are passed straight into the providers as stored. activityState may be
     * null, which simply never matches IN_PROGRESS.
     */
    public RyExtensionModule(TamExtendFuncListener.StudentFunction studentFunctionItemClick, TamExtendFuncListener.ManagerNormalFunction managerNormalFunctionItemClick, TamExtendFuncListener.ManagerInProgressFunction managerInProgressFunctionItemClick, boolean isManager, String activityState) {
        this.mStudentFunctionItemClick = studentFunctionItemClick;
        this.mManagerNormalFunctionItemClick = managerNormalFunctionItemClick;
        this.mManagerInProgressFunctionItemClick = managerInProgressFunctionItemClick;
        this.mIsManager = isManager;
        this.mActivityState = activityState;
    }

    @Override
    public void onInit(String appKey) {
        super.onInit(appKey);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
    }

    @Override
    public void onConnect(String token) {
        super.onConnect(token);
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        super.onAttachedToExtension(extension);
    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();
    }

    @Override
    public void onReceivedMessage(Message message) {
        super.onReceivedMessage(message);
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Builds a fresh list on each call. Image and location come first in every conversation
        // type, and conversations that are not groups get only those two.
        List<IPluginModule> pluginModuleList = new ArrayList<>();
        pluginModuleList.add(new ImagePlugin());
        pluginModuleList.add(new DefaultLocationPlugin());
        if (Conversation.ConversationType.GROUP.equals(conversationType)) {
            // In a group, a manager with state IN_PROGRESS and on-wall enabled gets image,
            // location, notice, sign, vote, design and on-wall. The same manager outside
            // IN_PROGRESS loses notice, sign and vote, and a non-manager gets image, location and
            // act-review.
            if (mIsManager) {
                if ("IN_PROGRESS".equals(mActivityState)) {
                    pluginModuleList.add(new TamNoticeProvider(mManagerInProgressFunctionItemClick));
                    pluginModuleList.add(new TamSignProvider(mManagerInProgressFunctionItemClick));
                    pluginModuleList.add(new TamVoteProvider(mManagerInProgressFunctionItemClick));
                }
                pluginModuleList.add(new TamDesignProvider(mManagerNormalFunctionItemClick));
                // The flag is read from local data on every call, so changing it takes effect the
                // next time plugins are requested, unlike the role and activity state.
                if (WelcomeLocalDataSource.getEnabledOnWall()) {
                    pluginModuleList.add(new TamOnWallProvider(mManagerNormalFunctionItemClick));
                }
            } else {
                pluginModuleList.add(new TamActReviewProvider(mStudentFunctionItemClick));
            }
        }

        return pluginModuleList;
    }

}
