/*
 * Transcodes the audio of one or more files in turn into one output stream. Each stepPipeline call
 * moves data through three stages in order: extractor samples into the decoder, decoded PCM into
 * the encoder, and encoded samples into the muxer as AUDIO. It shares the MyMediaExtractor with
 * the video track: it registers its decoder there and shifts each file's times by
 * lastFileAudioMaxPts. It moves to the next file only once the video decoder has also ended. Call
 * setup before stepPipeline, and release when done.
 */
package transcoder.engine;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Sound goes from the shared extractor to a decoder and, as PCM, to an encoder. A decoded buffer
 * larger than the encoder's input buffer is handed over in parts. With no output format the sound
 * is still decoded, so that each file's end is seen and the files stay in step with the video,
 * but nothing is written.
 */
public class AudioTrackTranscoder implements TrackTranscoder {
    /**
     * NONE means nothing moved, RETRY asks for the same drain again at once, and CONSUMED means a
     * buffer moved. stepPipeline repeats the extractor and encoder drains until NONE, but repeats
     * the decoder drain only on RETRY.
     */
    private static final int DRAIN_STATE_NONE = 0;
    private static final int DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY = 1;
    private static final int DRAIN_STATE_CONSUMED = 2;

    private final MyMediaExtractor mExtractor;
    /**
     * Null when the sound is only decoded; mEncoder then stays null, and no AUDIO format or
     * samples reach the muxer.
     */
    private final MediaFormat mOutputFormat;
    private final QueuedMuxer mMuxer;
    private MyMediaCodec mDecoder;
    private MyMediaCodec mEncoder;
    /**
     * Set from the encoder's first output format change and passed to the muxer; it stays null
     * without an encoder.
     */
    private MediaFormat mActualOutputFormat;
    /**
     * Progress time: the time of the last written sample, or, without an encoder, the decoded end
     * plus the length of the earlier files.
     */
    private long mWrittenPresentationTimeUs;
    /**
     * The end of the decoded sound in the current file's own times; kept as a maximum and reset to
     * 0 at the end of each file.
     */
    private long mDecoderOutPresentationTimeUs;
    // 16-bit PCM at the output's rate and channels.
    private long mBytesPerSecond;

    // A decoder output buffer not yet wholly handed to the encoder, or -1.
    private int mPendingIndex = -1;
    /**
     * Offset, size and time of the pending buffer, moved forward as parts of it go to the encoder.
     */
    private final MediaCodec.BufferInfo mPendingInfo = new MediaCodec.BufferInfo();

    public AudioTrackTranscoder(MyMediaExtractor extractor, MediaFormat outputFormat, QueuedMuxer muxer) {
        mExtractor = extractor;
        mOutputFormat = outputFormat;
        mMuxer = muxer;
    }

    @Override
    public void setup() {
        MediaFormat inputFormat = mExtractor.getTrackFormat(mExtractor.mAudioTrackIndex);
        mDecoder = MyMediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        mDecoder.name = "audioDecoder";
        mDecoder.configure(inputFormat, null, null, 0);
        mDecoder.start();
        // Placed on the shared extractor, beside the mVideoDecoder that drainDecoder reads.
        mExtractor.mAudioDecoder = mDecoder;
        if (mOutputFormat == null) return;

        // For 44100 Hz stereo this is 2 × 44100 × 2 = 176400 bytes per second. It stays 0 when
        // there is no output format.
        mBytesPerSecond = 2L * mOutputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                * mOutputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        mEncoder = MyMediaCodec.createEncoderByType(mOutputFormat.getString(MediaFormat.KEY_MIME));
        mEncoder.name = "audioEncoder";
        mEncoder.configure(mOutputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoder.start();
    }

    @Override
    public MediaFormat getDeterminedFormat() {
        return mActualOutputFormat;
    }

    @Override
    public boolean stepPipeline() {
        // True if any stage moved a buffer; false if the whole pipeline was idle this step.
        boolean busy = false;
        int status;
        while (drainExtractor() != DRAIN_STATE_NONE) busy = true;
        do {
            status = drainDecoder();
            if (status != DRAIN_STATE_NONE) busy = true;
        } while (status == DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY);
        while (drainEncoder() != DRAIN_STATE_NONE) busy = true;
        return busy;
    }

    @Override
    public long getWrittenPresentationTimeUs() {
        return mWrittenPresentationTimeUs;
    }

    @Override
    public boolean isFinished() {
        // Without an encoder, the track is finished once the decoder has ended on the last file;
        // with one, once the encoder has emitted its end of stream.
        if (mEncoder == null) {
            return mDecoder.isOutPutEOS && mExtractor.isLastFile();
        }
        return mEncoder.isOutPutEOS;
    }

    @Override
    public void release() {
        // Each codec is stopped before release and then set to null, so a second call skips it.
        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder.release();
            mDecoder = null;
        }
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }

