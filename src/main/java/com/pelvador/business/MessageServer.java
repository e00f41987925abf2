package com.pelvador.business;

import com.pelvador.business.data.WebinarInfo;

/**
 * The webinar's message channel (chat and stage notices) that an interactive session listens to.
 * It is tied to one webinar at a time and hands each message to its callback.
 */
public class MessageServer {

    public interface Callback {
        void onMessage(String message);
    }

    private Callback callback;
    private WebinarInfo webinarInfo;
    private boolean connected;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Moves the channel to this webinar; null leaves it unbound. */
    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
        connected = webinarInfo != null;
    }

    public void disconnect() {
        connected = false;
        webinarInfo = null;
    }
}
