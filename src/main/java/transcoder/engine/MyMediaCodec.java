/*
 * Wraps one Android MediaCodec, forwarding buffer, lifecycle and surface calls to it while keeping
 * the arguments of configure so the codec can be rebuilt later. The static factories create the
 * inner codec, and configure stores format, surface, crypto and flags and applies them. reset then
 * stops, releases, recreates and restarts a decoder for the MIME type in mFormat, using those
 * stored values. A caller can replace mFormat before reset to switch to another input format, and
 * both public end-of-stream flags are cleared on each reset.
 */
package transcoder.engine;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MyMediaCodec {
    private MediaCodec mediaCodec;

    /**
     * End-of-stream flags kept for callers; inside this class only reset writes them, setting both
     * back to false.
     */
    public boolean isInPutEOS = false;
    public boolean isOutPutEOS = false;
    /**
     * Held from the last configure call so that reset can configure the new codec with the same
     * surface, crypto and flags.
     */
    private Surface mSurface;
    private MediaCrypto mCrypto;
    private int mflags;
    /**
     * Public and writable so a caller can replace the format before reset; reset reads its MIME
     * type to pick the new decoder.
     */
    public MediaFormat mFormat;
    private String mimeType;
    public String name = "";

    public void setmFormat(MediaFormat mFormat) {
        this.mFormat = mFormat;
    }

    /**
     * A creation failure is printed and rethrown as an unchecked IllegalStateException, so no
     * wrapper without a codec is returned.
     */
    public static MyMediaCodec createEncoderByType(String mimeType) {
        MyMediaCodec myMediaCodec = new MyMediaCodec();
        try {
            myMediaCodec.mediaCodec = MediaCodec.createEncoderByType(mimeType);
            myMediaCodec.mimeType = mimeType;
            return myMediaCodec;
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same failure handling as the encoder factory; the MIME type is stored before creation is
     * tried.
     */
    public static MyMediaCodec createDecoderByType(String mimeType) {
        MyMediaCodec myMediaCodec = new MyMediaCodec();
        try {
            myMediaCodec.mimeType = mimeType;
            myMediaCodec.mediaCodec = MediaCodec.createDecoderByType(mimeType);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return myMediaCodec;
    }

    /**
     * Requires mFormat to be set and the codec to be started, since it stops before releasing. The
     * replacement is always a decoder for mFormat's MIME type, configured with the surface, crypto
     * and flags saved by configure, and then started.
     */
    public void reset() {
        mediaCodec.stop();
        mediaCodec.release();
        try {
            this.mimeType = mFormat.getString(MediaFormat.KEY_MIME);
            this.mediaCodec = MediaCodec.createDecoderByType(mimeType);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        isOutPutEOS = false;
        isInPutEOS = false;
        mediaCodec.configure(mFormat, mSurface, mCrypto, mflags);
        mediaCodec.start();
    }

    public void start() {
        mediaCodec.start();
    }

    public void release() {
        mediaCodec.release();
    }

    public void stop() {
        mediaCodec.stop();
    }

    public Surface createInputSurface() {
        return mediaCodec.createInputSurface();
    }

    public void signalEndOfInputStream() {
        mediaCodec.signalEndOfInputStream();
    }

    public int dequeueInputBuffer(long timeoutUs) {
        return mediaCodec.dequeueInputBuffer(timeoutUs);
    }

    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        return mediaCodec.dequeueOutputBuffer(info, timeoutUs);
    }

    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        mediaCodec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    public void releaseOutputBuffer(int index, boolean render) {
        mediaCodec.releaseOutputBuffer(index, render);
    }

    public MediaFormat getOutputFormat() {
        return mediaCodec.getOutputFormat();
    }

    /**
     * The saved arguments are what reset replays; changing mFormat alone afterwards changes what
     * reset configures.
     */
    public void configure(MediaFormat mFormat, Surface mSurface, MediaCrypto mCrypto, int mflags) {
        this.mFormat = mFormat;
        this.mSurface = mSurface;
        this.mCrypto = mCrypto;
        this.mflags = mflags;
        mediaCodec.configure(mFormat, mSurface, mCrypto, mflags);
    }

    public ByteBuffer[] getOutputBuffers() {
        return mediaCodec.getOutputBuffers();
    }

    public ByteBuffer[] getInputBuffers() {
        return mediaCodec.getInputBuffers();
    }

    /**
     * Before API 21 there is no per-index accessor, so the index is looked up in the full buffer
     * array instead.
     */
    public ByteBuffer getInputBuffer(int i) {
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            return mediaCodec.getInputBuffer(i);
        }else{
            return mediaCodec.getInputBuffers()[i];
        }
    }

    /**
     * Same version split as getInputBuffer, for output buffers.
     */
    public ByteBuffer getOutputBuffer(int i) {
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            return mediaCodec.getOutputBuffer(i);
        }else{
            return mediaCodec.getOutputBuffers()[i];
        }
    }


}
