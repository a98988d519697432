package com.qt.tech.camera;

/**
 * 当前打开的相机
 */
public class CameraEngine {
    /**
     * 当前相机的朝向（Camera.CameraInfo.CAMERA_FACING_*），打开相机时记下
     */
    public static int cameraID;
}
