/*
 * Recolors each pixel from a table image supplied through the parent's second texture; the whole
 * mapping lives in the fragment shader.
 */
package com.qt.tech.meishiSDK.camera.filter.twoInput;

/**
 * 查色表滤镜：第二个输入是512x512的查色表，8x8格，每格64x64，蓝色选格、红绿选格内的点
 */
public class GPULookupFilter extends GPUTowInputFilter {

    /**
     * Example: blue 0.5 gives 31.5, so cells 31 (origin 0.875, 0.375) and 32 are each sampled at
     * red and green and mixed half and half. The half-texel offset and the 0.125 - 1/512 scale
     * keep samples on texel centers inside one cell.
     */
    private static final String LOOKUP_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "vec2 cell(float index, vec3 color) {\n"
            + "    vec2 origin = vec2(mod(index, 8.0), floor(index / 8.0)) * 0.125;\n"
            + "    return origin + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float blue = color.b * 63.0;\n"
            + "    vec4 low = texture2D(inputImageTexture2, cell(floor(blue), color.rgb));\n"
            + "    vec4 high = texture2D(inputImageTexture2, cell(ceil(blue), color.rgb));\n"
            + "    gl_FragColor = vec4(mix(low, high, fract(blue)).rgb, color.a);\n"
            + "}\n";

    public GPULookupFilter() {
        super(LOOKUP_FRAGMENT_SHADER);
    }
}
