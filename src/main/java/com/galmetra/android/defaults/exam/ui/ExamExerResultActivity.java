/*
 * Shows the result of a submitted mock exercise: time limit, total score, pass state, a percentage
 * arc, and the paper's questions split into a wrong grid and a right grid. initData parses the
 * submission result cached in WeakDataUtils, asks the presenter for the paper and draws at once;
 * showExamPagerBean redraws when the presenter answers. The answer-analysis and try-again buttons
 * call the presenter. Their responses are cached back in WeakDataUtils and opened in a JS-bridge
 * activity through CC, after which this screen finishes. exerciseId, exerName and versionId, set
 * in initData, feed all these calls and stay null when the cached result has no exercise.
 */
package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.widget.ArcProgress;
import com.galmetra.android.defaults.exam.adapter.ExerResultItemAdapter;
import com.galmetra.android.defaults.exam.adapter.ExerResultItemAdapter.ExerResultItemData;
import com.galmetra.android.defaults.exam.domain.ErrorExercise;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.ExamQuestionItem;
import com.galmetra.android.defaults.exam.domain.IntentFromEvent;
import com.galmetra.android.defaults.exam.presenter.ExamExerResultPresenter;
import com.galmetra.android.defaults.exam.view.ExamExerResultView;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.utils.WeakDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模考训练结果界面
 */

public class ExamExerResultActivity extends BaseMVPActivity<ExamExerResultPresenter> implements ExamExerResultView {

  @BindView(R.id.exam_exer_result_cl)
  ConstraintLayout mExamExerResultCl;
  @BindView(R.id.exam_exer_result_limit_time_tv)
  TextView mExamExerResultLimitTimeTv;
  @BindView(R.id.exam_exer_result_limit_time_tips_tv)
  TextView mExamExerResultLimitTimeTipsTv;
  @BindView(R.id.exam_exer_result_limit_ll)
  LinearLayout mExamExerResultLimitLl;
  @BindView(R.id.exam_exer_result_totalscore_tv)
  TextView mExamExerResultTotalscoreTv;
  @BindView(R.id.exam_exer_result_totalscore_tips_tv)
  TextView mExamExerResultTotalscoreTipsTv;
  @BindView(R.id.exam_exer_result_totalscore_ll)
  LinearLayout mExamExerResultTotalscoreLl;
  @BindView(R.id.exam_exer_result_progress)
  ArcProgress mExamExerResultProgress;
  @BindView(R.id.exam_exer_result_bottom_fl)
  FrameLayout mExamExerResultBottomFl;
  @BindView(R.id.exam_exer_result_wrong_tv)
  TextView mExamExerResultWrongTv;
  @BindView(R.id.exam_exer_result_wrong_line)
  View mExamExerResultWrongLine;
  @BindView(R.id.exam_exer_result_wrong_rl)
  RecyclerView mExamExerResultWrongRl;
  @BindView(R.id.exam_exer_result_wrong_ll)
  LinearLayout mExamExerResultWrongLl;
  @BindView(R.id.exam_exer_result_right_tv)
  TextView mExamExerResultRightTv;
  @BindView(R.id.exam_exer_result_right_rl)
  RecyclerView mExamExerResultRightRl;
  @BindView(R.id.exam_exer_result_answer_analysis_tv)
  TextView mExamExerResultAnswerAnalysisTv;
  @BindView(R.id.exam_exer_result_tryagain_tv)
  TextView mExamExerResultTryagainTv;

  /**
   * Parsed from the cache in initData and replaced by showExamPagerBean; changeUI reads only this
   * field.
   */
  private ExamPagerBean mExamPagerBean;
  private List<ExamQuestionItem> mExamQuestionItems;
  private List<ErrorExercise> mErrorExercises;

  /**
   * Percentage of the total that was scored. It stays 0 when the total is not positive, and
   * otherwise keeps the value from the last draw.
   */
  private double percentageMark = 0;
  /**
   * Set only in initData. If the cached result lacks an exercise, they remain null and the button
   * requests pass null.
   */
  private String exerciseId = null;
  private String exerName = null;
  private String paperId = null;
  private String versionId = null;

  @Override
  protected ExamExerResultPresenter initPresenter() {
    return new ExamExerResultPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be in place before initData, because changeUI writes to the bound views.
    setContentView(R.layout.exam_exer_result_activity);
    initData();
    initComponents();
  }

