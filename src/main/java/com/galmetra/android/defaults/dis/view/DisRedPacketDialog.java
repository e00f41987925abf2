/*
 * Shows a reward picker where the user chooses a coin amount (1, 6, 8, 11, 50 or a typed custom
 * value), sees the available balance and submits. The constructor keeps the circle id, presenter
 * and position only together, and onCreate builds views only when a presenter was kept. The
 * balance is drawn at once from the presenter, then a background thread may query again with the
 * handler, whose messages rewrite the balance text. Taps restyle the options and store the chosen
 * amount in coinCount. Submitting checks it against the balance and hands a RewardInfo to a
 * confirmation dialog.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.character.StringUtils;

/**
 * The dialog is its own click listener, so every view registered in initView is routed through
 * onClick and told apart by view id.
 */
public class DisRedPacketDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for colors, drawables and toasts, and passed on to the confirmation dialog.
     */
    private Context context;

    private LinearLayout llDisRewardDialogAmountOne;

    private LinearLayout llDisRewardDialogAmountSix;

    private LinearLayout llDisRewardDialogAmountEight;

    private LinearLayout llDisRewardDialogAmountEleven;

    private LinearLayout llDisRewardDialogAmountFifty;

    private LinearLayout llDisRewardDialogCustomAmount;

    private TextView tvDisRewardDialogAmountOne;

    private TextView tvDisRewardDialogAmountOneUnit;

    private TextView tvDisRewardDialogAmountSix;

    private TextView tvDisRewardDialogAmountSixUnit;

    private TextView tvDisRewardDialogAmountEight;

    private TextView tvDisRewardDialogAmountEightUnit;

    private TextView tvDisRewardDialogAmountEleven;

    private TextView tvDisRewardDialogAmountElevenUnit;

    private TextView tvDisRewardDialogAmountFifty;

    private TextView tvDisRewardDialogAmountFiftyUnit;

    private TextView tvDisRewardDialogCustomAmountText;

    private EditText etDisRewardDialogCustomAmount;

    private TextView tvDisRewardDialogCustomAmountUnit;

    private TextView tvDisRewardDialogBalanceNum;

    /**
     * Null when the constructor got a blank circle id or a null presenter; onCreate then skips all
     * view setup, so no view field is ever filled.
     */
    private CirclePresenter presenter;

    /**
     * Balance last read from the presenter; written on the main thread in getBalanceNum and again
     * from the background thread it starts.
     */
    private int totalCoin;

    private String circleId;

    /**
     * Starts at 1 to match the option that setDefaultItem highlights; each fixed option overwrites
     * it, and for the custom option rewardSubmit replaces it with the parsed entry.
     */
    private int coinCount = 1;

    /**
     * Passed unchanged to the confirmation dialog; stays 0 when the constructor rejected the
     * circle id or presenter.
     */
    private int position;

    private String fromUserId;

    private String toUserId;

    /**
     * Written only by setCustomAmountItemSelected, so it is true after a tap on the custom option
     * and false again as soon as initAmountItemStyle resets every option; rewardSubmit uses it to
     * decide whether to read the edit box.
     */
    private boolean isCustomItemSelected = false;

    public DisRedPacketDialog(Context context, String circleId, CirclePresenter presenter, String fromUserId,
            String toUserId, int position) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.context = context;
        // The three values are set together or not at all: a blank circleId leaves presenter null
        // even when one was passed, which makes onCreate dismiss the dialog. The user ids below
        // are stored either way.
        if (StringUtils.isNotBlank(circleId) && presenter != null) {
            this.circleId = circleId;
            this.presenter = presenter;
            this.position = position;
        }
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Without a stored presenter there is nothing to show, so the dialog closes itself.
        if (presenter == null) {
            super.onCreate(savedInstanceState);
            // Posted rather than called directly, so dismiss runs on a later pass of the handler's
            // looper, after onCreate has returned.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    DisRedPacketDialog.this.dismiss();
                }
            });
            return;
        }
        // Requested before any view exists; the balance text is only filled later by
        // getBalanceNum.
        presenter.getUserScoreInfo();
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dis_reward_dialog_layout);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dis_reward_appear_anim);
        window.setGravity(Gravity.CENTER);

        // Order matters: initView fills the view fields that setDefaultItem and getBalanceNum then
        // use.
        initView();
        setDefaultItem();
        getBalanceNum();
    }

    private void initView() {
        // Each id looked up here must exist in dis_reward_dialog_layout, otherwise the following
        // setOnClickListener call fails with a NullPointerException.
        ImageView ivDisRewardDialogCancel = (ImageView) findViewById(R.id.ivDisRewardDialogCancel);
        ivDisRewardDialogCancel.setOnClickListener(this);

        // 选项 1
        llDisRewardDialogAmountOne = (LinearLayout) this.findViewById(R.id.llDisRewardDialogAmountOne);
        llDisRewardDialogAmountOne.setOnClickListener(this);
        tvDisRewardDialogAmountOne = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountOne);
        tvDisRewardDialogAmountOneUnit = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountOneUnit);

        // 选项 6
        llDisRewardDialogAmountSix = (LinearLayout) this.findViewById(R.id.llDisRewardDialogAmountSix);
        llDisRewardDialogAmountSix.setOnClickListener(this);
        tvDisRewardDialogAmountSix = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountSix);
        tvDisRewardDialogAmountSixUnit = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountSixUnit);

        // 选项 8
        llDisRewardDialogAmountEight = (LinearLayout) this.findViewById(R.id.llDisRewardDialogAmountEight);
        llDisRewardDialogAmountEight.setOnClickListener(this);
        tvDisRewardDialogAmountEight = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountEight);
        tvDisRewardDialogAmountEightUnit = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountEightUnit);

        // 选项 11
        llDisRewardDialogAmountEleven = (LinearLayout) this.findViewById(R.id.llDisRewardDialogAmountEleven);
        llDisRewardDialogAmountEleven.setOnClickListener(this);
        tvDisRewardDialogAmountEleven = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountEleven);
        tvDisRewardDialogAmountElevenUnit = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountElevenUnit);

        // 选项 50
        llDisRewardDialogAmountFifty = (LinearLayout) this.findViewById(R.id.llDisRewardDialogAmountFifty);
        llDisRewardDialogAmountFifty.setOnClickListener(this);
        tvDisRewardDialogAmountFifty = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountFifty);
        tvDisRewardDialogAmountFiftyUnit = (TextView) this.findViewById(R.id.tvDisRewardDialogAmountFiftyUnit);

        // 自定义
        llDisRewardDialogCustomAmount = (LinearLayout) this.findViewById(R.id.llDisRewardDialogCustomAmount);
        llDisRewardDialogCustomAmount.setOnClickListener(this);

        tvDisRewardDialogCustomAmountText =
                (TextView) this.findViewById(R.id.tvDisRewardDialogCustomAmountText);
        etDisRewardDialogCustomAmount =
                (EditText) this.findViewById(R.id.etDisRewardDialogCustomAmount);

        tvDisRewardDialogCustomAmountUnit =
                (TextView) this.findViewById(R.id.tvDisRewardDialogCustomAmountUnit);

        // 确定奖励
        Button btnDisRewardDialogReward = (Button) this.findViewById(R.id.btnDisRewardDialogReward);
        btnDisRewardDialogReward.setOnClickListener(this);

        // 现有金币
        tvDisRewardDialogBalanceNum = (TextView) this.findViewById(R.id.tvDisRewardDialogBalanceNum);
        tvDisRewardDialogBalanceNum.setOnClickListener(this);
    }

    /**
     * 初始化选项的样式
     */
    private void initAmountItemStyle() {
        // Resets all five fixed options and the custom option to the unselected look; the custom
        // option keeps its edit box shown if it holds a positive number, so a typed amount is not
        // hidden.
        setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit, llDisRewardDialogAmountOne,
                false);
        setAmountItemSelected(tvDisRewardDialogAmountSix, tvDisRewardDialogAmountSixUnit, llDisRewardDialogAmountSix,
                false);
        setAmountItemSelected(tvDisRewardDialogAmountEight, tvDisRewardDialogAmountEightUnit,
                llDisRewardDialogAmountEight, false);
        setAmountItemSelected(tvDisRewardDialogAmountEleven, tvDisRewardDialogAmountElevenUnit,
                llDisRewardDialogAmountEleven, false);
        setAmountItemSelected(tvDisRewardDialogAmountFifty, tvDisRewardDialogAmountFiftyUnit,
                llDisRewardDialogAmountFifty, false);
        setCustomAmountItemSelected(tvDisRewardDialogCustomAmountText, etDisRewardDialogCustomAmount,
                tvDisRewardDialogCustomAmountUnit, llDisRewardDialogCustomAmount, false);
    }

    /**
     * 设置默认选中项
     */
    private void setDefaultItem() {
        // Clears every option, then highlights the 1-coin option, which is what coinCount already
        // holds.
        initAmountItemStyle();
        setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit, llDisRewardDialogAmountOne,
                true);
    }

    /**
     * 获取可用金币
     */
    private void getBalanceNum() {
        // 本地获取金币数
        totalCoin = presenter.getCanUseCoinAmount();
        // Shows the locally known amount right away so the text is filled while the background
        // query may still run.
        tvDisRewardDialogBalanceNum.setText(ResourcesUtils.getString(R.string.reword_dialog_balance_amount_text,
                totalCoin));

        // 开启线程请求接口获取合理的金币数
        Thread temp = new Thread(new Runnable() {

            // Runs off the main thread. It re-queries only when the presenter's amount differs
            // from the one just shown or that amount is 0: e.g. totalCoin 0 always re-queries,
            // while 30 unchanged skips it. Any display update from the query arrives through the
            // handler.
            @Override
            public void run() {
                // 如果 金币数变化或者为0 则发接口
                if (totalCoin != presenter.getCanUseCoinAmount()
                        || totalCoin == 0) {
                    totalCoin = presenter.getCanUseCoinAmount(handler);
                }
            }
        });
        temp.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each fixed option clears every style, highlights itself and sets coinCount to its own
        // amount.
        switch (id) {
            case R.id.ivDisRewardDialogCancel:
                dismiss();
                break;

            case R.id.llDisRewardDialogAmountOne:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit,
                        llDisRewardDialogAmountOne, true);
                coinCount = 1;
                break;

            case R.id.llDisRewardDialogAmountSix:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountSix, tvDisRewardDialogAmountSixUnit,
                        llDisRewardDialogAmountSix, true);
                coinCount = 6;
                break;

            case R.id.llDisRewardDialogAmountEight:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountEight, tvDisRewardDialogAmountEightUnit,
                        llDisRewardDialogAmountEight, true);
                coinCount = 8;
                break;

            case R.id.llDisRewardDialogAmountEleven:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountEleven,
                        tvDisRewardDialogAmountElevenUnit, llDisRewardDialogAmountEleven, true);
                coinCount = 11;
                break;

            case R.id.llDisRewardDialogAmountFifty:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountFifty, tvDisRewardDialogAmountFiftyUnit,
                        llDisRewardDialogAmountFifty, true);
                coinCount = 50;
                break;

            case R.id.llDisRewardDialogCustomAmount:
                initAmountItemStyle();
                setCustomAmountItemSelected(tvDisRewardDialogCustomAmountText,
                        etDisRewardDialogCustomAmount, tvDisRewardDialogCustomAmountUnit,
                        llDisRewardDialogCustomAmount, true);
                // Read at tap time, so an empty box gives 0 here; rewardSubmit parses the box
                // again, so the value typed after the tap is the one sent.
                coinCount = getCustomAmountInteger(etDisRewardDialogCustomAmount);
                break;

            case R.id.btnDisRewardDialogReward:
                rewardSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * 金币比较
     * 
     * @param coin
     * @return 可用金币是否足够
     */
    private boolean compareCoin(int coin) {
        // Compares against the presenter's current amount rather than totalCoin; with a balance of
        // 10, a coin of 10 passes and 11 fails.
        int canUseCoinAmount = presenter.getCanUseCoinAmount();
        if (canUseCoinAmount >= coin) {
            return true;
        }
        return false;
    }

    /**
     * 设置选项样式
     */
    private void setAmountItemSelected(TextView tvAmount, TextView tvAmountUnit, LinearLayout ll, boolean isSelect) {
        // Selected items get the highlight text color and pressed background; unselected ones get
        // white text and the plain background.
        if (isSelect) {
            tvAmount.setTextColor(context.getResources().getColor(R.color.dis_reword_dialog_amount_text_selected_color));
            tvAmountUnit
                    .setTextColor(context.getResources().getColor(R.color.dis_reword_dialog_amount_text_selected_color));
            ll.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_pressed_bg));
        } else {
            tvAmount.setTextColor(context.getResources().getColor(R.color.white));
            tvAmountUnit.setTextColor(context.getResources().getColor(R.color.white));
            ll.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_bg));
        }
    }

    /**
     * 自定义选项的样式
     */
    private void setCustomAmountItemSelected(TextView tvAmount, EditText etAmount, TextView tvAmountUnit,
            LinearLayout ll, boolean isSelect) {
        // Selecting swaps the placeholder text for the edit box and unit, then makes the box
        // focusable and requests focus so the user can type at once.
        if (isSelect) {
            tvAmount.setVisibility(View.GONE);
            etAmount.setVisibility(View.VISIBLE);
            tvAmountUnit.setVisibility(View.VISIBLE);
            ll.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_pressed_bg));
            etAmount.setFocusable(true);
            etAmount.setFocusableInTouchMode(true);
            etAmount.requestFocus();
        } else {
            // When unselected, a positive entry keeps the edit box visible; 0 or unparsable text
            // brings back the placeholder. Focus is turned off so the box takes no input until
            // selected again.
            if (getCustomAmountInteger(etAmount) > 0) {
                tvAmount.setVisibility(View.GONE);
                etAmount.setVisibility(View.VISIBLE);
                tvAmountUnit.setVisibility(View.VISIBLE);
            } else {
                tvAmount.setVisibility(View.VISIBLE);
                etAmount.setVisibility(View.GONE);
                tvAmountUnit.setVisibility(View.GONE);
            }

            ll.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_bg));
            etAmount.setFocusable(false);
            etAmount.setFocusableInTouchMode(false);
        }
        // The flag follows the last call, so every initAmountItemStyle call clears it before a new
        // option is chosen.
        isCustomItemSelected = isSelect;
    }

    /**
     * Parses the box text as a decimal int. Any exception, such as for empty text, "12a" or
     * "99999999999" beyond int range, is printed and 0 is returned.
     */
    private int getCustomAmountInteger(EditText et) {
        String customAmountString = et.getText().toString();
        int customAmountInteger = 0;
        try {
            customAmountInteger = Integer.valueOf(customAmountString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customAmountInteger;
    }

    /**
     * Created during construction, so it is bound to the constructing thread's looper and setText
     * runs there. Only msg.what is used, as the coin count shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tvDisRewardDialogBalanceNum.setText(ResourcesUtils.getString(R.string.reword_dialog_balance_amount_text,
                    msg.what));
        }
    };

    /**
     * 奖励接口
     *
     */
    private void rewardSubmit() {
        // On the custom path a tracking event is recorded before the entry is validated, so it is
        // sent even when the entry is rejected.
        if (isCustomItemSelected) {

            // 埋点 页面自定义-自定义跳转
            CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
            ckEventColectionUtil.pushAnotherCoinReward(circleId, null, toUserId);

            int customAmountInteger = getCustomAmountInteger(etDisRewardDialogCustomAmount);
            // An empty, non-numeric or overflowing entry parses to 0. The tip is shown and the
            // submit stops here.
            if (customAmountInteger == 0) {
                ActivityUtils.showMiddleShortToast(context, R.string.reword_dialog_valid_balance_input_tips);
                return;
            } else {
                // The valid entry overwrites coinCount so both the balance check and RewardInfo
                // use it.
                coinCount = customAmountInteger;
            }
        }
        // When the balance is too low a toast is shown and this dialog stays open.
        if (compareCoin(coinCount)) {
            RewardInfo rewardInfo = new RewardInfo();

            rewardInfo.setFromUserId(fromUserId);
            rewardInfo.setReferId(circleId);
            rewardInfo.setToUserId(toUserId);

            rewardInfo.setRewardAmount(coinCount);
            // The coin amount stored is the presenter's current balance at submit time, not
            // totalCoin.
            rewardInfo.setCoinAmount(presenter.getCanUseCoinAmount());
            // If the refer id is empty or the amount is 0, nothing happens and this dialog stays
            // open.
            if (StringUtils.isNotEmpty(rewardInfo.getReferId()) && rewardInfo.getRewardAmount() != 0) {
                // 拿到二次确认框，并调用
                DisRedPacketConfirmDialog confirmDialog = new DisRedPacketConfirmDialog(context,
                        presenter, rewardInfo, position);
                // This dialog closes only after the confirmation dialog has been shown with the
                // reward data.
                confirmDialog.show();
                DisRedPacketDialog.this.dismiss();
            }
        } else {
            // Shown when compareCoin finds the presenter's balance below coinCount.
            ActivityUtils.showMiddleShortToast(context, R.string.reword_dialog_lack_of_balance_tips);
        }
    }
}
