package com.weltatro.zettakit.ui.upload;

/**
 * One upload in the queue, also posted on EventBus as it goes. downloadStatus is "wait" (queued,
 * or a progress tick while it is sent), "download" (the server's reply), "over" (finished) or
 * "error" (failed; error is set once it has been retried).
 */
public class UploadInfo {

    /**
     * Local file to send.
     */
    private String filePath;
    /**
     * Server folder the file goes into.
     */
    private String paths;
    private String root_id;
    private String fileName;
    private long total;
    private long progress;
    private String downloadStatus;
    private boolean error;

    public UploadInfo(String filePath) {
        this.filePath = filePath;
        this.downloadStatus = "wait";
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
