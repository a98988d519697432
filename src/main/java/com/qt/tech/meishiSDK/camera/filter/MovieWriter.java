/*
 * Three threads share the recording work. The main thread starts and stops segments, drops the
 * last one, or finishes. On each frame, the GL thread's draw starts a VideoEncoder for the current
 * Segment and finishes it once current changes. Each Segment's AudioRecorder thread encodes the
 * microphone. current, recordStatus, videoEncoder and Segment.videoStarted are handed between the
 * main and GL threads under the object's lock. On finish, a worker thread waits on each Segment's
 * latch and audio thread. It then muxes all parts into one file, shifting each segment's
 * timestamps by the length of the segments before it.
 */
package com.qt.tech.meishiSDK.camera.filter;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 分段录制：滤镜组的最后一层。每段录制时把画面编码成一个视频文件、麦克风的声音编码成一个音频文件；
 * 结束时把各段的画面和声音按顺序接成outputVideoFile。录制时长按秒计，到maxDuration时通知。
 */
public class MovieWriter extends GPUFilter {

    private static final String TAG = "MovieWriter";
    /**
     * Used for the AudioRecord, the AAC format and the audio timestamps, which come from the
     * sample count divided by this rate.
     */
    private static final int SAMPLE_RATE = 44100;

    public enum RecordStatus {
        Stoped, Recording
    }

    public interface RecordCallBack {
        /**
         * 已录时长占maxDuration的比例(0~1)
         */
        void onRecordProgress(float progress);

        /**
         * 已录满maxDuration
         */
        void onRecordTimeEnd();

        /**
         * 各段已接成path（在工作线程里调用）
         */
        void onRecordFinish(String path);
    }

    /**
     * 最长录制时长（秒）
     */
    public int maxDuration = 10;
    public String outputVideoFile;
    public RecordCallBack recordCallBack;
    /**
     * volatile because the main thread writes it and the GL thread and progressTick read it;
     * changes that must go with current are made under the lock.
     */
    public volatile RecordStatus recordStatus = RecordStatus.Stoped;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Finished segments waiting for finishRecording or fallBack; only the main thread touches this
     * list.
     */
    private final List<Segment> segments = new ArrayList<>();
    /**
     * The segment being recorded, or null when stopped; draw compares it with videoEncoder.segment
     * to know when to finish an encoder.
     */
    private Segment current;
    /**
     * 已完成各段的总时长（毫秒）和当前段的开始时刻
     */
    private long recordedMs, segmentStart;
    /**
     * Makes onRecordTimeEnd fire once; it is reset by finishRecording, and fallBack recomputes it
     * when the total drops.
     */
    private boolean timeEnded;
    /**
     * GL线程：当前段的画面编码器
     */
    private VideoEncoder videoEncoder;

    /**
     * Runs on the main looper every 100 ms while recording. Example: maxDuration 10, recordedMs
     * 7000, current segment running 3000 ms gives total 10000. That is not below 10000, so ticks
     * stop and onRecordTimeEnd fires; recording itself goes on until stopRecording.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (recordStatus != RecordStatus.Recording) {
                return;
            }
            long total = recordedMs + SystemClock.uptimeMillis() - segmentStart;
            report(total);
            if (total < maxDuration * 1000L) {
                handler.postDelayed(this, 100);
            } else if (!timeEnded) {
                timeEnded = true;
                if (recordCallBack != null) {
                    recordCallBack.onRecordTimeEnd();
                }
            }
        }
    };

    public MovieWriter(Context context) {
        this.context = context;
    }

    /**
     * 开始录新的一段（主线程）
     *
     * @param degree        视频的旋转角度
     * @param sharedContext 画面编码用的GL环境与之共享纹理；null为预览所在的GL环境
     */
    public void startRecording(int width, int height, int degree, EGLContext sharedContext) {
        if (recordStatus == RecordStatus.Recording) {
            return;
        }
        // Uptime plus segment count keeps names of successive segments in the cache directory
        // apart.
        String name = "segment_" + SystemClock.uptimeMillis() + "_" + segments.size();
        // Under the lock so draw never sees Recording with a stale or null current.
        synchronized (this) {
            current = new Segment(new File(context.getCacheDir(), name + ".mp4"), new File(context.getCacheDir(), name + ".m4a"),
                    width, height, degree, sharedContext);
            recordStatus = RecordStatus.Recording;
        }
        // Audio starts now, but video only starts on the next draw call, so the audio file may
        // begin slightly earlier.
        current.audio.start();
        segmentStart = SystemClock.uptimeMillis();
        handler.post(progressTick);
    }

