package com.weltatro.zettakit.ui.downloads;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns one download of DownloadLimitManager into EventBus posts: "download" per progress tick,
 * "over" when done, "error" on failure.
 */
public class DownloadLimitObserver implements Observer<DownloadInfo> {

    /**
     * URLs that failed once. Each retry starts with a new DownloadInfo, so a second failure of the
     * same URL is flagged with setError(true) from here and the screens drop it.
     */
    private static final Set<String> failedUrls = new HashSet<>();

    private DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadInfo info) {
        downloadInfo = info;
        // Ticks still queued when the task list cancelled this same info must not undo "cancel".
        if ("cancel".equals(info.getDownloadStatus())) {
            return;
        }
        downloadInfo.setDownloadStatus("download");
        EventBus.getDefault().post(downloadInfo);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("文件下载失败---", String.valueOf(e.getMessage()));
        // Nothing was emitted, so there is no URL to report.
        if (downloadInfo == null) {
            return;
        }
        String url = downloadInfo.getUrl();
        DownloadLimitManager manager = DownloadLimitManager.getInstance();
        // pauseDownload (also run by cancelDownload) takes the URL out when it cancels the call,
        // so the failure of a URL no longer running comes from that cancel and is no error.
        if (!manager.getDownloadUrl(url)) {
            return;
        }
        // Frees the URL, so the retry is not dropped as "already downloading", and lets the
        // next queued download start.
        manager.pauseDownload(url);
        synchronized (failedUrls) {
            if (failedUrls.remove(url)) {
                downloadInfo.setError(true);
            } else {
                failedUrls.add(url);
            }
        }
        downloadInfo.setDownloadStatus("error");
        EventBus.getDefault().post(downloadInfo);
    }

    @Override
    public void onComplete() {
        // A URL only queued or already running completes without any item.
        if (downloadInfo == null || "cancel".equals(downloadInfo.getDownloadStatus())) {
            return;
        }
        synchronized (failedUrls) {
            failedUrls.remove(downloadInfo.getUrl());
        }
        downloadInfo.setDownloadStatus("over");
        EventBus.getDefault().post(downloadInfo);
    }
}
