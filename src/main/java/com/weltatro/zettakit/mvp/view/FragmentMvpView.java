package com.weltatro.zettakit.mvp.view;

/**
 * What a fragment shows of a request: progress, errors and success (what 1 = data, 2 = none).
 */
public interface FragmentMvpView {

    void onReStatus(String type, int status);

    void showErro(String type, String erromsg);

    void hideProgress(String type);

    void showProgress();

    void showSuccess(String type, int what);
}
