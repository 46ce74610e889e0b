/*
 * Shows one of two task lists, chosen by the isDownload argument: download rows over the shared
 * BaseActivity.mData list, or upload rows over BaseActivity.mUploadData. Status changes arrive as
 * EventBus DownloadInfo and UploadInfo events on the main thread. The update and upload handlers
 * edit the shared lists, hand them back to the adapter with setData, and clear
 * BaseActivity.isDownload or isUpload when a list empties. Uploads start only from the head of the
 * queue: startUpload starts item 0 only while maxCount is 1 and then raises it, so later calls
 * just refresh rows until a finish, error or cancel resets it to 1.
 */
package com.weltatro.zettakit.ui.activity.frag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.MetaDataBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.adapter.DownloadAdapter;
import com.weltatro.zettakit.ui.adapter.UploadAdapter;
import com.weltatro.zettakit.ui.base.BaseActivity;
import com.weltatro.zettakit.ui.base.BaseMVPFragment;
import com.weltatro.zettakit.ui.downloads.DownloadInfo;
import com.weltatro.zettakit.ui.downloads.DownloadLimitManager;
import com.weltatro.zettakit.ui.upload.RetrofitClient;
import com.weltatro.zettakit.ui.upload.UploadInfo;
import com.weltatro.zettakit.ui.upload.UploadObserver;
import com.weltatro.zettakit.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadListFrag extends BaseMVPFragment {

    /**
     * Read from the arguments in initViews; it decides which list is built and which of the two
     * event handlers does any work, and only the adapter for that mode is ever created.
     */
    private boolean isDownload;
    /**
     * MetaBean of every download passed to startDownload, added even when the URL is already
     * queued; the error retry finds the file here by id to restart it.
     */
    private List<MetaBean> metaBeanList = new ArrayList<>();
    protected RecyclerView recycle_download, recycle_uploading;
    protected DownloadAdapter downloadAdapter;
    /**
     * 1 means no upload has been started yet; startUpload raises it to 2 when it starts item 0,
     * and each handler that removes the head resets it to 1 before starting the next.
     */
    protected int maxCount = 1;
    protected UploadAdapter uploadingAdapter;

    /**
     * The flag travels in the arguments bundle, so it can be read back in initViews instead of
     * being set on the instance directly.
     */
    public static DownloadListFrag newInstance(boolean isDownload) {
        DownloadListFrag fragment = new DownloadListFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDownload", isDownload);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so both handlers can run only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        // Defaults to false, so a fragment made without the flag shows the upload list.
        isDownload = getArguments().getBoolean("isDownload", false);

        if (isDownload) {
            recycle_download = contView.findViewById(R.id.recycle_download);
            recycle_download.setVisibility(View.VISIBLE);
            // The list itself never scrolls vertically; the same is done for the upload list
            // below.
            recycle_download.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // Row taps do nothing here; each row's close icon cancels through DownloadLimitManager
            // in DownloadAdapter.bindHolder.
            downloadAdapter = new DownloadAdapter(activity, new OnAdapterClickListenerImpl() {
                @Override
                public void onChoseListener(int pos) {
                }
            });
            // Every later change to BaseActivity.mData in this class is followed by another
            // setData call so the rows match the shared list.
            downloadAdapter.setData(BaseActivity.mData);
            recycle_download.setAdapter(downloadAdapter);

        } else {
            recycle_uploading = contView.findViewById(R.id.recycle_uploading);
            recycle_uploading.setVisibility(View.VISIBLE);
            recycle_uploading.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            uploadingAdapter = new UploadAdapter(activity, new OnAdapterClickListenerImpl() {
                @Override
                public void onChoseListener(int pos) {
                    // Tapping an upload row cancels or drops it; see cancelUpload.
                    cancelUpload(pos);
                }
            });
            uploadingAdapter.setData(BaseActivity.mUploadData);
            recycle_uploading.setAdapter(uploadingAdapter);

        }
    }

    @Override
    public void initData() {

    }

    /**
     * Queues a download unless an entry with the same URL is already in BaseActivity.mData. The
     * MetaBean is recorded first either way, so a second call with a queued URL adds to
     * metaBeanList and returns without starting a second transfer.
     */
    protected void startDownload(DownloadInfo downloadInfo, MetaBean metaBean) {
        metaBeanList.add(metaBean);
        for (DownloadInfo info : BaseActivity.mData) {
            if (downloadInfo.getUrl().equals(info.getUrl())) {
                return;
            }
        }
        BaseActivity.mData.add(downloadInfo);
        // The adapter is null in an upload-mode instance, which shares the same mData list.
        if (downloadAdapter != null)
            downloadAdapter.setData(BaseActivity.mData);
        // Handed over by URL; status changes for it come back as DownloadInfo events handled by
        // update.
        DownloadLimitManager.getInstance().download(downloadInfo.getUrl(), metaBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DownloadInfo downloadInfo) {
        if (!isDownload)
            return;
        if ("download".equals(downloadInfo.getDownloadStatus())) {
            downloadAdapter.updateProgress(downloadInfo);
            // Set on every progress event and cleared only once mData is empty.
            BaseActivity.isDownload = true;
            Log.e("----", downloadInfo.getProgress() + " -- " + downloadInfo.getTotal());

        } else if ("over".equals(downloadInfo.getDownloadStatus())) {
            updateItem(downloadInfo);
            Log.e("---", "下载完成");
            // Other subscribers get the plain string "update" after a finished download.
            EventBus.getDefault().post("update");

        } else if ("cancel".equals(downloadInfo.getDownloadStatus())) {
            updateItem(downloadInfo);

        } else if ("wait".equals(downloadInfo.getDownloadStatus())) {
            // Both the adapter row and the shared list entry are replaced by the new info, each
            // matched by URL.
            downloadAdapter.updateProgres(downloadInfo);
            for (int i = 0; i < BaseActivity.mData.size(); i++) {
                if (BaseActivity.mData.get(i).getUrl().equals(downloadInfo.getUrl())) {
                    BaseActivity.mData.set(i, downloadInfo);
                    break;
                }
            }
        } else if ("error".equals(downloadInfo.getDownloadStatus())) {
            // The error flag marks an entry that was already retried once, so a second failure
            // removes it with no further retry.
            if (downloadInfo.isError()) {
                for (int i = 0; i < BaseActivity.mData.size(); i++) {
                    if (BaseActivity.mData.get(i).getUrl().equals(downloadInfo.getUrl())) {
                        BaseActivity.mData.remove(i);
                        downloadAdapter.setData(BaseActivity.mData);
                        break;
                    }
                }
                if (BaseActivity.mData.size() == 0) {
                    downloadAdapter.setData(BaseActivity.mData);
                    BaseActivity.isDownload = false;
                    Log.e("----", "false");
                }

                return;
            }
            Toast.makeText(getActivity(), "下载出错尝试重新下载", Toast.LENGTH_SHORT).show();
            // retry once: drop the failed entry and queue it again
            for (int j = 0; j < metaBeanList.size(); j++) {
                // The failed info is matched to its MetaBean by file id; with no match the entry
                // stays in mData and nothing is retried.
                if (metaBeanList.get(j).getId().equals(downloadInfo.getFileId())) {
                    for (int i = 0; i < BaseActivity.mData.size(); i++) {
                        if (BaseActivity.mData.get(i).getUrl().equals(downloadInfo.getUrl())) {
                            BaseActivity.mData.remove(i);
                            downloadAdapter.setData(BaseActivity.mData);
                            break;
                        }
                    }
                    downloadInfo.setError(true);
                    // The entry was removed above, so the URL check in startDownload no longer
                    // finds it and the download is queued again; the MetaBean is also appended to
                    // metaBeanList a second time.
                    startDownload(downloadInfo, metaBeanList.get(j));
                    break;
                }
            }

        }
    }

    /**
     * A finished download is recorded in FileDao as a collected file by its id, a cancelled one is
     * not; both are then removed from mData by URL.
     */
    private void updateItem(DownloadInfo downloadInfo) {

        if (!"cancel".equals(downloadInfo.getDownloadStatus())) {
            MetaDataBean dataBean = new MetaDataBean();
            dataBean.setCollect(true);
            dataBean.setId(downloadInfo.getFileId());
            FileDao.insertFile(dataBean);
        }

        for (int i = 0; i < BaseActivity.mData.size(); i++) {
            if (BaseActivity.mData.get(i).getUrl().equals(downloadInfo.getUrl())) {
                BaseActivity.mData.remove(i);
                break;
            }
        }
        // The screen's own handler may have removed the entry already, so the rows are always
        // refreshed from the shared list.
        downloadAdapter.setData(BaseActivity.mData);

        if (BaseActivity.mData.size() == 0) {
            BaseActivity.isDownload = false;
        }
    }

    /**
     * Stops every task of this instance's mode: downloads are cancelled one by one through
     * DownloadLimitManager, uploads are dropped by emptying their list, and the matching flag is
     * cleared.
     */
    public void cancelAll() {
        if (downloadAdapter != null) {
            // Waiting downloads are inserted at index 0 and others appended. Example: rows A
            // running, B waiting, C waiting give A, then B A, then C B A, so C and B are cancelled
            // before A.
            List<DownloadInfo> tempData = new ArrayList<>();
            for (DownloadInfo info : downloadAdapter.getData()) {
                // Waiting downloads go first: cancelling a running one starts the next waiting one.
                tempData.add(DownloadLimitManager.getInstance().getWaitUrl(info.getUrl()) ? 0 : tempData.size(), info);
            }
            for (int i = 0; i < tempData.size(); i++) {
                DownloadLimitManager.getInstance().cancelDownload(tempData.get(i));
            }
            // Cleared directly, so any cancel event handled after this finds no matching URL in
            // updateItem and only refreshes the empty list.
            BaseActivity.mData.clear();
            downloadAdapter.setData(BaseActivity.mData);
            BaseActivity.isDownload = false;
        }

        if (uploadingAdapter != null) {
            if (UploadObserver.d != null)
                UploadObserver.d.dispose();
            BaseActivity.mUploadData.clear();
            uploadingAdapter.setData(BaseActivity.mUploadData);
            BaseActivity.isUpload = false;
        }

    }


    /**
     * Sets isUpload and refreshes the rows, then starts RetrofitClient on item 0 only when
     * maxCount is 1. Example: two calls in a row start one upload; the second call only refreshes
     * the rows.
     */
    protected void startUpload() {
        BaseActivity.isUpload = true;
        uploadingAdapter.setData(BaseActivity.mUploadData);

        if (maxCount == 1) {
            maxCount++;

            if (BaseActivity.mUploadData.size() == 0)
                return;

            RetrofitClient.getInstance().upLoadFiles(BaseActivity.mUploadData.get(0));
        }


    }

    /**
     * Position 0 is the upload in flight: it is disposed and removed, and with maxCount reset the
     * new head starts, or the flag is cleared if the queue is now empty. Any other position is
     * only removed from the queue.
     */
    private void cancelUpload(int pos) {
        if (pos == 0) {
            UploadObserver.d.dispose();
            BaseActivity.mUploadData.remove(0);
            maxCount = 1;
            if (BaseActivity.mUploadData.size() == 0) {
                uploadingAdapter.setData(BaseActivity.mUploadData);
                BaseActivity.isUpload = false;
                return;
            }
            startUpload();
        } else {
            BaseActivity.mUploadData.remove(pos);
            uploadingAdapter.setData(BaseActivity.mUploadData);
        }
    }

    /**
     * Only the upload-mode instance handles these events. Every case refers to item 0, the one in
     * flight, and returns first when ToolUtils.isList rejects the queue. It gets them before the
     * screens (priority 1), so its rows follow the queue when it advances the queue itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void upload(UploadInfo uploadInfo) {

        if (isDownload)
            return;

        // Statuses other than these three, including "handled", fall through and change nothing.
        switch (uploadInfo.getDownloadStatus()) {
            case "wait":
                if (!ToolUtils.isList(BaseActivity.mUploadData))
                    return;

                Log.e("---", uploadInfo.getProgress() + ":" + uploadInfo.getTotal());
                // Progress is copied onto the queued head object instead of replacing it, so that
                // object keeps its other fields such as the error flag.
                UploadInfo temp = BaseActivity.mUploadData.get(0);
                temp.setProgress(uploadInfo.getProgress());
                temp.setTotal(uploadInfo.getTotal());
                // The row is not refreshed while the list scrolls or computes layout, since
                // notifying during layout throws IllegalStateException.
                // The values are already on the item and appear on the next bind.
                if (recycle_uploading.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                } else if (recycle_uploading.isComputingLayout()) {
                } else {
                    uploadingAdapter.updateProgress(temp);
                }

                break;

            case "over":
                Log.e("---", "上传完成");
                if (!ToolUtils.isList(BaseActivity.mUploadData))
                    return;

                // The screens underneath get this same event and skip it once marked.
                uploadInfo.setDownloadStatus("handled");
                BaseActivity.mUploadData.remove(0);
                if (BaseActivity.mUploadData.size() > 0) {
                    // Reset first so startUpload starts the new head instead of only refreshing
                    // rows.
                    maxCount = 1;
                    startUpload();
                } else {
                    uploadingAdapter.setData(BaseActivity.mUploadData);
                    BaseActivity.isUpload = false;
                    maxCount = 1;
                }

                EventBus.getDefault().post("update");
                break;

            case "error":
                if (!ToolUtils.isList(BaseActivity.mUploadData))
                    return;

                uploadInfo.setDownloadStatus("handled");
                // An upload already flagged as errored is dropped; otherwise it is flagged and
                // moved to the tail for one more try. Example: queue A, B with A failing the first
                // time becomes B, A flagged, and B starts.
                if (BaseActivity.mUploadData.get(0).isError()) {
                    BaseActivity.mUploadData.remove(0);
                    if (BaseActivity.mUploadData.size() > 0) {
                        maxCount = 1;
                        startUpload();
                    } else {
                        BaseActivity.isUpload = false;
                        uploadingAdapter.setData(BaseActivity.mUploadData);
                        EventBus.getDefault().post("update");
                    }

                } else {
                    UploadInfo failedUpload = BaseActivity.mUploadData.get(0);
                    failedUpload.setError(true);
                    // Added before index 0 is removed, so the same object briefly sits at both
                    // ends and ends up only at the tail; with a single-item queue it stays first
                    // and is retried at once.
                    BaseActivity.mUploadData.add(failedUpload);
                    maxCount = 1;
                    BaseActivity.mUploadData.remove(0);
                    startUpload();

                }
                break;
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_task_list;
    }
}
