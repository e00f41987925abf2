/*
 * Lets the user choose a whole number of coins to give another user, bounded below by zero and
 * above by the presenter's available amount, then passes that choice to DisRedPacketConfirmDialog.
 * The number is kept in input_coin_num, and it is kept in step with the EditText from two sides:
 * the minus and plus icons change the number and write its text, while the TextWatcher parses
 * typed text back into the number, clamping it and re-coloring the icons. The count flag marks the
 * watcher's own setText calls so that the nested callback they trigger is not processed a second
 * time. The presenter must be set before the dialog is shown, because onCreate and the watcher
 * both read its available amount.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.util.CommonUtils;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 标 题 : 自定义红包dialog
 */
public class DisRedPacketAnotherCoinDialog extends Dialog implements View.OnClickListener {
    /**
     * The context is kept so the confirm dialog can be opened after this dialog has been
     * dismissed.
     */
    private Context mContext;
    /**赏别人光华币的按钮**/
    private Button reward_btn;

    /**输入光华币数量的editText**/
    private EditText input_coin;
    /**减少光华币图标**/
    private ImageView coin_minus_img;
    /**增加光华币图标**/
    private ImageView coin_plus_img;
    /**取消本次打赏**/
    private ImageView anotherCoinCancelImg;
    /**补充打赏的layout**/
    private LinearLayout dis_reward_ll;
    /**拥有的所有光华币**/
    private TextView anotherAllCoin;
    /**打赏的光华币数量**/
    private int input_coin_num = 1;
    /**
     * The presenter supplies the available coin amount and is handed on unchanged to the confirm
     * dialog.
     */
    private CirclePresenter presenter;
    private String from_userid;
    private String to_userid;
    private String circleId;
    /**
     * The position is not used here and is passed unchanged to the confirm dialog.
     */
    private int position;

