/*
 * Passes the outcome of an upload request to EventBus subscribers as UploadInfo events with a
 * status. Each received item goes out as "download", a failure goes out as "error" on a new
 * UploadInfo, and completion sends "over" only if an item has arrived.
 */
package com.weltatro.zettakit.ui.upload;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class UploadObserver implements Observer<UploadInfo> {
    /**
     * Static, so every UploadObserver writes into this one field, and it holds the Disposable of
     * whichever subscription started last.
     */
    public static Disposable d = null;
    public UploadInfo uploadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(UploadInfo upLoadFileInfo) {
        uploadInfo = upLoadFileInfo;
        uploadInfo.setDownloadStatus("download");
        EventBus.getDefault().post(uploadInfo);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("文件上传失败---",String.valueOf(e.getMessage()));
        // A fresh UploadInfo is posted here, not the one that was being uploaded, because an error
        // arrives with no result item.
        UploadInfo info = new UploadInfo("");
        info.setDownloadStatus("error");
        EventBus.getDefault().post(info);
    }

    @Override
    public void onComplete() {
        Log.d("My_Log", "onComplete");
        // Without this check, a stream that completes without emitting would cause a null
        // dereference.
        if(uploadInfo!=null){
            uploadInfo.setDownloadStatus("over");
            EventBus.getDefault().post(uploadInfo);
        }
    }
}
