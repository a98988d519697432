/*
 * Abstracts a camera that is opened by facing, given a SurfaceTexture for preview, and reports
 * preview frames as NV21 byte arrays with their width and height through a callback, taking size
 * limits and a rate from Config.
 */
package com.qt.tech.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;

public interface ICamera {
    void open(int facing);
    void preview();
    void setPreviewTexture(SurfaceTexture surface);
    boolean close();
    Point getPreviewSize();
    Point getPictureSize();
    void setOnPreviewFrameCallback(PreviewFrameCallback callback);
    void setConfig(Config config);

    interface PreviewFrameCallback {
        void onPreviewFrame(byte[] nv21, final int width, final int height);
    }

    class Config {
        public int minPreviewWidth;
        public int minPictureWidth;
        public float rate = 1.778f;
    }
}
