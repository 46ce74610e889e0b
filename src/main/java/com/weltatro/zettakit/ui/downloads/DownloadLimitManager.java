/*
 * Downloads files over OkHttp with at most maxCount transfers at once, queueing the rest and
 * starting them in order as slots free up. Active transfers sit in downCalls by URL, which limits
 * concurrency and lets pauseDownload cancel a call; queued ones sit in two parallel lists.
 * download looks up the remote size, picks the local file and resume offset, then streams the body
 * in append mode on an io thread, emitting DownloadInfo updates to DownloadLimitObserver on the
 * main thread. When a transfer ends or is paused, downNext starts the head of the queue.
 */
package com.weltatro.zettakit.ui.downloads;

import com.google.gson.Gson;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadLimitManager {

    /**
     * getInstance retries a compare-and-set until an instance is stored; callers racing on first
     * use may each build one, but only the stored instance is returned and the rest are dropped.
     */
    private static final AtomicReference<DownloadLimitManager> INSTANCE = new AtomicReference<>();

    private DownloadLimitManager() {
    }

    private OkHttpClient mClient;

    private Map<String, Call> downCalls;//用来存放各个下载的请求

    /**
     * downWait and downWaitName are parallel: index i in both describes the same queued download,
     * so every add or remove touches both at the same index.
     */
    private List<String> downWait;

    private List<MetaBean> downWaitName;

    public static DownloadLimitManager getInstance() {
        for (; ; ) {
            DownloadLimitManager instance = INSTANCE.get();
            if (instance != null) return instance;
            instance = new DownloadLimitManager();
            if (INSTANCE.compareAndSet(null, instance)) return instance;
        }
    }


    private int maxCount = 2;


    {
        // Downloads start and end on io threads while pauses come from the main thread.
        downCalls = new ConcurrentHashMap<>();
        mClient = new OkHttpClient.Builder().build();
        downWait = new ArrayList<>();
        downWaitName = new ArrayList<>();
    }

    public boolean getDownloadUrl(String url) {
        return downCalls.containsKey(url);
    }

    public synchronized boolean getWaitUrl(String url) {
        for (String dUrl : downWait) {
            if (dUrl.equals(url)) {
                return true;
            }
        }
        return false;
    }

    //开始下载
    public void download(final String url, final MetaBean metaBean) {
        // A URL already in downCalls is dropped and the queue is advanced instead; with two
        // transfers running, a third URL is queued. Past the filter, the size lookup, file choice
        // and transfer run one after another for this URL.
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) {
                        if (downCalls.containsKey(s)) {//正在下载中
                            downNext();       //执行下一个
                            return false;
                        }

                        //同时下载数达到maxCount，等待
                        if (downCalls.size() >= maxCount) {
                            // A URL is queued at most once, and a "wait" event is posted only when
                            // it is first queued. The two wait lists change together under the
                            // manager's lock, as in downNext and pauseDownload.
                            synchronized (DownloadLimitManager.this) {
                                if (!getWaitUrl(s)) {
                                    downWait.add(s);
                                    downWaitName.add(metaBean);
                                    DownloadInfo info = new DownloadInfo(s, "wait");
                                    info.setFileNetName(metaBean.getName());
                                    info.setTotal(metaBean.getSize().getBytes());
                                    EventBus.getDefault().post(info);
                                }
                            }
                            return false;
                        }
                        return true;
                    }
                })
                .flatMap(new Function<String, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(String s) {
                        return Observable.just(createDownInfo(s, metaBean));
                    }
                })
                .map(new Function<Object, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(Object o) {
                        DownloadInfo downloadInfo = (DownloadInfo) o;
                        return getRealFileName(downloadInfo, metaBean);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) {
                        return Observable.create(new DownloadSubscribe(downloadInfo, metaBean));
                    }
                })
                // Errors wait for the progress before them, so the observer knows which download
                // failed and can free its place.
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadLimitObserver());


    }

    //执行下一个下载
    public synchronized void downNext() {
        // Starts the oldest queued download if a slot is free; download returns once its chain is
        // subscribed, since the work runs on an io thread, and the entry is then removed from both
        // lists.
        if (downCalls.size() < maxCount && downWait.size() > 0) {
            download(downWait.get(0), downWaitName.get(0));
            downWait.remove(0);
            downWaitName.remove(0);
        }
    }

    //停止下载
    public synchronized void pauseDownload(String url) {
        // Cancelling makes the blocked execute or read on the io thread fail, ending that transfer
        // with an error. The URL is then forgotten as active and as queued, and downNext fills the
        // freed slot.
        Call call = downCalls.get(url);
        if (call != null) call.cancel();//取消

        downCalls.remove(url);
        int waiting = downWait.indexOf(url);
        if (waiting >= 0) {
            downWait.remove(waiting);
            downWaitName.remove(waiting);
        }
        downNext();
    }

    //取消下载
    public void cancelDownload(DownloadInfo downloadInfo) {
        // Unlike a pause, this also resets progress to 0, posts the "cancel" status and deletes
        // the partial file, so a later download of it starts again from byte 0.
        pauseDownload(downloadInfo.getUrl());
        downloadInfo.setProgress(0);
        downloadInfo.setDownloadStatus("cancel");
        EventBus.getDefault().post(downloadInfo);
        Constant.deleteFile(downloadInfo.getFileName());
    }

    //创建DownInfo
    private DownloadInfo createDownInfo(String url, MetaBean metaBean) {
        // The size comes from a separate blocking request, so this runs off the main thread; -1
        // means unknown. fileName is only the bare name here and is replaced by a full path in
        // getRealFileName.
        DownloadInfo downloadInfo = new DownloadInfo(url);
        long contentLength = getContentLength(url);//获得文件大小
        downloadInfo.setTotal(contentLength);
        String fileName = metaBean.getName();
        downloadInfo.setFileName(fileName);
        downloadInfo.setFileId(metaBean.getId());
        downloadInfo.setFileNetName(metaBean.getName());
        return downloadInfo;
    }

    private DownloadInfo getRealFileName(DownloadInfo downloadInfo, MetaBean metaBean) {
        String fileName = downloadInfo.getFileName();
        long downloadLength = 0, contentLength = downloadInfo.getTotal();
        // Each file gets its own folder, named by its id, under FILE_PATH and created if missing;
        // childOf rejects an id that resolves outside that root.
        File file = childOf(Constant.FILE_PATH, String.valueOf(downloadInfo.getFileId()));
        downloadInfo.setLocalPathDir(file.getAbsolutePath());
        if (!file.exists())
            file.mkdirs();

        File localFile;
        // When ToolUtils.isFile rejects the icon and it is not "video", the local name comes from
        // FileAccessor.getFileName for the id; otherwise the name in metaBean is used.
        if (!ToolUtils.isFile(metaBean.getIcon()) && !metaBean.getIcon().equals("video")) {
            localFile = childOf(downloadInfo.getLocalPathDir(), FileAccessor.getFileName(metaBean.getId()));
        } else {
            localFile = childOf(downloadInfo.getLocalPathDir(), metaBean.getName());
        }

        // The length of an existing partial file becomes the resume offset; with no file it stays
        // 0.
        if (localFile.exists()) {
            downloadLength = localFile.length();
        }

        int i = 1;
        // A file already at full size is not overwritten. Numbered names such as "a(1).pdf", then
        // "a(2).pdf", are tried in FILE_PATH until one is shorter than the total. An unknown
        // total (-1) has nothing to compare with.
        while (contentLength != -1 && downloadLength >= contentLength) {
            int dotIndex = fileName.lastIndexOf(".");
            String fileNameOther;
            if (dotIndex == -1) {
                fileNameOther = fileName + "(" + i + ")";
            } else {
                fileNameOther = fileName.substring(0, dotIndex)
                        + "(" + i + ")" + fileName.substring(dotIndex);
            }
            localFile = childOf(Constant.FILE_PATH, fileNameOther);
            // File.length gives 0 for a name that does not exist yet, which ends the loop at the
            // first free numbered name.
            downloadLength = localFile.length();
            i++;
        }

        // Progress now holds the bytes already on disk, which DownloadSubscribe uses as the start
        // of its Range request and of its running count.
        downloadInfo.setProgress(downloadLength);
        downloadInfo.setFileName(localFile.getAbsolutePath());
        metaBean.setLocalPathDirFile(localFile.getAbsolutePath());
        return downloadInfo;
    }

    /**
     * Resolves both paths canonically and throws IllegalArgumentException when name escapes
     * baseDir, as "../x" would, or resolves to baseDir itself, since the base is compared with a
     * trailing separator; an I/O failure while resolving gives the same exception.
     */
    private static File childOf(String baseDir, String name) {
        File child = new File(baseDir, name);
        try {
            String basePath = new File(baseDir).getCanonicalPath() + File.separator;
            if (!child.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("Invalid file name: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid file name: " + name, e);
        }
        return child;
    }

    /**
     * @return -1 indicate the file content length error.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                // OkHttp reports -1 for an unknown length, and 0 is folded into the same -1, so
                // the numbering loop in getRealFileName, which skips -1, never runs for an empty
                // answer.
                return contentLength == 0 ? -1L : contentLength;
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * RxJava Subscribe
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

        private DownloadInfo downloadInfo;

        private MetaBean metaBean;

        public DownloadSubscribe(DownloadInfo downloadInfo, MetaBean metaBean) {
            this.downloadInfo = downloadInfo;
            this.metaBean = metaBean;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
            String downloadUrl = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getProgress();//已下载的长度
            long contentLength = downloadInfo.getTotal();//文件的总长度

            e.onNext(downloadInfo);

            // Asks for bytes from the resume offset up to the total, for example "bytes=500-1000"
            // with 500 bytes on disk and a 1000-byte total.
            Request request = new Request.Builder()
                    //确定下载的范围,添加此头,则服务器就可以跳过已经下载好的部分
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength)
                    .url(downloadUrl)
                    .build();
            Call call = mClient.newCall(request);
            // Registered before execute so pauseDownload can cancel the call while it is still
            // connecting; the entry also counts toward maxCount.
            downCalls.put(downloadUrl, call);//把这个添加到call里,方便取消
            Response response = call.execute();
            // An error answer is no part of the file: the download fails, and the observer frees
            // its place and reports it.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            File file = new File(downloadInfo.getFileName());
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                // Opened in append mode so new bytes follow the partial file; each read of up to 2
                // KB emits the same DownloadInfo object with its updated progress.
                fos = new FileOutputStream(file, true);
                byte[] buffer = new byte[2048];//缓冲数组2kB
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    e.onNext(downloadInfo);
                }
                fos.flush();
                // resource.info in the file's folder receives metaBean as JSON only if it is not
                // there yet; the slot is then freed and the next queued URL started.
                String downloadPath = downloadInfo.getLocalPathDir() + File.separator + "resource.info";
                if (!FileAccessor.exists(downloadPath)) {
                    FileAccessor.WriteStringToFile(downloadPath, new Gson().toJson(metaBean));
                }
                //销毁
                downCalls.remove(downloadUrl);
                //执行下一个
                downNext();
            } finally {
                // Streams are closed whether the copy finished or threw; onComplete is reached
                // only when it finished.
                DownloadIO.closeAll(is, fos);
            }
            e.onComplete();
        }
    }


}
