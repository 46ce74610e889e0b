/*
 * Binds a list of CommentBean to item_comment rows. getHolder inflates a row and caches its three
 * text views in ViewHolder. bindHolder then fills those views from the comment at that position in
 * the base class's mList. The author's name and the comment text pass through ToolUtils.getString
 * before display. The creation time passes through TimeUtil.showTime as milliseconds.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.CommentBean;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.utils.TimeUtil;
import com.weltatro.zettakit.utils.ToolUtils;

/**
 * Comment rows: the author's name, the time the comment was made and its text.
 */
public class CommentAdapter extends BaseRecyclerAdapter<CommentBean, CommentAdapter.ViewHolder> {

    public CommentAdapter(Context context, OnAdapterClickListenerImpl iClickListener) {
        super(context, iClickListener);
    }

    @Override
    protected CommentAdapter.ViewHolder getHolder(ViewGroup parent, int viewType) {
        // false lets RecyclerView attach the row itself; true would add it to parent straight
        // away, which RecyclerView does not allow.
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        return new CommentAdapter.ViewHolder(view);
    }

    @Override
    protected void bindHolder(CommentAdapter.ViewHolder holder, int position) {
        // mList is the adapter's own copy made by setData or grown by setMoreData, so position
        // indexes the rows on screen.
        CommentBean model = mList.get(position);
        // Author and time may be missing; the empty texts keep a recycled row from showing the
        // previous comment's values.
        if (model.getCreated_by() != null) {
            holder.tv_name.setText(ToolUtils.getString(model.getCreated_by().getName()));
        } else {
            holder.tv_name.setText("");
        }
        if (model.getCreated_at() != null) {
            holder.tv_time.setText(TimeUtil.showTime(model.getCreated_at().getMillis()));
        } else {
            holder.tv_time.setText("");
        }
        holder.tv_content.setText(ToolUtils.getString(model.getContents()));
    }

    /**
     * Looks up each view once per inflated row, so binding a recycled row only sets its text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
