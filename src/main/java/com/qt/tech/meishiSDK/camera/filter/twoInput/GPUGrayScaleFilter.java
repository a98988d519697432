/*
 * Turns each pixel into a gray value built from its red, green and blue, and keeps its alpha.
 */
package com.qt.tech.meishiSDK.camera.filter.twoInput;

import com.qt.tech.meishiSDK.camera.filter.GPUFilter;

/**
 * 黑白：按亮度取灰
 */
public class GPUGrayScaleFilter extends GPUFilter {

    /**
     * The weights 0.299, 0.587 and 0.114 add up to 1, so white stays white and black stays black.
     */
    private static final String GRAY_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    gl_FragColor = vec4(vec3(gray), color.a);\n"
            + "}\n";

    public GPUGrayScaleFilter() {
        super(GRAY_FRAGMENT_SHADER);
    }
}
