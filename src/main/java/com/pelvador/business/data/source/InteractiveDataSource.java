package com.pelvador.business.data.source;

import com.pelvador.business.data.RequestCallback;

/**
 * The live service's calls for a user on the interactive stage of a webinar.
 */
public interface InteractiveDataSource {

    /** Leaves the stage (gives the mic back). */
    void onDownMic(String joinId, String webinarId, String receiveJoinId, RequestCallback callback);

    /** Turns a device (1 camera, 2 mic) on (status 1) or off (0) for a user on the stage. */
    void onSwitchDevice(String joinId, String webinarId, int device, int status, String receiveJoinId, RequestCallback callback);
}
