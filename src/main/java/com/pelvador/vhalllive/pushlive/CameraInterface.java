package com.pelvador.vhalllive.pushlive;

/**
 * A camera view that feeds a broadcast: frames go to the push engine only between startPublish
 * and stopPublish.
 */
public interface CameraInterface {

    void startPublish();

    /**
     * Frames after this call no longer reach the push engine.
     */
    void stopPublish();
}
