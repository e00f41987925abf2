/*
 * Screen for one exam. It reads examId from the launching intent, asks the presenter for the exam,
 * and fills its labels and a bottom bar of buttons from the returned ExamInfoNew. It fetches again
 * on every restart, so returning from the exam shows the new status and score. The buttons open
 * the attachment screen, fetch the answered paper for viewing, or fetch a paper to sit, asking for
 * a confirm code first when the exam needs one. Each fetched paper is handed, with a config
 * bundle, to ExamJSBridgeWebActivity. The presenter reports back through showExamDetail,
 * enterMyExamPaperResult and myExamPaperViewResult.
 */
package com.galmetra.android.defaults.exam.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.exam.domain.Attachment;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.presenter.ExamDetailPresenter;
import com.galmetra.android.defaults.exam.util.ExamUtil;
import com.galmetra.android.defaults.exam.view.ExamDetailView;
import com.galmetra.android.mc.util.DateUtil;
import com.galmetra.biz.exam.ui.ExamJSBridgeWebActivity;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.BaseResponse;

import java.util.ArrayList;

/**
 * 考试详情：考试信息、考生须知、附件，进入考试（需要时先输入确认码）与浏览答卷
 */
public class ExamDetailActivity extends BaseMVPActivity<ExamDetailPresenter> implements ExamDetailView {

    TextView mTvExamDetailName;
    TextView mTvExamDetailProgress;
    TextView mTvExamDetailTime;
    TextView mTvExamDetailRank;
    TextView mTvExamDetailDuration;
    TextView mTvExamDetailCredit;
    TextView mTvExamDetailPassLine;
    TextView mTvExamDetailCanMakeUp;
    TextView mTvExamDetailCertificate;
    TextView mTvExamDetailInitiator;
    TextView mTvExamDetailExplanation;
    LinearLayout mLlExamDetailNoticeHide;
    ImageView mImgExamDetailControl;
    TextView mTvExamDetailControl;
    LinearLayout mRlExamDetailControl;
    LinearLayout mLlExamDetailNotice;
    TextView mTvExamDetailLeftBottom;
    TextView mTvExamDetailMiddleBottom;
    TextView mTvExamDetailRightBottom;
    LinearLayout mLlExamDetailBottom;
    TextView mTvExamDetailPoints;
    TextView mTvExamDetailRuleContent;
    View mTvExamDetailBottomLine;
    TextView mTvExamDetailRight;
    LinearLayout mLlExamDetailRight;
    TextView mTvExamDetailUnifiedfiling;

    /**
     * Read once in onCreate from the "examId" extra and used for every request and launch.
     */
    private String examId;
    /**
     * Latest exam from showExamDetail. Both paper callbacks read the title and settings from it,
     * so they rely on showExamDetail having run first; the buttons that trigger them are only
     * wired up there.
     */
    private ExamInfoNew mExamInfo;

