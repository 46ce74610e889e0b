/*
 * No-op implementation of OnAdapterClickListener. Every callback has an empty body, so a subclass
 * can override only the events it handles and ignore the rest.
 */
package com.weltatro.zettakit.intef;

import android.view.View;

public class OnAdapterClickListenerImpl implements OnAdapterClickListener {
    @Override
    public void onItemClickListener(View v, int position) {

    }

    @Override
    public void onItemLongClickListener(View v, int position) {

    }

    @Override
    public void onTypeListener(int type, int pos) {

    }

    @Override
    public void onDelItemListener(int pos) {

    }

    @Override
    public void onAddItemListener(int position) {

    }

    @Override
    public void onChoseListener(int position) {

    }

    @Override
    public void onConfigListener(int position) {

    }

    @Override
    public void onChildListener(int parentPosition, int childPositon) {

    }
}
