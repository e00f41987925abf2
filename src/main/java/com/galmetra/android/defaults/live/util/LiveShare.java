/*
 * Sends a link card to WeChat through the Umeng share SDK, or posts it into the colleague circle
 * through DiscoverService. An instance holds either an Activity or a Fragment, and activity()
 * resolves the current Activity when a share starts; each share returns at once if that is null.
 * The WeChat methods all end in webShare, whose outcome comes back through ToastShareListener. The
 * circle path asks for words in a dialog, wraps them with the resource into a WorkmateCircleItem,
 * and publishes it. The outcome is toasted, and a fragment sharer is also told of a success as an
 * activity result.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.res.ui.EndlessVideoFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import rx.Observer;

/**
 * Shares a page (title, description, picture, link) to a WeChat friend, to WeChat moments, or into
 * the colleague circle. The outcome is shown as a toast.
 */
public class LiveShare {

    /**
     * Only one of these two is set, depending on which constructor was used.
     */
    private Activity activity;
    private Fragment fragment;

    public LiveShare(Activity activity) {
        this.activity = activity;
    }

    /** For a fragment; its activity is taken when a share starts. */
    public LiveShare(Fragment fragment) {
        this.fragment = fragment;
    }

    private Activity activity() {
        // For a fragment, getActivity() is null while it is not attached, which the share methods
        // check.
        return activity != null ? activity : fragment.getActivity();
    }

    public void wxFriendShare(String title, String description, String imageUrl, String url) {
        webShare(SHARE_MEDIA.WEIXIN, title, description, imageUrl, url);
    }

    /**
     * Sends the same WeChat friend card as the four-argument form.
     */
    public void wxFriendShare(String title, String description, String imageUrl, String url, String shareType) {
        webShare(SHARE_MEDIA.WEIXIN, title, description, imageUrl, url);
    }

    public void wxCircleShare(String title, String description, String imageUrl, String url) {
        webShare(SHARE_MEDIA.WEIXIN_CIRCLE, title, description, imageUrl, url);
    }

    /**
     * Sends the same moments card as the four-argument form.
     */
    public void wxCircleShare(String title, String description, String imageUrl, String url, String shareType) {
        webShare(SHARE_MEDIA.WEIXIN_CIRCLE, title, description, imageUrl, url);
    }

    /**
     * A mini-program card to a WeChat friend. The share SDK here has no mini-program media, so the
     * card goes as its web page (the link WeChat opens where the mini program cannot run).
     */
    public void wxMiniProgramShare(String title, String description, String imageUrl, String url, String shareType,
                                   String miniProgramPath, String miniProgramUserName) {
        webShare(SHARE_MEDIA.WEIXIN, title, description, imageUrl, url);
    }

    private void webShare(SHARE_MEDIA platform, String title, String description, String imageUrl, String url) {
        Activity current = activity();
        // With no attached activity there is nothing to share from, so it returns without a toast.
        if (current == null) {
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // A thumbnail is attached only for a non-empty image URL; otherwise the card goes without
        // a picture.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            web.setThumb(new UMImage(current, imageUrl));
        }
        // ToastShareListener keeps the Activity resolved here, and its toasts are shown there.
        new ShareAction(current).setPlatform(platform).withMedia(web).setCallback(new ToastShareListener(current)).share();
    }

    /**
     * Posts the resource (shareId of type shareType, with its title, link, picture and description)
     * into the colleague circle with the words the user adds in a dialog.
     */
    public void tsCircleShare(final String shareId, String imageUrl, String title, String url, String description,
                              final String shareType) {
        final Activity current = activity();
        if (current == null) {
            return;
        }
        // The resource is described before the dialog opens, so the click handler only adds the
        // user's words.
        final ColleagueShare share = new ColleagueShare();
        share.setResourceId(shareId);
        share.setResourceType(shareType);
        share.setShareTitle(title);
        share.setShareUrl(url);
        share.setImageUrl(imageUrl);
        share.setShareDescription(description);
        // The dialog's only input; its trimmed text becomes the post content, and an empty text
        // still posts.
        final EditText words = new EditText(current);
        words.setHint(R.string.live_share_circle_hint);
        // A null negative listener only closes the dialog; only the positive button publishes.
        new AlertDialog.Builder(current)
                .setTitle(title)
                .setView(words)
                .setNegativeButton(R.string.live_cancel, null)
                .setPositiveButton(R.string.live_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        publishToCircle(current, words.getText().toString().trim(), share);
                    }
                })
                .show();
    }

    private void publishToCircle(final Activity current, String content, ColleagueShare share) {
        WorkmateCircleItem item = new WorkmateCircleItem();
        item.setContent(DecodeUtils.encodeMessage(content));
        // publishType and referId repeat the resource's type and id, and the whole share object is
        // attached as well.
        item.setPublishType(share.getResourceType());
        item.setReferId(share.getResourceId());
        item.setImColleagueShare(share);
        // Passes this instance's fragment, which is null when it was built with an Activity, so
        // only a fragment sharer gets the result callback.
        publishToCircle(current, item, fragment);
    }

    /** Publishes the post to the colleague circle; the outcome is shown as a toast. */
    public static void publishToCircle(final Activity current, WorkmateCircleItem item) {
        // Callers outside this class give no fragment, so no result is delivered.
        publishToCircle(current, item, null);
    }

    /** As above; a fragment that shared gets a published share as its REQUEST_CODE_SHARE result, RESULT_OK. */
    private static void publishToCircle(final Activity current, WorkmateCircleItem item, final Fragment sharer) {
        ServiceManager.getService(DiscoverService.class).publishColleagueMsgWithShare(item)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ActivityUtils.showShortToast(current, R.string.live_share_failed);
                    }

                    @Override
                    public void onNext(Boolean published) {
                        // Only an explicit false counts as failure; true or null shows success,
                        // e.g. published = null toasts live_share_success.
                        ActivityUtils.showShortToast(current, Boolean.FALSE.equals(published)
                                ? R.string.live_share_failed : R.string.live_share_success);
                        // isAdded keeps the result from going to a fragment that left its activity
                        // while the request ran.
                        if (!Boolean.FALSE.equals(published) && sharer != null && sharer.isAdded()) {
                            // The result is delivered by calling onActivityResult directly, with
                            // REQUEST_CODE_SHARE and no data.
                            sharer.onActivityResult(EndlessVideoFragment.REQUEST_CODE_SHARE, Activity.RESULT_OK, null);
                        }
                    }
                });
    }

    /**
     * Turns the SDK's share outcomes into toasts: success, failure and cancel each have their own
     * message, while start shows nothing.
     */
    private static class ToastShareListener implements UMShareListener {
        private final Activity activity;

        ToastShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ActivityUtils.showShortToast(activity, R.string.live_share_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ActivityUtils.showShortToast(activity, R.string.live_share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ActivityUtils.showShortToast(activity, R.string.live_cancel_share);
        }
    }
}
