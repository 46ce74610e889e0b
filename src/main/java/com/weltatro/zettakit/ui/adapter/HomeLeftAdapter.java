/*
 * Shows a list of CommonType rows, each with a name and an icon, and tracks the selection inside
 * the models themselves. getHolder inflates item_left rows, and bindHolder copies each model's
 * name, icon resource and selected flag onto the views. A tap first rewrites the selected flag of
 * every model in mList and redraws the list, then tells the listener which position was chosen.
 * After any tap, only the tapped row is selected.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.CommonType;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;

public class HomeLeftAdapter extends BaseRecyclerAdapter<CommonType, HomeLeftAdapter.ViewHolder> {
    public HomeLeftAdapter(Context context, OnAdapterClickListenerImpl iClickListener) {
        super(context, iClickListener);
    }

    @Override
    protected HomeLeftAdapter.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_left, parent, false);
        return new HomeLeftAdapter.ViewHolder(view);
    }

    @Override
    protected void bindHolder(HomeLeftAdapter.ViewHolder holder, final int position) {
        CommonType model = mList.get(position);
        holder.tv_name.setText(model.getName());
        holder.iv_icon.setImageResource(model.getResId());
        // Both the text and the icon take the model's flag in both states, so a recycled row drops
        // any selected look left over from the item it showed before.
        holder.tv_name.setSelected(model.isSelect());
        holder.iv_icon.setSelected(model.isSelect());

        //设置点击事件
        holder.itemView.setOnClickListener(view -> {
            // The selection is updated before the listener runs, so the listener already sees the
            // new flags in mList.
            setSelect(position);
            if(iClickListener != null){
                iClickListener.onChoseListener(position);
            }
        });
    }

    private void setSelect(int pos) {
        // Sets every flag, not just the new one, so the previous selection is cleared. For
        // example, three items tapped at pos 1 become false, true, false. notifyDataSetChanged
        // then rebinds all rows so the old highlight disappears.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(i == pos);
        }
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final ImageView iv_icon;
        private final LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            ll_item = itemView.findViewById(R.id.ll_item);
        }
    }
}
