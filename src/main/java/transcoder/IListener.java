package transcoder;

/**
 * Receives the outcome of a transcode. Every call arrives on the transcoding worker thread.
 */
public interface IListener {
    // 0 to 1, rising while the output is written.
    void onTranscodeProgress(double progress);

    void onTranscodeCanceled();

    void onTranscodeCompleted();

    void onTranscodeFailed(Exception exception);
}
