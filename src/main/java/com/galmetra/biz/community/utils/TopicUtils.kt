package com.galmetra.biz.community.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.regex.Pattern

/**
 * 话题工具：同事圈文字中 "#话题#" 用话题色显示，其余文字用普通色
 */
object TopicUtils {

    /** A topic is the text between two "#" marks, the marks included; an unclosed "#" is plain text. */
    private val TOPIC_PATTERN = Pattern.compile("#[^#]+#")

    fun formatTopicText(content: String, topicColor: Int, textColor: Int): CharSequence {
        val builder = SpannableStringBuilder(content)
        builder.setSpan(ForegroundColorSpan(textColor), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val matcher = TOPIC_PATTERN.matcher(content)
        while (matcher.find()) {
            builder.setSpan(ForegroundColorSpan(topicColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
