/*
 * Runs IndexPresenter against a fake IndexView that records what it is shown. The update tests set
 * the installed versionName through Robolectric's package manager shadow before each check, and
 * the recorded text tells forced from optional dialogs by its prefix, followed by the offered
 * version. Other tests read the ad pop-up's first ad and the ZoDZ and watermark flags. Every
 * result is polled, since the presenter answers asynchronously.
 */
package com.galmetra.android.defaults.index.precenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The update check (forced below the lowest supported version, optional between it and the
 * latest, nothing when up to date), the ad pop-up's data, the corp flags read at start.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexPresenterTest extends SignedInTest {

    private final Screen screen = new Screen();

    @Test
    public void anAppBelowTheLowestSupportedVersionMustUpdate() {
        // 0.9.0 is below the lowest supported version, so the dialog must be forced and offer the
        // latest, 5.2.0.
        installedVersion("0.9.0");
        new IndexPresenter(screen).getAppLatestVersionInfo(RuntimeEnvironment.getApplication());
        SignedIn.waitUntil(() -> screen.update != null, 10);

        assertEquals("forced 5.2.0", screen.update);
    }

    @Test
    public void anAppBetweenMayUpdateAndAnUpToDateAppIsLeftAlone() {
        // 4.10.1 is at or above the lowest supported version but below 5.2.0, so the update is
        // only offered.
        installedVersion("4.10.1");
        IndexPresenter presenter = new IndexPresenter(screen);
        presenter.getAppLatestVersionInfo(RuntimeEnvironment.getApplication());
        SignedIn.waitUntil(() -> screen.update != null, 10);
        assertEquals("optional 5.2.0", screen.update);

        // Clearing the slot lets the next check show whether anything new was shown.
        screen.update = null;
        installedVersion("5.2.0");
        presenter.getAppLatestVersionInfo(RuntimeEnvironment.getApplication());
        // An up-to-date app shows nothing at all, so there is nothing to wait for; the test lets
        // pending work settle and then checks that no dialog was recorded.
        SignedIn.settle(1500);
        assertNull(screen.update);
    }

    @Test
    public void theFirstCurrentAdIsOffered() {
        new IndexPresenter(screen).getAdListPopUpInfo();
        SignedIn.waitUntil(() -> screen.ad != null, 10);

        assertEquals("ad-1", screen.ad.getPopularizeId());
        // Only the end is compared because the file address is prefixed by the test server's base.
        assertTrue(screen.ad.getFileUrl().endsWith("/static/ad/ad-1.png"));
    }

    @Test
    public void corpFlags() {
        IndexPresenter presenter = new IndexPresenter(screen);
        presenter.checkIsZoDZCorp();
        // The two flags are fetched one after the other, each awaited before the next starts.
        SignedIn.waitUntil(() -> screen.zoDZ != null, 10);
        presenter.getEnableWaterMark();
        SignedIn.waitUntil(() -> screen.waterMark != null, 10);

        assertEquals(false, screen.zoDZ);
        assertEquals(true, screen.waterMark);
    }

    /**
     * Changes the versionName of the app's own package in place, so the next update check sees
     * this version.
     */
    private static void installedVersion(String version) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = version;
    }

    private static final class Screen implements IndexView {
        /**
         * Holds "forced " or "optional " plus the offered version; null means no dialog yet.
         */
        String update;
        AdWindowInfo ad;
        /**
         * Boxed Boolean, so null means not answered yet and stays distinct from false.
         */
        Boolean zoDZ;
        Boolean waterMark;

        @Override
        public void showUnforcedUpdateDialog(AppVersion appVersion) {
            update = "optional " + appVersion.getVersion();
        }

        @Override
        public void showForceUpdateDialog(AppVersion appVersion) {
            update = "forced " + appVersion.getVersion();
        }

        @Override
        public void showAdPopUpInfo(AdWindowInfo adWindowInfo) {
            ad = adWindowInfo;
        }

        @Override
        public void showCheckIsZoDZCorpSuccess(Boolean isSuccess) {
            zoDZ = isSuccess;
        }

        @Override
        public void showGetWaterMark(Boolean isSuccess) {
            waterMark = isSuccess;
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void showErrorMessage(AppErrorInfo errorInfo) {
        }
    }
}
