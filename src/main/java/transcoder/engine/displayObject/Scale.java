package transcoder.engine.displayObject;

public class Scale {
    public float scaleX;
    public float scaleY;

    public Scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
