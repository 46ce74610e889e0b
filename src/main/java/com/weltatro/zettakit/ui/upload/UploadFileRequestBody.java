package com.weltatro.zettakit.ui.upload;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends a file as a request body and, while it writes, posts UploadInfo events with status
 * "wait" and the bytes sent so far of the total. A tick is posted each time another percent is
 * sent, and at the end.
 */
public class UploadFileRequestBody extends RequestBody {

    private static final int SEGMENT_SIZE = 8 * 1024;

    private final File file;
    private final UploadInfo info;

    public UploadFileRequestBody(File file, UploadInfo info) {
        this.file = file;
        this.info = info;
    }

    @Override
    public MediaType contentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long sent = 0;
        long lastPercent = -1;
        Source source = null;
        try {
            source = Okio.source(file);
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                sink.flush();
                sent += read;
                long percent = total > 0 ? sent * 100 / total : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(sent, total);
                }
            }
            if (sent == 0) {
                post(0, total);
            }
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }

    private void post(long progress, long total) {
        // A new object each time: the queued UploadInfo keeps its own status, and the subscribers
        // copy progress and total onto it.
        UploadInfo tick = new UploadInfo(info.getFilePath());
        tick.setPaths(info.getPaths());
        tick.setRoot_id(info.getRoot_id());
        tick.setFileName(info.getFileName());
        tick.setProgress(progress);
        tick.setTotal(total);
        tick.setDownloadStatus("wait");
        EventBus.getDefault().post(tick);
    }
}
