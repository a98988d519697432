/*
 * Transcodes one video track: samples go from the shared extractor into a decoder that renders
 * onto an OutputSurface, which draws each frame (with the effect layer and rotation) onto the
 * encoder's input surface, and encoded buffers go to the muxer. setup must run before
 * stepPipeline, which the caller repeats and which moves data extractor, then decoder, then
 * encoder on each pass. The extractor is shared state: it holds this decoder, the output surface
 * and the running timestamp offset, and it switches input files. A decoder end of stream therefore
 * ends one file, but only the last file's end of stream ends encoding.
 */
package transcoder.engine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

/**
 * Video will undergo following steps:
 * <ol>
 * <li>Decoding (using {@link MyMediaCodec})</li>
 * <li>Scaling and color conversion (automatically done by {@link OutputSurface#drawImage} and
 * {@link InputSurface#swapBuffers})</li>
 * <li>Reencoding (using {@link MyMediaCodec})</li>
 * </ol>
 */
public class VideoTrackTranscoder implements TrackTranscoder {
    private static final String TAG = "VideoTrackTranscoder";
    /**
     * Return codes of the drain methods: NONE means nothing could be done now, RETRY means state
     * changed without moving a frame so the same stage may be called again at once, and CONSUMED
     * means one buffer was moved.
     */
    private static final int DRAIN_STATE_NONE = 0;
    private static final int DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY = 1;
    private static final int DRAIN_STATE_CONSUMED = 2;

    private final MyMediaExtractor mExtractor;

    private final QueuedMuxer mMuxer;

    private long mWrittenPresentationTimeUs;
    private MyMediaCodec mDecoder;
    private MyMediaCodec mEncoder;
    private final MediaFormat mOutputFormat;
    private OutputSurface mDecoderOutputSurfaceWrapper;
    private InputSurface mEncoderInputSurfaceWrapper;

    private MediaFormat mActualOutputFormat;
    private boolean mDecoderStarted;
    private boolean mEncoderStarted;
    private EffectLayer effectLayer;
    private final int outVideoRotation;
    /**
     * Microsecond offset added to every sample time fed to the decoder. Only a negative timeAlpha
     * sets it, e.g. -500000 gives 500000, while 0 or any positive value gives 0.
     */
    private final long mTimeAlpha;

    public VideoTrackTranscoder(MyMediaExtractor extractor, int outVideoRotation, long timeAlpha, int mCurrentInputIndex, MediaFormat outputFormat, QueuedMuxer muxer, EffectLayer effectlayer) {
        this.mExtractor = extractor;
        this.outVideoRotation = outVideoRotation;
        effectLayer = effectlayer;
        mTimeAlpha = timeAlpha < 0 ? -timeAlpha : 0;
        mOutputFormat = outputFormat;
        mMuxer = muxer;
    }

