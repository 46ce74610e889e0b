/*
 * Shows CommonType options as a name with an icon. Selected options get colorPrimaryDark text and
 * a visible icon, and the others get color333333 text and a hidden icon. The selection is only
 * read from the models. Taps go to the listener with the view and the position, and the caller is
 * left to change the flags and refresh.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.CommonType;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.utils.ToolUtils;

public class PopListAdapter extends BaseRecyclerAdapter<CommonType, PopListAdapter.ViewHolder> {
    public PopListAdapter(Context context, OnAdapterClickListenerImpl iClickListener) {
        super(context, iClickListener);
    }

    @Override
    protected PopListAdapter.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_poplist, parent, false);
        return new PopListAdapter.ViewHolder(view);
    }

    @Override
    protected void bindHolder(PopListAdapter.ViewHolder holder, final int position) {
        CommonType model = mList.get(position);
        // A null entry sets only the click handler, so the row keeps whatever text, color and icon
        // state it last showed.
        if (model!=null){
            holder.tv_name.setText(ToolUtils.getString(model.getName()));
            // Both branches set the color and the icon visibility, so a recycled row never keeps
            // the look of another item.
            if (model.isSelect()){
                holder.tv_name.setTextColor(ToolUtils.showColor(context,R.color.colorPrimaryDark));
                holder.iv_icon.setVisibility(View.VISIBLE);
            }else{
                holder.tv_name.setTextColor(ToolUtils.showColor(context,R.color.color333333));
                holder.iv_icon.setVisibility(View.GONE);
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final ImageView iv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
