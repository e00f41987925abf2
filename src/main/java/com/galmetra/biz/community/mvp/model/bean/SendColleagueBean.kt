/*
 * Serializable holder for a colleague-circle post's text, related id and publish type, sent
 * through sendColleague.
 */
package com.galmetra.biz.community.mvp.model.bean

import java.io.Serializable

data class SendColleagueBean(
        // 同事圈文字内容
        var content: String,
        // 关联id
        var referId: String,
        // 发布类型
        var publishType: String
) : Serializable
