/*
 * Styles post text. The whole string first gets the plain color, then each "#topic#" match gets
 * the topic color. When a listener is given, each topic also gets a clickable span over the same
 * range that reports the topic name without its marks. formatTopicText is the form with no
 * listener.
 */
package com.galmetra.android.defaults.dis.util;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题工具：同事圈文字中 "#话题#" 用话题色显示（可点击），其余文字用普通色
 */
public class TopicUtils {

    /** A topic is the text between two "#" marks, the marks included; an unclosed "#" is plain text. */
    private static final Pattern TOPIC_PATTERN = Pattern.compile("#([^#]+)#");

    /** 话题点击回调，value 为两个 "#" 之间的话题名 */
    public interface ClickSpanListener {
        void onClick(@NonNull CharSequence value);
    }

    public static CharSequence formatTopicText(String content, int topicColor, int textColor) {
        return formatTopicTextWithListener(content, topicColor, textColor, null);
    }

    /** As formatTopicText; each topic also calls the listener with its name when tapped. A null content gives "". */
    public static CharSequence formatTopicTextWithListener(String content, final int topicColor, int textColor,
                                                           final ClickSpanListener listener) {
        if (content == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Set before the topic spans so those are laid over it; empty content gives a span from 0
        // to 0.
        builder.setSpan(new ForegroundColorSpan(textColor), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Matcher matcher = TOPIC_PATTERN.matcher(content);
        // In "a #x# b #y" the only match is "#x#", at 2 to 5, and "#y" stays plain; in "#a#b#" the
        // match "#a#" uses up the middle mark, so "b#" stays plain.
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(topicColor), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (listener != null) {
                // Copied into a final local so each anonymous span reports its own topic, not the
                // matcher's later state.
                final String name = matcher.group(1);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Taps reach here only if the TextView has a link movement method, as
                        // ExpandTextView sets.
                        listener.onClick(name);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the topic color and drops the default link underline.
                        ds.setColor(topicColor);
                        ds.setUnderlineText(false);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
