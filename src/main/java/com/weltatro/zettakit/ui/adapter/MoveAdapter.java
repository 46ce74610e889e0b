/*
 * Lists MetaBean entries as a name plus a single line that combines modification time and size.
 * Rows are inflated from item_move. bindHolder builds that line from whichever of the two values
 * is present and hides the line when neither is. Taps go to the listener with the view and the
 * position.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.utils.TimeUtil;
import com.weltatro.zettakit.utils.ToolUtils;

public class MoveAdapter extends BaseRecyclerAdapter<MetaBean, MoveAdapter.ViewHolder> {
    public MoveAdapter(Context context, OnAdapterClickListenerImpl iClickListener) {
        super(context, iClickListener);
    }

    @Override
    protected MoveAdapter.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_move, parent, false);
        return new MoveAdapter.ViewHolder(view);
    }

    @Override
    protected void bindHolder(MoveAdapter.ViewHolder holder, final int position) {
        MetaBean model = mList.get(position);
        holder.tv_name.setText(ToolUtils.getString(model.getName()));
        // The text is reset to an empty string when there is no time, because the size below is
        // appended rather than set. Without the reset, a recycled row would keep its old text in
        // front of the size.
        if (model.getModified_at()!=null) {
            holder.tv_time.setText(TimeUtil.showTime(model.getModified_at().getMillis()));
        }else{
            holder.tv_time.setText("");
        }
        if (model.getSize()!=null) {
            // Appended straight after the time with no separator. When only the size exists, the
            // line holds the size alone.
            holder.tv_time.append(ToolUtils.getString(model.getSize().getDisplay_value()));
        }
        // Visibility is set in both branches because a recycled row may have been hidden by an
        // earlier item that had neither value.
        if (model.getModified_at() == null && model.getSize() == null) {
            holder.tv_time.setVisibility(View.GONE);
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
        }

        //设置点击事件
        holder.itemView.setOnClickListener(view -> {
            // Taps are ignored when no listener was supplied.
            if(iClickListener != null){
                iClickListener.onItemClickListener(view,position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
