/*
 * Draws animated text and bitmap overlays onto a Canvas for one frame time, and works out the span
 * of time their keyframes cover. drawCanvas turns the frame time from nanoseconds into seconds and
 * draws all bitmaps first, then all texts, so text lands on top. Each item's animations run in
 * list order and write their current value back onto the item itself. When an animation gives no
 * value at a time, the item keeps what an earlier frame stored. getTimeRange reads the same lists
 * and stores its result in timeRange, so it should run after both lists are assigned.
 */
package transcoder.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

import transcoder.engine.displayObject.Animation;
import transcoder.engine.displayObject.AnimationBitmap;
import transcoder.engine.displayObject.AnimationLayer;
import transcoder.engine.displayObject.AnimationText;
import transcoder.engine.displayObject.Scale;
import transcoder.format.QTTimeRange;

public class EffectLayer {

    /**
     * Either list may be null; drawCanvas and getTimeRange both skip a null list.
     */
    public ArrayList<AnimationText> animationTexts;
    public ArrayList<AnimationBitmap> animationBitmaps;
    public QTTimeRange timeRange;

    /**
     * Both paints are reused for every item and every frame, so each draw sets its own alpha, and
     * for text also color and size, before drawing.
     */
    private Paint textPaint = new Paint();
    private Paint bitMapPaint;

    public EffectLayer() {
        // drawAnimationTexts replaces this alpha for each text with that text's own alpha.
        textPaint.setAlpha(0xE6);
        textPaint.setTextSize(40);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);

