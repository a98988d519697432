package transcoder.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The decoder renders into getSurface(). drawImage then draws the latest frame into the current
 * EGL surface (the encoder's), turned upright by the input's rotation and fitted into the output
 * size, and over it the EffectLayer's texts and bitmaps for that time, painted on a Canvas and
 * uploaded as a texture. It uses the GL context current when it is created.
 */
public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    private static final int TIMEOUT_MS = 10000;

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private static final String FRAME_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private static final String OVERLAY_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    // A full-screen strip: x, y, u, v for each corner.
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private final EffectLayer mEffectLayer;
    private final int mWidth;
    private final int mHeight;
    private final int mOutVideoRotation;
    private int mInputWidth;
    private int mInputHeight;
    private int mInputRotation;

    private final FloatBuffer mQuad;
    private final float[] mMVPMatrix = new float[16];
    private final float[] mSTMatrix = new float[16];
    private final float[] mIdentity = new float[16];
    private final float[] mFlipY = new float[16];
    private final int mFrameProgram;
    private final int mOverlayProgram;
    private final int mFrameTexture;
    private final int mOverlayTexture;

    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private final Bitmap mOverlay;
    private final Canvas mCanvas;

    private final Object mFrameSyncObject = new Object();
    private boolean mFrameAvailable;

    public OutputSurface(EffectLayer effectLayer, int width, int height, int outVideoRotation) {
        mEffectLayer = effectLayer;
        mWidth = width;
        mHeight = height;
        mOutVideoRotation = outVideoRotation;

        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);
        Matrix.setIdentityM(mIdentity, 0);
        Matrix.setIdentityM(mSTMatrix, 0);
        // Bitmap rows run top down, texture rows bottom up: v becomes 1 - v.
        Matrix.setIdentityM(mFlipY, 0);
        Matrix.translateM(mFlipY, 0, 0f, 1f, 0f);
        Matrix.scaleM(mFlipY, 0, 1f, -1f, 1f);

        mFrameProgram = createProgram(FRAME_SHADER);
        mOverlayProgram = createProgram(OVERLAY_SHADER);
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        mFrameTexture = textures[0];
        mOverlayTexture = textures[1];
        setUpTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mFrameTexture);
        setUpTexture(GLES20.GL_TEXTURE_2D, mOverlayTexture);

        mSurfaceTexture = new SurfaceTexture(mFrameTexture);
        // This thread has no Looper, so the callback comes on the main thread while this one waits.
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mSurface = new Surface(mSurfaceTexture);

        mOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mOverlay);
    }

    public void setCurrentInputVideoRotation(int rotation) {
        mInputRotation = rotation;
    }

    public void setCurrentInputVideoWidth(int width) {
        mInputWidth = width;
    }

    public void setCurrentInputVideoHeight(int height) {
        mInputHeight = height;
    }

    public Surface getSurface() {
        return mSurface;
    }

    /**
     * Waits for the decoder's next frame and latches it into the texture. Fails if none comes in
     * time.
     */
    public void awaitNewImage() {
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    mFrameSyncObject.wait(TIMEOUT_MS);
                    if (!mFrameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            mFrameAvailable = false;
        }
        mSurfaceTexture.updateTexImage();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mFrameSyncObject) {
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    /**
     * Draws the latched frame, then the overlays for this time in nanoseconds, which are painted
     * only while the time is inside the EffectLayer's timeRange.
     */
    public void drawImage(long presentationTimeNs) {
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Rotated clockwise by the rotation, the frame is rw x rh; it is scaled to fit, centred.
        int rotation = ((mInputRotation - mOutVideoRotation) % 360 + 360) % 360;
        boolean turned = rotation == 90 || rotation == 270;
        float rw = turned ? mInputHeight : mInputWidth;
        float rh = turned ? mInputWidth : mInputHeight;
        float fit = Math.min(mWidth / rw, mHeight / rh);
        Matrix.setIdentityM(mMVPMatrix, 0);
        Matrix.scaleM(mMVPMatrix, 0, rw * fit / mWidth, rh * fit / mHeight, 1f);
        Matrix.rotateM(mMVPMatrix, 0, -rotation, 0f, 0f, 1f);
        mSurfaceTexture.getTransformMatrix(mSTMatrix);
        draw(mFrameProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mFrameTexture, mMVPMatrix, mSTMatrix);

        if (mEffectLayer != null && presentationTimeNs >= mEffectLayer.timeRange.startTime
                && presentationTimeNs <= mEffectLayer.timeRange.endTime) {
            mOverlay.eraseColor(Color.TRANSPARENT);
            mEffectLayer.drawCanvas(mCanvas, presentationTimeNs);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mOverlayTexture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mOverlay, 0);
            // Bitmap pixels are premultiplied by their alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            draw(mOverlayProgram, GLES20.GL_TEXTURE_2D, mOverlayTexture, mIdentity, mFlipY);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    public void release() {
        mSurface.release();
        mSurfaceTexture.release();
        GLES20.glDeleteTextures(2, new int[]{mFrameTexture, mOverlayTexture}, 0);
        GLES20.glDeleteProgram(mFrameProgram);
        GLES20.glDeleteProgram(mOverlayProgram);
        mOverlay.recycle();
        mSurface = null;
        mSurfaceTexture = null;
    }

    private void draw(int program, int target, int texture, float[] mvpMatrix, float[] stMatrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        int aTextureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mQuad.position(0);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(aPosition);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(aTextureCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static void setUpTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            throw new RuntimeException("Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
