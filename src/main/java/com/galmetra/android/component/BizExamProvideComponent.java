/*
 * Opens exam screens for other modules after a submission. After an exam is handed in, it reopens
 * that exam's detail screen; after an exercise is submitted, it passes the result JSON to the
 * result screen. Both actions take their input as the no-key parameter and answer synchronously,
 * so onCall returns false.
 */
package com.galmetra.android.component;

import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.exam.ui.ExamExerResultActivity;
import com.galmetra.lib.base.utils.CCUtils;
import com.galmetra.lib.base.utils.WeakDataUtils;
import com.google.gson.JsonObject;

/**
 * 考试对外提供的界面（biz_exam_provide）：交卷后回到考试详情，提交练习后显示练习结果
 */
public class BizExamProvideComponent implements IComponent {

    /** Held here so the weakly kept submit result lives until the result screen has read it. */
    private static String lastExerResult;

    @Override
    public String getName() {
        return "biz_exam_provide";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        if ("exam_submit_result_provide".equals(actionName)) {
            examSubmitResult(cc, cc.getContext());
        } else if ("exer_submit_result_provide".equals(actionName)) {
            exerSubmitResult(cc, cc.getContext());
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        return false;
    }

    /**
     * 交卷成功：重新打开该考试的详情（清掉其上的考试页），显示新的状态与成绩
     */
    private void examSubmitResult(CC cc, Context context) {
        // When the check returns true, the method returns without sending a result here.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return;
        JsonObject score = GsonUtils.fromJson(cc.<String>getParamItemWithNoKey(), JsonObject.class);
        // The parameter must be a JSON object with a non-null examId. getAsString turns a number
        // into text, so {"examId":42} opens exam "42".
        if (score == null || !score.has("examId") || score.get("examId").isJsonNull()) {
            CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - 考试成绩"));
            return;
        }
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra("examId", score.get("examId").getAsString());
        // addFlags keeps any flags already set. CLEAR_TOP closes the screens stacked above an
        // existing detail screen in the task, so the exam pages are left behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    /**
     * 练习提交成功：结果经 WeakDataUtils 交给练习结果页
     */
    private void exerSubmitResult(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return;
        String json = cc.getParamItemWithNoKey();
        if (json == null || json.isEmpty()) {
            CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - 练习结果"));
            return;
        }
        // The static field keeps the string strongly referenced until the next exercise submission
        // replaces it.
        lastExerResult = json;
        WeakDataUtils.getInstance().put(WeakDataUtils.KEY_EXER_SUBMIT_RESULT_DATA, lastExerResult);
        // The result screen gets no extras; it reads the result under KEY_EXER_SUBMIT_RESULT_DATA.
        context.startActivity(new Intent(context, ExamExerResultActivity.class));
        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }
}
