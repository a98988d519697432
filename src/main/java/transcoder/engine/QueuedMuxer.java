package transcoder.engine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * MediaMuxer can start only once every track is added, but each encoder tells its format only
 * after it has begun. Samples that come before then are copied and held, and written in their
 * order once the muxer starts.
 */
public class QueuedMuxer {
    private final MediaMuxer mMuxer;
    private final boolean mHasAudio;
    private MediaFormat mVideoFormat;
    private MediaFormat mAudioFormat;
    private int mVideoTrackIndex;
    private int mAudioTrackIndex;
    private boolean mStarted;
    private final ArrayList<SampleType> mQueuedTypes = new ArrayList<>();
    private final ArrayList<ByteBuffer> mQueuedData = new ArrayList<>();
    private final ArrayList<MediaCodec.BufferInfo> mQueuedInfos = new ArrayList<>();

    public enum SampleType {VIDEO, AUDIO}

    public QueuedMuxer(MediaMuxer muxer, boolean hasAudio) {
        mMuxer = muxer;
        mHasAudio = hasAudio;
    }

    public void setOutputFormat(SampleType sampleType, MediaFormat format) {
        if (sampleType == SampleType.VIDEO) {
            mVideoFormat = format;
        } else {
            mAudioFormat = format;
        }
        if (mVideoFormat == null || mHasAudio && mAudioFormat == null) return;

        mVideoTrackIndex = mMuxer.addTrack(mVideoFormat);
        if (mHasAudio) mAudioTrackIndex = mMuxer.addTrack(mAudioFormat);
        mMuxer.start();
        mStarted = true;
        for (int i = 0; i < mQueuedTypes.size(); i++) {
            mMuxer.writeSampleData(trackIndexOf(mQueuedTypes.get(i)), mQueuedData.get(i), mQueuedInfos.get(i));
        }
        mQueuedTypes.clear();
        mQueuedData.clear();
        mQueuedInfos.clear();
    }

    public void writeSampleData(SampleType sampleType, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (mStarted) {
            mMuxer.writeSampleData(trackIndexOf(sampleType), byteBuf, bufferInfo);
            return;
        }
        byteBuf.limit(bufferInfo.offset + bufferInfo.size);
        byteBuf.position(bufferInfo.offset);
        ByteBuffer copy = ByteBuffer.allocateDirect(bufferInfo.size).order(ByteOrder.nativeOrder());
        copy.put(byteBuf);
        copy.flip();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
        mQueuedTypes.add(sampleType);
        mQueuedData.add(copy);
        mQueuedInfos.add(info);
    }

    private int trackIndexOf(SampleType sampleType) {
        return sampleType == SampleType.VIDEO ? mVideoTrackIndex : mAudioTrackIndex;
    }
}
