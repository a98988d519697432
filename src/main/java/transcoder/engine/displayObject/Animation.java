/*
 * Keyframe animation evaluated by time: keyTimes and keyValues are parallel lists, and each getter
 * finds the segment between two adjacent key times that holds the time elapsed since beginTime.
 * Position, scale, alpha, rotation and font size interpolate linearly between the segment's two
 * values, while the bitmap getter returns the segment's first value and supports repeats. All
 * getters share currentKeyIndex, which moves to the last matched segment and is rewound only by a
 * bitmap repeat. Times must therefore be passed in non-decreasing order, or earlier segments are
 * skipped.
 */
package transcoder.engine.displayObject;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;

public class Animation {
    public float beginTime = 0f; // 开始的时间点
    public float duration;// 动画持续时间
    /**
     * Times are relative to beginTime and must ascend for the search to work; keyValues needs an
     * entry for every key time, of the type the getter casts to (Point, Scale, Float or Bitmap).
     */
    public ArrayList<Float> keyTimes = new ArrayList<>(); // 关键帧的time ,例如0 ，1，2 3
    public ArrayList<Object> keyValues = new ArrayList<>(); // 关键帧对应的属性变化，例如 0点坐标在屏幕何处 1点坐标在何处等
    public int repeatCount = 1; // 重复次数

    /**
     * Counts finished passes of the bitmap animation; reaching repeatCount stops bitmaps from
     * being returned.
     */
    private int repeatedCount; // 已经重复过的次数
    public ANIMATIONTYPE animationType;
    /**
     * Each search starts at this segment, so a time earlier than it finds nothing.
     */
    private int currentKeyIndex;

    // 返回需要移动到的位置
    public Point getCurrentPosition(float time) {
        float delta = time - beginTime;

        if (delta < 0) {// 还没开始
            return null;
        }


        Point position = null;
        // A time equal to a shared key time matches the earlier segment, because the end test is
        // inclusive.
        for (int i = currentKeyIndex; i < keyTimes.size() - 1; i++) {
            // 遍历key帧 [0, 1]其中key帧[0, 1, 2, 3]
            float begin = keyTimes.get(i);
            float end = keyTimes.get(i + 1);
            if (delta >= begin && delta <= end) {
                Point beginPosition = (Point) keyValues.get(i);
                Point endPosition = (Point) keyValues.get(i + 1);
                // Fraction through the segment, e.g. keys at 0 and 2 with points (0,0) and
                // (100,50) at delta 0.5 give 0.25 and the point (25,12), since the int cast
                // truncates a y of 12.5.
                float process = (delta - begin) / (end - begin);
                position = new Point(0, 0);
                position.x = (int) (beginPosition.x + (endPosition.x - beginPosition.x) * process);
                position.y = (int) (beginPosition.y + (endPosition.y - beginPosition.y) * process);
                currentKeyIndex = i;
                break;
            }
        }

        // null before beginTime, after the last key time, or with fewer than two keys.
        return position;
    }


    // 返回需要的背景图
    public Bitmap getCurrentBitMap(float time) {
        // Each finished pass shifts the start by one duration, e.g. duration 3 and repeatedCount 1
        // turn time beginTime+4.5 into delta 1.5.
        float delta = time - beginTime - duration * repeatedCount;
        if (delta < 0 || repeatedCount >= repeatCount) {// 还没开始, or every repeat is done
            return null;
        }

        Bitmap bitmap = null;
        for (int i = currentKeyIndex; i < keyTimes.size() - 1; i++) {
            // 遍历key帧 [0, 1]其中key帧[0, 1, 2, 3]
            float begin = keyTimes.get(i);
            float end = keyTimes.get(i + 1);

            if (delta >= begin && delta <= end) {
                // Step values: the bitmap of the segment's first key is held for the whole
                // segment, with no blending.
                bitmap = (Bitmap) keyValues.get(i);
                currentKeyIndex = i;
                break;
            }

        }
        // This needs at least one key time. From the last key time on the last bitmap is held; the
        // first call at or past the duration counts one repeat, and the index rewinds only while
        // repeats remain.
        if (delta >= keyTimes.get(keyTimes.size() - 1)) {
            bitmap = (Bitmap) keyValues.get(keyValues.size() - 1);
            if (delta >= duration) {
                repeatedCount++;
                if (repeatedCount < repeatCount) {

                    currentKeyIndex = 0;
                }
            }
        }
        return bitmap;

    }

