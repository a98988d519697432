/*
 * Thin wrapper over a Camera1 device and its CameraInfo. open picks a camera by its facing, most
 * other methods forward to the device, and isFront and getOrientation read the info captured at
 * open time. GLRender uses those two to rotate and mirror the frames.
 */
package com.qt.tech.meishiSDK.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

/**
 * 对旧版相机(Camera1)的包装：按朝向打开，记下安装角度
 */
public class CameraWraper {

    private static final String TAG = "CameraWraper";
    private final Camera camera;
    private final Camera.CameraInfo info;

    private CameraWraper(Camera camera, Camera.CameraInfo info) {
        this.camera = camera;
        this.info = info;
    }

    /**
     * 打开朝向为facing（Camera.CameraInfo.CAMERA_FACING_*）的相机，没有该朝向的相机返回null
     */
    public static CameraWraper open(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first id with a matching facing wins. Camera.open can still throw a RuntimeException
        // if that camera is in use.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return new CameraWraper(Camera.open(id), info);
            }
        }
        return null;
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    /**
     * 换预览的画面纹理（先停预览）
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        // Stopping first lets the texture be swapped on a camera that is already previewing; the
        // caller has to start the preview again. An IOException is only logged.
        camera.stopPreview();
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewTexture", e);
        }
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void release() {
        camera.release();
    }

    public boolean isFront() {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * 相机画面需要转过的角度
     */
    public int getOrientation() {
        // Clockwise degrees, one of 0, 90, 180 or 270, as Camera.CameraInfo defines it.
        return info.orientation;
    }
}
