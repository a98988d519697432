/*
 * Blurs a bitmap cheaply. fastblur shrinks the bitmap and copies its pixels into an int array. It
 * then runs blur along the rows and then the columns, twice, and writes the pixels back into the
 * small mutable copy that it returns. Two passes of a box average give a smoother, tent-shaped
 * blur than one.
 */
package com.qt.tech.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImgUtils {

    /**
     * 模糊图片：先缩小到四分之一，再做两遍横竖方向的均值模糊，返回新图，原图不变
     *
     * @param radius 原图上的模糊半径（像素）
     */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Quarter size, but at least one pixel: a 1080x1920 source becomes 270x480, and a source 3
        // pixels wide becomes 1 wide.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        // A mutable ARGB_8888 copy lets setPixels write into it and fixes the int pixel layout
        // that blur unpacks.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is scaled along with the image: 20 becomes 5, and anything under 8 becomes 1.
        int r = Math.max(1, radius / 4);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            // Rows first: each line is w long with step 1, and lines start w apart. The column
            // pass swaps these values.
            blur(pixels, w, h, r, 1, w);
            blur(pixels, h, w, r, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向的均值模糊：共lines条线，每条length个点，step是线内相邻两点的下标差，lineStep是相邻两条线起点的下标差
     */
    private static void blur(int[] pixels, int length, int lines, int r, int step, int lineStep) {
        // The line is copied first, so each average reads the original values even though the
        // results are written back in place.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends, so fewer pixels are averaged near a border:
                // with r=2, i=0 averages 3 pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = line[k];
                    // The unsigned shift keeps the alpha byte positive.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division rounds each channel down.
                pixels[start + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
