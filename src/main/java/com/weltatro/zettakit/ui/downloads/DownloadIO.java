package com.weltatro.zettakit.ui.downloads;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the downloads.
 */
public class DownloadIO {

    /**
     * Closes each stream given, skipping nulls; a failure to close one does not stop the others.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
