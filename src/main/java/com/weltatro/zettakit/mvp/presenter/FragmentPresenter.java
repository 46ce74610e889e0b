/*
 * Holds a FragmentMvpView until detachView clears it. No requests go through this presenter.
 */
package com.weltatro.zettakit.mvp.presenter;

import com.weltatro.zettakit.mvp.view.FragmentMvpView;

public class FragmentPresenter {
    private FragmentMvpView view;

    public FragmentPresenter(FragmentMvpView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