    @Override
    public void setup() {
        // The encoder is configured from the requested output format, and its input surface is
        // made current before the decoder's OutputSurface is created; mEncoderStarted tells
        // release() that stop() is needed.
        mEncoder = MyMediaCodec.createEncoderByType(mOutputFormat.getString(MediaFormat.KEY_MIME));
        mEncoder.configure(mOutputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoderInputSurfaceWrapper = new InputSurface(mEncoder.createInputSurface());
        mEncoderInputSurfaceWrapper.makeCurrent();
        mEncoder.start();
        mEncoder.name="videoEncoder";
        mEncoderStarted = true;
        MediaFormat inputFormat = mExtractor.getTrackFormat(mExtractor.mVideoTrackIndex);

        // Create a MediaCodec decoder, and configure it with the MediaFormat from the
        // extractor. It's very important to use the format from the extractor because
        // it contains a copy of the CSD-0/CSD-1 codec-specific data chunks.
        if(inputFormat.containsKey(MediaFormat.KEY_ROTATION)){
            // Rotation is cleared from the decoder's format; the OutputSurface receives the input
            // rotation and outVideoRotation below and applies orientation while drawing.
            inputFormat.setInteger(MediaFormat.KEY_ROTATION,0);
        }

        int outputWidth = mOutputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int outputHeight = mOutputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // The surface is sized to the encoder's output dimensions and is also given the input's
        // rotation, width and height as read by the extractor.
        mDecoderOutputSurfaceWrapper = new OutputSurface(effectLayer, outputWidth, outputHeight, outVideoRotation);
        mDecoderOutputSurfaceWrapper.setCurrentInputVideoRotation(mExtractor.currentInputVideoRotation);
        mDecoderOutputSurfaceWrapper.setCurrentInputVideoHeight(mExtractor.currentInputVideoHeight);
        mDecoderOutputSurfaceWrapper.setCurrentInputVideoWidth(mExtractor.currentInputVideoWidth);

        mDecoder = MyMediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        mDecoder.name="videoDocoder";

        // The decoder renders straight into the OutputSurface's Surface, so a frame is delivered
        // by releaseOutputBuffer with render=true, not by reading buffer bytes.
        mDecoder.configure(inputFormat, mDecoderOutputSurfaceWrapper.getSurface(), null, 0);
        mDecoder.start();
        // The extractor keeps these references; drainDecoder later reads mExtractor.mVideoDecoder
        // together with mAudioDecoder to decide when to open the next file.
        mExtractor.outputSurface = mDecoderOutputSurfaceWrapper;
        mDecoderStarted = true;

        mExtractor. mVideoDecoder = mDecoder;
    }

    @Override
    public MediaFormat getDeterminedFormat() {
        return mActualOutputFormat;
    }

    @Override
    public boolean stepPipeline() {
        // Returns true when any stage moved data or changed state, so the caller can poll until
        // every stage is idle. The extractor stage loops until no decoder input buffer is free or
        // input has ended, the decoder stage repeats only on RETRY, and the encoder stage loops
        // until nothing is ready.
        boolean busy = false;

        int status;
        while (drainExtractor(0) != DRAIN_STATE_NONE) busy = true;
        do {
            status = drainDecoder(0);
            if (status != DRAIN_STATE_NONE) busy = true;
            // NOTE: not repeating to keep from deadlock when encoder is full.
        } while (status == DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY);
        while (drainEncoder(0) != DRAIN_STATE_NONE) busy = true;

        return busy;
    }

    @Override
    public long getWrittenPresentationTimeUs() {
        return mWrittenPresentationTimeUs;
    }

    @Override
    public boolean isFinished() {

        // True only after the encoder emits end of stream while the extractor is on its last file;
        // a per-file decoder end of stream does not finish the track.
        return mEncoder.isOutPutEOS;
    }

    @Override
    public void release() {
        // Surfaces are released before the codecs. Each codec is stopped only if it was started,
        // and each field is nulled, so a second call or a call after a partial setup does nothing
        // extra.
        if (mDecoderOutputSurfaceWrapper != null) {
            mDecoderOutputSurfaceWrapper.release();
            mDecoderOutputSurfaceWrapper = null;
        }
        if (mEncoderInputSurfaceWrapper != null) {
            mEncoderInputSurfaceWrapper.release();
            mEncoderInputSurfaceWrapper = null;
        }
        if (mDecoder != null) {
            if (mDecoderStarted) mDecoder.stop();
            mDecoder.release();
            mDecoder = null;
        }
        if (mEncoder != null) {
            if (mEncoderStarted) mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }

    /**
     * Extracts a frame from the extractor and decoders it to the {@link MyMediaCodec}
     * input queue.
     *
     * @return DRAIN_STATE_CONSUMED if data was put to the {@link MyMediaCodec}
     * input queue; {@link #DRAIN_STATE_NONE} otherwise.
     */
    private int drainExtractor(long timeOutUs) {
        // Once end of stream has been queued, nothing more may be sent to the decoder.
        if (mDecoder.isInPutEOS) return DRAIN_STATE_NONE;

        int trackIndex = mExtractor.getSampleTrackIndex();
        // A sample from another track is neither read nor advanced past; NONE stops stepPipeline
        // from feeding more input this pass.
        if (trackIndex >= 0 && trackIndex != mExtractor.mVideoTrackIndex) {
            return DRAIN_STATE_NONE;
        }

        // With a zero timeout this returns a negative value at once when the decoder holds every
        // input buffer.
        final int result = mDecoder.dequeueInputBuffer(timeOutUs);
        if (result < 0) return DRAIN_STATE_NONE;

        // The range check below uses the shifted time, e.g. endTime 5000000 with a sample at
        // 4900000 and mTimeAlpha 200000 gives 5100000, which ends the input.
        final long trackUs = mExtractor.getSampleTime() + mTimeAlpha;
        // 标记属于这条道的数据被解码到了当前指针的位置
        if (trackIndex < 0 || mExtractor.timeRange != null && trackUs >= mExtractor.timeRange.endTime) {
            if (trackIndex < 0)
                System.out.println("Drain Extractor no track");

            mExtractor.advance();

            mDecoder.isInPutEOS = true;
            // 给解码器送入一个空的结束帧
            mDecoder.queueInputBuffer(result, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            return DRAIN_STATE_NONE;
        }

        final int sampleSize = mExtractor.readSampleData(mDecoder.getInputBuffers()[result], 0);
        // Only the key-frame bit is carried over from the extractor's sample flags.
        final boolean isKeyFrame = (mExtractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        mDecoder.queueInputBuffer(result, 0, sampleSize, trackUs, isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        mExtractor.advance();  // 给指针，跳下一针
        return DRAIN_STATE_CONSUMED;
    }

    private long mDocoderOutPresentationTimeUs;

    /**
     * Writes a frame from the {@link MyMediaCodec} output queue to the scaler input surface.
     *
     * @return DRAIN_STATE_CONSUMED if data was consumed; {@link #DRAIN_STATE_NONE} otherwise.
     */
    private int drainDecoder(long timeOutUs) {
        if (mDecoder.isOutPutEOS) return DRAIN_STATE_NONE;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Buffer-change and format-change notices carry no frame, so RETRY makes stepPipeline call
        // again at once; the format is ignored because frames arrive on the surface.
        int result = mDecoder.dequeueOutputBuffer(bufferInfo, timeOutUs);

        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return DRAIN_STATE_NONE;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // Ignored.
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // Ignored.
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
        }


        // On end of stream the offset lastFileVideoMaxPts grows by this file's highest pts plus
        // one frame interval. At frame rate 30 the interval is 1000000/30 = 33333 µs, so a last
        // pts of 9966666 adds 9999999. KEY_FRAME_RATE must be present and non-zero.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            // The next file starts one output frame after this file's last frame.
            mExtractor.lastFileVideoMaxPts += mDocoderOutPresentationTimeUs + 1000000L / mOutputFormat.getInteger(MediaFormat.KEY_FRAME_RATE);

            mDecoder.isOutPutEOS = true;
            //是否是最后一个任务
            if (!mExtractor.isLastFile()) {
                // For a file that is not the last, the maximum pts resets for the next file, and
                // nextFile() runs only once the audio decoder has also reached output end of
                // stream, so both tracks switch together; mExtractor.mAudioDecoder must be set.
                mDocoderOutPresentationTimeUs = 0;
                // 非最后一个视频转场的公用代码
                if (mExtractor.mAudioDecoder.isOutPutEOS && mExtractor.mVideoDecoder.isOutPutEOS) {
                    mExtractor.nextFile();
                }
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            } else {
                // Last file: the encoder is told its surface input has ended, and size is zeroed
                // so nothing is rendered; the encoder's own end of stream then shows up in
                // drainEncoder.
                mEncoder.signalEndOfInputStream();
                bufferInfo.size = 0;
            }
        }

        // Keeps the largest pts seen in this file, so a frame with a lower pts is stamped with the
        // earlier maximum and time never moves backwards.
        if (bufferInfo.presentationTimeUs > mDocoderOutPresentationTimeUs)
            mDocoderOutPresentationTimeUs = bufferInfo.presentationTimeUs;

        final boolean doRender = (bufferInfo.size > 0);
        // Releasing with render=true sends the frame to the OutputSurface, and awaitNewImage below
        // waits for that frame, so this call must come first.
        mDecoder.releaseOutputBuffer(result, doRender);

        if (bufferInfo.presentationTimeUs == 0) {
            Log.e("videoDecoder pts", bufferInfo.presentationTimeUs + "");
        }

        final int height = mEncoderInputSurfaceWrapper.getHeight();
        if (doRender) {
            // Encoder time in nanoseconds is (maximum pts in this file + offset of earlier files)
            // × 1000, e.g. 100000 + 9999999 µs gives 10099999000 ns.
            long nsecs = (mDocoderOutPresentationTimeUs + mExtractor.lastFileVideoMaxPts) * 1000;

            mDecoderOutputSurfaceWrapper.awaitNewImage();// 解码流出来，等待绘制像素

            mDecoderOutputSurfaceWrapper.drawImage(nsecs);// 绘制像素，glSurface

            // The timestamp must be set before swapBuffers submits the drawn frame to the encoder.
            mEncoderInputSurfaceWrapper.setPresentationTime(nsecs);//编码器绑定时间戳

            mEncoderInputSurfaceWrapper.swapBuffers();//编码器绑定像素，流通一个编码器
        }


        return DRAIN_STATE_CONSUMED;
    }

    /**
     * Extracts the output from the encoder and forwards to muxer.
     *
     * @return DRAIN_STATE_CONSUMED if data was consumed; {@link #DRAIN_STATE_NONE} otherwise.
     */
    private int drainEncoder(long timeOutUs) {
        if (mEncoder.isOutPutEOS) return DRAIN_STATE_NONE;

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int result = mEncoder.dequeueOutputBuffer(bufferInfo, timeOutUs);
        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return DRAIN_STATE_NONE;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // The format may arrive only once; it is stored for getDeterminedFormat and given
                // to the muxer before any sample is written.
                if (mActualOutputFormat != null) {
                    throw new RuntimeException("Video output format changed twice.");
                }
                mActualOutputFormat = mEncoder.getOutputFormat();
                mMuxer.setOutputFormat(QueuedMuxer.SampleType.VIDEO, mActualOutputFormat);
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // Ignore this status
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            default:
                // A data buffer that arrives before the format change is an error, since the muxer
                // would have no track format.
                if (mActualOutputFormat == null) {
                    throw new RuntimeException("Could not determine actual output format.");
                }
        }

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            // Encoding is done when media-extractor is done with all samples & decoder is done written buffer.
            if (mExtractor.isLastFile()) {
                mEncoder.isOutPutEOS = true;
            }
            // The end-of-stream buffer goes on with zero offset, size and time but keeps its
            // flags, so the muxer gets an empty end marker.
            bufferInfo.set(0, 0, 0, bufferInfo.flags);
        }

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // SPS or PPS, which should be passed by MediaFormat.
            mEncoder.releaseOutputBuffer(result, false);
            return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
        }
        mMuxer.writeSampleData(QueuedMuxer.SampleType.VIDEO, mEncoder.getOutputBuffers()[result], bufferInfo);

        // Follows the last buffer handed to the muxer, including the zeroed end-of-stream buffer,
        // whose time is 0.
        mWrittenPresentationTimeUs = bufferInfo.presentationTimeUs;
        mEncoder.releaseOutputBuffer(result, false);
        return DRAIN_STATE_CONSUMED;
    }
}
