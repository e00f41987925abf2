/*
 * Decodes H.264 access units with a MediaCodec that writes into ByteBuffers rather than a surface,
 * and copies each output frame into a LiveObs.DecodeVideoInfo as a packed frame of the size given
 * to the constructor. init must run before Decode or GetDecodeVideoFrame; it calls close first, so
 * calling it again replaces the codec. Decode feeds one input buffer and queues its timestamp,
 * while GetDecodeVideoFrame polls for one output buffer, strips row padding or alignment when the
 * codec's geometry differs from the configured one, and drains one queued timestamp per frame.
 */
package com.pelvador.vhalllive.playlive;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.pelvador.vhalllive.common.FileUtil;
import com.pelvador.vhalllive.common.LiveObs;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoDecoder {
    private final static String TAG = "VideoDecoder";
    private static final String MIME_AVC = "video/avc";
    /**
     * Candidate output color formats in order of preference, semi-planar first.
     */
    private int[] mSupportedColorFormats = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
    };

    private int m_width;
    private int m_height;

    private MediaCodec mMediaCodec = null;
    MediaFormat mMediaFormat = null;
    /**
     * Holds input timestamps in FIFO order. One entry is drained per output frame; the frame's
     * timestamp itself comes from the codec's presentation time.
     */
    BlockingQueue<Long> mFrameTimestampQueue = new LinkedBlockingQueue<Long>();
    private boolean mDebug = true;
    private byte[] mRawFrame = null;
    private FileUtil mFileUtil = null;
    RandomAccessFile mRawfile = null;
    private int mFrameSize = 0;
    private long mLatestPts = -1;



    @SuppressLint("NewApi")
    public VideoDecoder(int width, int height) {
        m_width = width;
        m_height = height;
        // Size of a frame at 12 bits per pixel, e.g. 1280x720 gives 1280*720*3/2 = 1382400 bytes;
        // every delivered frame reports this size.
        mFrameSize = width * height * 3/2;
    }


    /*
     * 初始化解码器
     *
     * */

    @SuppressLint("NewApi")
    public int init() {
        int width = m_width;
        int height = m_height;
        // Releases any codec from a previous init and empties the timestamp queue before a new
        // codec is made.
        close();
        Log.w(TAG, "init codec " + width + "x" + height);
        mMediaFormat = MediaFormat.createVideoFormat(MIME_AVC, width, height);
        mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
        mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);
        // A null surface makes the decoder deliver frames in output ByteBuffers, which
        // GetDecodeVideoFrame copies from.
        Surface surface = null;
        try {
            mMediaCodec = MediaCodec.createDecoderByType(MIME_AVC);
            mMediaCodec.configure(mMediaFormat, surface, null, 0);
            mMediaCodec.start();
        } catch (IOException e) {
            e.printStackTrace();

            return -1;
        }
        return 0;
    }

    @SuppressLint("NewApi")
    public void close() {
        Log.w(TAG, "close codec ");
        if (mMediaCodec != null) {
            // The nested finally blocks make release run even if stop throws, and clear the field
            // even if release throws.
            try {
                mMediaCodec.stop();
            } finally {
                try {
                    mMediaCodec.release();
                } finally {
                    mMediaCodec = null;
                }
            }
        }

        if (mMediaFormat != null) {
            mMediaFormat = null;
        }

        mFrameTimestampQueue.clear();

        if (mRawfile != null) {
            try {
                mRawfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRawfile = null;

        }
    }


    /**
     * Sets KEY_COLOR_FORMAT on the given format to the first entry of mSupportedColorFormats that
     * the current codec lists for AVC, so semi-planar wins when both are supported; if neither is
     * listed the format is left unchanged. Requires a created codec.
     */
    @SuppressLint("NewApi")
    private void SetSupportedColorFormat(MediaFormat format) {
        MediaCodecInfo codecInfo = mMediaCodec.getCodecInfo();

        MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(MIME_AVC);

        int colorFormat = 0;
        for (int supportedColorFmt : mSupportedColorFormats) {
            for (int i = 0; i < caps.colorFormats.length; i++) {
                if (supportedColorFmt == caps.colorFormats[i]) {
                    Log.w(TAG, "found colorformat " + supportedColorFmt);
                    colorFormat = supportedColorFmt;
                    break;
                }
            }

            if (colorFormat != 0)
                break;
        }

        if (colorFormat != 0) {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        } else {
            Log.w(TAG, "not  colorformat found");
        }
    }

    /**
     * Logs the current codec's name and its supported AVC color formats, then every decoder on the
     * device and which of them list the AVC MIME type.
     */
    @SuppressLint("NewApi") private void CodecDump(MediaCodec mediaCodec) {
        MediaCodecInfo codecInfo = mediaCodec.getCodecInfo();

        Log.w(TAG, String.format("Codec %s, mime %s ", mediaCodec.getName(), codecInfo.getName()));

        MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(MIME_AVC);

        for (int i = 0; i < caps.colorFormats.length; i++) {
            Log.i(TAG, String.format(" Codec %s support color Formats %d", codecInfo.getName(), caps.colorFormats[i]));
        }

        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo1 = MediaCodecList.getCodecInfoAt(i);

            if (codecInfo1.isEncoder()) {
                continue;
            }

            Log.i(TAG, codecInfo1.getName());
            String[] types = codecInfo1.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(MIME_AVC)) {
                    Log.i(TAG, String.format("Codec %s, mime %s ", codecInfo1.getName(), types[j]));

                }
            }
        }
    }

    /**
     * Blocks until an input buffer is free, copies the whole array into it and queues it with ts
     * converted from milliseconds to microseconds, then records ts. Returns false when no buffer
     * index comes back or any Throwable occurs, such as an input larger than the buffer.
     */
    @SuppressLint("NewApi")
    public boolean Decode(byte[] in, long ts) {
        long timeNow = 0;
        long timeLen = 0;
        if (mDebug) {
            timeNow = System.currentTimeMillis();
            timeLen = System.currentTimeMillis() - timeNow;
            Log.w(TAG, "video Decode 1 time " + timeLen + "ts=" + ts);
        }
        // mLatestPts keeps a strictly rising value: a ts not above the last one advances it by
        // one, e.g. last 100 then ts 90 gives 101.
        if (mLatestPts >= ts) {
            mLatestPts ++;
        } else {
            mLatestPts = ts;
        }
        Log.d(TAG, "will decode " + in.length + " data, ts=" + ts);
        boolean result;
        try {
            ByteBuffer[] inputBuffs = mMediaCodec.getInputBuffers();
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
            Log.w(TAG, "video Decode  dequeueInputBuffer inputBufferIndex=" + inputBufferIndex);

            if (inputBufferIndex >= 0) {
                ByteBuffer buffer = inputBuffs[inputBufferIndex];
                buffer.clear();
                buffer.put(in);
                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, in.length, ts * 1000, 0);
                mFrameTimestampQueue.put(ts);
                result = true;
            } else {
                Log.e(TAG, " get input buffer failed.");
                result = false;
            }
            Log.w(TAG, "video Decode  2 time deltaTime=" + (System.currentTimeMillis() - timeNow) + " inputBufferIndex=" + inputBufferIndex);

        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Polls once without blocking and returns the dequeue result: a non-negative index means
     * videoInfo now holds a frame with the configured size, timestamp and color format, and that
     * buffer has been released; other codes deliver no frame, and a buffers-changed code polls
     * again. videoInfo.data is reused when its length already matches.
     */
    @SuppressLint("NewApi")
    public int GetDecodeVideoFrame(LiveObs.DecodeVideoInfo videoInfo) {
        int width = 0;
        int height = 0;
        int cropWidth = 0;
        int cropHeight = 0;

        long timeNow = 0;
        long timeLen = 0;

        if (mDebug) {
            timeNow = System.currentTimeMillis();
            timeLen = System.currentTimeMillis() - timeNow;
        }

        int outputBufferIndex = -1;

        try {
            while (true) {
                ByteBuffer[] outputBuffs = mMediaCodec.getOutputBuffers();

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                outputBufferIndex = mMediaCodec.dequeueOutputBuffer(info, 0);

                if (outputBufferIndex >= 0) {

                    ByteBuffer buffer = outputBuffs[outputBufferIndex];

                    MediaFormat fmt = mMediaCodec.getOutputFormat();
                    int colorFormatindex = fmt.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    // The "stride" and "crop-*" keys are read without checks. If the codec leaves
                    // one out, getInteger throws, and the catch below releases the buffer and
                    // returns a negative code.
                    int width_android = fmt.getInteger("width");
                    int height_android = fmt.getInteger("height");
                    int stride = fmt.getInteger("stride");

                    Log.w(TAG, "media codec format=" + colorFormatindex + " width=" + width_android + " height=" + height_android);

                    int dataSize = mFrameSize;
                    if (videoInfo.data == null ||
                            videoInfo.data.length != dataSize) {
                        videoInfo.data = new byte[dataSize];
                    }
                    // The stride, when positive, stands in for the width as the row pitch of the
                    // decoder's buffer.
                    width = width_android;
                    if (stride > 0)
                        width =  stride;
                    // 该颜色格式的宽高按32对齐
                    if (colorFormatindex == 2141391876) {
                        // Rounds up to the next multiple of 32, leaving exact multiples unchanged:
                        // 1080 becomes (1079/32)*32+32 = 1088, and 736 stays 736.
                        width = (width - 1) / 32 * 32 + 32;
                        height = (height_android - 1) / 32 * 32 + 32;
                    }
                    else {
                        height = height_android;
                    }

                    // When the padded geometry equals the configured one the buffer is already
                    // packed, and its first mFrameSize bytes are copied directly.
                    if (width == m_width && m_height == height ) {
                        buffer.get(videoInfo.data, 0, dataSize);
                    } else {
                        int cropTop = fmt.getInteger("crop-top");
                        int cropBottom = fmt.getInteger("crop-bottom");
                        int cropLeft = fmt.getInteger("crop-left");
                        int cropRight = fmt.getInteger("crop-right");

                        // A crop pair is used only when both ends are positive; otherwise it falls
                        // back to the full configured extent, so a reported crop-top of 0 is
                        // replaced too.
                        if (!(cropTop > 0 && cropBottom > 0)) {
                            cropTop = 0;
                            cropBottom = m_height - 1;
                        }

                        if (!(cropLeft > 0 && cropRight > 0)) {
                            cropLeft = 0;
                            cropRight = m_width - 1;
                        }

                        cropWidth = cropRight - cropLeft + 1;
                        cropHeight = cropBottom - cropTop + 1;

                        //大图片数据，有对齐以后的数据和显示数据
                        int bigDataLen = width * height * 3 / 2;
                        if (mRawFrame == null || mRawFrame.length != bigDataLen)
                            mRawFrame = new byte[bigDataLen];

                        //先从解码器输出缓冲区拷贝下来
                        buffer.get(mRawFrame, 0, bigDataLen);
                        // Copies each cropped luma row from the padded pitch into packed rows: for
                        // a 1280x720 target decoded with stride 1280 and height 736 and no usable
                        // crop, rows 0 to 719 are copied 1280 bytes each, with chroma in the raw
                        // frame from offset 942080.
                        for (int i = cropTop; i <= cropBottom; i++) {
                            System.arraycopy(mRawFrame, i * width + cropLeft, videoInfo.data, (i - cropTop) * cropWidth, cropWidth);
                        }

                        // Chroma follows the packed luma plane, e.g. at 1280*720 = 921600 in the
                        // example above.
                        int destOffsetU = cropWidth * cropHeight;
                        int destOffsetV = destOffsetU + (destOffsetU / 4);
                        int srcOffsetU = width * height;

                        {
                            //copy UV
                            for (int i = 0; i < cropHeight / 2; ++i) {
                                // Each of the cropHeight/2 chroma rows is copied cropWidth bytes
                                // wide at the source pitch, starting from row cropTop/2 of the
                                // source chroma plane.
                                System.arraycopy(mRawFrame, srcOffsetU + (cropTop / 2 + i) * width + cropLeft, videoInfo.data, destOffsetU + i * cropWidth, cropWidth);
                            }
                        }

                    }

                    // The frame is labelled with the configured size even when it was cropped from
                    // a larger buffer.
                    videoInfo.size = mFrameSize;
                    videoInfo.width = m_width;
                    videoInfo.height = m_height;
                    // The codec's presentation time is used, converted back to milliseconds; one
                    // queued entry is drained per frame.
                    mFrameTimestampQueue.poll();
                    videoInfo.ts = info.presentationTimeUs / 1000;
                    videoInfo.mediaFormat = colorFormatindex;
                    mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    break;

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // There is no break here, so the loop polls again; the buffer array is re-read
                    // at the top of each pass anyway.
                    outputBuffs = mMediaCodec.getOutputBuffers();
                    Log.w(TAG, "OUTPUT_BUFFERS changed");
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat fmt = mMediaCodec.getOutputFormat();
                    int colorFormatindex = fmt.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    Log.w(TAG, "media codec format=" + colorFormatindex);
                    // A format change ends this call without a frame; the new format is read from
                    // the codec when the next buffer arrives.
                    break;
                } else {
                    if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        Log.w(TAG, "Video need try again later");
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (outputBufferIndex >= 0) {
                try {
                    mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // A buffer that was dequeued but failed mid-copy is handed back, and the call
                // reports INFO_TRY_AGAIN_LATER instead of its index.
                outputBufferIndex = MediaCodec.INFO_TRY_AGAIN_LATER;
            }
        }

        timeLen = System.currentTimeMillis() - timeNow;
        Log.w(TAG, "GetDecodeVideoFrame time " + timeLen + " outputBufferIndex=" + outputBufferIndex);
        return outputBufferIndex;
    }
}
