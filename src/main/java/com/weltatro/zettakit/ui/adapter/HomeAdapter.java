/*
 * Binds file and folder rows from MetaBean items: name and creation time, and for files the size,
 * an icon or a loaded thumbnail, and a downloaded or not-downloaded state. Folders and files show
 * different action buttons. Every tap goes to the click listener: a row tap to onItemClickListener
 * for folders or onChoseListener for files, and each action button to onChildListener with the
 * position and a fixed action code from 0 to 6.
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
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.base.BaseRecyclerAdapter;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.GlideUtils;
import com.weltatro.zettakit.utils.TimeUtil;
import com.weltatro.zettakit.utils.ToolUtils;

public class HomeAdapter extends BaseRecyclerAdapter<MetaBean,HomeAdapter.ViewHolder> {

    public HomeAdapter(Context mContext, OnAdapterClickListenerImpl iClickListener) {
        super(mContext, iClickListener);
    }

    @Override
    protected ViewHolder getHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_home,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_size;
        private final ImageView iv_icon;
        private final LinearLayout ll_item;
        private final LinearLayout ll_collect;
        private final LinearLayout ll_crateFolder;
        private final LinearLayout ll_comment;
        private final LinearLayout ll_updateName;
        private final LinearLayout ll_delFile;
        private final LinearLayout ll_move;
        private final LinearLayout ll_share;
        private final TextView tv_collect;
        private final ImageView iv_collect;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_size = itemView.findViewById(R.id.tv_size);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_collect = itemView.findViewById(R.id.tv_collect);
            iv_collect = itemView.findViewById(R.id.iv_collect);
            ll_collect = itemView.findViewById(R.id.ll_collect);
            ll_crateFolder = itemView.findViewById(R.id.ll_crateFolder);
            ll_comment = itemView.findViewById(R.id.ll_comment);
            ll_updateName = itemView.findViewById(R.id.ll_updateName);
            ll_delFile = itemView.findViewById(R.id.ll_delFile);
            ll_move = itemView.findViewById(R.id.ll_move);
            ll_share = itemView.findViewById(R.id.ll_share);
        }
    }

    @Override
    protected void bindHolder(ViewHolder holder, final int position) {
        MetaBean metaBean = mList.get(position);
        holder.tv_name.setText(ToolUtils.getString(metaBean.getName()));
        holder.tv_time.setText(TimeUtil.showTime(metaBean.getCreated_at().getMillis()));

        // The two branches are exclusive and each sets every view it toggles, so a recycled holder
        // from the other kind is fully reset; ll_comment, ll_updateName and ll_delFile are never
        // hidden and show for both kinds.
        if (metaBean.isIs_dir()) {
            holder.ll_collect.setVisibility(View.GONE);
            holder.ll_crateFolder.setVisibility(View.VISIBLE);
            // Cleared so a folder row never keeps a file size from a recycled holder.
            holder.tv_size.setText("");
            holder.iv_icon.setImageResource(R.mipmap.wenjianjia);
            holder.ll_move.setVisibility(View.GONE);
            holder.ll_share.setVisibility(View.GONE);
        }

        if (!metaBean.isIs_dir()) {
            holder.ll_crateFolder.setVisibility(View.GONE);
            holder.ll_collect.setVisibility(View.VISIBLE);
            holder.ll_move.setVisibility(View.VISIBLE);
            holder.ll_share.setVisibility(View.VISIBLE);
            holder.tv_size.setText(ToolUtils.getString(metaBean.getSize().getDisplay_value()));

            // Only the icon value "picture" loads a thumbnail, and getIcon must not return null
            // here; any other value maps to a local image through ToolUtils.setIcon.
            if (metaBean.getIcon().equals("picture")) {
                // Built from the API base URL, the root id and the file id, with the session token
                // and a fixed size M in png format in the query; the same URL is then stored on
                // the bean through setThumbnailPath.
                String url = MeePoApi.getBaseUrl() + "/v1/roots/" + metaBean.getRoot_id() +
                        "/files/" + metaBean.getId() +"/thumbnail?token="+ Contexts.getSessionId()+
                        "&size="+"M"+"&format="+"png";
                GlideUtils.loadImageRound(context, url, holder.iv_icon, rounded);
                metaBean.setThumbnailPath(url);
            } else {
                holder.iv_icon.setImageResource(ToolUtils.setIcon(metaBean.getIcon()));

            }

            // isCollect picks both the icon and the label, so each bind sets them together for
            // recycled holders.
            if (metaBean.isCollect()) {
                holder.iv_collect.setImageResource(R.mipmap.bq_shoucang2);
                holder.tv_collect.setText("已下载");
            } else {
                holder.iv_collect.setImageResource(R.mipmap.bq_shoucang1);
                holder.tv_collect.setText("下载");

            }

        }

        listener(holder, position,metaBean);

    }


    /**
     * Handlers are replaced on every bind, so they report the position and bean of the latest
     * bind. Action codes: 0 ll_collect, 1 ll_crateFolder, 2 ll_comment, 3 ll_updateName, 4
     * ll_delFile, 5 ll_move, 6 ll_share. The listener tells actions apart only by this number, so
     * any renumbering must change both sides. The listener is called without a null check, so this
     * adapter needs one.
     */
    private void listener(ViewHolder holder, final int position,MetaBean metaBean) {

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Folders report the tapped view and position; files report only the position.
                if (metaBean.isIs_dir()) {
                    iClickListener.onItemClickListener(view, position);
                } else {
                    iClickListener.onChoseListener(position);
                }
            }
        });

        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickListener.onChildListener(position, 0);
            }
        });

        holder.ll_crateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickListener.onChildListener(position, 1);
            }
        });

        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickListener.onChildListener(position, 2);

            }
        });

        holder.ll_updateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickListener.onChildListener(position, 3);
            }
        });

        holder.ll_delFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickListener.onChildListener(position, 4);
            }
        });

        holder.ll_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickListener.onChildListener(position, 5);
            }
        });

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickListener.onChildListener(position, 6);
            }
        });
    }

}
