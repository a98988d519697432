/*
 * Skin-smoothing filter built on GPUFilter. Its fragment shader replaces the plain copy, and it
 * adds one texelSize uniform, which is located in onInit after each program build and set before
 * every draw from the current output size.
 */
package com.qt.tech.meishiSDK.camera.filter;

import android.opengl.GLES20;

/**
 * 美颜（磨皮）：周围颜色相近的点求加权平均，保留边缘，再略提亮
 */
public class GPUBeautyFilter extends GPUFilter {

    /**
     * Samples a 5 x 5 grid spaced two texels apart, and the centre counts twice because sum starts
     * at it with weight 1 and offset 0 adds it again. The weight falls linearly with colour
     * distance: a distance of 0.1 gives 1 - 0.4 = 0.6, and 0.25 or more gives 0, which keeps edges
     * sharp. The result is brightened by 5 percent and clamped.
     */
    private static final String BEAUTY_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "void main() {\n"
            + "    vec4 center = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 sum = center.rgb;\n"
            + "    float weights = 1.0;\n"
            + "    for (int x = -2; x <= 2; x++) {\n"
            + "        for (int y = -2; y <= 2; y++) {\n"
            + "            vec2 offset = vec2(float(x), float(y)) * texelSize * 2.0;\n"
            + "            vec3 c = texture2D(inputImageTexture, textureCoordinate + offset).rgb;\n"
            + "            float w = 1.0 - clamp(distance(c, center.rgb) * 4.0, 0.0, 1.0);\n"
            + "            sum += c * w;\n"
            + "            weights += w;\n"
            + "        }\n"
            + "    }\n"
            + "    vec3 smooth = sum / weights;\n"
            + "    gl_FragColor = vec4(clamp(smooth * 1.05, 0.0, 1.0), center.a);\n"
            + "}\n";

    private int texelSizeHandle;

    public GPUBeautyFilter() {
        super(BEAUTY_FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        texelSizeHandle = GLES20.glGetUniformLocation(program, "texelSize");
    }

    @Override
    protected void onDrawArraysPre() {
        // Math.max(1, ...) keeps the division finite before any output size has arrived; at a
        // width of 1080 the step is 1/1080 of the texture.
        GLES20.glUniform2f(texelSizeHandle, 1f / Math.max(1, outputWidth), 1f / Math.max(1, outputHeight));
    }
}
