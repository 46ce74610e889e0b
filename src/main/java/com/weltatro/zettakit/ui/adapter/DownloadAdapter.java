/*
 * Binds download rows from DownloadInfo items: a file-type icon and name, transferred and total
 * sizes, and a percentage bar, with a close icon that cancels the download through
 * DownloadLimitManager. DownloadListFrag replaces the whole list with setData and pushes
 * single-row changes through updateProgress and updateProgres, which find the row by URL.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.ui.downloads.DownloadInfo;
import com.weltatro.zettakit.ui.downloads.DownloadLimitManager;
import com.weltatro.zettakit.utils.DataCleanManager;
import com.weltatro.zettakit.utils.FilesUtil;
import com.weltatro.zettakit.utils.ToolUtils;

public class DownloadAdapter extends BaseRecyclerAdapter<DownloadInfo, DownloadAdapter.ViewHolder> {

    public DownloadAdapter(Context mContext, OnAdapterClickListenerImpl iClickListener) {
        super(mContext, iClickListener);
    }

    @Override
    protected ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_download, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_name;
        private final TextView tv_progress;
        private final TextView tv_total;
        private final ProgressBar progress;
        private final ImageView iv_close;
        private final ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_total = itemView.findViewById(R.id.tv_total);
            progress = itemView.findViewById(R.id.progress);
            iv_close = itemView.findViewById(R.id.iv_close);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Replaces the first item whose URL matches and redraws only that row; an unknown URL changes
     * nothing. updateProgres below works the same way.
     */
    public void updateProgress(DownloadInfo info) {

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUrl().equals(info.getUrl())) {
                mList.set(i, info);
                notifyItemChanged(i);
                break;
            }
        }

    }
    public void updateProgres(DownloadInfo info) {

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUrl().equals(info.getUrl())) {
                mList.set(i, info);
                notifyItemChanged(i);
                break;
            }
        }

    }

    @Override
    protected void bindHolder(ViewHolder holder, int position) {
        DownloadInfo mDownloadInfo = mList.get(position);

        holder.ivIcon.setImageResource(FilesUtil.getFileTypeImageId(holder.ivIcon.getContext()
                , mDownloadInfo.getFileNetName()));
        holder.tv_name.setText(ToolUtils.getString(mDownloadInfo.getFileNetName()));
        holder.tv_progress.setText(DataCleanManager.getFormatSize(mDownloadInfo.getProgress()));
        holder.tv_total.setText(DataCleanManager.getFormatSize(mDownloadInfo.getTotal()));
        // Ratio of transferred to total, clamped to 0..1. With a total of 0 the double division
        // gives infinity, clamped to 1, or for 0 of 0 gives NaN, which passes both checks and
        // casts to 0 below.
        double progress = mDownloadInfo.getProgress() / (double) mDownloadInfo.getTotal();
        if (progress <= 0) {
            progress = 0;
        }
        if (progress >= 1) {
            progress = 1;
        }
        // Truncated percent, and a zero percent still shows 1. Example: 512 of 2048 bytes gives
        // 0.25 and 25; 10 of 2048 gives about 0.0049 and 0, shown as 1.
        int tempProgress = (int) (progress * 100);
        if (tempProgress == 0) {
            holder.progress.setProgress(1);
        } else {
            holder.progress.setProgress(tempProgress);
        }

        // Captures the item bound now; the click does not change mList, so the row stays until the
        // list is refreshed through the adapter.
        holder.iv_close.setOnClickListener(v -> DownloadLimitManager.getInstance().cancelDownload(mDownloadInfo));
    }


}
