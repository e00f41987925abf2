/*
 * Builds an EndlessPresenter on a recording Feed view and calls it as the endless screen does,
 * then waits on the view's fields because the calls return before the data arrives. Feed keeps the
 * last list passed to showVideoInfoVOs and the last error; every other callback does nothing.
 */
package com.galmetra.android.defaults.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.presenter.EndlessPresenter;
import com.galmetra.android.defaults.res.view.EndlessView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The feed's data as the endless screen asks for it: pages of the corp's videos with the
 * user's own state, one video by id, and an unknown id refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessPresenterTest extends SignedInTest {

    /**
     * JUnit creates a new test instance for each test, so this recorder's fields start null every
     * time.
     */
    private final Feed feed = new Feed();
    private EndlessPresenter presenter;

    @Before
    public void signIn() {
        // Superclass @Before methods run first, so SignedInTest's setup is finished before the
        // presenter is created.
        presenter = new EndlessPresenter(feed);
    }

    @Test
    public void pagesHoldTheCorpsVideosWithTheUsersState() {
        presenter.getVideoInfoVOList(1);
        SignedIn.waitUntil(() -> feed.videos != null);
        // 3 of lbox's videos, a short page (the screen then stops paging); v-9 is another corp's
        assertEquals(3, feed.videos.size());
        VideoInfoVO first = feed.videos.get(0);
        assertEquals("v-1", first.getVideoId());
        assertTrue(first.isAgree());
        assertEquals(2, first.getCommentCount());
        // Video URLs point at the local test server; only the host part is fixed, so the port is
        // not checked.
        assertTrue(first.getVideoUrl(), first.getVideoUrl().startsWith("http://127.0.0.1:"));

        // Cleared so the next wait passes only on the second page's answer.
        feed.videos = null;
        presenter.getVideoInfoVOList(2);
        SignedIn.waitUntil(() -> feed.videos != null);
        // Page 2 is empty because the first page already held all three of the corp's videos.
        assertEquals(0, feed.videos.size());
    }

    @Test
    public void oneVideoByIdAndAnUnknownIdRefused() {
        // getVideoInfo also reports through showVideoInfoVOs, as a list read here at index 0.
        presenter.getVideoInfo("v-2");
        SignedIn.waitUntil(() -> feed.videos != null);
        assertEquals("KNOWLEDGE", feed.videos.get(0).getResourceType());

        // v-9 belongs to another corp, so the answer arrives through showErrorMessage; the wait is
        // on error because videos still holds the earlier result.
        presenter.getVideoInfo("v-9");
        SignedIn.waitUntil(() -> feed.error != null);
        assertEquals("视频不存在", feed.error.getCause());
    }

    /**
     * Records only what the tests read; the progress and toast callbacks are ignored.
     */
    private static class Feed implements EndlessView {
        List<VideoInfoVO> videos;
        AppErrorInfo error;

        @Override
        public void showVideoInfoVOs(List<VideoInfoVO> videoInfoVOs) {
            videos = videoInfoVOs;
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
            error = errorInfo;
        }
    }
}
