// Stand-in for the PelvaDor native live engine's Java entry (com.pelvador.jni): plain stand-in, hands
// out the one publisher and the one player instance of the engine stand-in PelvadorLiveApi.
package com.pelvador.jni;

public class PelvadorLiveApiHelper {

    private static PelvadorLiveApi livePush;
    private static PelvadorLiveApi livePlayer;

    /** The one publishing engine, shared by the camera views and PelvadorPushLive. */
    public static synchronized PelvadorLiveApi getNativeLivePush() {
        if (livePush == null) {
            livePush = new PelvadorLiveApi();
        }
        return livePush;
    }

    /** The one playing engine. */
    public static synchronized PelvadorLiveApi getNativeLivePlayer() {
        if (livePlayer == null) {
            livePlayer = new PelvadorLiveApi();
        }
        return livePlayer;
    }
}
