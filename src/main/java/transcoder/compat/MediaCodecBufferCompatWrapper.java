/*
 * Gives access to a codec's input and output ByteBuffers by index, passing each call straight to
 * the wrapped MyMediaCodec.
 */
package transcoder.compat;

import java.nio.ByteBuffer;

import transcoder.engine.MyMediaCodec;

/**
 * <p>A wrapper to provide the function of getInputBuffer and getOutputBuffer.</p>
 */
public class MediaCodecBufferCompatWrapper {

    /**
     * Held for the wrapper's lifetime, and each getter forwards to it.
     */
    final MyMediaCodec mMediaCodec;

    public MediaCodecBufferCompatWrapper(MyMediaCodec mediaCodec) {
        mMediaCodec = mediaCodec;

    }

    public ByteBuffer getInputBuffer(int index) {
        return mMediaCodec.getInputBuffer(index);
    }

    public ByteBuffer getOutputBuffer(int index) {
        return mMediaCodec.getOutputBuffer(index);
    }
}
