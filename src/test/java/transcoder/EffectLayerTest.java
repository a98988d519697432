/*
 * Checks that the overlays of an EffectLayer, drawn by OutputSurface.drawImage, follow their
 * animations and appear only between their key times. GLUtils.texImage2D is shadowed so that each
 * uploaded overlay is copied, and the test reads pixels from that copy. A null copy means nothing
 * was uploaded for that frame. NATIVE graphics mode makes Bitmap and Canvas produce real pixels.
 */
package transcoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import transcoder.engine.EffectLayer;
import transcoder.engine.OutputSurface;
import transcoder.engine.displayObject.Animation;
import transcoder.engine.displayObject.AnimationBitmap;
import transcoder.engine.displayObject.AnimationText;
import transcoder.engine.displayObject.Scale;

/**
 * Draws frames with the OutputSurface a transcode uses and looks at the overlay it hands to GL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = EffectLayerTest.ShadowUpload.class)
public class EffectLayerTest {

    @Test
    public void overlaysFollowTheirAnimationsOnlyInsideTheTimeRange() {
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Fitted to 20 x 20; from 1 s to 3 s it moves right, grows, turns and fades out.
        AnimationBitmap sticker = new AnimationBitmap(red, 20, 20);
        sticker.animations.add(animation(Animation.ANIMATIONTYPE.position, new Point(0, 10), new Point(100, 10)));
        sticker.animations.add(animation(Animation.ANIMATIONTYPE.scale, new Scale(1, 1), new Scale(2, 2)));
        sticker.animations.add(animation(Animation.ANIMATIONTYPE.rotate, 0f, 180f));
        sticker.animations.add(animation(Animation.ANIMATIONTYPE.alpha, 1f, 0f));
        AnimationText title = new AnimationText("HELLO");
        title.textColor = Color.BLUE;
        title.position = new Point(100, 80);
        title.animations.add(animation(Animation.ANIMATIONTYPE.alpha, 0f, 1f));
        EffectLayer layer = new EffectLayer();
        layer.animationBitmaps = new ArrayList<>(Arrays.asList(sticker));
        layer.animationTexts = new ArrayList<>(Arrays.asList(title));
        // getTimeRange is called for its effect on the layer before the surface is built; its
        // result is not used here.
        layer.getTimeRange();
        OutputSurface surface = new OutputSurface(layer, 200, 100, 0);

        // The argument is in nanoseconds, so this is 0.5 s, which is before the first key time of
        // 1 s; nothing is uploaded.
        surface.drawImage(500_000_000L);
        assertNull(ShadowUpload.uploaded);

        // At 2 s every animation is halfway from 1 s to 3 s. Position becomes (50, 10), scale
        // becomes 1.5, rotation 90 degrees and sticker alpha 255 × 0.5 = 127.5, which gives 127.
        surface.drawImage(2_000_000_000L);
        Bitmap overlay = ShadowUpload.uploaded;
        // At 2 s: at (50, 10), 20 x 1.5 = 30 pixels wide, turned 90 degrees clockwise about its
        // top left corner, so it covers x 20..50, y 10..40, at alpha 0.5 (127).
        assertEquals(Color.argb(127, 255, 0, 0), overlay.getPixel(35, 25));
        // (35, 5) lies above y 10. (65, 25) would lie inside the square without the turn (x
        // 50..80), so a zero there proves it was rotated.
        assertEquals(0, overlay.getPixel(35, 5));
        assertEquals(0, overlay.getPixel(65, 25));
        // Scans the band above the title's point (100, 80) for its most opaque pixel. Each new
        // maximum must be pure blue, and the peak must be near half of 255 because the text fades
        // from 0 to 1.
        int textAlpha = 0;
        for (int x = 100; x < 200; x++) {
            for (int y = 40; y < 80; y++) {
                int pixel = overlay.getPixel(x, y);
                if (Color.alpha(pixel) > textAlpha) {
                    textAlpha = Color.alpha(pixel);
                    assertEquals(255, Color.blue(pixel));
                }
            }
        }
        assertTrue(Math.abs(textAlpha - 127) <= 1);

        // uploaded still holds the 2 s overlay, so it is cleared first; otherwise a missing upload
        // at 3.5 s would go unseen.
        ShadowUpload.uploaded = null;
        surface.drawImage(3_500_000_000L);
        // 3.5 s is past the last key time of 3 s, so nothing is drawn.
        assertNull(ShadowUpload.uploaded);
    }

    /**
     * Every animation built here has two keyframes, at 1 s and at 3 s, and goes from one value to
     * the other between them.
     */
    private static Animation animation(Animation.ANIMATIONTYPE type, Object from, Object to) {
        Animation animation = new Animation();
        animation.animationType = type;
        animation.keyTimes.addAll(Arrays.asList(1f, 3f));
        animation.keyValues.addAll(Arrays.asList(from, to));
        return animation;
    }

    /** Keeps a copy of the overlay bitmap OutputSurface uploads as a texture. */
    @Implements(GLUtils.class)
    public static class ShadowUpload {
        static Bitmap uploaded;

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // The copy keeps the pixels as they were at upload time, whatever is later drawn into
            // the surface's bitmap.
            uploaded = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