    @Override
    protected ExamDetailPresenter initPresenter() {
        return new ExamDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_detail_activity);
        examId = getIntent().getStringExtra("examId");
        initFinishBtn(R.id.return_btn);
        // Toggles the extra notice section: a visible section becomes GONE, any other state
        // becomes VISIBLE, and the label switches to match.
        mRlExamDetailControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = mLlExamDetailNoticeHide.getVisibility() != View.VISIBLE;
                mLlExamDetailNoticeHide.setVisibility(show ? View.VISIBLE : View.GONE);
                mTvExamDetailControl.setText(show ? R.string.exam_detail_notice_hide : R.string.exam_detail_notice_show);
            }
        });
        // The first fetch; every view is filled only when showExamDetail is called back.
        mPresenter.getViewExam(examId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the exam: its status and score may have changed.
        mPresenter.getViewExam(examId);
    }

    /**
     * Runs on every successful fetch, including after a restart, so every view is set afresh and
     * every listener is replaced.
     */
    @Override
    public void showExamDetail(final ExamInfoNew examInfo) {
        mExamInfo = examInfo;
        mTvExamDetailName.setText(examInfo.getExamName());
        mTvExamDetailProgress.setText(ExamUtil.getStateName(examInfo.getExamStatus()));
        mTvExamDetailTime.setText(ResourcesUtils.getString(R.string.exam_detail_time,
                DateUtil.formatDate(examInfo.getStartTime(), "yyyy-MM-dd HH:mm"),
                DateUtil.formatDate(examInfo.getEndTime(), "yyyy-MM-dd HH:mm")));
        // A null rank, meaning no result yet, shows as "--".
        mTvExamDetailRank.setText(ResourcesUtils.getString(R.string.exam_detail_rank,
                examInfo.getRank() == null ? "--" : String.valueOf(examInfo.getRank())));
        // The duration is a whole number of minutes, passed to the format string unchanged.
        mTvExamDetailDuration.setText(ResourcesUtils.getString(R.string.exam_detail_duration, examInfo.getExamDuration()));
        // formatNumber drops a whole number's fraction, so a credit of 2.0 shows as 2 and 1.5
        // stays 1.5.
        mTvExamDetailCredit.setText(ResourcesUtils.getString(R.string.exam_detail_credit, formatNumber(examInfo.getCredit())));
        mTvExamDetailPassLine.setText(ResourcesUtils.getString(R.string.exam_detail_pass_line,
                formatNumber(examInfo.getPassScore()), formatNumber(examInfo.getTotalMark())));
        mTvExamDetailCanMakeUp.setText(ResourcesUtils.getString(R.string.exam_detail_can_make_up, examInfo.getMakeupLimit()));
        // TextUtils.isEmpty covers both a null name and an empty one, and either shows "--".
        mTvExamDetailCertificate.setText(ResourcesUtils.getString(R.string.exam_detail_certificate,
                TextUtils.isEmpty(examInfo.getCertName()) ? "--" : examInfo.getCertName()));
        mTvExamDetailInitiator.setText(ResourcesUtils.getString(R.string.exam_detail_initiator, examInfo.getSponsor()));
        mTvExamDetailPoints.setText(ResourcesUtils.getString(R.string.exam_detail_points,
                examInfo.getExamScore() == null ? "--" : formatNumber(examInfo.getExamScore())));
        mTvExamDetailExplanation.setText(examInfo.getStudentNotice());
        mTvExamDetailRuleContent.setText(examInfo.getExamRule());
        // The notice block hides when studentNotice is null or empty.
        mLlExamDetailNotice.setVisibility(TextUtils.isEmpty(examInfo.getStudentNotice()) ? View.GONE : View.VISIBLE);
        mTvExamDetailUnifiedfiling.setVisibility(examInfo.isUnifiedSubmit() ? View.VISIBLE : View.GONE);

        // 附件
        final boolean hasAttachments = examInfo.getAttachments() != null && !examInfo.getAttachments().isEmpty();
        // Shown only when the attachment list is non-null and non-empty, so the click handler
        // below only runs on a list with entries.
        mTvExamDetailLeftBottom.setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
        mTvExamDetailLeftBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExamAttachmentActivity.class);
                // Copied into an ArrayList because putExtra takes a Serializable; ArrayList is
                // one, while the List type does not declare it.
                intent.putExtra("attachment_list", new ArrayList<Attachment>(examInfo.getAttachments()));
                startActivity(intent);
            }
        });
        // 浏览答卷
        boolean canView = !TextUtils.isEmpty(examInfo.getResultId()) && !"no".equals(examInfo.getAnswerViewRight());
        // Viewing needs a submitted paper (a non-empty resultId) and a view right other than "no".
        mTvExamDetailMiddleBottom.setVisibility(canView ? View.VISIBLE : View.GONE);
        mTvExamDetailMiddleBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is keyed by examId, not by resultId.
                mPresenter.myExamPaperView(examId);
            }
        });
        // The right-bottom button is always hidden by this screen.
        mTvExamDetailRightBottom.setVisibility(View.GONE);
        // 进入考试
        boolean canEnter = "UNDERWAY".equals(examInfo.getExamStatus()) || "MAKEUP".equals(examInfo.getExamStatus());
        // For example, a NOT_START or PASS exam hides the enter button, while an UNDERWAY or
        // MAKEUP exam shows it.
        mLlExamDetailRight.setVisibility(canEnter ? View.VISIBLE : View.GONE);
        mTvExamDetailRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the examInfo captured in this bind; exams without a confirm code send an
                // empty string.
                if (examInfo.isNeedConfirmCode()) {
                    showConfirmCodeDialog();
                } else {
                    mPresenter.enterMyExamPaper(examId, "");
                }
            }
        });
        // The bar and its divider hide together when none of the three buttons shows. For example,
        // a NOT_START exam with no attachments and no resultId shows no bar at all.
        boolean anyButton = hasAttachments || canView || canEnter;
        mLlExamDetailBottom.setVisibility(anyButton ? View.VISIBLE : View.GONE);
        mTvExamDetailBottomLine.setVisibility(anyButton ? View.VISIBLE : View.GONE);
    }

    /**
     * 输入确认码后进入考试；“获取确认码”让服务器把确认码发给用户
     */
    private void showConfirmCodeDialog() {
        // Giving the field an id lets Android save and restore its typed text along with the
        // dialog's view state.
        final EditText codeEt = new EditText(this);
        codeEt.setId(R.id.exam_detail_confirm_code_et);
        new AlertDialog.Builder(this)
                .setTitle(R.string.exam_detail_confirm_code_title)
                .setView(codeEt)
                .setPositiveButton(R.string.exam_detail_enter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed; an empty entry is still sent as an empty
                        // code.
                        mPresenter.enterMyExamPaper(examId, codeEt.getText().toString().trim());
                    }
                })
                .setNeutralButton(R.string.exam_detail_confirm_code_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Like any AlertDialog button this one closes the dialog, so after the
                        // code arrives the user opens the dialog again from the enter button.
                        mPresenter.sendConfirmCode(examId);
                    }
                })
                .show();
    }

    /**
     * Builds the EXAM_START config: exam id and title, plus the allow-back, cut-screen and
     * cut-count settings taken from mExamInfo.
     */
    @Override
    public void enterMyExamPaperResult(BaseResponse<ExamPagerBean> response) {
        Bundle configData = new Bundle();
        configData.putInt("exam_jsbridge_intent_data_type", ExamBizConstant.ExamJSBridgeType.EXAM_START.getValue());
        configData.putString("exam_jsbridge_intent_data_exam_id", examId);
        configData.putString("exam_jsbridge_intent_data_exam_title", mExamInfo.getExamName());
        configData.putBoolean("exam_jsbridge_intent_data_exam_info_is_allow_back", mExamInfo.isAllowBack());
        configData.putBoolean("exam_jsbridge_intent_data_exam_info_open_cut_screen", mExamInfo.isOpenCutScreen());
        configData.putInt("exam_jsbridge_intent_data_exam_info_cut_numbers", mExamInfo.getCutNumbers());
        startJSBridge(configData, response);
    }

    /**
     * The EXAM_ANSWER config carries the answerViewRight string instead of the exam-taking
     * settings.
     */
    @Override
    public void myExamPaperViewResult(BaseResponse<ExamPagerBean> response) {
        Bundle configData = new Bundle();
        configData.putInt("exam_jsbridge_intent_data_type", ExamBizConstant.ExamJSBridgeType.EXAM_ANSWER.getValue());
        configData.putString("exam_jsbridge_intent_data_exam_id", examId);
        configData.putString("exam_jsbridge_intent_data_exam_title", mExamInfo.getExamName());
        configData.putString("exam_jsbridge_intent_data_exam_info_view_answer", mExamInfo.getAnswerViewRight());
        startJSBridge(configData, response);
    }

    /**
     * Both config types share this launch: the bundle goes under one key and the whole response
     * under JSBRIDGE_INTENT_DATA_EXAM_INFO.
     */
    private void startJSBridge(Bundle configData, BaseResponse<ExamPagerBean> response) {
        Intent intent = new Intent(mContext, ExamJSBridgeWebActivity.class);
        intent.putExtra("exam_jsbridge_intent_bundle_data", configData);
        intent.putExtra(ExamBizConstant.IntentConstant.JSBRIDGE_INTENT_DATA_EXAM_INFO, response);
        startActivity(intent);
    }

    /**
     * Prints whole values without a fraction. 60.0 equals Math.rint(60.0), so it is cast to long
     * and prints "60". Math.rint(59.5) is 60.0, which differs from 59.5, so it prints "59.5".
     */
    private static String formatNumber(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
