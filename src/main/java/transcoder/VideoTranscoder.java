/*
 * Runs video transcoding in the background through a process-wide singleton. Each transcodeVideo
 * call starts a new thread that builds a MediaTranscoderEngine and gives it the input URIs and
 * output path. That thread reports progress, completion, cancellation or failure to an IListener.
 * The most recently created engine is kept in a shared field so that setCanceld can reach a
 * running job.
 */
package transcoder;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import transcoder.engine.EffectLayer;
import transcoder.engine.MediaTranscoderEngine;
import transcoder.format.MediaPreSet;

public class VideoTranscoder {

    private static final int MAXIMUM_THREAD = 1;

    private static volatile VideoTranscoder sMediaTranscoder;
    private static final String TAG = "VideoTranscoder";
    private ThreadPoolExecutor mExecutor;
    public MediaTranscoderEngine engine;

    /**
     * Double-checked locking: because the field is volatile, the unsynchronized first check sees a
     * fully constructed instance, and the lock ensures that only one instance is created.
     */
    public static VideoTranscoder getInstance(){

        if (sMediaTranscoder == null) {
            synchronized (VideoTranscoder.class) {
                if (sMediaTranscoder == null) {
                    sMediaTranscoder = new VideoTranscoder();
                }
            }
        }
        return sMediaTranscoder;
    }

    private boolean canceld = false;
    private VideoTranscoder() {

        // Core size 0 and maximum 1 with a 60-second keep-alive, and worker threads named
        // VideoTranscoder-Worker.
        mExecutor = new ThreadPoolExecutor(0, MAXIMUM_THREAD, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "VideoTranscoder-Worker");
            }
        });
    }

    public void transcodeVideo(final Context context, final ArrayList<Uri> inPaths, final String outPath,
                               final MediaPreSet mediaPreSet,final EffectLayer effecletLayer, final boolean isHighPhone, final IListener listener) {
        Thread videoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    // A fresh engine per call overwrites the shared field, so with concurrent
                    // calls setCanceld acts only on the latest one.
                    engine = new MediaTranscoderEngine();
                    engine.setProgressCallback(new MediaTranscoderEngine.ProgressCallback() {
                        @Override
                        public void onProgress(double progress) {
                            // Progress and every final callback run on this worker thread, not on
                            // the caller's thread.
                            listener.onTranscodeProgress(progress);
                        }
                    });
                    engine.setDataSource(context,inPaths);
                    engine.transcodeVideo(outPath, mediaPreSet,effecletLayer,isHighPhone==true ?true:false);
                } catch (IOException e) {
                    error = e;
                } catch (InterruptedException e) {
                    // Cancelled
                    error = e;
                    Log.i(TAG, "Cancel transcode video file.", error);
                } catch (RuntimeException e) {
                    // Fatal error
                    error = e;
                    Log.e(TAG, "Fatal error while transcoding, this might be invalid format or bug in engine or Android.", error);
                }
                // With no exception, the engine's cancel flag decides between the canceled and
                // completed callbacks, while every caught exception, including an interrupt, goes
                // to onTranscodeFailed.
                if (error == null) {
                    if (engine.isCancel()){
                        listener.onTranscodeCanceled();
                    }else {
                        listener.onTranscodeCompleted();
                    }
                } else {
                    listener.onTranscodeFailed(error);
                }
            }
        });
        videoThread.start();
    }

    public void setCanceld(boolean canceld) {
        // Before any transcode has started there is no engine, so only the local field records the
        // flag.
        if (engine != null){
            engine.setCancel(canceld);
        }
        this.canceld = canceld;
    }
}
