// Stand-in for the LanSo video-editing SDK's com.lansosdk.videoeditor.VideoEditor: joins one file's picture with
// another file's sound, handing the work on to the ffmpeg program of org.bytedeco:ffmpeg (through standin.Ffmpeg).
// Like the SDK it works only once LanSoEditor.initSDK was given a licence key; without one every call is refused.
package com.lansosdk.videoeditor;

import android.util.Log;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Ffmpeg;

public class VideoEditor {

    private static final String TAG = "VideoEditor";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");

    /** Reports how far a job is, in percent. */
    public interface ProgressListener {
        void onProgress(VideoEditor editor, int percent);
    }

    /** Told when a job falls back from hardware to software encoding (the picture is copied here, never encoded). */
    public interface EncodeChangedListener {
        void onEncodeChanged(VideoEditor editor, boolean soft);
    }

    private ProgressListener progressListener;

    public void setOnProgessListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setOnEncodeChangedListener(EncodeChangedListener listener) {
    }

    /**
     * The picture of videoFile with the sound of audioFile (repeated or cut to the picture's length) into dstFile.
     * Runs on the caller's thread; dstFile when done, null when refused or failed.
     */
    public String executeVideoMergeAudio(String videoFile, String audioFile, String dstFile) {
        if (!LanSoEditor.initialized) {
            Log.e(TAG, "refused: the SDK was not initialised with a licence key");
            return null;
        }
        double[] total = {0};
        try {
            boolean done = Ffmpeg.run(line -> {
                Matcher d = DURATION.matcher(line);
                if (total[0] == 0 && d.find()) total[0] = seconds(d);
                Matcher t = TIME.matcher(line);
                if (total[0] > 0 && t.find() && progressListener != null) {
                    progressListener.onProgress(this, (int) Math.min(100, seconds(t) * 100 / total[0]));
                }
            }, "-i", videoFile, "-stream_loop", "-1", "-i", audioFile, "-map", "0:v:0", "-map", "1:a:0",
                    "-c:v", "copy", "-c:a", "aac", "-shortest", dstFile);
            return done && new File(dstFile).length() > 0 ? dstFile : null;
        } catch (Exception e) {
            Log.e(TAG, "merge " + videoFile, e);
            return null;
        }
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