    // 返回需要缩放到的比例
    public Scale getCurrentScale(float time) {
        float delta = time - beginTime;

        if (delta < 0) {// 还没开始
            return null;
        }


        Scale scale = null;
        for (int i = currentKeyIndex; i < keyTimes.size() - 1; i++) {
            // 遍历key帧 [0, 1]其中key帧[0, 1, 2, 3]
            float begin = keyTimes.get(i);
            float end = keyTimes.get(i + 1);
            if (delta >= begin && delta <= end) {
                Scale beginScale = (Scale) keyValues.get(i);
                Scale endScale = (Scale) keyValues.get(i + 1);
                float process = (delta - begin) / (end - begin);
                scale = new Scale(1.0f, 1.0f);
                // Both axes use the same fraction, as in position, but stay float.
                scale.scaleX = beginScale.scaleX + (endScale.scaleX - beginScale.scaleX) * process;
                scale.scaleY = beginScale.scaleY + (endScale.scaleY - beginScale.scaleY) * process;
                currentKeyIndex = i;
                break;
            }
        }

        return scale;
    }

    // 返回切换到的alpha
    public float getCurrentAlpha(float time) {
        float delta = time - beginTime;

        if (delta < 0) {// 还没开始
            // -1 marks no value, both before the start and when no segment holds delta.
            return -1;
        }


        float alpha = -1;
        for (int i = currentKeyIndex; i < keyTimes.size() - 1; i++) {
            // 遍历key帧 [0, 1]其中key帧[0, 1, 2, 3]
            float begin = keyTimes.get(i);
            float end = keyTimes.get(i + 1);
            if (delta >= begin && delta <= end) {
                float beginAlpha = (float) keyValues.get(i);
                float endAlpha = (float) keyValues.get(i + 1);
                float process = (delta - begin) / (end - begin);
                alpha = beginAlpha + (endAlpha - beginAlpha) * process;
                currentKeyIndex = i;
                break;
            }
        }
        return alpha;
    }

    // 返回旋转到的角度
    public float getCurrentRotate(float time) {
        float delta = time - beginTime;

        if (delta < 0) {// 还没开始
            return -1;
        }


        float rotateAngle = -1;
        for (int i = currentKeyIndex; i < keyTimes.size() - 1; i++) {
            // 遍历key帧 [0, 1]其中key帧[0, 1, 2, 3]
            float begin = keyTimes.get(i);
            float end = keyTimes.get(i + 1);
            if (delta >= begin && delta <= end) {
                float beginAngle = (float) keyValues.get(i);
                float endAngle = (float) keyValues.get(i + 1);
                float process = (delta - begin) / (end - begin);
                rotateAngle = beginAngle + (endAngle - beginAngle) * process;
                currentKeyIndex = i;
                break;
            }
        }
        return rotateAngle;
    }

    // 返回切换到的fontsize
    public float getCurrentFontSize(float time) {
        float delta = time - beginTime;

        if (delta < 0) {// 还没开始
            return -1;
        }

        float fontSize = -1;
        for (int i = currentKeyIndex; i < keyTimes.size() - 1; i++) {
            // 遍历key帧 [0, 1]其中key帧[0, 1, 2, 3]
            float begin = keyTimes.get(i);
            float end = keyTimes.get(i + 1);
            if (delta >= begin && delta <= end) {
                float beginFontSize = (float) keyValues.get(i);
                float endFontSize = (float) keyValues.get(i + 1);
                float process = (delta - begin) / (end - begin);
                // The interpolated size is truncated to whole units, e.g. from 12 to 19 at
                // fraction 0.5 gives 15.5 and then 15.
                fontSize = (int) (beginFontSize + (endFontSize - beginFontSize) * process);
                currentKeyIndex = i;
                break;
            }
        }

        return fontSize;
    }

    /**
     * Kind of property an animation drives; the keyValues type follows it, e.g. Point for position
     * and Bitmap for bitMap.
     */
    public enum ANIMATIONTYPE {
        position,
        alpha,
        scale,
        rotate,
        textColor,
        fontSize,
        bitMap
    }
}
