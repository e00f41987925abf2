// Stand-in for GPUImageFilter of the PelvaDor live SDK (an OpenGL shader filter): plain stand-in, a
// filter that leaves frames as they are; no shader runs.
package com.pelvador.gpuimage.gpuimagefilter;

public class GPUImageFilter {
}
