package com.galmetra.biz.task.mvp.model.bean

/**
 * Only accessUrl is nullable; the three times default to 0 and joined to false when absent, while
 * other string fields must be supplied.
 */
data class OldTaskSurveyBean(
        var accessUrl: String?,//调查地址
        var surveyId: String,//调查id
        var userId: String,//用户id
        var surveyCode: String,//调查代码
        var surveyName: String,//调查名称
        var comments: String,//指令
        var sponsor: String,//主办方
        var startTime: Long = 0,//开始时间
        var publishTime: Long = 0,//发起时间
        var endTime: Long = 0,//结束时间
        var joined: Boolean = false,//是否已参与
        var questionnaireId: String,//问卷id
        var surveyMode: String,//组织形式
        var status: String,//状态
        var commitMessage: String,//提交状态
        var codeOrName: String//用于传参的 调查代码或者调查名称

)
