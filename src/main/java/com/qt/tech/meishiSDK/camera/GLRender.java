/*
 * Camera preview renderer for a GLSurfaceView. onSurfaceCreated makes an external OES texture
 * wrapped in a SurfaceTexture and attaches the current camera to it. Each new camera frame
 * triggers requestRender, and onDrawFrame then latches the frame, builds a texture matrix and
 * hands the texture to the current filter, which draws it to the screen. The camera and the
 * surface texture are guarded by this object's lock, because setCamera and release can be called
 * from threads other than the GL thread. The static view size and generation are shared with the
 * filters.
 */
package com.qt.tech.meishiSDK.camera;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.qt.tech.meishiSDK.camera.filter.GPUFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 预览的渲染器：相机画面进外部纹理，转正（前置再左右镜像）后交给当前的滤镜（组）画出
 */
public class GLRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "GLRender";
    /**
     * 预览画面的宽高
     */
    public static int mViewWidth, mViewHeight;
    /**
     * 每建一次GL环境加一，滤镜据此判断自己的着色器是否还有效
     */
    public static volatile int generation;

    private final GLSurfaceView glSurfaceView;
    private CameraWraper camera;
    /**
     * Volatile so that a filter swapped in from another thread is seen on the next frame; each
     * frame reads it once into a local.
     */
    private volatile GPUFilter filter;
    private SurfaceTexture surfaceTexture;
    private int cameraTexture;
    /**
     * surfaceMatrix is the SurfaceTexture's own transform, and textureMatrix is that transform
     * multiplied by the rotation; the result is passed to the filter.
     */
    private final float[] surfaceMatrix = new float[16];
    private final float[] textureMatrix = new float[16];

    public GLRender(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    /**
     * 换相机：已有画面纹理时马上接上并开始预览
     */
    public synchronized void setCamera(CameraWraper camera) {
        this.camera = camera;
        // While there is no surface texture yet, only the camera is stored; onSurfaceCreated calls
        // this method again to attach it. setPreviewTexture stops the preview, which is then
        // started again here.
        if (camera != null && surfaceTexture != null) {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        }
    }

    public void setFilter(GPUFilter filter) {
        // Until the first onSurfaceChanged the size is 0 and is skipped; that callback then sizes
        // whichever filter is current at the time.
        if (filter != null && mViewWidth > 0) {
            filter.onOutputSizeChanged(mViewWidth, mViewHeight);
        }
        this.filter = filter;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Bumping this number invalidates the GL objects every filter made in an earlier context,
        // so GPUFilter.ensureInit rebuilds them instead of using dead ids.
        generation++;
        cameraTexture = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        SurfaceTexture texture = new SurfaceTexture(cameraTexture);
        texture.setOnFrameAvailableListener(this);
        // The swap is locked so that onDrawFrame and release never see a half-replaced texture.
        // setCamera re-enters the same lock, since synchronized is reentrant, and attaches the
        // camera to the new texture.
        synchronized (this) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            surfaceTexture = texture;
            setCamera(camera);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // Stored statically as well, so that setFilter can size filters added later.
        GLES20.glViewport(0, 0, width, height);
        GPUFilter current = filter;
        if (current != null) {
            current.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        CameraWraper current;
        synchronized (this) {
            // Null after release until the next onSurfaceCreated; in that time nothing is drawn
            // beyond the black clear.
            if (surfaceTexture == null) {
                return;
            }
            // updateTexImage must run on the GL thread that owns the texture. It latches the
            // newest frame, and the transform read next belongs to that frame.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(surfaceMatrix);
            current = camera;
        }
        // 相机画面是横的：按相机的安装角度转正，前置摄像头再镜像
        float[] rotate = new float[16];
        Matrix.setIdentityM(rotate, 0);
        // Rotates about the texture centre: shift by 0.5, rotate, mirror, then shift back. For
        // example, with a back camera at 90 degrees the coordinate (1, 0.5) becomes (0.5, 0), then
        // (0, 0.5) after the rotation, and (0.5, 1) after the shift back.
        Matrix.translateM(rotate, 0, 0.5f, 0.5f, 0f);
        if (current != null) {
            Matrix.rotateM(rotate, 0, current.getOrientation(), 0f, 0f, 1f);
            if (current.isFront()) {
                Matrix.scaleM(rotate, 0, -1f, 1f, 1f);
            }
        }
        Matrix.translateM(rotate, 0, -0.5f, -0.5f, 0f);
        // Product order matters: the rotation acts on the coordinate first, and the SurfaceTexture
        // transform acts after it.
        Matrix.multiplyMM(textureMatrix, 0, surfaceMatrix, 0, rotate, 0);
        GPUFilter f = filter;
        if (f != null) {
            // The input is an external OES texture, so the receiving filter must be marked as the
            // first layer; only then does it bind and sample the input as OES.
            f.draw(cameraTexture, textureMatrix, surfaceTexture.getTimestamp(), true);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May be called on any thread; requestRender can be called from any thread and schedules
        // onDrawFrame in WHEN_DIRTY mode.
        glSurfaceView.requestRender();
    }

    /**
     * GL环境暂停（销毁）后调用：旧的画面纹理随之失效，恢复时重建
     */
    public synchronized void release() {
        // The camera is kept, so the next onSurfaceCreated attaches it to the new texture, and
        // onDrawFrame returns early until then.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Creates one texture with linear filtering and edge clamping. The texture stays bound when
     * this returns, and ensureFrameBuffer relies on that for its glTexImage2D call.
     */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * 编译链接着色器，失败返回0
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // loadShader has already logged and deleted the shader that failed.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Attached shaders are only flagged here; GL frees them together with the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // A failed link is logged and gives 0, which GPUFilter treats as a failed init.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns 0, after logging the error, when compilation fails.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
