/*
 * Lists CommonType entries as one line of text each, colored per item, and forwards taps to the
 * listener with the view and the position. The adapter keeps no selection or other state of its
 * own beyond mList.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.CommonType;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.utils.ToolUtils;

public class SetNumAdapter extends BaseRecyclerAdapter<CommonType, SetNumAdapter.ViewHolder> {
    public SetNumAdapter(Context context, OnAdapterClickListenerImpl iClickListener) {
        super(context, iClickListener);
    }

    @Override
    protected SetNumAdapter.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_set_num, parent, false);
        return new SetNumAdapter.ViewHolder(view);
    }

    @Override
    protected void bindHolder(SetNumAdapter.ViewHolder holder, final int position) {
        CommonType model = mList.get(position);
        // A null entry sets only the click handler, so the row keeps the text and color it last
        // showed.
        if (model!=null){
            holder.tv_num_text.setText(ToolUtils.getString(model.getName()));
            // Here getResId is used as a color resource. 0 gives the row's own text color, as a
            // recycled row may carry another item's.
            if (model.getResId()!=0){
                holder.tv_num_text.setTextColor(ToolUtils.showColor(context,model.getResId()));
            } else {
                holder.tv_num_text.setTextColor(ToolUtils.showColor(context,R.color.color333333));
            }
        }
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener was supplied.
                if(iClickListener != null){
                    iClickListener.onItemClickListener(v,position);
                }
            }
        });
    }

    /**
     * Holds the single text view once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_num_text;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_num_text = itemView.findViewById(R.id.tv_num_text);

        }
    }
}
