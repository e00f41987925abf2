/*
 * Checks the activity chat through the intent that TamUtil builds, so the screen gets the same
 * extras its callers pass. One test compares the titles of the tool panel for each combination of
 * role and activity state. Another starts RyService and waits for the toast the chat shows when
 * the connect is refused. The location test sets a coordinate property read by AMapLocationClient,
 * follows the started EimLocationActivity, confirms it, and reads the chat's toast. @After clears
 * that property and destroys the service.
 */
package com.galmetra.android.defaults.tam;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.eim.ui.EimLocationActivity;
import com.galmetra.android.defaults.ry.service.RyService;
import com.galmetra.android.defaults.tam.ui.TamChatActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.testsupport.SignedInTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The activity chat offers its extension tools by role and activity state (its pages:
 * TamWebViewActivityTest); opening it asks RyService to connect; its location tool.
 */
@RunWith(RobolectricTestRunner.class)
public class TamChatActivityTest extends SignedInTest {

    private ServiceController<RyService> ryService;

    @After
    public void stopRyService() {
        // The location property is set by one test only, and clearing it keeps that coordinate
        // from reaching later tests.
        System.clearProperty(AMapLocationClient.PROPERTY_LOCATION);
        if (ryService != null) {
            ryService.destroy();
        }
    }

    @Test
    public void toolsFollowRoleAndActivityState() {
        // A manager in a running activity gets all six tools; a finished activity leaves a manager
        // with "图片", "位置" and "活动设计"; a non-manager gets "活动回顾" in place of the managing tools.
        assertEquals("[图片, 位置, 公告, 签到, 投票, 活动设计]", tools(open(true, "IN_PROGRESS")).toString());
        assertEquals("[图片, 位置, 活动设计]", tools(open(true, "FINISHED")).toString());
        assertEquals("[图片, 位置, 活动回顾]", tools(open(false, "IN_PROGRESS")).toString());
    }

    @Test
    public void openingTheChatAsksRyServiceToConnectAndShowsTheRefusal() {
        // RyService as InitCenter starts it at sign-in; the stand-in's IM cloud refuses the connect
        ryService = Robolectric.buildService(RyService.class).create();
        TamChatActivity chat = open(false, "IN_PROGRESS");

        // The toast appears asynchronously, so the test polls until the latest toast matches the
        // not-connected string.
        waitUntil(() -> chat.getString(R.string.tam_chat_not_connected).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLocationToolSendsThePickedPlaceThroughTheChat() {
        // The value is a latitude and longitude pair, "30.27,120.15".
        System.setProperty(AMapLocationClient.PROPERTY_LOCATION, "30.27,120.15");
        TamChatActivity chat = open(false, "IN_PROGRESS");
        LinearLayout panel = chat.findViewById(R.id.tam_chat_plugins);
        // tools() reads the children in panel order, so the index of "位置" in that list is also the
        // index of its child view.
        panel.getChildAt(tools(chat).indexOf("位置")).performClick();

        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(EimLocationActivity.class.getName(), picker.getComponent().getClassName());
        Activity location = Robolectric.buildActivity(EimLocationActivity.class, picker).setup().get();
        // Idling the main looper lets tasks posted during setup run before the confirm button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        location.findViewById(R.id.right_btn).performClick();

        // Confirming closes the picker; the chosen place then goes back through the chat's
        // callback.
        assertTrue(location.isFinishing());
        // the chat's callback sends the place; the stand-in's client is not connected
        assertEquals("未连接融云，无法发送位置", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The navigation helper is called with the application as context, so the intent is read from
     * the application's shadow and then used to build the chat activity. The arguments are the
     * activity id, the title, the state, two empty strings and the manager flag.
     */
    private static TamChatActivity open(boolean manager, String state) {
        TamUtil.navigateToChatActivity(RuntimeEnvironment.getApplication(), "act-1", "活动", state, "", "", manager);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TamChatActivity.class, intent).setup().get();
    }

    /**
     * Each panel child is cast to TextView, so the list holds the tool titles in on-screen order.
     */
    private static List<String> tools(TamChatActivity chat) {
        LinearLayout panel = chat.findViewById(R.id.tam_chat_plugins);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            titles.add(((TextView) panel.getChildAt(i)).getText().toString());
        }
        return titles;
    }
}
