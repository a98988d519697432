package transcoder.format;

/**
 * The output of a transcode: frame size in pixels, bit rates in bits per second and frames per second.
 */
public class MediaPreSet {
    public int width;
    public int height;
    public int videoBitRate;
    public int audioBitRate;
    public int frameRate;

    public MediaPreSet(int width, int height, int videoBitRate, int audioBitRate, int frameRate) {
        this.width = width;
        this.height = height;
        this.videoBitRate = videoBitRate;
        this.audioBitRate = audioBitRate;
        this.frameRate = frameRate;
    }
}
