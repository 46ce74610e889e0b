package com.weltatro.zettakit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.weltatro.zettakit.event.PermissionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The scanner controller of ScanActivity. A scanned code goes to the result callback, as the
 * (requestCode, resultCode, Intent) that IntentIntegrator.parseActivityResult reads, instead of
 * closing the screen; the camera permission result is posted as a PermissionEvent.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    /**
     * Receives a scan result in the form of an activity result.
     */
    public interface ResultCallBack {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private final Activity activity;
    private ResultCallBack resultCallBack;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.activity = activity;
    }

    public void setResultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new PermissionEvent(true));
        }
    }

    /**
     * The scanner stays paused after a code is read; the callback decides when to scan again.
     * Without a callback the screen closes with the result, as the library does.
     */
    @Override
    protected void returnResult(BarcodeResult rawResult) {
        if (resultCallBack == null) {
            super.returnResult(rawResult);
            return;
        }
        resultCallBack.onResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                resultIntent(rawResult, null));
    }

    /**
     * A refused camera leaves the screen open (its permission hint shows, and a picture can still
     * be chosen) instead of the library's closing error dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == getCameraPermissionReqCode()) {
            boolean granted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            EventBus.getDefault().post(new PermissionEvent(granted));
            if (!granted) {
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
