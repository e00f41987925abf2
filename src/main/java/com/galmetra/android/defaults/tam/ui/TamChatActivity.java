/*
 * Builds the group-chat screen for one training activity. It reads the activity id, title, state
 * and manager flag from the intent, and hosts a view-less Fragment that the input-bar plugins act
 * through. It asks for the chat connection by posting EventRongIMInit on the EventBus.
 * RyExtensionModule gets this screen as the listener for all three tool groups, and showPlugins
 * turns each plugin it offers into a clickable tile. Each of the six listener callbacks ends in
 * openActivityPage, which opens the matching H5 page for mActivityId in TamWebViewNewActivity.
 */
package com.galmetra.android.defaults.tam.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.eim.ui.EimLocationActivity;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.ry.module.RyExtensionModule;
import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.bean.EventRongIMInit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * 活动群聊：群聊输入栏的扩展工具（按角色和活动状态由 RyExtensionModule 给出），点击打开活动对应的页面；
 * 打开时请 RyService 连接融云，位置工具打开 EimLocationActivity 选点。
 */
public class TamChatActivity extends BaseAppCompatActivity implements TamExtendFuncListener.StudentFunction,
        TamExtendFuncListener.ManagerNormalFunction, TamExtendFuncListener.ManagerInProgressFunction {

    /**
     * Extra keys that TamUtil.navigateToChatActivity fills from these same constants, so renaming
     * a value here keeps both sides in step.
     */
    public static final String EXTRA_ACTIVITY_ID = "activityId";
    public static final String EXTRA_TITLE = "activityName";
    public static final String EXTRA_STATE = "activityState";
    public static final String EXTRA_ROLE = "role";
    public static final String EXTRA_MATERIAL_ID = "materialId";
    public static final String EXTRA_IS_MANAGER = "isManager";

    private String mActivityId;
    private RongExtension mExtension;
    /** The conversation the input bar's plugins act for (they reach the screen through it). */
    private Fragment mConversationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_chat_activity);
        Intent intent = getIntent();
        mActivityId = intent.getStringExtra(EXTRA_ACTIVITY_ID);
        initFinishBtn(R.id.return_btn);
        TextView title = findViewById(R.id.tam_chat_title_tv);
        title.setText(intent.getStringExtra(EXTRA_TITLE));
        mExtension = findViewById(R.id.tam_chat_extension);
        // The view-less Fragment is added with commitNow, which attaches it synchronously, before
        // any tile click can pass it to a plugin.
        mConversationFragment = new Fragment();
        getSupportFragmentManager().beginTransaction().add(mConversationFragment, "conversation").commitNow();
        // The location provider is set on RongIM as a whole, not just for this chat. Its callback
        // is parked in the static EimUtil.locationCallback, where code outside this screen can
        // reach it once EimLocationActivity is open.
        RongIM.setLocationProvider((context, callback) -> {
            EimUtil.locationCallback = callback;
            context.startActivity(new Intent(context, EimLocationActivity.class));
        });
        // The connection result comes back through the callback inside the event. A failure only
        // shows a toast, and the screen stays open.
        EventBus.getDefault().post(new EventRongIMInit(isSuccess -> {
            if (!isSuccess) {
                showToast(getString(R.string.tam_chat_not_connected));
            }
        }));

        // The screen is passed three times, once per listener interface; the manager flag and the
        // state string decide which tool groups the module offers.
        RyExtensionModule module = new RyExtensionModule(this, this, this,
                intent.getBooleanExtra(EXTRA_IS_MANAGER, false), intent.getStringExtra(EXTRA_STATE));
        module.onAttachedToExtension(mExtension);
        showPlugins(module.getPluginModules(Conversation.ConversationType.GROUP));

        String materialId = intent.getStringExtra(EXTRA_MATERIAL_ID);
        // When a material id is passed, its page opens straight after the chat; for example,
        // materialId 7 gives "#/tmsActivity/material?activityId=<id>&materialId=7".
        if (StringUtils.isNotEmpty(materialId)) {
            openActivityPage("material", "&materialId=" + materialId);
        }
    }

    /**
     * Each tile is inflated against the panel without attaching, so it gets the panel's layout
     * params, and is then added. The icon sits above the title, and a null drawable leaves a
     * text-only tile.
     */
    private void showPlugins(List<IPluginModule> plugins) {
        LinearLayout panel = findViewById(R.id.tam_chat_plugins);
        for (final IPluginModule plugin : plugins) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.tam_chat_plugin_item, panel, false);
            item.setText(plugin.obtainTitle(this));
            Drawable icon = plugin.obtainDrawable(this);
            item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is handed to the plugin together with the view-less fragment and
                    // the extension.
                    plugin.onClick(mConversationFragment, mExtension);
                }
            });
            panel.addView(item);
        }
    }

    /**
     * params must start with "&" because "?activityId=" already opens the query. For example, page
     * "vote" with "" gives "#/tmsActivity/vote?activityId=<id>" before getWeiXinLink wraps it.
     */
    private void openActivityPage(String page, String params) {
        Intent intent = new Intent(this, TamWebViewNewActivity.class);
        intent.putExtra("web_url", MeUtil.getWeiXinLink(GlobalH5UrlDefine.protocol + AppEnvConstants.host
                + "/wx/html/front/index.do?" + MeUtil.appendLanguageCookie() + "#/tmsActivity/" + page
                + "?activityId=" + mActivityId + params));
        startActivity(intent);
    }

    /**
     * Each tool callback maps to one page name under #/tmsActivity/ and adds no extra parameters.
     */
    @Override
    public void onActionReviewClick() {
        openActivityPage("review", "");
    }

    @Override
    public void onDesignClick() {
        openActivityPage("design", "");
    }

    @Override
    public void onWallClick() {
        openActivityPage("wall", "");
    }

    @Override
    public void onNoticeClick() {
        openActivityPage("notice", "");
    }

    @Override
    public void onSignClick() {
        openActivityPage("sign", "");
    }

    @Override
    public void onVoteClick() {
        openActivityPage("vote", "");
    }
}
