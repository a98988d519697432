/*
 * Base class for filters. draw builds the program lazily on the GL thread, then draws a
 * full-screen quad either into the default framebuffer or into its own texture-backed framebuffer,
 * whose texture id it returns for the next stage. ensureInit rebuilds the program when the GL
 * context generation or the first-layer flag changes. Subclasses use onInit to look up uniform
 * locations and onDrawArraysPre to set per-draw uniforms.
 */
package com.qt.tech.meishiSDK.camera.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.qt.tech.meishiSDK.camera.GLRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 滤镜基类：用一个着色器把输入纹理画到自己的帧缓冲（交给下一个滤镜），或画到当前的画面上。
 * 第一层的输入是相机的外部纹理(OES)，其余层的输入是上一层的2D纹理。
 * GL的工作都在GL线程里做；其他线程只改标志和尺寸，下一帧时生效。
 */
public class GPUFilter {

    /**
     * Positions pass through unchanged and texture coordinates are multiplied by textureMatrix, so
     * rotation, mirroring and the SurfaceTexture transform all happen here rather than in the
     * fragment shader.
     */
    protected static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n"
            + "}\n";

    protected static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * An identity matrix for callers whose input needs no coordinate transform.
     */
    public static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    /**
     * Four corners of clip space from -1 to 1, drawn as a triangle strip and paired in the same
     * order with texture coordinates from 0 to 1: (-1, -1) maps to (0, 0) and (1, 1) maps to (1,
     * 1).
     */
    private static final FloatBuffer CUBE = buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    private static final FloatBuffer TEXTURE = buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    private final String fragmentShader;
    /**
     * These flags may be flipped from any thread; ensureInit notices a change of firstLayer on the
     * next draw and rebuilds.
     */
    private volatile boolean firstLayer;
    private volatile boolean needRealse;
    /**
     * 着色器等是在哪一个GL环境里建的；GL环境重建后（GLRender.generation变了）要重建
     */
    private int generation = -1;
    /**
     * The layer the current program was built for; it can differ from firstLayer until the next
     * ensureInit.
     */
    private boolean builtFirstLayer;
    protected int program;
    private int positionHandle, coordinateHandle, matrixHandle, textureHandle;
    private int frameBuffer, frameTexture;
    private int frameWidth, frameHeight;
    /**
     * Volatile because onOutputSizeChanged may run off the GL thread; ensureFrameBuffer compares
     * them with the frame size on every off-screen draw.
     */
    protected volatile int outputWidth, outputHeight;

    public GPUFilter() {
        this(NO_FILTER_FRAGMENT_SHADER);
    }

    protected GPUFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /**
     * 是否第一层：第一层直接取相机的外部纹理
     */
    public void setFirstLayer(boolean firstLayer) {
        this.firstLayer = firstLayer;
    }

    /**
     * 标记为需要回收：不再在滤镜组里时，在GL线程里释放它的着色器和纹理
     */
    public void setNeedRealse(boolean needRealse) {
        this.needRealse = needRealse;
    }

    public boolean isNeedRealse() {
        return needRealse;
    }

    /**
     * 输出尺寸（预览画面的宽高），任何线程都可以调用
     */
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * GL线程：把inputTexture经本滤镜画出。toScreen为true时画到当前的画面上并返回-1，否则画进自己的纹理并返回它。
     */
    public int draw(int inputTexture, float[] textureMatrix, long timestampNanos, boolean toScreen) {
        // If the program cannot be built, nothing is drawn and the input id comes back, even when
        // toScreen is true, so the result is not -1 in that case.
        if (!ensureInit()) {
            return inputTexture;
        }
        if (toScreen) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Uses the last output size, which is 0 until one has been set.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            drawQuad(inputTexture, textureMatrix);
            return -1;
        }
        // Draws into this filter's texture at the output size, then unbinds so that the default
        // framebuffer is current for the next stage.
        ensureFrameBuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        drawQuad(inputTexture, textureMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameTexture;
    }

