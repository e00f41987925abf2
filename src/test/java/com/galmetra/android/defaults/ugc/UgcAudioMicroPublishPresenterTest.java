/*
 * Calls UgcAudioMicroPublishPresenter.saveAndShare on pages that pair picture and audio temp
 * files, as a user signed in before each test. It watches the outcome through Screen, a
 * UgcAudioMicroPublishView that counts progress calls and records success and the last error. Each
 * test waits until Screen reports success or an error, then reads the newest circle post through
 * DiscoverService to see what was saved. In the failure case the newest post must still be "m-1",
 * meaning nothing new was posted.
 */
package com.galmetra.android.defaults.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;
import com.galmetra.android.defaults.ugc.presenter.UgcAudioMicroPublishPresenter;
import com.galmetra.android.defaults.ugc.view.UgcAudioMicroPublishView;
import com.galmetra.android.mc.comp.listview.Page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observer;
import com.galmetra.testsupport.SignedIn;

/**
 * Through the publish screen's presenter and model: pictures, then audio are uploaded, the
 * course is saved and shared to the circle; a page whose audio is missing stops the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcAudioMicroPublishPresenterTest {

    private SignedIn backend;
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh Screen and no flags
     * carry over.
     */
    private final Screen screen = new Screen();

    @Before
    public void signIn() {
        backend = SignedIn.start("zhangsan", "Passw0rd!");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void courseIsSavedAndSharedToTheCircle() throws IOException {
        List<AudioMicroRel> pages = new ArrayList<>();
        pages.add(page(file("page1", ".jpg"), file("audio1", ".m4a")));
        pages.add(page(file("page2", ".jpg"), file("audio2", ".m4a")));

        new UgcAudioMicroPublishPresenter(screen).saveAndShare(pages, "三分钟讲安全", null, null);
        // Waiting on either flag lets a failing chain end the wait as soon as the error arrives.
        SignedIn.waitUntil(() -> screen.published || screen.error != null);

        // The assertion message carries the error's cause, so a failed upload reports why instead
        // of a bare false.
        assertTrue(String.valueOf(screen.error == null ? null : screen.error.getCause()), screen.published);
        WorkmateCircleItem post = newestPost();
        assertEquals("AUDIO_COURSE", post.getPublishType());
        assertEquals("三分钟讲安全", post.getContent());
        // Two pages in means two course resources on the saved micro course.
        assertEquals(2, post.getMicroCourse().getCourseResources().size());
    }

    @Test
    public void missingAudioStopsBeforeAnythingIsSaved() throws IOException {
        List<AudioMicroRel> pages = new ArrayList<>();
        // The audio path has ".gone" appended to a created file's name, so it names a file that
        // was never written while the picture exists.
        pages.add(page(file("page1", ".jpg"), new File(file("audio1", ".m4a") + ".gone").getPath()));

        new UgcAudioMicroPublishPresenter(screen).saveAndShare(pages, "没有录音", null, null);
        SignedIn.waitUntil(() -> screen.published || screen.error != null);

        assertNotNull(screen.error);
        // showProgress increments and hideProgress resets to 0, so 0 means no progress is left
        // shown when the error arrives.
        assertEquals(0, screen.progress);
        assertEquals("m-1", newestPost().getMessageId());
    }

    @SuppressWarnings("unchecked")
    private static WorkmateCircleItem newestPost() {
        // Final holders let the anonymous Observer write the rows and the done flag.
        final List<WorkmateCircleItem> rows = new ArrayList<>();
        final boolean[] done = new boolean[1];
        ServiceManager.getService(DiscoverService.class).listColleagueMessage(new Page<WorkmateCircleItem>(1, 10), null, null)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Page<WorkmateCircleItem>>() {
                    @Override
                    public void onCompleted() {
                        done[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error also sets done so the wait ends. Rows then stays empty and
                        // rows.get(0) throws IndexOutOfBoundsException.
                        done[0] = true;
                    }

                    @Override
                    public void onNext(Page<WorkmateCircleItem> page) {
                        rows.addAll(page.getRows());
                    }
                });
        SignedIn.waitUntil(() -> done[0]);
        // The first row of page 1 (size 10) is taken as the newest post, which relies on the
        // listing's order.
        return rows.get(0);
    }

    private static AudioMicroRel page(String picture, String audio) {
        AudioMicroRel rel = new AudioMicroRel();
        rel.setPicturePath(picture);
        rel.setAudioPath(audio);
        return rel;
    }

    /**
     * Three bytes keep each temp file non-empty. The returned path is what the pages carry.
     */
    private static String file(String name, String suffix) throws IOException {
        File f = File.createTempFile(name, suffix);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f.getPath();
    }

    /** The publish screen as the presenter sees it. */
    private static final class Screen implements UgcAudioMicroPublishView {
        /**
         * showProgress calls since the last hideProgress.
         */
        int progress;
        boolean published;
        AppErrorInfo error;

        @Override
        public void onPublishSuccess() {
            published = true;
        }

        @Override
        public void showProgress() {
            progress++;
        }

        @Override
        public void hideProgress() {
            progress = 0;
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