  private void initData() {
    // Starts both lists empty so they are non-null even when nothing is cached; changeUI later
    // replaces them.
    mExamQuestionItems = new ArrayList<>();
    mErrorExercises = new ArrayList<>();

    String response = WeakDataUtils.getInstance()
      .get(WeakDataUtils.KEY_EXER_SUBMIT_RESULT_DATA,"");
    // If parsing yields null, or the result has no exercise, nothing below runs and the screen
    // keeps its layout defaults.
    mExamPagerBean = GsonUtils.fromJson(response,ExamPagerBean.class);

    if(mExamPagerBean!=null && mExamPagerBean.getExerciseVO() != null) {
      exerciseId = mExamPagerBean.getExerciseVO().getExerciseId();
      exerName = mExamPagerBean.getExerciseVO().getExerciseName();
      paperId = mExamPagerBean.getExerciseVO().getPaperId();
      // The version comes from the first paper item, so the cached result must contain at least
      // one item.
      versionId =String.valueOf( mExamPagerBean.getExamPaperItem().get(0).getVersion());
      // Draws from the cached data now. changeUI runs again from showExamPagerBean once the
      // presenter returns the paper.
      mPresenter.getExamPager(exerciseId,versionId);
      changeUI();
    }
  }

  private void changeUI() {
    // A positive length is formatted into exam_result_limit_time; zero or a negative value shows
    // the no-limit text.
    if (mExamPagerBean.getExerciseVO().getExerciseTimeLength() > 0) {
      mExamExerResultLimitTimeTv.setText(ResourcesUtils
        .getString(R.string.exam_result_limit_time,mExamPagerBean.getExerciseVO().getExerciseTimeLength()));
    } else {
      mExamExerResultLimitTimeTv.setText("不限时");
    }

    mExamExerResultTotalscoreTv.setText(""+mExamPagerBean.getExerciseVO().getTotalMark());

    // Counts as passed only when isPassExercise is exactly "true". A null or any other string
    // gives the red arc with the not-pass label.
    if(mExamPagerBean.getIsPassExercise()!= null &&
      mExamPagerBean.getIsPassExercise().compareTo("true") == 0){
      mExamExerResultProgress
        .setFinishedStrokeColor(ResourcesUtils.getColor(R.color.green_remind));
      mExamExerResultProgress.setBottomText(ResourcesUtils
        .getString(R.string.exam_state_pass));
    }else{
      mExamExerResultProgress
        .setFinishedStrokeColor(ResourcesUtils.getColor(R.color.red_remind));
      mExamExerResultProgress.setBottomText(ResourcesUtils
        .getString(R.string.exam_state_not_pass));
    }
    double score = mExamPagerBean.getExamMark();
    double total = mExamPagerBean.getExerciseVO().getTotalMark();
    // Example: a score of 45 out of 60 gives 100*45/60 = 75, so the arc is at 75 while the text
    // progress shows the raw 45.
    if (total > 0)
    {
      percentageMark = 100 * score / total;
    }
    mExamExerResultProgress.setProgress((float) percentageMark);
    mExamExerResultProgress.setTextProgress((float)score);

    mExamQuestionItems = mExamPagerBean.getExamPaperItem();
    mErrorExercises = mExamPagerBean.getUserErrorExercise();
    List<ExerResultItemData> wrongExerResultItemDatas = new ArrayList<>();
    List<ExerResultItemData> rightExerResultItemDatas = new ArrayList<>();
    List<ExerResultItemData> allItem = new ArrayList<>();
    // getExamPaperItem must be non-null here. Each item keeps its index i, which is passed into
    // its ExerResultItemData.
    int itemCount = mExamQuestionItems.size();

    for (int i = 0; i < itemCount; i++) {
      ExerResultItemData mExerResultItemData =
        new ExerResultItemData(i, mExamQuestionItems.get(i));
      allItem.add(mExerResultItemData);
      // Every item is compared by itemId against every error entry, so both itemIds must be
      // non-null. An id listed twice in the errors adds the item to the wrong list twice.
      if(mErrorExercises!=null){
        int errorCount = mErrorExercises.size();
        for (int j = 0; j < errorCount; j++) {
          if (mExerResultItemData.info.getItemId().
            compareTo(mErrorExercises.get(j).getItemId()) == 0) {
            wrongExerResultItemDatas.add(mExerResultItemData);
          }
        }
      }
    }
    // removeItems removes the wrong items from allItem in place, so allItem and the right list are the
    // same object afterwards.
    rightExerResultItemDatas = removeItems(allItem,wrongExerResultItemDatas);
    // The count is the size of the wrong list, including any such repeats.
    mExamExerResultWrongTv.setText(ResourcesUtils
      .getString(R.string.exam_result_wrong,wrongExerResultItemDatas.size()));
    if (rightExerResultItemDatas != null) {
      mExamExerResultRightTv.setText(ResourcesUtils
        .getString(R.string.exam_result_right,rightExerResultItemDatas.size()));
    }

    ExerResultItemAdapter wrongmAdapter =
      new ExerResultItemAdapter(wrongExerResultItemDatas);
    ExerResultItemAdapter rightmAdapter =
      new ExerResultItemAdapter(rightExerResultItemDatas);

    // Both grids use five columns.
    mExamExerResultWrongRl.setLayoutManager(new GridLayoutManager(mContext, 5));
    mExamExerResultWrongRl.setAdapter(wrongmAdapter);
    mExamExerResultRightRl.setLayoutManager(new GridLayoutManager(mContext, 5));
    mExamExerResultRightRl.setAdapter(rightmAdapter);
    wrongmAdapter.notifyDataSetChanged();
    rightmAdapter.notifyDataSetChanged();
    // With no errors, the whole wrong section is hidden. With no right answers, only the right
    // list and its title are hidden.
    if (wrongExerResultItemDatas.isEmpty()) {
      mExamExerResultWrongRl.setVisibility(View.GONE);
      mExamExerResultWrongLl.setVisibility(View.GONE);
      mExamExerResultWrongLine.setVisibility(View.GONE);
    }
    if (rightExerResultItemDatas.isEmpty()) {
      mExamExerResultRightRl.setVisibility(View.GONE);
      mExamExerResultRightTv.setVisibility(View.GONE);
    }

  }

