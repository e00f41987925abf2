/*
 * Robolectric tests of LinkUtil.getFormatLink that compare whole formatted links after signIn
 * stores session sid-1 and corp corpA. The cases are a plain URL, a URL with a fragment, a stored
 * language, a link with two fragments, and knowledge-view links rebuilt as the detail page. signIn
 * saves the static AppEnvConstants fields and signOut restores them, and signOut also clears what
 * the tests stored, so each test starts alike.
 */
package com.galmetra.android.defaults.app.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The common parameters LinkUtil.getFormatLink adds to the links the app opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkUtilTest {

    /**
     * The parameter run that every formatted link in these tests carries, in this order, with from
     * set to the mode passed; corp_code and eln_session_id match what signIn stores.
     */
    private String common(String mode) {
        return "app_id=changjiu&terminal=app&mobileType=android&from=" + mode
                + "&corp_code=corpA&eln_session_id=sid-1";
    }

    /**
     * These AppEnvConstants fields are static and the knowledge test changes the host, so their
     * values are kept here for signOut to put back.
     */
    private String savedHost;
    private String savedBaseUrl;
    private String savedCustomBaseUrl;

    @Before
    public void signIn() {
        savedHost = AppEnvConstants.host;
        savedBaseUrl = AppEnvConstants.baseUrl;
        savedCustomBaseUrl = AppEnvConstants.customBaseUrl;
        // Session and corp are the values common() expects to see in each link.
        MainApplication.setSessionId("sid-1");
        UserInfo user = new UserInfo();
        user.setCorpCode("corpA");
        MainApplication.setUserInfo(user);
    }

    /** The stores these tests write outlive the test, so they are put back. */
    @After
    public void signOut() {
        TbcSharedpreferences.remove("languageCookie");
        MainApplication.setUserInfo(null);
        MainApplication.setSessionId(null);
        TbcSharedpreferences.remove("SESSIONID");
        AppEnvConstants.host = savedHost;
        AppEnvConstants.baseUrl = savedBaseUrl;
        AppEnvConstants.customBaseUrl = savedCustomBaseUrl;
    }

    @Test
    public void plainUrlGetsQueryWithAppSessionAndCorp() {
        // cloud_version comes last, after the common run, and is read from the app at run time
        // rather than written out.
        assertEquals("http://learn.example/km/list.do?" + common("banner")
                        + "&cloud_version=" + AppInfoUtil.getVersionName(),
                LinkUtil.getFormatLink("http://learn.example/km/list.do", "banner"));
    }

    @Test
    public void fragmentUrlGetsParamsBeforeTheFragmentJoinedToItsQuery() {
        // The existing query k=1 is extended with & and the added parameters, and the #/route
        // fragment is kept at the very end.
        assertEquals("http://learn.example/p?k=1&" + common("task")
                        + "&cloud_version=" + AppInfoUtil.getVersionName() + "#/route",
                LinkUtil.getFormatLink("http://learn.example/p?k=1#/route", "task"));
    }

    @Test
    public void roadMapLinkCarriesTheStoredLanguage() {
        // local_ appears only because a language is stored here, and it sits between the common
        // run and cloud_version.
        TbcSharedpreferences.save("languageCookie", "en_US");
        assertEquals("http://learn.example/m?" + common("task") + "&local_=en_US"
                        + "&cloud_version=" + AppInfoUtil.getVersionName() + "#/myLeanRoadMap",
                LinkUtil.getFormatLink("http://learn.example/m#/myLeanRoadMap", "task"));
    }

    @Test
    public void linkWithTwoFragmentsGivesEmpty() {
        // With two # marks the result is an empty string, not the input link.
        assertEquals("", LinkUtil.getFormatLink("http://learn.example/a#b#c", "task"));
    }

    @Test
    public void knowledgeViewLinkIsRebuiltAsTheKnowledgeDetailPage() {
        // The rebuilt link takes this host, not the old.example host of the input.
        AppEnvConstants.setHost("learn.example");
        String link = LinkUtil.getFormatLink("http://old.example/km/kmView.do?knowledgeId=k42&a=1", "banner");
        // Only the part before device_info is compared. The rebuilt detail link carries app_id,
        // corp_code and the session, but no from, terminal or mobileType.
        assertEquals("http://learn.example/wxKnowledge/#/details/k42?app_id=changjiu&corp_code=corpA&eln_session_id=sid-1",
                link.substring(0, link.indexOf("&device_info=")));
        // Without a trailing parameter the knowledge id is still taken up to the end of the query.
        link = LinkUtil.getFormatLink("http://old.example/km/kmView.do?knowledgeId=k42", "banner");
        assertEquals("http://learn.example/wxKnowledge/#/details/k42?app_id=changjiu&corp_code=corpA&eln_session_id=sid-1",
                link.substring(0, link.indexOf("&device_info=")));
        // A toKnowledgeView fragment route is mapped to the same detail page as kmView.do.
        link = LinkUtil.getFormatLink("http://old.example/wxKnowledge/#/toKnowledgeView/k42", "banner");
        assertEquals("http://learn.example/wxKnowledge/#/details/k42?app_id=changjiu&corp_code=corpA&eln_session_id=sid-1",
                link.substring(0, link.indexOf("&device_info=")));
    }
}
