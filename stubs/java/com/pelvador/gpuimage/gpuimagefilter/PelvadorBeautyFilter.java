// Stand-in for the beauty (skin smoothing) GL filter of the PelvaDor live SDK: plain stand-in, keeps
// its strength; no shader runs.
package com.pelvador.gpuimage.gpuimagefilter;

public class PelvadorBeautyFilter extends GPUImageFilter {

    private float beautyLevel = 0.5f;

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }
}
