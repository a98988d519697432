/*
 * Lets a subclass blend in a second image. setBitmap may be called from any thread. On the GL
 * thread, onDrawArraysPre uploads the image whenever the Bitmap reference changes and binds it to
 * texture unit 3 for every draw.
 */
package com.qt.tech.meishiSDK.camera.filter.twoInput;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.qt.tech.meishiSDK.camera.GLRender;
import com.qt.tech.meishiSDK.camera.filter.GPUFilter;

/**
 * 两个输入的滤镜：第二个输入是一张图片（inputImageTexture2），在GL线程里上传
 */
public class GPUTowInputFilter extends GPUFilter {

    private volatile Bitmap bitmap;
    private int texture2Handle;
    private int texture2;
    /**
     * Compared by reference, so changed pixels in the same Bitmap object are not uploaded again.
     */
    private Bitmap uploaded;

    protected GPUTowInputFilter(String fragmentShader) {
        super(fragmentShader);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onInit() {
        texture2Handle = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        // Cleared on init so a newly built program gets its texture created and uploaded again.
        texture2 = 0;
        uploaded = null;
    }

    @Override
    protected void onDrawArraysPre() {
        Bitmap current = bitmap;
        if (current != null && current != uploaded) {
            if (texture2 == 0) {
                texture2 = GLRender.createTexture(GLES20.GL_TEXTURE_2D);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, current, 0);
            uploaded = current;
        }
        // Unit 3 holds the second image; unit 0 is made active again for the main input texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        GLES20.glUniform1i(texture2Handle, 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void destroy() {
        // Frees only a texture this filter created; the parent is destroyed afterwards.
        if (texture2 != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture2}, 0);
            texture2 = 0;
        }
        super.destroy();
    }
}
