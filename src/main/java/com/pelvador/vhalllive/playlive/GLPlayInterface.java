package com.pelvador.vhalllive.playlive;

/**
 * A view that shows the decoded YUV frames of a live or replay.
 */
public interface GLPlayInterface {

    /** True once the view can take frames. */
    boolean isReady();

    /** Shows one YUV420 planar frame. */
    void playView(byte[] data);
}
