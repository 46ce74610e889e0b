package com.weltatro.zettakit.ui.downloads;

/**
 * One download in the queue, also posted on EventBus as it goes. downloadStatus is one of
 * "wait" (queued), "download" (progress tick), "over" (finished), "cancel" (removed) and
 * "error" (failed; error is set once it has been retried).
 */
public class DownloadInfo {

    private String url;
    private String downloadStatus;
    private long progress;
    private long total;
    /**
     * Absolute path of the local file once the download has started.
     */
    private String fileName;
    /**
     * Name of the file on the server, shown in the task list.
     */
    private String fileNetName;
    private String fileId;
    private String localPathDir;
    private boolean error;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public DownloadInfo(String url, String downloadStatus) {
        this.url = url;
        this.downloadStatus = downloadStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNetName() {
        return fileNetName;
    }

    public void setFileNetName(String fileNetName) {
        this.fileNetName = fileNetName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getLocalPathDir() {
        return localPathDir;
    }

    public void setLocalPathDir(String localPathDir) {
        this.localPathDir = localPathDir;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
