/*
 * Single-method callback that hands an Intent to its implementer.
 */
package com.weltatro.zettakit.intef;

import android.content.Intent;

public interface OnReceiverListener {
    void onReceiverData(Intent intent);
}
