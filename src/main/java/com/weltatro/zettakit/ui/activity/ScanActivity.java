/*
 * Runs a live barcode scanner through a CaptureManager and passes every decoded text to
 * goToActivity. When launched with KEY_SITE true, that method returns the text to the caller and
 * closes. Otherwise it asks the presenter to add a group, and scanning stays stopped until
 * addGroups or the cancel button restarts it after a one-second delay. The right title button
 * starts a second path: it asks for photo permission, opens a picker, decodes the first picked
 * image with ZxingUtils, and feeds the result into the same goToActivity. Lifecycle, key and
 * permission callbacks are passed on to the capture manager and the scanner view.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.event.PermissionEvent;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.utils.BitmapUtils;
import com.weltatro.zettakit.utils.CaptureManager;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.DecoratedBarcodeView;
import com.weltatro.zettakit.utils.PermissionUtils;
import com.weltatro.zettakit.utils.PhotoUtils;
import com.weltatro.zettakit.utils.ToastUtils;
import com.weltatro.zettakit.utils.ToolUtils;
import com.weltatro.zettakit.utils.ZxingUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanActivity extends BaseMVPActivity {
    public final static String KEY_SITE = "key_site";

    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private TextView tv_cancel;
    private boolean isSite;
    /**
     * Runs the delayed rescans; what it still holds is dropped when the screen is destroyed.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }


    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("扫描二维码");
        setRightTitle("相册");
        isSite = getIntent().getBooleanExtra(KEY_SITE,false);

        barcodeScannerView =findViewById(R.id.zxing_barcode_scanner);
        tv_cancel = findViewById(R.id.tv_cancel);

        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);

        // Called with each capture result. A null parse result means no scan was returned, so the
        // camera resumes and decoding restarts at once.
        capture.setResultCallBack((requestCode, resultCode, data) -> {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (result != null) {
                goToActivity(result.getContents());
            } else {
                capture.onResume();
                capture.decode();
            }
        });

        // Starts decoding right away; onResume also resumes and decodes each time the screen comes
        // to the front.
        capture.decode();
        barcodeScannerView.setClick(view -> {
        });

        // The cancel button is visible only while a group request is pending. Tapping it waits
        // 1000 ms, then resumes the camera, decodes again and hides itself.
        tv_cancel.setOnClickListener(view -> {
            handler.postDelayed(() -> {
                capture.onResume();
                capture.decode();
                tv_cancel.setVisibility(View.GONE);
            }, 1000);
        });
    }

    public void goToActivity(String result) {
        Log.d("scanZxing", "扫描后的数据：" + result);
        // Empty or null text does nothing, and scanning is not restarted here.
        if (!TextUtils.isEmpty(result)) {
            if (isSite){
                // The scanned text travels as the action string of the result Intent, not as an
                // extra.
                setResult(RESULT_OK,new Intent(result));
                finish();
            }else {
                // Decoding stays stopped from this point; it restarts only through addGroups or
                // the cancel button.
                tv_cancel.setVisibility(View.VISIBLE);
                mPresenter.addGroups(Contexts.getUserId(), result);
            }
        }

    }


    @Override
    public void addGroups(GroupBean body) {
        // The returned GroupBean is not read. Any reply only schedules the same one-second rescan
        // as the cancel button.
        handler.postDelayed(() -> {
            capture.onResume();
            capture.decode();
            tv_cancel.setVisibility(View.GONE);
        }, 1000);
    }

    @Override
    protected void clickRight() {
        // 1010 is the permission request code. success below opens the picker once the request
        // succeeds.
        PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO,
                1010, this);
    }

    @Override
    public void success(int type) {
        // Picks at most one image under PHOTO_CODE, which onActivityResult checks for.
        PhotoUtils.openPhoto(activity, 1, ContantParmer.PHOTO_CODE, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick can come back with null data, so it returns before any parsing.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK && requestCode == ContantParmer.PHOTO_CODE) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // Only the first selected item is decoded, even if more were returned.
            if (ToolUtils.isList(selectList)) {
                // 解析二维码/条码
                Result rawResult = ZxingUtils.decodeQR(BitmapUtils.getImage(selectList.get(0).getPath()));

                if (rawResult != null) {
                    String result = rawResult.getText();
                    // Shows the decoded text as a toast before it goes down the same path as a
                    // camera scan.
                    ToastUtils.showShort(activity, result);
                    goToActivity(result);
                } else {
                    ToastUtils.showShort(activity, "解码二维码失败，请重新选择清晰的二维码图片。");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
        capture.decode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void clickBack() {
        finish();
    }


    @Override
    protected void getData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending rescans are removed before the capture manager is destroyed, so none can call it
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        capture.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionEvent event) {
        // The permission prompt layout is shown while permission is denied and hidden once it is
        // granted.
        if (event.isGrantPermission) {
            findViewById(R.id.layout_permission).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_permission).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view handles key presses first; a key it does not consume falls through to
        // the default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