    // Samples of the video track are left for VideoTrackTranscoder; a negative track index means
    // this file has no samples left.
    private int drainExtractor() {
        // Once end of stream is queued for this file, the decoder gets no more input.
        if (mDecoder.isInPutEOS) return DRAIN_STATE_NONE;
        int trackIndex = mExtractor.getSampleTrackIndex();
        if (trackIndex >= 0 && trackIndex != mExtractor.mAudioTrackIndex) return DRAIN_STATE_NONE;

        // Timeout 0: when no input buffer is free, the sample waits for the next step instead of
        // blocking.
        int result = mDecoder.dequeueInputBuffer(0);
        if (result < 0) return DRAIN_STATE_NONE;
        if (trackIndex < 0) {
            mDecoder.isInPutEOS = true;
            mDecoder.queueInputBuffer(result, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return DRAIN_STATE_NONE;
        }
        int sampleSize = mExtractor.readSampleData(mDecoder.getInputBuffer(result), 0);
        mDecoder.queueInputBuffer(result, 0, sampleSize, mExtractor.getSampleTime(), 0);
        // The extractor advances only after the sample is queued; CONSUMED makes stepPipeline try
        // the next sample.
        mExtractor.advance();
        return DRAIN_STATE_CONSUMED;
    }

    private int drainDecoder() {
        if (mDecoder.isOutPutEOS) return DRAIN_STATE_NONE;
        // A new buffer is dequeued only when none is pending; otherwise the rest of the pending
        // buffer goes first.
        if (mPendingIndex < 0) {
            int result = mDecoder.dequeueOutputBuffer(mPendingInfo, 0);
            switch (result) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    return DRAIN_STATE_NONE;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            }
            mPendingIndex = result;
            // The end of the buffer, where the sound is written (16-bit PCM): the next file starts there.
            long endUs = mPendingInfo.presentationTimeUs + (mBytesPerSecond > 0 ? mPendingInfo.size * 1000000L / mBytesPerSecond : 0);
            // For example, 4096 bytes starting at 1000000 us at 176400 bytes/s end at 1023219 us.
            // Keeping the maximum stops a buffer that ends earlier from lowering the end time.
            if (endUs > mDecoderOutPresentationTimeUs) {
                mDecoderOutPresentationTimeUs = endUs;
            }
            // With nothing written, progress follows the decoding.
            if (mEncoder == null) {
                mWrittenPresentationTimeUs = mDecoderOutPresentationTimeUs + mExtractor.lastFileAudioMaxPts;
            }
        }

        boolean eos = (mPendingInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // The encoder's stream ends only with the last file.
        if (mEncoder != null && (mPendingInfo.size > 0 || eos && mExtractor.isLastFile())) {
            // Empty buffers from earlier files skip this block. With no free encoder buffer, the
            // pending data waits for the next step.
            int index = mEncoder.dequeueInputBuffer(0);
            if (index < 0) return DRAIN_STATE_NONE;
            ByteBuffer in = mEncoder.getInputBuffer(index);
            ByteBuffer out = mDecoder.getOutputBuffer(mPendingIndex);
            // Send only as much as fits: 8192 pending bytes into a 4096-byte buffer sends 4096
            // now.
            int size = Math.min(mPendingInfo.size, in.remaining());
            // The limit is set before the position, because moving the position past the old limit
            // would throw.
            out.limit(mPendingInfo.offset + size);
            out.position(mPendingInfo.offset);
            in.put(out);
            boolean whole = size == mPendingInfo.size;
            // Shifted by the length of the earlier files, so times keep rising from one file to
            // the next.
            long timeUs = mPendingInfo.presentationTimeUs + mExtractor.lastFileAudioMaxPts;
            // The end flag goes only with the last part of an end buffer.
            mEncoder.queueInputBuffer(index, 0, size, timeUs, whole && eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            if (!whole) {
                // With 4096 of 8192 bytes sent at 176400 bytes/s, the offset grows by 4096, the
                // size drops to 4096 and the time moves on by 23219 us.
                mPendingInfo.set(mPendingInfo.offset + size, mPendingInfo.size - size,
                        mPendingInfo.presentationTimeUs + size * 1000000L / mBytesPerSecond, mPendingInfo.flags);
                // The decoder buffer is kept, and RETRY makes stepPipeline send the next part at
                // once.
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            }
        }
        // Released only when all of its bytes have been copied, or when there is no encoder.
        mDecoder.releaseOutputBuffer(mPendingIndex, false);
        mPendingIndex = -1;

        if (eos) {
            // As for video: the next file's times follow the end of this one.
            mExtractor.lastFileAudioMaxPts += mDecoderOutPresentationTimeUs;
            // Reset so that the next file is measured from its own start: a first file ending at
            // 3000000 us leaves the offset at 3000000, and the next file's sample at time 0
            // reaches the encoder at 3000000.
            mDecoderOutPresentationTimeUs = 0;
            mDecoder.isOutPutEOS = true;
            // Moves on only when the video decoder has also ended; otherwise this call leaves the
            // current file in place.
            if (!mExtractor.isLastFile() && mExtractor.mVideoDecoder.isOutPutEOS) {
                mExtractor.nextFile();
            }
        }
        return DRAIN_STATE_CONSUMED;
    }

    private int drainEncoder() {
        if (mEncoder == null || mEncoder.isOutPutEOS) return DRAIN_STATE_NONE;

        // A fresh BufferInfo on each call; nothing in it is kept between calls.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int result = mEncoder.dequeueOutputBuffer(bufferInfo, 0);
        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return DRAIN_STATE_NONE;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                if (mActualOutputFormat != null) {
                    throw new RuntimeException("Audio output format changed twice.");
                }
                // Accepted once; a second format change throws above.
                mActualOutputFormat = mEncoder.getOutputFormat();
                mMuxer.setOutputFormat(QueuedMuxer.SampleType.AUDIO, mActualOutputFormat);
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            default:
                // A data buffer that arrives before any format change cannot be written, so the
                // step throws.
                if (mActualOutputFormat == null) {
                    throw new RuntimeException("Could not determine actual output format.");
                }
        }

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            mEncoder.isOutPutEOS = true;
            // The end buffer is passed on with its offset, size and time set to zero.
            bufferInfo.set(0, 0, 0, bufferInfo.flags);
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // Carried by the output format instead.
            mEncoder.releaseOutputBuffer(result, false);
            return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
        }
        mMuxer.writeSampleData(QueuedMuxer.SampleType.AUDIO, mEncoder.getOutputBuffer(result), bufferInfo);
        // Progress follows the sample just written. The buffer goes back to the encoder only after
        // the muxer call has used it.
        mWrittenPresentationTimeUs = bufferInfo.presentationTimeUs;
        mEncoder.releaseOutputBuffer(result, false);
        return DRAIN_STATE_CONSUMED;
    }
}
