/*
 * Delivers a request's outcome to a fragment view, keyed by a type string. Success hides progress
 * and, when the body is not null, reports a status through showSuccess. Failure hides progress and
 * shows the error, and status codes go to the view's onReStatus.
 */
package com.weltatro.zettakit.http;

import com.weltatro.zettakit.bean.BaseModel;
import com.weltatro.zettakit.mvp.view.FragmentMvpView;

import retrofit2.Response;

/**
 * 网络请求结果回调
 */
public class NomShowCallBack<T extends BaseModel> extends BaseCallBack<T> {
    private FragmentMvpView view;
    private String type;

    public NomShowCallBack(FragmentMvpView view, String type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (view != null) {
            view.hideProgress(type);
        }
        T data = response.body();
        if (data != null) {

            if (view != null) {
                // Status 1 marks a body whose getData() is not null, and 2 one whose getData() is
                // null.
                view.showSuccess(type, data.getData() != null ? 1 : 2);
                showData(data);
            }
        }
    }

    @Override
    public void onFail(String result) {
        if (view != null) {
            view.hideProgress(type);
            view.showErro(type, result);
        }
    }

    @Override
    public void onReStatus(int code) {
        if (view != null) {
            view.onReStatus(type, code);
        }
    }

    private void showData(T data) {
        switch (type) {
            default:
                break;
        }
    }

}