    /**
     * 暂停：结束当前段（主线程）
     */
    public void stopRecording() {
        if (recordStatus != RecordStatus.Recording) {
            return;
        }
        // Removed first so no tick runs after the status flips.
        handler.removeCallbacks(progressTick);
        Segment segment;
        synchronized (this) {
            recordStatus = RecordStatus.Stoped;
            segment = current;
            current = null;
            // No encoder was ever started for this segment, so the latch is released here;
            // otherwise await would block its full 3 s. This is done under the lock, and draw only
            // sets videoStarted while status is Recording, so the two cannot race.
            if (!segment.videoStarted) {
                segment.videoDone.countDown();
            }
        }
        // The audio thread reads this at its next input buffer, queues end-of-stream and then
        // exits; the GL thread finishes the video on its next frame.
        segment.audio.running = false;
        // The segment length is measured in uptime, not read from the files, and join uses it as
        // the time offset of the next segment.
        segment.durationMs = SystemClock.uptimeMillis() - segmentStart;
        recordedMs += segment.durationMs;
        segments.add(segment);
        report(recordedMs);
    }

    /**
     * 删掉最后录的一段（已暂停时）
     */
    public void fallBack() {
        // Only while paused and with at least one finished segment.
        if (recordStatus == RecordStatus.Recording || segments.isEmpty()) {
            return;
        }
        final Segment last = segments.remove(segments.size() - 1);
        recordedMs -= last.durationMs;
        // Re-arms the end signal: with maxDuration 10 and 12000 ms recorded, removing a 4000 ms
        // segment leaves 8000, so timeEnded becomes false.
        timeEnded = recordedMs >= maxDuration * 1000L;
        // Waiting can block up to about 6 s (3 s video, 3 s audio), so it runs off the main
        // thread; files are deleted only after both writers are done.
        new Thread(() -> {
            last.await();
            last.delete();
        }, "MovieWriter-fallBack").start();
        report(recordedMs);
    }

