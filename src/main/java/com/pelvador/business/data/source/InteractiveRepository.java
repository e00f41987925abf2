/*
 * Keeps one shared repository that passes each interactive-stage call unchanged to the data source
 * it wraps.
 */
package com.pelvador.business.data.source;

import com.pelvador.business.data.RequestCallback;

/**
 * The one entry for interactive-stage calls; it passes them to the data source it was made with.
 */
public class InteractiveRepository implements InteractiveDataSource {

    private static InteractiveRepository instance;
    private final InteractiveDataSource remote;

    private InteractiveRepository(InteractiveDataSource remote) {
        this.remote = remote;
    }

    public static synchronized InteractiveRepository getInstance(InteractiveDataSource remote) {
        // When a call passes a different source, a new instance replaces the shared one; earlier
        // holders keep the old instance.
        if (instance == null || instance.remote != remote) {
            instance = new InteractiveRepository(remote);
        }
        return instance;
    }

    @Override
    public void onDownMic(String joinId, String webinarId, String receiveJoinId, RequestCallback callback) {
        remote.onDownMic(joinId, webinarId, receiveJoinId, callback);
    }

    @Override
    public void onSwitchDevice(String joinId, String webinarId, int device, int status, String receiveJoinId, RequestCallback callback) {
        remote.onSwitchDevice(joinId, webinarId, device, status, receiveJoinId, callback);
    }
}
