/*
 * Shows account, storage and cache details, and handles the settings actions. getData asks the
 * presenter for the user. The getUsers callback stores that user in Contexts, fills name, email
 * and avatar, and then requests the root. The getRoot callback then writes the usage text and sets
 * the progress bar. Taps are routed through onViewClick: toggling a saved wifi flag, clearing the
 * cache after a confirmation, opening the scanner, about or web pages, or signing out. sign_out
 * clears the stored session and opens login.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.LoginBean;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.RootBean;
import com.weltatro.zettakit.bean.UserBean;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.intef.OnSelectListenerImpl;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.utils.ActivityControl;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.DataCleanManager;
import com.weltatro.zettakit.utils.GlideUtils;
import com.weltatro.zettakit.utils.PopUtils;
import com.weltatro.zettakit.utils.StorageUtil;
import com.weltatro.zettakit.utils.ToolUtils;

public class SettingActivity extends BaseMVPActivity {
    private TextView tv_email;
    private TextView tv_bytes;
    private ProgressBar progressView;
    private TextView tv_cache;
    private TextView tv_name;
    private ImageView iv_wifi;
    private ImageView iv_icon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("设置");
        tv_cache = findViewById(R.id.tv_cache);
        tv_name = findViewById(R.id.tv_name);
        tv_email = findViewById(R.id.tv_email);
        tv_bytes = findViewById(R.id.tv_bytes);
        progressView = findViewById(R.id.progress);
        iv_icon = findViewById(R.id.iv_icon);

        findLeftRecycler(3);
        // Reading the cache size may throw. The exception is only printed, so the label keeps its
        // layout text.
        try {
            tv_cache.setText(DataCleanManager.getTotalCacheSize(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_wifi = findViewById(R.id.iv_wifi);
        // The switch shows the stored flag; onViewClick reads the stored value again rather than
        // the view's state.
        iv_wifi.setSelected(StorageUtil.getBoolean(activity, "wifi"));
        iv_wifi.setOnClickListener(this);

        findViewById(R.id.ll_del_cache).setOnClickListener(this);
        findViewById(R.id.ll_scanQRcode).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.ll_unregist).setOnClickListener(this);
        findViewById(R.id.ll_aboutUs).setOnClickListener(this);
        findViewById(R.id.ll_user_protocol).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
    }


    @Override
    protected void getData() {
        mPresenter.getUsers();
    }

    @Override
    public void getUsers(UserBean body) {
        // The user is stored globally first, and its root id drives the follow-up getRoot request.
        Contexts.setmUserBean(body);
        tv_name.setText(ToolUtils.getString(body.getName()));
        tv_email.setText(ToolUtils.getString(body.getEmail()));
        mPresenter.getRoot(body.getRoot_id());

        // The session token goes into the avatar URL as a query parameter, asking for a medium PNG
        // that is loaded into a circle.
        String url = MeePoApi.getBaseUrl() + "/v1/users/" + body.getId() + "/avatar?token=" +
                Contexts.getSessionId() + "&size=M&format=png";
        GlideUtils.loadImageCircle(activity, url, iv_icon);
    }

    @Override
    public void getUsersAvatar(MetaBean body) {
        super.getUsersAvatar(body);
    }

    @Override
    public void getRoot(RootBean body) {
        // The usage text is set before the zero check, so it shows even when nothing is used.
        tv_bytes.setText("网盘空间：已用" + body.getUsed().getDisplay_value() + "，共计" + body.getQuota().
                getDisplay_value());
        long used_bytes = body.getUsed().getBytes();
        // With zero bytes used, the progress bar is left as it was.
        if (used_bytes == 0) {
            return;
        }
        long total_bytes = body.getQuota().getBytes();

        // Example: 250 used of 1000 gives 0.25 and a progress of 25. A quota of 0 with some use
        // gives Infinity, which the clamp below turns into 1, so progress is 100.
        double used = 1.0 * used_bytes / total_bytes;
        if (used <= 0) {
            used = 0;
        }
        if (used >= 1) {
            used = 1;
        }

        // The cast truncates. Example: 5 used of 1000 gives 0.005, then 0, and the bar is set to 3
        // so a sliver still shows.
        int progress = (int) (100 * used);

        Log.e("onProgress", "------" + progress + "----------" + used);
        if (progress == 0) {
            progressView.setProgress(3);
        } else {
            progressView.setProgress(progress);
        }
        // 100 is also a ProgressBar's default maximum, so setting it after setProgress does not
        // rescale the value.
        progressView.setMax(100);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wifi:
                // The flag is flipped from its stored value and saved back at once, so the next
                // launch sees it.
                boolean isWifi = StorageUtil.getBoolean(activity, "wifi");
                iv_wifi.setSelected(!isWifi);
                //  保存到本地
                StorageUtil.saveBoolean(activity, "wifi", !isWifi);
                break;
            case R.id.ll_scanQRcode:
                // ScanActivity becomes the capture screen. No KEY_SITE extra is set, so its scans
                // go to the add-group path rather than back here.
                IntentIntegrator integrator = new IntentIntegrator(activity);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                integrator.setCaptureActivity(ScanActivity.class);
                integrator.setPrompt("将二维码放入框内将自动扫描");
                //后置摄像头
                integrator.setCameraId(0);
                //扫描成功时开启声音
                integrator.setBeepEnabled(true);
                integrator.setBarcodeImageEnabled(true);
                //开始扫描
                integrator.initiateScan();
                break;
            case R.id.ll_aboutUs:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.ll_del_cache:
                PopUtils.newIntence().showHintDialog(activity, "提示", "您确定要清除临时文件吗？",
                        new OnSelectListenerImpl() {
                            @Override
                            public void onConfig() {
                                // After clearing, the label is set to a fixed text instead of
                                // being measured again.
                                DataCleanManager.clearAllCache(activity);
                                tv_cache.setText("0K");
                            }
                        });
                break;
            case R.id.tv_logout:
            // Logout and unregister fall through to the same sign_out request.
            case R.id.ll_unregist:
                mPresenter.sign_out();
                break;
            case R.id.ll_user_protocol:
                startActivity(WebActivity.newIntent(this, "用户协议", "https://company.example/termss.html"));
                break;
            case R.id.ll_privacy:
                startActivity(WebActivity.newIntent(this, "隐私政策", "https://company.example/privacy.html"));
                break;
        }
    }

    @Override
    public void sign_out(LoginBean body) {
        // The session id is saved as an empty string, which SplashActivity treats as signed out
        // and sends to login.
        StorageUtil.saveSetting(activity, ContantParmer.SESSIONID, "");

        ActivityControl.getScreenManager().popAllActivityOne();
        startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen's entry in the left menu on each resume. The adapter may not exist
        // yet, hence the null check.
        ToolUtils.setSelectHomeLeft(index);
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }
}
