package com.weltatro.zettakit.intef;

import android.view.View;

/**
 * Callbacks an adapter raises for row actions; each position argument is the adapter index of the
 * row involved.
 */
public interface OnAdapterClickListener {
    /**
     * 点击事件
     * @param v view
     * @param position pos
     */
    void onItemClickListener(View v, int position);


    /**
     * 长按事件
     * @param v view
     * @param position pos
     */
    void onItemLongClickListener(View v, int position);

    /**
     * 切换类型
     */
    void onTypeListener(int type, int pos);

    /**
     * 删除
     */
    void onDelItemListener(int pos);
    /**
     * 添加事件
     * @param position pos
     */
    void onAddItemListener(int position);

    /**
     * 列表选择器
     */
    void onChoseListener(int position);
    /**
     * 设置
     */
    void onConfigListener(int position);

    /**
     * Reports a nested item by its outer row index and its index inside that row.
     */
    void onChildListener(int parentPosition, int childPositon);
}
