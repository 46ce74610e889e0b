package com.weltatro.zettakit.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltatro.zettakit.intef.OnAdapterClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses build rows in getHolder and fill them in
 * bindHolder. The adapter keeps its own copy of the list it is given, so callers may keep changing
 * (or hand back) their own list without breaking the rows shown.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mList = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context context;
    protected OnAdapterClickListener iClickListener;
    /**
     * Corner radius in dp for rounded thumbnails.
     */
    protected int rounded = 4;

    public BaseRecyclerAdapter(Context context, OnAdapterClickListener iClickListener) {
        this.context = context;
        this.iClickListener = iClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract VH getHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the rows with a copy of list; null shows no rows. Copying first means that passing
     * the adapter's own list, or a shared list that is later cleared, is safe.
     */
    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends list to the rows; null appends nothing.
     */
    public void setMoreData(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    public T getChoseData(int position) {
        return mList.get(position);
    }
}
