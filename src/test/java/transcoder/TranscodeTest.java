/*
 * Runs MediaTranscoder.transcodeFromSource to join clips into a temporary mp4. Each test then
 * checks which listener callback ended the run, how progress rose, how many decoded frames were
 * rendered, the output size, and the times at which the text overlay was drawn. The extractor
 * shadow feeds interleaved samples. The codec shadow counts each rendered decoder output and posts
 * a frame-available event for it, which the transcode helper delivers by idling the main looper
 * until a callback arrives. The static fields carry state between the shadows and the test and are
 * reset in setUp. One test calls Animation.getCurrentBitMap directly, without transcoding.
 */
package transcoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import transcoder.engine.MediaTranscoder;
import transcoder.engine.displayObject.Animation;
import transcoder.engine.displayObject.AnimationText;
import transcoder.format.MediaPreSet;

/**
 * The codecs, extractor and muxer are Robolectric's shadows. The two below play the device's
 * part where those give nothing: clips with interleaved video and sound samples, and a decoder
 * Surface that reports each rendered frame as a real one would, an encoder input Surface and its
 * end of stream. EGL and GLES calls are no-ops, so no video pixels reach the encoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {TranscodeTest.ShadowClipExtractor.class, TranscodeTest.ShadowSurfaceCodec.class})
public class TranscodeTest {
    // With 5 samples 40 ms apart, each clip lasts 200 ms, which matches the duration metadata
    // registered in setUp.
    private static final int SAMPLES = 5; // per track of each clip, 40 ms apart
    private static final int SAMPLE_BYTES = 100;
    private static final String CLIPS = "file:///clips/";

    // Set when the video decoder is configured; releaseOutputBuffer later uses it to find the
    // SurfaceTexture to signal.
    static volatile Surface decoderSurface;
    // Static, so setUp must zero it; otherwise one test's frames would count in the next.
    static volatile int renderedFrames;

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Double> progress = new CopyOnWriteArrayList<>();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    // Each time passed to the title's fade-in getCurrentAlpha, which is once per overlay drawing.
    private final List<Float> drawnAt = new CopyOnWriteArrayList<>();
    private volatile Exception failure;
    // When set, the first progress callback asks the singleton to cancel.
    private volatile boolean cancelOnProgress;
    private File out;

    @Before
    public void setUp() throws IOException {
        out = File.createTempFile("joined", ".mp4");
        renderedFrames = 0;
        // Registers a video/avc decoder that copies input to output and keeps the Surface the
        // transcoder configures it with.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(512, 512,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        decoderSurface = surface;
                    }
                }));
        // Every clip, including broken.mp4, is reported as 200 ms long with a rotation of 90.
        // missing.mp4 gets no metadata.
        for (String clip : new String[]{"a.mp4", "b.mp4", "mute.mp4", "broken.mp4"}) {
            ShadowMediaMetadataRetriever.addMetadata(CLIPS + clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "200");
            ShadowMediaMetadataRetriever.addMetadata(CLIPS + clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        }
        // The transcoder is a singleton, so texts from earlier tests are cleared; only this title
        // feeds drawnAt.
        MediaTranscoder.get_instance().animationTexts.clear();
        AnimationText title = new AnimationText("Hello");
        title.position = new Point(10, 50);
        // The anonymous subclass records every time it is asked for an alpha, then answers as
        // Animation does: a fade from 0 to 1 over 0 to 0.3 s.
        Animation fadeIn = new Animation() {
            @Override
            public float getCurrentAlpha(float time) {
                drawnAt.add(time);
                return super.getCurrentAlpha(time);
            }
        };
        fadeIn.animationType = Animation.ANIMATIONTYPE.alpha;
        fadeIn.keyTimes.addAll(Arrays.asList(0f, 0.3f));
        fadeIn.keyValues.addAll(Arrays.asList(0f, 1f));
        title.animations.add(fadeIn);
        MediaTranscoder.get_instance().animationTexts.add(title);
    }

    @Test
    public void joinsTwoClipsWithProgressUpToCompletion() {
        transcode("a.mp4", "b.mp4");

        assertEquals(Arrays.asList("completed"), heard);
        assertTrue(progress.size() > 1);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        // The last progress value must be exactly 1.0, with a delta of 0.
        assertEquals(1.0, progress.get(progress.size() - 1), 0);
        // Every frame of both clips was decoded and drawn; the sound of both is in the file.
        assertEquals(2 * SAMPLES, renderedFrames);
        // Two clips × 5 sound samples × 100 bytes gives 1000 bytes. Video adds nothing, since no
        // pixels reach the encoder.
        assertEquals(2 * SAMPLES * SAMPLE_BYTES, out.length());
        // The second clip's first frame follows the first clip's last one.
        for (int i = 1; i < drawnAt.size(); i++) {
            assertTrue(drawnAt.toString(), drawnAt.get(i) > drawnAt.get(i - 1));
        }
    }

    @Test
    public void clipWithoutSoundJoinsAfterOneWithSound() {
        // mute.mp4 has only its 5 video samples, so the total is still 5 + 5 frames, and the
        // missing sound track must not stop the join.
        transcode("a.mp4", "mute.mp4");

        assertEquals(Arrays.asList("completed"), heard);
        assertEquals(2 * SAMPLES, renderedFrames);
    }

    @Test
    public void clipTheExtractorCannotOpenFails() {
        // The extractor shadow throws IOException for broken.mp4 in setDataSource, which must end
        // in onTranscodeFailed.
        transcode("a.mp4", "broken.mp4");

        assertEquals(Arrays.asList("failed"), heard);
    }

    @Test
    public void bitmapAnimationRepeatsThenEnds() {
        Bitmap[] frames = new Bitmap[3];
        Animation flip = new Animation();
        for (int i = 0; i < 3; i++) {
            frames[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            flip.keyTimes.add((float) i);
            flip.keyValues.add(frames[i]);
        }
        flip.duration = 2;
        flip.repeatCount = 2;

        // The expected frames are 3 keyframes at 0, 1 and 2 s, with a 2 s cycle repeated twice.
        // 0.5 and 2.5 give frame 0; 1.5 and 3.5 (3.5 − 2 = 1.5) give frame 1; 2.1 and 4.1 give
        // frame 2. From 4.5 on the result is null.
        assertSame(frames[0], flip.getCurrentBitMap(0.5f));
        assertSame(frames[1], flip.getCurrentBitMap(1.5f));
        assertSame(frames[2], flip.getCurrentBitMap(2.1f));
        assertSame(frames[0], flip.getCurrentBitMap(2.5f));
        assertSame(frames[1], flip.getCurrentBitMap(3.5f));
        assertSame(frames[2], flip.getCurrentBitMap(4.1f));
        assertNull(flip.getCurrentBitMap(4.5f));
        assertNull(flip.getCurrentBitMap(5.5f));
    }

    @Test
    public void unreadableInputFails() {
        // missing.mp4 has no metadata registered in setUp. The failure must be an IOException and
        // must come before any frame is rendered.
        transcode("a.mp4", "missing.mp4");

        assertEquals(Arrays.asList("failed"), heard);
        assertTrue(failure instanceof IOException);
        assertEquals(0, renderedFrames);
    }

    @Test
    public void cancelDuringTranscodeEndsCanceled() {
        cancelOnProgress = true;
        transcode("a.mp4", "b.mp4");

        assertEquals(Arrays.asList("canceled"), heard);
        // Cancelling at the first progress value must stop the run before all 10 frames are
        // rendered.
        assertTrue(renderedFrames < 2 * SAMPLES);
    }

    private void transcode(String... clips) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String clip : clips) uris.add(Uri.parse(CLIPS + clip));
        MediaTranscoder.get_instance().transcodeFromSource(context, uris, out.getPath(),
                new MediaPreSet(320, 240, 1000000, 64000, 25), true, new IListener() {
                    @Override
                    public void onTranscodeProgress(double value) {
                        progress.add(value);
                        if (cancelOnProgress) MediaTranscoder.get_instance().setCanceld(true);
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        heard.add("canceled");
                    }

                    @Override
                    public void onTranscodeCompleted() {
                        heard.add("completed");
                    }

                    @Override
                    public void onTranscodeFailed(Exception exception) {
                        failure = exception;
                        heard.add("failed");
                    }
                });
        // Frame callbacks come on the main looper, as on a device.
        long deadline = System.currentTimeMillis() + 20000;
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Each clip: track 0 video, track 1 sound, their samples alternating; mute.mp4 has only the video. */
    @Implements(MediaExtractor.class)
    public static class ShadowClipExtractor {
        /**
         * Index into the interleaved samples: even indexes are video, odd indexes are sound, and
         * 10 or more means the end.
         */
        private int sample;
        private boolean mute;

        @Implementation
        protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
            if (uri.getPath().endsWith("broken.mp4")) throw new IOException("unreadable " + uri);
            // Reset per data source, so each clip is read from its first sample.
            sample = 0;
            mute = uri.getPath().endsWith("mute.mp4");
        }

        @Implementation
        protected int getTrackCount() {
            return mute ? 1 : 2;
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            return index == 0 ? MediaFormat.createVideoFormat("video/avc", 640, 360)
                    : MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        }

        /**
         * A no-op, so samples of both tracks come whichever tracks are selected.
         */
        @Implementation
        protected void selectTrack(int index) {
        }

        @Implementation
        protected int getSampleTrackIndex() {
            // Samples 0..9 give track 0, 1, 0, 1 and so on; past the end the result is −1.
            return sample < 2 * SAMPLES ? sample % 2 : -1;
        }

        @Implementation
        protected long getSampleTime() {
            // Each video and sound pair shares a time: samples 2 and 3 are at 40000 µs, and sample
            // 9 is at 160000 µs.
            return sample < 2 * SAMPLES ? sample / 2 * 40000L : -1;
        }

        @Implementation
        protected int getSampleFlags() {
            return MediaExtractor.SAMPLE_FLAG_SYNC;
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            if (sample >= 2 * SAMPLES) return -1;
            buffer.position(offset);
            // Writes 100 zero bytes at the offset; past the end it returns −1.
            buffer.put(new byte[SAMPLE_BYTES]);
            return SAMPLE_BYTES;
        }

        @Implementation
        protected boolean advance() {
            // For mute.mp4, sample goes 0, 2, 4, 6, 8 (all video) and stops at 10.
            sample += mute ? 2 : 1; // mute.mp4 steps over the sound samples
            return sample < 2 * SAMPLES;
        }
    }

    @Implements(MediaCodec.class)
    public static class ShadowSurfaceCodec extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            // The encoder's input Surface is backed by a SurfaceTexture with texture name 0.
            return new Surface(new SurfaceTexture(0));
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // Queues an empty buffer flagged end of stream; dequeueInputBuffer(−1) waits for a
            // free input buffer. This lets the encoder's output end as it would when Surface input
            // ends.
            native_queueInputBuffer(native_dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }

        @Implementation
        @Override
        protected void releaseOutputBuffer(int index, boolean render) {
            // Robolectric's release runs first; only rendered buffers count as frames.
            super.releaseOutputBuffer(index, render);
            if (render) {
                renderedFrames++;
                SurfaceTexture texture = ((ShadowSurface) Shadow.extract(decoderSurface)).getSurfaceTexture();
                // Calls SurfaceTexture's private static postEventFromNative, the path the platform
                // uses to report a new frame. The frame-available listener then runs on a looper,
                // which the transcode helper idles.
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
            }
        }
    }
}
