/*
 * Picks the first screen at launch: when the stored grant setting is empty, it shows the grant
 * dialog and goes on only from that dialog's callback; otherwise it goes straight on. nextStep
 * waits 500 ms, opens login if there is no session id or the main screen if there is, and
 * finishes.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.weltatro.zettakit.MainActivity;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.PopUtils;
import com.weltatro.zettakit.utils.StorageUtil;

public class SplashActivity extends BaseMVPActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        if (StorageUtil.getSetting(activity,ContantParmer.AGREE_GRANT).isEmpty()){
            PopUtils.newIntence().showGrantDialog(this, view -> nextStep());
        }else {
            nextStep();
        }
    }

    private void nextStep(){
        new Handler().postDelayed(() -> {
            // TextUtils.isEmpty covers both a null and an empty session id.
            if(TextUtils.isEmpty(StorageUtil.getSetting(activity, ContantParmer.SESSIONID))){
                startActivity(new Intent(activity,LoginActivity.class));
            }else {
                startActivity(new Intent(activity,MainActivity.class));
            }
            // Finishing removes the splash so back does not return to it.
            finish();
        },500);
    }

    @Override
    protected void getData() {

    }
}
