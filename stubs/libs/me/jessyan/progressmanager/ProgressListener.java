// Stand-in for me.jessyan:progressmanager (not served by any registry).
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * Told about the progress of the responses of one URL, on the thread that reads them.
 */
public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    /** id is that of the transfer that failed, or -1 when none had started. */
    void onError(long id, Exception e);
}
