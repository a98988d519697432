package transcoder.engine;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import transcoder.format.MediaPreSet;

/**
 * Joins the input files one after another into one MPEG-4 file: the video re-encoded as H.264 at
 * the preset's size with the EffectLayer drawn over it, the sound re-encoded as AAC or left out.
 * Runs on the calling thread until done, cancelled or failed.
 */
public class MediaTranscoderEngine {
    private static final String TAG = "MediaTranscoderEngine";
    private static final String VIDEO_MIME = "video/avc";
    private static final String AUDIO_MIME = "audio/mp4a-latm";
    private static final long SLEEP_TO_WAIT_TRACK_TRANSCODERS = 10;

    private MyMediaExtractor mExtractor;
    private long mDurationUs;
    private ProgressCallback mProgressCallback;
    private volatile boolean cancel;

    public interface ProgressCallback {
        // 0 to 1.
        void onProgress(double progress);
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        mProgressCallback = progressCallback;
    }

    /**
     * Every input must be readable now; their durations added up are the whole for progress.
     */
    public void setDataSource(Context context, ArrayList<Uri> uris) throws IOException {
        mDurationUs = 0;
        for (Uri uri : uris) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            if (duration == null) {
                throw new IOException("Can't read " + uri);
            }
            mDurationUs += Long.parseLong(duration) * 1000;
        }
        mExtractor = new MyMediaExtractor();
        mExtractor.setDataSourceFiles(context, uris);
    }

    public void transcodeVideo(String outPath, MediaPreSet preSet, EffectLayer effectLayer, boolean retainAudio)
            throws IOException, InterruptedException {
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        TrackTranscoder videoTranscoder = null;
        TrackTranscoder audioTranscoder = null;
        try {
            mExtractor.nextFile();
            QueuedMuxer queuedMuxer = new QueuedMuxer(muxer, retainAudio);

            MediaFormat videoFormat = MediaFormat.createVideoFormat(VIDEO_MIME, preSet.width, preSet.height);
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, preSet.videoBitRate);
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, preSet.frameRate);
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            MediaFormat audioFormat = null;
            if (retainAudio) {
                MediaFormat inputAudio = mExtractor.getTrackFormat(mExtractor.mAudioTrackIndex);
                audioFormat = MediaFormat.createAudioFormat(AUDIO_MIME,
                        inputAudio.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                        inputAudio.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, preSet.audioBitRate);
                audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            }

            // The output is written upright, so it has no rotation of its own.
            videoTranscoder = new VideoTrackTranscoder(mExtractor, 0, 0, 0, videoFormat, queuedMuxer, effectLayer);
            videoTranscoder.setup();
            audioTranscoder = new AudioTrackTranscoder(mExtractor, audioFormat, queuedMuxer);
            audioTranscoder.setup();
            runPipelines(videoTranscoder, audioTranscoder);
            if (!cancel) {
                muxer.stop();
            }
        } finally {
            if (videoTranscoder != null) videoTranscoder.release();
            if (audioTranscoder != null) audioTranscoder.release();
            mExtractor.release();
            try {
                muxer.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to release muxer.", e);
            }
        }
    }

    private void runPipelines(TrackTranscoder video, TrackTranscoder audio) throws InterruptedException {
        double lastProgress = -1;
        while (!cancel) {
            // Both are stepped each time: they share one extractor and wait on each other's samples.
            boolean stepped = video.stepPipeline() | audio.stepPipeline();
            double progress = (progressOf(video) + progressOf(audio)) / 2;
            if (progress != lastProgress && mProgressCallback != null) {
                mProgressCallback.onProgress(progress);
                lastProgress = progress;
            }
            if (video.isFinished() && audio.isFinished()) break;
            if (!stepped) Thread.sleep(SLEEP_TO_WAIT_TRACK_TRANSCODERS);
        }
    }

    private double progressOf(TrackTranscoder transcoder) {
        if (transcoder.isFinished()) return 1.0;
        if (mDurationUs <= 0) return 0;
        return Math.min(1.0, (double) transcoder.getWrittenPresentationTimeUs() / mDurationUs);
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
