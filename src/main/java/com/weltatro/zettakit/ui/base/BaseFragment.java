/*
 * Base fragment that inflates the layout from getLayoutId, runs initViews, and then runs initData
 * only once. initData waits until the view exists and the fragment has been reported visible
 * through setUserVisibleHint, whichever of the two happens last. View lookups go through findView,
 * which caches results per view hierarchy. A broadcast receiver can be registered on the host
 * activity and is unregistered in onDestroy. Clicks start a ClickTime before being passed to
 * onViewClick. Two separate progress dialogs serve uploads and general loading.
 */
package com.weltatro.zettakit.ui.base;

import android.animation.ArgbEvaluator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.intef.OnReceiverListener;
import com.weltatro.zettakit.receiver.MyBroadcastReceiver;
import com.weltatro.zettakit.utils.ClickTime;
import com.weltatro.zettakit.utils.StatusBarUtil;
import com.weltatro.zettakit.utils.ToolUtils;
import com.weltatro.zettakit.view.SizeScrollView;

public abstract class BaseFragment extends Fragment implements OnReceiverListener, View.OnClickListener {


    private ProgressDialog dialog;

    private boolean isInitView = false;
    private boolean isVisible = false;
    /**
     * Starts true and is cleared once initData has run, and nothing sets it back, so later
     * visibility changes or recreated views do not load again.
     */
    private boolean isFiastLoad = true;

    protected View contView;
    private SparseArray<View> mView;
    public FragmentActivity activity;
    private MyBroadcastReceiver myBroadcastReceiver;
    private ProgressDialog mLoadDialog;
    /**
     * PAGE is the 1-based page being requested, pages is the total page count that subclasses copy
     * from the server reply, and SIZE is the page size.
     */
    public int PAGE = 1, pages, SIZE = 10;
    protected String TAG = this.getClass().getSimpleName();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // All three conditions must hold. If the fragment becomes visible before onCreateView,
        // isInitView is still false here, so the call at the end of onCreateView does the load
        // instead.
        if (!isFiastLoad || !isInitView || !isVisible) {
            return;
        }
        initData();
        isFiastLoad = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh cache for each inflated view, so views from an earlier hierarchy are never
        // returned by findView.
        mView = new SparseArray<>();
        activity = getActivity();
        contView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        isInitView = true;
        lazyLoad();
        // Passing null registers nothing, because registerMyReceiver needs a non-empty action
        // array; subclasses register by calling it with their own actions.
        registerMyReceiver(null);
        return contView;
    }

    public void setScrollLay(SizeScrollView scrollView, final View view) {
        scrollView.setlistener(new SizeScrollView.OnMoveListener() {
            @Override
            public void onMove(int h) {
                // Scroll offset becomes a blend fraction capped at 1: h = 120 gives 0.5, halfway
                // from transparent to colorPrimary, and h = 240 or more gives full colorPrimary.
                // Below 20 the view stays fully transparent.
                float y = 1.0f * h / 240;
                float fraction = y > 1 ? 1 : y;
                if (h < 20) {
                    view.setBackgroundColor(ToolUtils.showColor(activity, R.color.transparent));
                } else {
                    Integer evaluate = (Integer) new ArgbEvaluator().evaluate(fraction, getResources().getColor(R.color.transparent), getResources().getColor(R.color.colorPrimary));
                    view.setBackgroundColor(evaluate);
                }
            }
        });
    }


    protected void registerMyReceiver(String[] action) {
        // Only one receiver per fragment: once one is registered, later calls are ignored even if
        // they name other actions.
        if (action != null && action.length > 0 && myBroadcastReceiver == null && activity != null) {
            myBroadcastReceiver = new MyBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            for (int i = 0; i < action.length; i++) {
                filter.addAction(action[i]);
            }
            activity.registerReceiver(myBroadcastReceiver, filter);
        }
    }

    protected void setPaddingTop(int rId) {
        View view = findView(rId);
        if (view != null) {
            view.setPadding(0, StatusBarUtil.getStausHight(activity), 0, 0);
        }
    }

    /**
     * 使状态栏不遮挡你的布局
     */
    public void setTopBarMagin(int target) {
        // Padding is added only on API 21 and above; on older versions the layout is left as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findView(target).setPadding(0, StatusBarUtil.getStausHight(activity), 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity reference it was registered on; clearing the field
        // lets registerMyReceiver register again.
        if (myBroadcastReceiver != null) {
            activity.unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = null;
    }

    protected void onViewClick(View v) {

    }

    @Override
    public void onClick(View view) {
        // 设置防止暴力点击
        new ClickTime(view, 1000, 1000).start();
        onViewClick(view);
    }

    public <T extends View> T findView(int resId) {
        if (contView != null) {
            // The first lookup of an id stores whatever findViewById returned, null included, and
            // later calls return that stored value. The cast goes to whatever type the caller
            // assigns to.
            View view = mView.get(resId);
            if (view == null) {
                view = contView.findViewById(resId);
                mView.put(resId, view);
            }
            return (T) view;
        }
        return null;
    }

    @Override
    public void onReceiverData(Intent intent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public abstract void initViews();

    public abstract void initData();

    public abstract int getLayoutId();

    public void showLoadProgress(boolean show) {
        if (show) {
            // The upload dialog is created once and reused on every show.
            if (mLoadDialog == null) {
                mLoadDialog = new ProgressDialog(activity);
                mLoadDialog.setCanceledOnTouchOutside(false);
                mLoadDialog.setMessage("正在上传文件，请稍等！");
            }
            mLoadDialog.show();
        } else if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    public void showProgress(boolean show) {
        if (show) {
            // A new dialog is made on every show, and the field holds only the latest one, which
            // is the one a later hide dismisses.
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在加载 ...");
            dialog.show();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
