/*
 * Drives the coin reward for post m-1 against a signed-in backend session. A reward dialog is
 * built on a bare activity with a presenter whose view is the inner Circle. The test picks an
 * amount, confirms it, and waits until the presenter reports the reward back through
 * update2Reward. A second dialog must then show the reduced balance, and choosing an amount above
 * it must open no confirmation. The Circle writes the reward results into two fields that the test
 * polls and checks.
 */
package com.galmetra.android.defaults.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.view.CircleView;
import com.galmetra.android.defaults.dis.view.DisRedPacketDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import com.galmetra.testsupport.SignedIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Rewarding wangwu's post m-1 with coins through the reward dialogs and the circle presenter,
 * signed in as zhangsan (30 coins); more than the balance is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DisRedPacketDialogTest {

    /**
     * Each test gets its own session, started in signIn and stopped in stop.
     */
    private SignedIn backend;
    /**
     * -1 means no reward has been reported yet; the reward wait polls until this becomes 0, the
     * position handed to the dialog.
     */
    private int rewardedPosition = -1;
    /**
     * Written together with rewardedPosition by update2Reward, so it is read only after the
     * position wait has passed.
     */
    private int rewardedAmount;

    @Before
    public void signIn() {
        backend = SignedIn.start("zhangsan", "Passw0rd!");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void rewardMovesCoinsAndTooMuchIsRefused() {
        // A plain Activity is enough to host the dialogs; setup() takes it through create, start
        // and resume so dialogs can be shown on it.
        Activity circle = Robolectric.buildActivity(Activity.class).setup().get();
        CirclePresenter<WorkmateCircleItem> presenter = new CirclePresenter<>(new Circle());

        // The last argument, 0, is the circle position that comes back as the first argument of
        // update2Reward.
        new DisRedPacketDialog(circle, "m-1", presenter, "u-1001", "u-1003", 0).show();
        Dialog reward = ShadowDialog.getLatestDialog();
        TextView balance = reward.findViewById(R.id.tvDisRewardDialogBalanceNum);
        // The balance fills in asynchronously, so the test waits for the user's 30 coins before
        // choosing an amount.
        SignedIn.waitUntil(() -> balance.getText().toString().contains("30"));
        reward.findViewById(R.id.llDisRewardDialogAmountSix).performClick();
        reward.findViewById(R.id.btnDisRewardDialogReward).performClick();
        // An affordable amount opens a separate confirmation dialog; comparing identities proves a
        // new dialog became the latest one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != reward);
        confirm.findViewById(R.id.dis_confirm_dialog_reward_btn).performClick();
        // Confirming sends the reward, and the presenter reports it back through the Circle, which
        // sets this position.
        SignedIn.waitUntil(() -> rewardedPosition == 0);
        assertEquals(6, rewardedAmount);

        new DisRedPacketDialog(circle, "m-1", presenter, "u-1001", "u-1003", 0).show();
        Dialog second = ShadowDialog.getLatestDialog();
        TextView left = second.findViewById(R.id.tvDisRewardDialogBalanceNum);
        // The balance is now 30 - 6 = 24, read fresh by the second dialog.
        SignedIn.waitUntil(() -> left.getText().toString().contains("24"));
        second.findViewById(R.id.llDisRewardDialogAmountFifty).performClick();
        second.findViewById(R.id.btnDisRewardDialogReward).performClick();
        // Runs every task posted to the main looper, so a confirmation the click might post would
        // already be showing.
        shadowOf(Looper.getMainLooper()).idle();
        // 50 exceeds the 24 left, so no confirmation dialog opens and the reward dialog is still
        // the latest.
        assertTrue(ShadowDialog.getLatestDialog() == second);
        // No coins were deducted by the refused attempt.
        assertEquals(24, presenter.getCanUseCoinAmount());
    }

    /** The circle screen as the presenter sees it. */
    private final class Circle implements CircleView {
        /**
         * The only callback the test records; it checks none of the others, which stay empty.
         */
        @Override
        public void update2Reward(int circlePosition, int rewardAmount) {
            rewardedPosition = circlePosition;
            rewardedAmount = rewardAmount;
        }

        @Override
        public void showCircleList(List<WorkmateCircleItem> items, boolean refresh, boolean hasNext) {
        }

        @Override
        public void update2DeleteCircle(String circleId) {
        }

        @Override
        public void update2AddFavorite(int circlePosition, ColleagueComment favort) {
        }

        @Override
        public void update2DeleteFavort(int circlePosition, String favortId) {
        }

        @Override
        public void update2AddComment(int circlePosition, ColleagueComment comment) {
        }

        @Override
        public void update2DeleteComment(int circlePosition, String commentId) {
        }

        @Override
        public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        }

        @Override
        public void showCoinAmount(int coinAmount) {
        }

        @Override
        public void showNewsCount(WorkmateCircle workmateCircle) {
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