  /**
   * Removes from list every element equal to one in toRemove and returns list itself, not a copy;
   * list must support Iterator.remove. Comparison uses equals, which here matches the very
   * objects added to both lists.
   */
  public static List<ExerResultItemData> removeItems(
    List<ExerResultItemData> list, List<ExerResultItemData> toRemove){
    // Removal goes through the iterator, so the list can shrink during traversal without a
    // ConcurrentModificationException.
    for (Iterator<ExerResultItemData> item = list.iterator(); item.hasNext();){
      ExerResultItemData s = item.next();
      // The inner loop stops after a removal, so a second match for the same element does not
      // call remove again.
      for (int i = 0; i < toRemove.size(); i++){
        if (s.equals(toRemove.get(i))){
          item.remove();
          break;
        }
      }
    }
    return list;
  }

  private void initComponents() {
    ImageView backBtn = (ImageView) findViewById(R.id.return_btn);
    // The back button is optional in the layout, so it is wired only when found.
    if (backBtn != null) {
      backBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The event is posted on the default EventBus before finish, so subscribers receive
            // "exer" as this screen closes.
            EventBus.getDefault().post(new IntentFromEvent("exer"));
            finish();
          }
        });
    }

    mExamExerResultAnswerAnalysisTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Requests the error view for this exercise and version; the response arrives in
        // showExercisePaperErrorView.
        mPresenter.getExercisePaperErrorView(exerciseId,versionId);
      }
    });
    mExamExerResultTryagainTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          // Passes "-1" as the second argument instead of versionId; the response arrives in
          // showEnterMyExercisePaper.
          mPresenter.getEnterMyExercisePaper(exerciseId,"-1");
      }
    });
  }

  @Override
  public void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> response) {
    // An empty response ends here without navigating, so this screen stays open.
    if (ObjectUtils.isEmpty(response)) {
      return;
    }
    // Stores the whole response under KEY_EXAM_OR_EXER_PAPER_INFO_DATA before navigating.
    WeakDataUtils.getInstance()
      .put(WeakDataUtils.KEY_EXAM_OR_EXER_PAPER_INFO_DATA,response);
    Bundle configData = new Bundle();
    // EXER_START here versus EXER_ANSWER in showExercisePaperErrorView is the only difference
    // between the two bundles.
    configData.putInt("exer_jsbridge_intent_data_type",
      ExamBizConstant.ExerJSBridgeType.EXER_START.getValue());
    configData.putString("exer_jsbridge_intent_data_exer_id",exerciseId);
    configData.putString("exer_jsbridge_intent_data_exer_title",exerName);
    ccIntent2ExamJSBridgeAct(configData);
  }

  @Override
  public void showExercisePaperErrorView(BaseResponse<ExamPagerBean> response) {
    if (ObjectUtils.isEmpty(response)) {
      return;
    }
    WeakDataUtils.getInstance()
      .put(WeakDataUtils.KEY_EXAM_OR_EXER_PAPER_INFO_DATA,response);

    Bundle configData = new Bundle();
    configData.putInt("exer_jsbridge_intent_data_type",
      ExamBizConstant.ExerJSBridgeType.EXER_ANSWER.getValue());
    configData.putString("exer_jsbridge_intent_data_exer_id",exerciseId);
    configData.putString("exer_jsbridge_intent_data_exer_title",exerName);

    ccIntent2ExamJSBridgeAct(configData);
  }

  @Override
  public void showExamPagerBean(ExamPagerBean mExamPagerBean) {
    // Replaces the cached result with the presenter's paper and redraws. percentageMark changes
    // only if this paper's total is positive.
    this.mExamPagerBean = mExamPagerBean;
    changeUI();
  }

  /***
   * 进入到模考训练页面
   * @param configData  配置数据
   */
  private void ccIntent2ExamJSBridgeAct(Bundle configData) {
    // Calls action "exer_intent_to_exer_js_bridge_activity" of CC component "biz_exam", with the
    // bundle under "exer_jsbridge_intent_bundle_data".
    CC.obtainBuilder("biz_exam")
      .setActionName("exer_intent_to_exer_js_bridge_activity")
      .setContext(mContext)
      .addParam("exer_jsbridge_intent_bundle_data", configData)
      .build()
      .call();

    // Finishes right after the call, so this result screen is closed whichever button led here.
    finish();
  }
}