    /**
     * circleId, presenter and position are stored only when circleId is non-blank and presenter is
     * non-null, and otherwise they stay null and 0. A missing circleId later stops the reward
     * button from opening the confirm dialog. The two user ids are stored in every case.
     */
    public DisRedPacketAnotherCoinDialog(Context context, String circleId, CirclePresenter presenter, String from_userid, String to_userid, int position) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        if (StringUtils.isNotBlank(circleId) && presenter != null) {
            this.circleId = circleId;
            this.presenter = presenter;
            this.position = position;
        }
        this.from_userid = from_userid;
        this.to_userid = to_userid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_work_reward_another_coin_layout);
        // Reports an event through CkEventColectionUtil each time the content is created, passing
        // circleId, null as the second argument, and the receiving user id.
        new CkEventColectionUtil().pushAnotherCoinReward(circleId, null, to_userid);
        reward_btn = (Button) findViewById(R.id.dis_another_coin_dialog_reward_btn);
        anotherCoinCancelImg = (ImageView) findViewById(R.id.dis_reward_another_coin_cancel);
        input_coin = (EditText) findViewById(R.id.dis_work_another_coin_input);
        coin_minus_img = (ImageView) findViewById(R.id.dis_another_coin_minus_img);
        coin_plus_img = (ImageView) findViewById(R.id.dis_another_coin_plus_img);
        anotherAllCoin = (TextView) findViewById(R.id.all_coin_num);
        dis_reward_ll = (LinearLayout) findViewById(R.id.dis_reward_ll);
        anotherAllCoin.setText("当前可用光华币：" + String.valueOf(presenter.getCanUseCoinAmount()));
        reward_btn.setOnClickListener(this);
        coin_minus_img.setOnClickListener(this);
        coin_plus_img.setOnClickListener(this);
        anotherCoinCancelImg.setOnClickListener(this);
        dis_reward_ll.setOnClickListener(this);
        input_coin.setOnClickListener(this);
        // The amount starts at 1, and when the user has 1 coin or fewer it is lowered to that
        // amount and the plus icon is grayed. For example, an available amount of 0 makes the
        // field start at 0.
        if (input_coin_num >= presenter.getCanUseCoinAmount()) {
            input_coin_num = presenter.getCanUseCoinAmount();
            coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus_gray);
        }
        input_coin.setText(String.valueOf(input_coin_num));
        // The cursor stays hidden until the field itself is tapped (see the input case in
        // onClick).
        input_coin.setCursorVisible(false);
        input_coin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable enteredText) {
                // Text is empty here only after the user deletes it, and that branch writes "0"
                // back, so the field is never left empty.
                if (StringUtils.isNotEmpty(enteredText.toString())) {
                    String input_tetx = enteredText.toString();
                    // Strips one leading zero so that typing after the initial 0 gives, for
                    // example, "07" → "7", while a lone "0" is kept.
                    if (input_tetx.startsWith("0") && input_tetx.length() > 1) {
                        input_tetx = input_tetx.substring(1, input_tetx.length());
                    }
                    LogUtil.debug("++++++++++++", input_tetx);
                    // setText below calls this watcher again synchronously. count is raised before
                    // setText, so the nested call takes the else branch and resets count to 0
                    // instead of rewriting the text again.
                    if (count == 0) {
                        // Clamps to the available amount: with 30 available, typing 50 stores 30,
                        // shows "30" and places the cursor after the 2 digits.
                        if (Integer.parseInt(input_tetx) > presenter.getCanUseCoinAmount()) {
                            count++;
                            input_coin_num = presenter.getCanUseCoinAmount();
                            input_coin.setText(String.valueOf(input_coin_num));
                            input_coin.setSelection(String.valueOf(input_coin_num).length());
                        } else {
                            count++;
                            input_coin_num = Integer.parseInt(input_tetx);
                            input_coin.setText(input_tetx);
                            // setText resets the selection, so the cursor is moved back to the end
                            // of the digits.
                            input_coin.setSelection(String.valueOf(input_coin_num).length());
                        }
                    } else {
                        count = 0;
                    }
                    // Both icons are re-colored on every non-empty change, including the nested
                    // call: minus is gray at 0, and plus is gray exactly at the available amount.
                    if (input_coin_num == 0) {
                        coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus_gray);
                    } else {
                        coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus);
                    }
                    if (input_coin_num == presenter.getCanUseCoinAmount()) {
                        coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus_gray);
                    } else {
                        coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus);
                    }
                } else {
                    // Empty text counts as 0 coins, and count is raised so the nested call for "0"
                    // does not rewrite the text again.
                    input_coin_num = 0;
                    count++;
                    input_coin.setText(String.valueOf(input_coin_num));
                    input_coin.setSelection(String.valueOf(input_coin_num).length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the dialog background closes the soft keyboard and hides the cursor again.
            case R.id.dis_reward_ll:
                CommonUtils.hideSoftInput(input_coin.getContext(),input_coin);
                input_coin.setCursorVisible(false);
                break;
            case R.id.dis_another_coin_dialog_reward_btn:
                // Needs both non-empty text and a non-zero amount, and otherwise shows a toast and
                // leaves the dialog open.
                if (StringUtils.isNotEmpty(input_coin.getText().toString()) && (input_coin_num != 0)) {
                    // The amount is parsed again from the field text, which the watcher has
                    // already normalized.
                    input_coin_num = Integer.parseInt(input_coin.getText().toString());
                    RewardInfo rewardInfo = new RewardInfo();
                    rewardInfo.setFromUserId(from_userid);
                    rewardInfo.setReferId(circleId);
                    rewardInfo.setToUserId(to_userid);
                    rewardInfo.setRewardAmount(input_coin_num);
                    // The available amount travels with the reward into the confirm step.
                    rewardInfo.setCoinAmount(presenter.getCanUseCoinAmount());
                    // This dialog is dismissed before the confirm dialog opens, so only one of the
                    // two is on screen. The confirm dialog is skipped when circleId was never
                    // stored.
                    dismiss();
                    if (StringUtils.isNotEmpty(rewardInfo.getReferId())
                            && (rewardInfo.getRewardAmount()) != 0)
                        new DisRedPacketConfirmDialog(mContext, presenter, rewardInfo, position).show();
                } else {
                    ActivityUtils.showShortToast(getContext(), R.string.dis_reward_input_coin_null);
                }
                break;
            case R.id.dis_work_another_coin_input:
                input_coin.setCursorVisible(true);
                break;
            case R.id.dis_another_coin_minus_img:
                CommonUtils.hideSoftInput(input_coin.getContext(),input_coin);
                input_coin.setCursorVisible(false);
                // The decrement stops at 0, where the minus icon turns gray. setText then runs the
                // watcher, which re-colors both icons for the new value.
                --input_coin_num;
                if (input_coin_num < 0) {
                    input_coin_num = 0;
                }
                input_coin.setText(String.valueOf(input_coin_num));
                if (input_coin_num == 0) {
                    coin_minus_img.setImageResource(R.drawable.dis_reward_another_coin_minus_gray);
                }
                break;
            case R.id.dis_another_coin_plus_img:
                CommonUtils.hideSoftInput(input_coin.getContext(),input_coin);
                input_coin.setCursorVisible(false);
                // No upper bound is applied here directly, but setText runs the watcher, which
                // clamps a value above the available amount back down to it.
                input_coin_num++;
                input_coin.setText(String.valueOf(input_coin_num));
                if (input_coin_num >= presenter.getCanUseCoinAmount()) {
                    coin_plus_img.setImageResource(R.drawable.dis_reward_another_coin_plus_gray);
                }
                break;
            case R.id.dis_reward_another_coin_cancel:
                // Cancel closes the dialog without creating a reward.
                dismiss();
                break;
            default:
                break;
        }
    }

    /** 防止afterTextChanged中setText后再次处理的标记 **/
    int count = 0;

}
