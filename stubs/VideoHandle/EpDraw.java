// Stand-in for EpMedia's VideoHandle.EpDraw: a picture drawn over a video at x, y, scaled to width x height
// (0 keeps the picture's own size in that direction).
package VideoHandle;

public class EpDraw {
    final String picPath;
    final int picX, picY;
    final float picWidth, picHeight;
    final boolean isAnimation;

    public EpDraw(String picPath, int picX, int picY, float picWidth, float picHeight, boolean isAnimation) {
        this.picPath = picPath;
        this.picX = picX;
        this.picY = picY;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.isAnimation = isAnimation;
    }
}
