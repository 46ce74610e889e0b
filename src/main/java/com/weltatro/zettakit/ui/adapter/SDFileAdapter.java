/*
 * Shows FileInfo entries with two row layouts. Folders show only a name. Files show a name, time
 * and formatted size, a checkbox image and a type icon loaded with Glide. getItemViewType picks
 * FOLD or FILE from isDirectory, getHolder inflates the matching layout and holder, and bindHolder
 * fills whichever holder type it receives. Every row, folder or file, sends its taps to the
 * listener with the view and the position. The check state comes from each model's isCheck flag.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.FileInfo;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.utils.FilesUtil;

public class SDFileAdapter extends BaseRecyclerAdapter<FileInfo, RecyclerView.ViewHolder> {
    //文件夹类型
    public final int FOLD = 0;
    //文件类型
    public final int FILE = 1;

    public SDFileAdapter(Context context, OnAdapterClickListenerImpl iClickListener) {
        super(context, iClickListener);

    }

    @Override
    public int getItemViewType(int position) {
        FileInfo fileInfo = mList.get(position);

        if (fileInfo.isDirectory) {
            return FOLD;
        } else {
            return FILE;
        }
    }

    @Override
    protected RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        // The holder stays null only for a view type other than FOLD or FILE, and getItemViewType
        // returns no other value.
        RecyclerView.ViewHolder holder = null;

        if (viewType == FOLD) {
            View view = inflater.inflate(R.layout.item_fold, parent, false);
            holder = new SDFileAdapter.FoldViewHolder(view);
        } else if (viewType == FILE) {
            View view = inflater.inflate(R.layout.item_file, parent, false);
            holder = new SDFileAdapter.FileViewHolder(view);
        }

        return holder;
    }


    @Override
    protected void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileInfo model = mList.get(position);

        // Each holder is exactly one of the two classes, so at most one of these blocks runs.
        if (viewHolder instanceof FoldViewHolder) {
            FoldViewHolder holder = (FoldViewHolder) viewHolder;
            holder.tv_file_name.setText(model.getFileName());
        }

        if (viewHolder instanceof FileViewHolder) {
            FileViewHolder holder = (FileViewHolder) viewHolder;
            holder.tv_file_name.setText(model.getFileName());
            // The time and the formatted size share one line, separated by two spaces.
            holder.tv_file_time.setText(model.getTime()+"  "+ FilesUtil.FormetFileSize(model.getFileSize()));
            // The checkbox image is chosen from the model in both states, so a recycled row does
            // not keep another file's check mark.
            holder.cb_file.setImageResource(model.isCheck()?R.mipmap.icon_file_cbox_h:R.mipmap.icon_file_cbox_n);

            // The drawable id comes from the file name's type and is scaled with fitCenter into
            // iv_file.
            Glide.with(context)
                    .load(FilesUtil.getFileTypeImageId(context, model.getFileName()))
                    .fitCenter()
                    .into(holder.iv_file);
        }
        //设置点击事件
        viewHolder.itemView.setOnClickListener(view -> iClickListener.onItemClickListener(view,position));

    }

    class FoldViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_file_name;

        public FoldViewHolder(View itemView) {
            super(itemView);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
        }
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_file_name;
        private TextView tv_file_time;
        private ImageView cb_file;
        private ImageView iv_file;

        public FileViewHolder(View itemView) {
            super(itemView);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            tv_file_time = itemView.findViewById(R.id.tv_file_time);
            cb_file = itemView.findViewById(R.id.cb_file);
            iv_file = itemView.findViewById(R.id.iv_file);
        }
    }
}
