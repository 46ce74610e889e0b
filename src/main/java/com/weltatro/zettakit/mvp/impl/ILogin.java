/*
 * Reports a captcha load either as failed or as a cookie plus an image.
 */
package com.weltatro.zettakit.mvp.impl;

import android.graphics.Bitmap;

public interface ILogin {
    void onLoadCaptchaFail();
    void onLoadCaptchaSuc(String cookie, Bitmap bitmap);
}
