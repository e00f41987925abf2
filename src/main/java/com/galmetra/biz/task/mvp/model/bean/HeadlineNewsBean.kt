/*
 * Holds one headline news item with its channel, title and counts.
 */
package com.galmetra.biz.task.mvp.model.bean

data class HeadlineNewsBean(
    val channelId: String,
    val channelName: String,
    val commentCount: Int,
    val contentId: String,
    val title: String,
    val viewCount: Int
)
