/*
 * Binds group rows from GroupBean items, showing the name and, for a group whose relation is not
 * activated, a state label with the name in the lighter color. Row taps go to the click listener's
 * onItemClickListener with the row position.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.utils.ToolUtils;

public class GroupAdapter extends BaseRecyclerAdapter<GroupBean,GroupAdapter.ViewHolder> {

    public GroupAdapter(Context mContext, OnAdapterClickListenerImpl iClickListener) {
        super(mContext, iClickListener);
    }

    @Override
    protected ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_group,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_name;
        private final ImageView iv_icon;
        private final TextView tv_state;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }

    @Override
    protected void bindHolder(ViewHolder holder, final int position) {
        GroupBean groupBean = mList.get(position);
        holder.tv_name.setText(ToolUtils.getString(groupBean.getName()));
        // Both branches set visibility and color, so a recycled holder never keeps what an earlier
        // row set.
        if (groupBean.getRelation().isIs_activated()) {
            holder.tv_state.setVisibility(View.GONE);
            holder.tv_name.setTextColor(ToolUtils.showColor(context,R.color.color333333));
        } else {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_name.setTextColor(ToolUtils.showColor(context,R.color.color666666));
        }

        // The position of this bind is captured, and the tap is skipped when no listener was
        // given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != iClickListener){
                    iClickListener.onItemClickListener(view, position);
                }
            }
        });
    }
}
