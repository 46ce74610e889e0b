package com.weltatro.zettakit.bean;

import java.io.Serializable;

/**
 * A file or folder on the phone's storage, as listed in SDCardActivity; isCheck marks the files
 * ticked for upload.
 */
public class FileInfo implements Serializable {

    public boolean isDirectory;
    private String fileName;
    private String filePath;
    private long fileSize;
    /**
     * Last-modified time, already formatted for display.
     */
    private String time;
    private boolean isCheck;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
