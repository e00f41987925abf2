/*
 * Shows the coin amount chosen in a RewardInfo and, when the user confirms, records an event and
 * passes the reward and list position to the presenter's imReward. Either button closes the
 * dialog. DisRedPacketAnotherCoinDialog opens it after dismissing itself.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 标 题 : 自定义红包预览dialog
 */
public class DisRedPacketConfirmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /** 打赏按钮 **/
    private Button btnRewardConfirmDialogOk;
    /** 取消按钮 **/
    private Button btnRewardConfirmDialogCancel;
    /** 打赏数量 **/
    private TextView tvRewardConfirmDialogAmountNum;
    private CirclePresenter presenter;
    private RewardInfo rewardInfo;
    private int position;

    /**
     * presenter and position are kept only when the presenter is non-null. Otherwise presenter
     * stays null and the confirm button only records the event.
     */
    public DisRedPacketConfirmDialog(Context context, CirclePresenter presenter, RewardInfo rewardInfo, int position) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.mContext = context;
        if (presenter != null) {
            this.presenter = presenter;
            this.position = position;
        }
        this.rewardInfo = rewardInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_work_reward_confirm_layout);
        btnRewardConfirmDialogOk = (Button) findViewById(R.id.dis_confirm_dialog_reward_btn);
        btnRewardConfirmDialogCancel = (Button) findViewById(R.id.dis_reward_confirm_cancel);
        tvRewardConfirmDialogAmountNum = (TextView) findViewById(R.id.dis_work_red_packet_confirm_coin_num);
        // rewardInfo must be non-null here, because its amount is read as soon as the content is
        // created.
        tvRewardConfirmDialogAmountNum.setText(String.valueOf(rewardInfo.getRewardAmount()));
        btnRewardConfirmDialogOk.setOnClickListener(this);
        btnRewardConfirmDialogCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dis_confirm_dialog_reward_btn:
                // The event is recorded before the presenter check, so it is sent even when no
                // reward call follows. The integer amount is passed as a float.
                new CkEventColectionUtil().pushRewardConfirm(rewardInfo.getReferId(), (float)rewardInfo.getRewardAmount(), rewardInfo.getToUserId());
                // imReward runs only with a presenter and a non-blank refer id, and the dialog is
                // dismissed in every case.
                if (presenter != null && StringUtils.isNotBlank(rewardInfo.getReferId())) presenter.imReward(rewardInfo, position);
                dismiss();
                break;
            case R.id.dis_reward_confirm_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
