/*
 * Shows upload entries with a file-type icon, name, formatted progress and total, a progress bar
 * and a close button. bindHolder turns progress over total into a whole percent held within 0 to
 * 100, and never shows less than 1. updateProgress replaces the first entry and redraws only that
 * row, so the upload being reported must sit at index 0. A tap on close calls the listener's
 * onChoseListener with the position.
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
import com.weltatro.zettakit.ui.upload.UploadInfo;
import com.weltatro.zettakit.utils.DataCleanManager;
import com.weltatro.zettakit.utils.FilesUtil;
import com.weltatro.zettakit.utils.ToolUtils;

public class UploadAdapter extends BaseRecyclerAdapter<UploadInfo, UploadAdapter.ViewHolder> {
    public UploadAdapter(Context context, OnAdapterClickListenerImpl iClickListener) {
        super(context, iClickListener);
    }

    @Override
    protected UploadAdapter.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_download, parent, false);
        return new UploadAdapter.ViewHolder(view);
    }

    public void updateProgress(UploadInfo model) {
        // Does nothing on an empty list. Otherwise index 0 is overwritten with the given model,
        // whatever entry was there before.
        if (mList.size() > 0) {
            mList.set(0, model);
            notifyItemChanged(0);
        }
    }

    @Override
    protected void bindHolder(UploadAdapter.ViewHolder holder, final int position) {
        UploadInfo model = mList.get(position);
        holder.ivIcon.setImageResource(FilesUtil.getFileTypeImageId(holder.ivIcon.getContext(), model.getFileName()));
        holder.tv_name.setText(ToolUtils.getString(model.getFileName()));
        holder.tv_progress.setText(DataCleanManager.getFormatSize(model.getProgress()));
        holder.tv_total.setText(DataCleanManager.getFormatSize(model.getTotal()));
        // For example, 512 of 2048 gives 0.25, then 25. A total of 0 gives infinity, which clamps
        // to 1, or NaN for 0 of 0. NaN fails both tests below, casts to 0 and is then shown as 1.
        double tempProgress = model.getProgress() / (double) model.getTotal();
        if (tempProgress <= 0) {
            tempProgress = 0;
        }
        if (tempProgress >= 1) {
            tempProgress = 1;
        }
        // The cast truncates, so 0.999 shows 99, and 100 appears only once progress reaches the
        // total.
        int progress = (int) (tempProgress * 100);
        // Zero is raised to 1 so that a started upload shows a sliver of bar straight away.
        if (progress == 0) {
            holder.progress.setProgress(1);
        } else {
            holder.progress.setProgress(progress);
        }
        holder.iv_close.setOnClickListener(view -> {
            // The listener is called without a null check, so one must be passed to the
            // constructor.
            iClickListener.onChoseListener(position);
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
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
}
