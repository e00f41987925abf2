// Stand-in for a media stream of the PelvaDor RTC client (vhallrtc, the interactive-room cloud):
// plain stand-in; a stream keeps its id, owner and which camera it uses, and carries no media.
package com.pelvador.vhallrtc.client;

public class Stream {

    public final String streamId;
    public final String userId;
    private boolean frontCamera = true;

    public Stream(String streamId, String userId) {
        this.streamId = streamId;
        this.userId = userId;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}