    /**
     * 结束录制：在工作线程里把各段接成outputVideoFile，完成后回调onRecordFinish
     */
    public void finishRecording() {
        // Does nothing if already stopped, so finishing while paused is allowed.
        stopRecording();
        // The list is copied and cleared at once, so a new recording can begin while the worker
        // still joins the old parts.
        final List<Segment> parts = new ArrayList<>(segments);
        // The path is captured now; a later change to outputVideoFile does not affect this join.
        final String path = outputVideoFile;
        segments.clear();
        recordedMs = 0;
        timeEnded = false;
        new Thread(() -> {
            // Each segment's files must be closed before they are read, hence the wait before
            // join.
            for (Segment segment : parts) {
                segment.await();
            }
            try {
                join(parts, path);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "join " + path, e);
            }
            for (Segment segment : parts) {
                segment.delete();
            }
            // Called even when join failed and only logged, so the caller should check the file.
            if (recordCallBack != null) {
                recordCallBack.onRecordFinish(path);
            }
        }, "MovieWriter-join").start();
    }

    private void report(long totalMs) {
        if (recordCallBack != null) {
            // Clamped to 1: with maxDuration 10 and 12000 ms recorded, 12000 / 10000 = 1.2 is
            // reported as 1.
            recordCallBack.onRecordProgress(Math.min(1f, totalMs / (maxDuration * 1000f)));
        }
    }

    /**
     * 画到画面上；录制时同一帧再画进当前段的编码器（GL线程）
     */
    @Override
    public int draw(int inputTexture, float[] textureMatrix, long timestampNanos, boolean toScreen) {
        // The screen is drawn first; the encoder later draws from the same input texture and
        // matrix, not from this filter's output.
        int output = super.draw(inputTexture, textureMatrix, timestampNanos, toScreen);
        VideoEncoder finished = null;
        Segment target = null;
        synchronized (this) {
            // current changed (stopped or a new segment), so this encoder belongs to an old
            // segment. It is finished outside the lock because its final drain can block up to 2
            // s.
            if (videoEncoder != null && videoEncoder.segment != current) {
                finished = videoEncoder;
                videoEncoder = null;
            }
            // videoStarted makes each segment get at most one encoder attempt, even if creating it
            // fails.
            if (recordStatus == RecordStatus.Recording && videoEncoder == null && !current.videoStarted) {
                target = current;
                target.videoStarted = true;
            }
        }
        if (finished != null) {
            finished.finish();
        }
        if (target != null) {
            try {
                videoEncoder = new VideoEncoder(target);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "video encoder", e);
                // Releases the latch so waiters do not hang on a segment that has no video.
                target.videoDone.countDown();
            }
        }
        // Frames are drawn into the encoder only once this filter's program exists, since
        // VideoEncoder.frame draws with it.
        if (videoEncoder != null && program != 0) {
            videoEncoder.frame(inputTexture, textureMatrix, timestampNanos);
        }
        return output;
    }

    @Override
    public void destroy() {
        // Must run on the GL thread, since finishing destroys the encoder's EGL surface and
        // context.
        if (videoEncoder != null) {
            videoEncoder.finish();
            videoEncoder = null;
        }
        super.destroy();
    }

    /**
     * 把各段的画面、声音依次接到一个文件里，每段的时间接在前面各段之后
     */
    private static void join(List<Segment> parts, String path) throws IOException {
        // Each track's format comes from the first segment whose file is readable; later segments
        // are assumed to match it.
        MediaFormat videoFormat = null, audioFormat = null;
        for (Segment segment : parts) {
            if (videoFormat == null) {
                videoFormat = trackFormat(segment.videoFile);
            }
            if (audioFormat == null) {
                audioFormat = trackFormat(segment.audioFile);
            }
        }
        MediaMuxer muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            int videoTrack = videoFormat == null ? -1 : muxer.addTrack(videoFormat);
            int audioTrack = audioFormat == null ? -1 : muxer.addTrack(audioFormat);
            // If neither track exists, the method returns before start(); the finally still
            // releases the muxer.
            if (videoTrack < 0 && audioTrack < 0) {
                Log.w(TAG, "nothing recorded");
                return;
            }
            // Orientation comes from the first segment only.
            muxer.setOrientationHint(parts.get(0).degree);
            muxer.start();
            long offsetUs = 0;
            // Offsets add up: segments of 2000 ms and 3000 ms give the second one's samples an
            // offset of 2,000,000 us.
            for (Segment segment : parts) {
                copy(segment.videoFile, muxer, videoTrack, offsetUs);
                copy(segment.audioFile, muxer, audioTrack, offsetUs);
                offsetUs += segment.durationMs * 1000;
            }
            muxer.stop();
        } finally {
            muxer.release();
        }
    }

    private static MediaFormat trackFormat(File file) {
        // A missing or empty file, for example after the audio thread failed, counts as no track.
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getAbsolutePath());
            // Each segment file is written by Drain with exactly one track, so track 0 is used.
            return extractor.getTrackCount() > 0 ? extractor.getTrackFormat(0) : null;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "read " + file, e);
            return null;
        } finally {
            extractor.release();
        }
    }

    private static void copy(File file, MediaMuxer muxer, int track, long offsetUs) throws IOException {
        // An unreadable file is skipped, but join still advances the offset by that segment's
        // duration, leaving a gap.
        if (track < 0 || trackFormat(file) == null) {
            return;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getAbsolutePath());
            extractor.selectTrack(0);
            // Each sample must fit in this 1 MiB buffer, or readSampleData fails.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                // Extractor sync samples become key frames in the muxer, so the joined file keeps
                // its seek points.
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                info.set(0, size, extractor.getSampleTime() + offsetUs, flags);
                muxer.writeSampleData(track, buffer, info);
                extractor.advance();
            }
        } finally {
            extractor.release();
        }
    }

    /**
     * 把编码器的输出写进文件，文件在第一次拿到输出格式时建立；endOfStream时等到流结束（最多2秒）
     */
    private static class Drain {
        private final MediaCodec codec;
        private final File file;
        private final int degree;
        private MediaMuxer muxer;
        /**
         * Stays -1 until the codec reports its output format.
         */
        private int track = -1;
        /**
         * Once the end-of-stream buffer has been seen, further drain calls return at once.
         */
        private boolean ended;

        Drain(MediaCodec codec, File file, int degree) {
            this.codec = codec;
            this.file = file;
            this.degree = degree;
        }

        void drain(boolean endOfStream) throws IOException {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The deadline only applies when endOfStream is true; otherwise the first empty poll
            // returns.
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(2);
            while (!ended) {
                // Polls without waiting during recording, and waits 10 ms per poll while ending.
                int index = codec.dequeueOutputBuffer(info, endOfStream ? 10000 : 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream || System.nanoTime() > deadline) {
                        return;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The file is created only when the codec reports its output format, which
                    // comes before any data buffer.
                    muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    muxer.setOrientationHint(degree);
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (index >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(index);
                    // Codec-config buffers are skipped because the format given to addTrack
                    // already carries that data; data arriving before the muxer exists is dropped.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxer != null) {
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(track, data, info);
                    }
                    // Every dequeued buffer is handed back, whether written or skipped.
                    codec.releaseOutputBuffer(index, false);
                    ended = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        }

        void close() {
            if (muxer != null) {
                try {
                    // stop() can throw when no sample was written; that is logged and release
                    // still runs.
                    muxer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "empty " + file, e);
                }
                muxer.release();
            }
        }
    }

    /**
     * 一段录制：画面文件、声音文件和时长
     */
    private static class Segment {
        final File videoFile, audioFile;
        final int width, height, degree;
        final EGLContext sharedContext;
        final AudioRecorder audio;
        /**
         * Counted down by VideoEncoder.finish, by a failed encoder creation, or by stopRecording
         * when no encoder started.
         */
        final CountDownLatch videoDone = new CountDownLatch(1);
        /**
         * Read and written only under the MovieWriter lock.
         */
        boolean videoStarted;
        /**
         * Set by stopRecording; join uses it as this segment's time offset.
         */
        long durationMs;

        Segment(File videoFile, File audioFile, int width, int height, int degree, EGLContext sharedContext) {
            this.videoFile = videoFile;
            this.audioFile = audioFile;
            this.width = width;
            this.height = height;
            this.degree = degree;
            this.sharedContext = sharedContext;
            this.audio = new AudioRecorder(audioFile);
        }

        /**
         * 等画面和声音都写完（最多3秒）
         */
        void await() {
            try {
                // Each wait is bounded; after a timeout the caller goes on and may read a file
                // that is still being written.
                videoDone.await(3, TimeUnit.SECONDS);
                audio.join(3000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the calling thread can still see it.
                Thread.currentThread().interrupt();
            }
        }

        void delete() {
            videoFile.delete();
            audioFile.delete();
        }
    }

    /**
     * 录一段麦克风的声音，编码成AAC写进文件
     */
    private static class AudioRecorder extends Thread {
        private final File file;
        /**
         * Written by the main thread; once false, the next input buffer carries end-of-stream.
         */
        volatile boolean running = true;

        AudioRecorder(File file) {
            super("MovieWriter-audio");
            this.file = file;
        }

        @Override
        public void run() {
            AudioRecord record = null;
            MediaCodec codec = null;
            Drain drain = null;
            try {
                int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096) * 2);
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
                drain = new Drain(codec, file, 0);
                record.startRecording();
                // 2048 bytes is 1024 mono 16-bit samples per read at most.
                byte[] pcm = new byte[2048];
                long samples = 0;
                boolean end = false;
                while (!end) {
                    // Waits up to 10 ms for an input buffer; output is drained every pass whether
                    // or not one was free.
                    int index = codec.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        // The stop flag is read only after a buffer is held, so end-of-stream
                        // always goes out as an empty queued buffer.
                        end = !running;
                        ByteBuffer input = codec.getInputBuffer(index);
                        input.clear();
                        // Reads no more than the buffer has room for; negative error codes from
                        // read become 0 bytes.
                        int read = end ? 0 : Math.max(0, record.read(pcm, 0, Math.min(pcm.length, input.remaining())));
                        input.put(pcm, 0, read);
                        // Timestamps come from samples already sent: after 44100 samples the next
                        // buffer is at 1,000,000 us.
                        codec.queueInputBuffer(index, 0, read, samples * 1000000 / SAMPLE_RATE,
                                end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        // Two bytes per mono 16-bit sample: 2048 bytes add 1024 samples, about
                        // 23220 us.
                        samples += read / 2;
                    }
                    drain.drain(false);
                }
                // Blocks up to 2 s for the encoder's end-of-stream.
                drain.drain(true);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "audio " + file, e);
            } finally {
                // Each resource is freed if it was created, even after an exception; the file is
                // closed last through drain.close.
                if (record != null) {
                    if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        record.stop();
                    }
                    record.release();
                }
                if (codec != null) {
                    codec.release();
                }
                if (drain != null) {
                    drain.close();
                }
            }
        }
    }

    /**
     * 一段的画面编码器（GL线程）：自己的EGL环境与预览共享纹理，画到编码器的输入Surface上
     */
    private class VideoEncoder {
        /**
         * draw compares this with current to decide when to finish the encoder.
         */
        final Segment segment;
        private final MediaCodec codec;
        private final Surface surface;
        private final Drain drain;
        private final EGLDisplay display;
        private final EGLContext eglContext;
        private final EGLSurface eglSurface;
        /**
         * Timestamps are relative to the first frame, so each segment's video starts at 0.
         */
        private long firstFrameNanos = -1;

        VideoEncoder(Segment segment) throws IOException {
            this.segment = segment;
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, segment.width, segment.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Example: 720x1280 gives 3,686,400 bits per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, segment.width * segment.height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            // One key frame per second, so joined segments and seeks have nearby sync points.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            surface = codec.createInputSurface();
            codec.start();
            drain = new Drain(codec, segment.videoFile, segment.degree);
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, new int[1], 0);
            // Shares objects with the given context, or with the preview's current context, so the
            // preview's texture ids are valid here.
            EGLContext share = segment.sharedContext != null ? segment.sharedContext : EGL14.eglGetCurrentContext();
            eglContext = EGL14.eglCreateContext(display, configs[0], share, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        }

        /**
         * 把这一帧画进编码器，画完回到预览的GL环境
         */
        void frame(int texture, float[] textureMatrix, long timestampNanos) {
            // The preview's EGL state is saved so it can be restored after drawing into the
            // encoder.
            EGLDisplay previewDisplay = EGL14.eglGetCurrentDisplay();
            EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            EGLContext previewContext = EGL14.eglGetCurrentContext();
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
            GLES20.glViewport(0, 0, segment.width, segment.height);
            drawQuad(texture, textureMatrix);
            if (firstFrameNanos < 0) {
                firstFrameNanos = timestampNanos;
            }
            // Example: a first frame at 5,000,000,000 ns and this one at 5,040,000,000 ns give a
            // timestamp of 40,000,000 ns.
            EGLExt.eglPresentationTimeANDROID(display, eglSurface, timestampNanos - firstFrameNanos);
            EGL14.eglSwapBuffers(display, eglSurface);
            // Restores the preview binding so later filters in the frame still draw to the screen.
            EGL14.eglMakeCurrent(previewDisplay, draw, read, previewContext);
            try {
                // Non-blocking drain, so encoded output is written while recording goes on.
                drain.drain(false);
            } catch (IOException e) {
                Log.e(TAG, "video", e);
            }
        }

        void finish() {
            try {
                // Surface input ends with signalEndOfInputStream; the drain then waits up to 2 s
                // for the last buffer.
                codec.signalEndOfInputStream();
                drain.drain(true);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "video end", e);
            }
            codec.release();
            drain.close();
            EGL14.eglDestroySurface(display, eglSurface);
            EGL14.eglDestroyContext(display, eglContext);
            if (surface != null) {
                surface.release();
            }
            // The latch is released last, so waiters only go on after the file has been closed.
            segment.videoDone.countDown();
        }
    }
}
