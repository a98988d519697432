package transcoder.engine.displayObject;

import android.graphics.Bitmap;

/**
 * A picture fitted to size (in output pixels), then scaled by scale, rotated by rotate degrees
 * about its top left corner and placed with that corner at position.
 */
public class AnimationBitmap extends AnimationLayer {
    public Size size;
    public Scale scale = new Scale(1f, 1f);
    public float rotate = 0f;
    private Bitmap bitmap;

    public AnimationBitmap(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.size = new Size(width, height);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class Size {
        public int w;
        public int h;

        public Size(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }
}
