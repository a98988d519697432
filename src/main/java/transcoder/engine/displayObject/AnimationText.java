package transcoder.engine.displayObject;

import android.graphics.Color;

/**
 * A line of text; position is the left end of its baseline.
 */
public class AnimationText extends AnimationLayer {
    public String text;
    public float fontSize = 40;
    public int textColor = Color.WHITE;

    public AnimationText(String text) {
        this.text = text;
    }
}
