// Stand-in for me.jessyan:progressmanager (not served by any registry).
package me.jessyan.progressmanager.body;

/**
 * A snapshot of one transfer: bytes read so far out of the content length (-1 when unknown) and
 * the bytes read in the last interval.
 */
public class ProgressInfo {
    private final long id;
    private final long currentBytes;
    private final long contentLength;
    private final long eachBytes;
    private final long intervalTime;
    private final boolean finish;

    public ProgressInfo(long id, long currentBytes, long contentLength, long eachBytes, long intervalTime, boolean finish) {
        this.id = id;
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.eachBytes = eachBytes;
        this.intervalTime = intervalTime;
        this.finish = finish;
    }

    /** Ids grow with each transfer, so a later request has a larger id. */
    public long getId() {
        return id;
    }

    /** 0-100; 0 while the length is unknown, 100 once finished. */
    public int getPercent() {
        if (finish) {
            return 100;
        }
        if (contentLength <= 0) {
            return 0;
        }
        return (int) (currentBytes * 100 / contentLength);
    }

    /** Bytes per second over the last interval. */
    public long getSpeed() {
        return intervalTime <= 0 ? 0 : eachBytes * 1000 / intervalTime;
    }

    public boolean isFinish() {
        return finish;
    }

    @Override
    public String toString() {
        return "ProgressInfo{id=" + id + ", currentBytes=" + currentBytes + ", contentLength=" + contentLength
                + ", eachBytes=" + eachBytes + ", intervalTime=" + intervalTime + ", finish=" + finish + "}";
    }
}
