// Stand-in for the GPUImage renderer of the PelvaDor live SDK (an OpenGL renderer): plain stand-in,
// only the callback types the camera view hands on; nothing is drawn.
package com.pelvador.gpuimage;

public class GPUImageRenderer {

    /** Told when the renderer turns a filter off by itself. */
    public interface AutoCloseFilterListener {
        void onAutoCloseFilter();
    }

    /** Told once, when the first camera frame has arrived. */
    public interface FirstFrameCallback {
        void onFirstFrame();
    }
}
