package transcoder.engine.displayObject;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * Something drawn over the video. Its animations write their values into these fields as time
 * goes on, and a field keeps its last value while no animation gives one.
 */
public class AnimationLayer {
    public ArrayList<Animation> animations = new ArrayList<>();
    public Point position = new Point(0, 0); // 输出画面中的像素坐标
    public float alpha = 1f; // 0 到 1
}
