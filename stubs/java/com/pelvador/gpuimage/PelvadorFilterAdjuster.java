// Stand-in for the filter adjuster of the PelvaDor live SDK (sets a GL filter's strength): plain
// stand-in; it hands the percentage to the filters that have a strength.
package com.pelvador.gpuimage;

import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.gpuimage.gpuimagefilter.PelvadorBeautyFilter;

public class PelvadorFilterAdjuster {

    private final GPUImageFilter filter;

    public PelvadorFilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** percentage 0..100 */
    public void adjust(int percentage) {
        if (filter instanceof PelvadorBeautyFilter) {
            ((PelvadorBeautyFilter) filter).setBeautyLevel(Math.max(0, Math.min(100, percentage)) / 100f);
        }
    }
}
