/*
 * Fragment counterpart of the MVP base. It creates a FragmentPresenter before super.onCreate and
 * detaches it after super.onDestroy. Errors become a long toast, progress maps onto BaseFragment's
 * loading dialog, and status and success reports are ignored unless a subclass overrides them.
 */
package com.weltatro.zettakit.ui.base;

import android.os.Bundle;

import com.weltatro.zettakit.mvp.presenter.FragmentPresenter;
import com.weltatro.zettakit.mvp.view.FragmentMvpView;
import com.weltatro.zettakit.utils.ToastUtils;

public abstract class BaseMVPFragment extends BaseFragment implements FragmentMvpView {

    protected FragmentPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = new FragmentPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * Empty by default, so unlike the activity base, fragments do not prompt for a new login.
     */
    @Override
    public void onReStatus(String type, int status) {

    }

    @Override
    public void showErro(String type, String erromsg) {
        ToastUtils.showLong(activity, erromsg);
    }

    @Override
    public void hideProgress(String type) {
        showProgress(false);
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void showSuccess(String type, int what) {

    }
}
