/*
 * Launches StudyMallWebActivity with a url extra and checks the fixed title and the loaded URL. It
 * then takes the object registered as the JavaScript interface "mobile_android" and calls its
 * methods by reflection, as the page's script would. isSupportWxPay must answer false, pay must
 * store pay_type and out_trade_no in TbcSharedpreferences, and toVipCourse must start
 * VipCourseDetailActivity with a VipCourseInfo.
 */
package com.galmetra.android.defaults.xmall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The study mall page and the calls its script makes on mobile_android. WeChat is not
 * installed here (its stand-in reports API level 0), so the page is told pay is unsupported.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMallWebActivityTest {

    @Test
    public void mallPageGetsThePayBridgeAndOpensVipCourses() throws Exception {
        String page = getClass().getResource("/taskweb/notice.html").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyMallWebActivity.class).putExtra("url", page);
        StudyMallWebActivity activity = Robolectric.buildActivity(StudyMallWebActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.els_study_mall),
                ((TextView) activity.findViewById(R.id.study_mall_webView_title_tv)).getText().toString());

        WebView web = (WebView) find(activity.getWindow().getDecorView()).getView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The bridge is looked up by the exact name the page script uses, so a rename fails here
        // as a null target.
        Object bridge = shadowOf(web).getJavascriptInterface("mobile_android");

        // invoke returns the boolean boxed, hence the cast to Boolean.
        assertFalse((Boolean) call(bridge, "isSupportWxPay"));

        // The stored out_trade_no is the JSON's outTradeNoStr value, and pay_type is set to "pay".
        call(bridge, "pay", "{\"prepayid\":\"wx-prepay-1\",\"outTradeNoStr\":\"order-7\"}");
        assertEquals("pay", TbcSharedpreferences.get("pay_type", ""));
        assertEquals("order-7", TbcSharedpreferences.get("out_trade_no", ""));

        call(bridge, "toVipCourse", "goods-1", "order-item-1", "code-item-1");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipCourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The literal key "vip_course_detail" must equal VipCourseDetailActivity.VIP_COURSE_DETAIL
        // for this read to find the extra.
        VipCourseInfo info = (VipCourseInfo) opened.getSerializableExtra("vip_course_detail");
        assertEquals("goods-1", info.getGoodsId());
    }

    /**
     * Finds a public method whose parameters are all String and match args in number. getMethod
     * throws NoSuchMethodException when no such signature exists. setAccessible allows the call
     * even if the bridge class itself is not public.
     */
    private static Object call(Object target, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = target.getClass().getMethod(name, types);
        m.setAccessible(true);
        return m.invoke(target, (Object[]) args);
    }

    /**
     * Same depth-first search as the web page test: the first X5WebView found, or null.
     */
    private static X5WebView find(View view) {
        if (view instanceof X5WebView) {
            return (X5WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                X5WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