        this.bitMapPaint = new Paint();
        bitMapPaint.setStyle(Paint.Style.FILL);
    }

    public void drawCanvas(Canvas canvas, long presentationTimeNs){

        // For example, 1,500,000,000 ns becomes 1.5 s, the unit that keyframe times are compared
        // against.
        float presentationTimeSeconds = presentationTimeNs / 1000000000f;
        if (this.animationBitmaps != null) {
            this.drawAnimationBitmaps(canvas, presentationTimeSeconds);
        }
        if (this.animationTexts != null) {
            this.drawAnimationTexts(canvas, presentationTimeSeconds);
        }
    }

    private void drawAnimationTexts(Canvas canvas, float presentationTimeSeconds) {
        int numberOfText = this.animationTexts.size();
        for (int i = 0; i < numberOfText; i++) {
            AnimationText animationText = this.animationTexts.get(i);
            int numberOfAnimation = animationText.animations.size();
            for (int j = 0; j < numberOfAnimation; j++) {
                Animation animation = animationText.animations.get(j);
                // A later animation of the same type overwrites an earlier one for this frame. A
                // null or -1 result means no value at this time, and the previously stored value
                // stays.
                if (animation.animationType
                        == Animation.ANIMATIONTYPE.position) {
                    Point point = animation.getCurrentPosition(presentationTimeSeconds);
                    if (point != null) {
                        animationText.position = point;
                    }
                } else if (animation.animationType
                        == Animation.ANIMATIONTYPE.fontSize) {
                    float fontSize = animation.getCurrentFontSize(presentationTimeSeconds);
                    if (fontSize != -1) {
                        animationText.fontSize = fontSize;
                    }
                } else if (animation.animationType
                        == Animation.ANIMATIONTYPE.alpha) {
                    float alpha = animation.getCurrentAlpha(presentationTimeSeconds);
                    if (alpha != -1) {
                        animationText.alpha = alpha;
                    }
                }

            }
            textPaint.setColor(animationText.textColor);
            // Alpha is a 0 to 1 fraction scaled to Paint's 0 to 255 range; for example, 0.5 gives
            // 127 after the int cast truncates.
            int alpha = (int) (255 * animationText.alpha);
            textPaint.setAlpha(alpha);
            textPaint.setTextSize(animationText.fontSize);
            // With LEFT alignment, position is the left end of the text's baseline.
            canvas.drawText(animationText.text, animationText.position.x, animationText.position.y, textPaint);
        }
    }
    private void drawAnimationBitmaps(Canvas canvas, float presentationTimeSeconds) {
        int numberOfBitmap = this.animationBitmaps.size();
        for (int i = 0; i < numberOfBitmap; i++) {
            AnimationBitmap animationBitmap = this.animationBitmaps.get(i);
            // The base scale maps the bitmap's pixel size to the target size; for example, a 200
            // px wide bitmap with size.w 100 gives 0.5. It is taken from the bitmap held before
            // this frame's animations run.
            float scaleX = animationBitmap.size.w / (float) animationBitmap.getBitmap().getWidth();
            float scaleY = animationBitmap.size.h / (float) animationBitmap.getBitmap().getHeight();
            int numberOfAnimation = animationBitmap.animations.size();
            for (int j = 0; j < numberOfAnimation; j++) {
                Animation animation = animationBitmap.animations.get(j);
                if (animation.animationType
                        == Animation.ANIMATIONTYPE.position) {
                    Point point = animation.getCurrentPosition(presentationTimeSeconds);
                    if (point != null) {
                        animationBitmap.position = point;
                    }
                } else if (animation.animationType
                        == Animation.ANIMATIONTYPE.scale) {
                    Scale scale = animation.getCurrentScale(presentationTimeSeconds);
                    if (scale != null) {
                        animationBitmap.scale = scale;
                        // The animated factor multiplies the base scale rather than replacing it;
                        // for example, a base of 0.5 times scaleX 2 gives 1.0.
                        scaleX *= animationBitmap.scale.scaleX;
                        scaleY *= animationBitmap.scale.scaleY;
                    }
                } else if (animation.animationType
                        == Animation.ANIMATIONTYPE.alpha) {
                    float alpha = animation.getCurrentAlpha(presentationTimeSeconds);
                    if (alpha != -1) {
                        animationBitmap.alpha = alpha;
                    }
                } else if (animation.animationType
                        == Animation.ANIMATIONTYPE.rotate) {
                    float rotate = animation.getCurrentAlpha(presentationTimeSeconds);
                    if (rotate != -1) {
                        animationBitmap.rotate = rotate;
                    }
                } else if (animation.animationType
                        == Animation.ANIMATIONTYPE.bitMap) {
                    Bitmap bitmap = animation.getCurrentBitMap(presentationTimeSeconds);
                    if (bitmap != null) {

                        // Setting a new bitmap resets alpha to fully opaque, which overrides any
                        // alpha set earlier in this frame's loop.
                        animationBitmap.alpha = 1;
                        animationBitmap.setBitmap(bitmap);
                    }
                }
            }
            int alpha = (int) (255 * animationBitmap.alpha);
            bitMapPaint.setAlpha(alpha);
            // The matrix scales about the origin, then rotates about the origin by rotate degrees,
            // then moves the result. The bitmap's top-left corner ends up at position, and it
            // turns around that corner.
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            matrix.postRotate(animationBitmap.rotate);
            matrix.postTranslate(animationBitmap.position.x, animationBitmap.position.y);
            canvas.drawBitmap(animationBitmap.getBitmap(), matrix, bitMapPaint);
        }
    }

    /**
     * Finds the earliest first keyframe and the latest last keyframe over every animation in both
     * lists, reading keyTimes as ordered and non-empty. Start begins at 10000 s and end at 0, so
     * with no animations the range is 10000 s to 0. For example, animations spanning 1.0 to 3.0
     * and 0.5 to 2.0 give 0.5 to 3.0 s.
     */
    public void getTimeRange() {
        float start = 10000;
        float end = 0;
        if (this.animationBitmaps != null) {
            int numberOfBitmap = this.animationBitmaps.size();
            for (int i = 0; i < numberOfBitmap; i++) {
                // Items are read as AnimationLayer because only their animations and keyTimes are
                // needed here.
                AnimationLayer animationLayer = this.animationBitmaps.get(i);
                int numberOfAnimation = animationLayer.animations.size();
                for (int j = 0; j < numberOfAnimation; j++) {
                    Animation animation = animationLayer.animations.get(j);
                    float lastKeyTime = animation.keyTimes.get(animation.keyTimes.size() - 1).floatValue();
                    if (lastKeyTime > end) {
                        end = lastKeyTime;
                    }
                    float firstKeyTime = animation.keyTimes.get(0).floatValue();
                    if (firstKeyTime < start) {
                        start = firstKeyTime;
                    }
                }
            }
        }

        if (this.animationTexts != null) {
            int numberOfText = this.animationTexts.size();
            for (int i = 0; i < numberOfText; i++) {
                AnimationLayer animationLayer = this.animationTexts.get(i);
                int numberOfAnimation = animationLayer.animations.size();
                for (int j = 0; j < numberOfAnimation; j++) {
                    Animation animation = animationLayer.animations.get(j);
                    float lastKeyTime = animation.keyTimes.get(animation.keyTimes.size() - 1).floatValue();
                    if (lastKeyTime > end) {
                        end = lastKeyTime;
                    }
                    float firstKeyTime = animation.keyTimes.get(0).floatValue();
                    if (firstKeyTime < start) {
                        start = firstKeyTime;
                    }
                }
            }
        }
        // Seconds are converted back to nanoseconds; for example, 0.5 s becomes 500,000,000.
        this.timeRange = new QTTimeRange((long) (start * 1000000000), (long) (end * 1000000000));
    }
}
