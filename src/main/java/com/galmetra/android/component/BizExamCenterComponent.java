/*
 * Builds the exam center's single-paper-score request without sending it: the request body (the
 * answer-sheet id), the relative API path and the current user's id. The caller sends the request
 * itself. Every result is sent synchronously, so onCall returns false.
 */
package com.galmetra.android.component;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试中心组件（biz_exam_center）：给出查询单份答卷成绩的请求（请求体、接口地址、当前用户）
 */
public class BizExamCenterComponent implements IComponent {

    private static final String PAPER_SCORE_SINGLE_PATH = "exam/getPaperScoreSingle.do";

    @Override
    public String getName() {
        return "biz_exam_center";
    }

    @Override
    public boolean onCall(CC cc) {
        if ("exam_Get_paperScoreSingle".equals(cc.getActionName())) {
            getPaperScoreSingle(cc);
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        return false;
    }

    private void getPaperScoreSingle(CC cc) {
        String resultId = cc.getParamItem("anUserExamResultID");
        // A null or empty answer-sheet id ends the call with an error, so no half-filled request
        // is returned.
        if (resultId == null || resultId.isEmpty()) {
            CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - 答卷ID"));
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("resultId", resultId);
        UserInfoBean userInfo = GlobalData.getInstance().getUserInfo();
        // With nobody signed in, userInfo is an empty string rather than null.
        CC.sendCCResult(cc.getCallId(), CCResult.success("data", data)
                .addData("filePath", PAPER_SCORE_SINGLE_PATH)
                .addData("userInfo", userInfo == null ? "" : userInfo.getUserId()));
    }
}