    /**
     * 用本滤镜的着色器把纹理画满当前的帧缓冲
     */
    protected void drawQuad(int inputTexture, float[] textureMatrix) {
        GLES20.glUseProgram(program);
        CUBE.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, CUBE);
        GLES20.glEnableVertexAttribArray(positionHandle);
        TEXTURE.position(0);
        GLES20.glVertexAttribPointer(coordinateHandle, 2, GLES20.GL_FLOAT, false, 0, TEXTURE);
        GLES20.glEnableVertexAttribArray(coordinateHandle);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, textureMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // A first-layer input is an external OES texture and all others are 2D; the unbind after
        // drawing must use the same target.
        GLES20.glBindTexture(builtFirstLayer ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(textureHandle, 0);
        // Runs with the program in use and the common state set, so a subclass's glUniform calls
        // apply to this program.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordinateHandle);
        GLES20.glBindTexture(builtFirstLayer ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * 建（或按新的层次、新的GL环境重建）着色器；失败返回false
     */
    private boolean ensureInit() {
        // Fast path: the program was built in this context, is valid, and matches the current
        // layer.
        if (generation == GLRender.generation && program != 0 && builtFirstLayer == firstLayer) {
            return true;
        }
        // Same context but stale, because the layer changed or the build failed, so the old
        // objects are freed first. When the generation differs, the old ids belong to a dead
        // context and are simply dropped.
        if (generation == GLRender.generation) {
            destroy();
        }
        generation = GLRender.generation;
        // Reset so that destroy and ensureFrameBuffer never act on ids from a dead context.
        frameBuffer = frameTexture = program = 0;
        builtFirstLayer = firstLayer;
        String fragment = fragmentShader;
        // For the first layer the shader is rewritten to sample an external texture. The extension
        // line is prepended and the sampler declaration is swapped by exact text match, so a
        // subclass shader must declare it exactly as "uniform sampler2D inputImageTexture;".
        if (builtFirstLayer) {
            fragment = "#extension GL_OES_EGL_image_external : require\n"
                    + fragment.replace("uniform sampler2D inputImageTexture;", "uniform samplerExternalOES inputImageTexture;");
        }
        program = GLRender.createProgram(VERTEX_SHADER, fragment);
        // A failed build leaves program at 0 in the current generation, so the next draw takes the
        // destroy path and tries again.
        if (program == 0) {
            return false;
        }
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        coordinateHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        matrixHandle = GLES20.glGetUniformLocation(program, "textureMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        onInit();
        return true;
    }

    private void ensureFrameBuffer() {
        // The framebuffer is reallocated only when it is missing or the output size has changed.
        // For example, a change from 1080 x 1920 to 720 x 1280 frees the old pair and allocates a
        // new 720 x 1280 RGBA texture.
        if (frameBuffer != 0 && frameWidth == outputWidth && frameHeight == outputHeight) {
            return;
        }
        deleteFrameBuffer();
        frameWidth = outputWidth;
        frameHeight = outputHeight;
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        frameTexture = GLRender.createTexture(GLES20.GL_TEXTURE_2D);
        // Null data only allocates storage. The texture is still bound from createTexture.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
        // Unbinds both so that later GL calls cannot change them.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void deleteFrameBuffer() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            frameBuffer = frameTexture = 0;
        }
    }

    /**
     * 着色器建好后取自己的参数位置
     */
    protected void onInit() {
    }

    /**
     * 每次画之前设置自己的参数和纹理
     */
    protected void onDrawArraysPre() {
    }

    /**
     * GL线程：释放着色器和帧缓冲（只在建它们的GL环境里有效）
     */
    public void destroy() {
        // Deletes only objects built in the current context; ids from an earlier context are
        // invalid there and are just forgotten.
        if (generation == GLRender.generation) {
            deleteFrameBuffer();
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
        }
        // With generation at -1, ensureInit rebuilds everything on the next draw.
        program = 0;
        generation = -1;
    }

    private static FloatBuffer buffer(float[] values) {
        // Four bytes per float, in native byte order as GL reads them; the position is reset so
        // that reads start at 0.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
