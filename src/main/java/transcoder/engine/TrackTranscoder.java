package transcoder.engine;

import android.media.MediaFormat;

/**
 * One track of the output, moved a little further on each stepPipeline call.
 */
public interface TrackTranscoder {

    void setup();

    // The encoder's actual output format, or null until it is known.
    MediaFormat getDeterminedFormat();

    // True if any stage moved data, false if all of them had to wait.
    boolean stepPipeline();

    long getWrittenPresentationTimeUs();

    boolean isFinished();

    void release();
}
