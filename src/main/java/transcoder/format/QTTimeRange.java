package transcoder.format;

/**
 * A span of time from startTime to endTime, both in the unit the owner uses.
 */
public class QTTimeRange {
    public long startTime;
    public long endTime;

    public QTTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
