package com.weltatro.zettakit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner view of activity_scan: the library's camera preview with its viewfinder, plus a
 * click listener for taps on the preview.
 */
public class DecoratedBarcodeView extends com.journeyapps.barcodescanner.DecoratedBarcodeView {

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClick(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
