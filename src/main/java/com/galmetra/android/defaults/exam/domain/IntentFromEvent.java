/*
 * Event carrying one string that names the screen being returned from; it is set only in the
 * constructor.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * EventBus事件：从哪个页面返回（如"exer"为练习结果页）
 */
public class IntentFromEvent {

    private String from;

    public IntentFromEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
