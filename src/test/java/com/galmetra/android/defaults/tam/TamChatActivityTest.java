package com.galmetra.android.defaults.tam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.ui.TamChatActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J78: the activity chat offers its extension tools by role and activity state; its pages: TamWebViewActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class TamChatActivityTest {

    @Test
    public void toolsFollowRoleAndActivityState() {
        assertEquals("[图片, 位置, 公告, 签到, 投票, 活动设计]", tools(open(true, "IN_PROGRESS")).toString());
        assertEquals("[图片, 位置, 活动设计]", tools(open(true, "FINISHED")).toString());
        assertEquals("[图片, 位置, 活动回顾]", tools(open(false, "IN_PROGRESS")).toString());
    }

    private static TamChatActivity open(boolean manager, String state) {
        TamUtil.navigateToChatActivity(RuntimeEnvironment.getApplication(), "act-1", "活动", state, "", "", manager);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TamChatActivity.class, intent).setup().get();
    }

    private static List<String> tools(TamChatActivity chat) {
        LinearLayout panel = chat.findViewById(R.id.tam_chat_plugins);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            titles.add(((TextView) panel.getChildAt(i)).getText().toString());
        }
        return titles;
    }
}
