// Stand-in for the alpha-blend (watermark) GL filter of the PelvaDor live SDK: plain stand-in, keeps
// the overlay bitmap; no shader runs.
package com.pelvador.gpuimage.gpuimagefilter;

import android.graphics.Bitmap;

public class GPUImageAlphaBlendFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
