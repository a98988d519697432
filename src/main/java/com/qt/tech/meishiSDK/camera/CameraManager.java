/*
 * Process-wide singleton that ties a Camera1 wrapper to a GLSurfaceView renderer. openCamera and
 * setGlSurfaceView may run in either order, because each one hands the current camera to the
 * GLRender when it exists. onPause releases the renderer's surface texture, releaseCamera detaches
 * and frees the camera, and onDestory drops both the renderer and the view, so a later
 * setGlSurfaceView starts from scratch.
 */
package com.qt.tech.meishiSDK.camera;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.qt.tech.camera.CameraEngine;
import com.qt.tech.meishiSDK.camera.filter.GPUFilter;

import java.util.List;

/**
 * 相机和预览画面的管理（单例）：打开/释放相机，把相机画面经滤镜画到GLSurfaceView上
 */
public class CameraManager {

    private static CameraManager manager;
    private CameraWraper camera;
    private GLSurfaceView glSurfaceView;
    private GLRender render;

    public static synchronized CameraManager getManager() {
        if (manager == null) {
            manager = new CameraManager();
        }
        return manager;
    }

    /**
     * 打开该朝向的相机，已有预览画面时直接接上
     */
    public CameraWraper openCamera(int facing) {
        // open returns null when no camera faces that way. The null is still stored, passed to the
        // renderer and returned, and cameraID still records the facing, so callers must check the
        // result.
        camera = CameraWraper.open(facing);
        CameraEngine.cameraID = facing;
        if (render != null) {
            render.setCamera(camera);
        }
        return camera;
    }

    /**
     * 支持的尺寸里与width x height最接近的（比较宽高之差的和，宽高可互换）
     */
    public static Camera.Size getClosestSupportedSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size closest = null;
        // The lowest score wins, and because the test is strict an earlier size is kept on a tie.
        // For example, a 1920 x 1080 size asked for as 1080 x 1920 scores 0 through the swapped
        // sum. An empty list gives null.
        int best = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.min(Math.abs(size.width - width) + Math.abs(size.height - height),
                    Math.abs(size.width - height) + Math.abs(size.height - width));
            if (diff < best) {
                best = diff;
                closest = size;
            }
        }
        return closest;
    }

    public void setGlSurfaceView(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        render = new GLRender(glSurfaceView);
        render.setCamera(camera);
        // The ES 2 context has to be requested before setRenderer. The render mode can only be set
        // after setRenderer, and with WHEN_DIRTY a frame is drawn only when GLRender requests it
        // for a new camera frame.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(render);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * 相机画面经过的滤镜（组），最后一个画到预览上
     */
    public void setFilter(GPUFilter filter) {
        if (render != null) {
            render.setFilter(filter);
        }
    }

    public void onPause() {
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
            // The surface texture dies with the paused GL context; GLRender builds a new one in
            // onSurfaceCreated after the resume.
            render.release();
        }
    }

    public void onResume() {
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (render != null) {
            // Stops the renderer from restarting the preview on a released camera when the surface
            // is created again.
            render.setCamera(null);
        }
    }

    public void onDestory() {
        releaseCamera();
        if (render != null) {
            render.release();
        }
        // With these cleared, onPause and onResume do nothing until a new view is set.
        render = null;
        glSurfaceView = null;
    }
}
