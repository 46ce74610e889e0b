/*
 * Shows MetaBean entries with a name, creation time, size, an icon and, for directories, an arrow.
 * Each row has a main area and a delete area. When an entry's icon is "picture", the icon is a
 * rounded thumbnail loaded through GlideUtils from a URL built from the API base URL, the entry's
 * root id and id, and the current session id. Other entries use a local icon resource chosen by
 * ToolUtils.setIcon from the icon name. Taps on the main area call the listener's onChoseListener,
 * and taps on the delete area call onDelItemListener, both with the row's position.
 */
package com.weltatro.zettakit.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.GlideUtils;
import com.weltatro.zettakit.utils.TimeUtil;
import com.weltatro.zettakit.utils.ToolUtils;

public class MyDownloadAdapter extends BaseRecyclerAdapter<MetaBean, MyDownloadAdapter.ViewHolder> {
    public MyDownloadAdapter(Context context, OnAdapterClickListenerImpl iClickListener) {
        super(context, iClickListener);
    }

    @Override
    protected MyDownloadAdapter.ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_mydownloadadapter, parent, false);
        return new MyDownloadAdapter.ViewHolder(view);
    }

    @Override
    protected void bindHolder(MyDownloadAdapter.ViewHolder holder, final int position) {
        MetaBean model = mList.get(position);
        holder.tv_name.setText(ToolUtils.getString(model.getName()));
        // The created time, size and icon are dereferenced directly, so every model shown here
        // must carry all three as non-null values.
        holder.tv_time.setText(TimeUtil.showTime(model.getCreated_at().getMillis()));
        holder.tv_size.setText(ToolUtils.getString(model.getSize().getDisplay_value()));
        if (model.getIcon().equals("picture")) {
            // The path is /v1/roots/{root_id}/files/{id}/thumbnail, and the session id, a fixed
            // size and png format are passed as query parameters.
            String thumbnailUrl = MeePoApi.getBaseUrl() + "/v1/roots/" + model.getRoot_id()
                    + "/files/" + model.getId() + "/thumbnail" + "?token=" + Contexts.getSessionId()
                    + "&size=" + "M" + "&format=" + "png";

            GlideUtils.loadImageRound(context, thumbnailUrl, holder.iv_icon,rounded);
            // log the path only, the session token stays out of the log
            Log.i("picture缩略图:", "/v1/roots/" + model.getRoot_id() + "/files/" + model.getId() + "/thumbnail");
        }else {
            holder.iv_icon.setImageResource(ToolUtils.setIcon(model.getIcon()));
        }
        // The arrow is set in both directions so that a recycled row does not keep the arrow of a
        // directory it showed earlier.
        holder.ivArrow.setVisibility(model.isIs_dir()?View.VISIBLE:View.GONE);

        holder.ll_item.setOnClickListener(view -> {
            // The listener is called without a null check here and in the delete handler, so one
            // must be passed to the constructor.
            iClickListener.onChoseListener(position);
        });
        holder.ll_delFile.setOnClickListener(view -> {
            iClickListener.onDelItemListener(position);
        });

    }

    /**
     * Looks up the seven row views once per inflated row, so binding does no further view
     * searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final ImageView iv_icon;
        private final TextView tv_time;
        private final TextView tv_size;
        private final LinearLayout ll_item;
        private final LinearLayout ll_delFile;
        private final ImageView ivArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_size = itemView.findViewById(R.id.tv_size);
            ll_item = itemView.findViewById(R.id.ll_item);
            ll_delFile = itemView.findViewById(R.id.ll_delFile);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
        }
    }
}
