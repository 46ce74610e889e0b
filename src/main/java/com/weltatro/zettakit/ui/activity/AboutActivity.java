/*
 * Shows the app's about screen: a titled top bar, the version name read through SysUtil, and a
 * feedback row that opens an email to the support address. Nothing is loaded in getData.
 */
package com.weltatro.zettakit.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.utils.SysUtil;

public class AboutActivity extends BaseMVPActivity {
    private TextView tv_version;
    private TextView tv_build;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("关于ZETTAKIT");

        tv_version = findViewById(R.id.tv_version);
        tv_version.setText(SysUtil.getVersionName(activity));

        tv_build = findViewById(R.id.tv_build);

        findViewById(R.id.ll_feedback).setOnClickListener(this);

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onViewClick(View v) {
        // Any registered view lands here, and only the feedback row is registered, so the view is
        // not checked.
        SysUtil.sendEmail("support@site.example","",activity);
    }

    @Override
    protected void clickBack() {
        finish();
    }


}
