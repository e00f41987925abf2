// Stand-in for the PelvaDor webinar message service client (the chat and stage-notice channel of a
// live room, a cloud service): plain stand-in. There is no message service here; it keeps which
// webinar it is bound to and the callback, and no message arrives.
package com.pelvador.business;

import com.pelvador.business.data.WebinarInfo;

public class MessageServer {

    public interface Callback {
        void onMessage(String message);
    }

    private Callback callback;
    private WebinarInfo webinarInfo;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Binds the channel to this webinar; null leaves it unbound. */
    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    public void disconnect() {
        webinarInfo = null;
        callback = null;
    }
}
