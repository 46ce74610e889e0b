/*
 * Signs the user in against a site URL they type or scan. login checks the site, account, password
 * and agreement box, stores the typed site as the base URL, builds the request map in a field and
 * asks the presenter to resolve the site. site then replaces the base URL with the first returned
 * api address and sends the sign-in with that map. A successful sign-in stores the token and user
 * id and moves to MainActivity. From the third failed sign-in on, a captcha image is fetched, and
 * its code must be sent with each attempt.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatro.zettakit.MainActivity;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.LoginBean;
import com.weltatro.zettakit.bean.SiteBean;
import com.weltatro.zettakit.mvp.impl.ILogin;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.StorageUtil;
import com.weltatro.zettakit.utils.SysUtil;
import com.weltatro.zettakit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseMVPActivity {
    private EditText etSite;
    private EditText edNumber;
    private EditText edPsd;
    private AppCompatCheckBox agreementBox;
    /**
     * Request code for the scan screen; onActivityResult only accepts results carrying it.
     */
    private final int scan_flag = 0x123;

    /**
     * Counts failed sign-in calls reported to showErro; at three or more the captcha code becomes
     * required.
     */
    private int errCount;
    private LinearLayout layoutVerify;
    private EditText etVerifyCode;
    private ImageView ivVerify;

    /**
     * Receives captcha load results from the presenter and puts the image and its session id on
     * ivVerify.
     */
    private VerifyResult verifyResult = new VerifyResult();
    /**
     * Filled by login and read later by site, so the sign-in sent after site resolution uses the
     * values from the latest login press.
     */
    private Map<String, Object> map;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        TextView siteTitle = findViewById(R.id.layout_site)
                .findViewById(R.id.tv_title);
        TextView userTitle = findViewById(R.id.layout_account)
                .findViewById(R.id.tv_title);
        TextView pwdTitle = findViewById(R.id.layout_pwd)
                .findViewById(R.id.tv_title);
        siteTitle.setText("站点：");
        userTitle.setText("账号：");
        pwdTitle.setText("密码：");

        etSite = findViewById(R.id.layout_site)
                .findViewById(R.id.et_content);
        edNumber = findViewById(R.id.layout_account)
                .findViewById(R.id.et_content);
        edPsd = findViewById(R.id.layout_pwd)
                .findViewById(R.id.et_content);

        ImageView btnSite = findViewById(R.id.layout_site)
                .findViewById(R.id.btn_action);
        findViewById(R.id.layout_account)
                .findViewById(R.id.btn_action).setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_pwd)
                .findViewById(R.id.btn_action).setVisibility(View.INVISIBLE);
        agreementBox = findViewById(R.id.cbox_agreement);
        TextView tvAgreement = findViewById(R.id.tv_agreement);

        layoutVerify = findViewById(R.id.layout_verify);
        etVerifyCode = findViewById(R.id.et_verify_code);
        ivVerify = findViewById(R.id.iv_verify_code);

        btnSite.setImageResource(R.mipmap.icon_scan);
        etSite.setHint("请输入站点信息");
        edNumber.setHint("请输入用户名");
        edPsd.setHint("请输入密码");
        // The web-password variation masks the typed characters.
        edPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);

        SpannableString spannableString = new SpannableString(tvAgreement.getText().toString());
        // The spans cover characters 5 to 8 and 12 to 15 of the layout's agreement text (end index
        // exclusive); each opens its page in WebActivity.
        spannableString.setSpan(new ClickSpan(
                Color.parseColor("#4371FF"), "用户协议", "https://site.example/termss.html"),
                5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickSpan(
                Color.parseColor("#4371FF"), "隐私政策", "https://site.example/privacy.html"),
                12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
        // Without LinkMovementMethod the ClickSpans would draw but not receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        TextView login = findViewById(R.id.tv_login);
        login.setOnClickListener(view -> {
            login();
        });
        btnSite.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, ScanActivity.class);
            intent.putExtra(ScanActivity.KEY_SITE, true);
            // KEY_SITE tells the scan screen that a site is wanted; its result comes back in
            // onActivityResult.
            startActivityForResult(intent, scan_flag);
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == scan_flag && resultCode == RESULT_OK && data != null) {
            // The scanned site arrives as the result intent's action string and replaces the field
            // text.
            String site = data.getAction();
            etSite.setText(site);
        }


    }

    /**
     * 登录
     */
    private void login() {
        String siteStr = etSite.getText().toString();
        if (TextUtils.isEmpty(siteStr)) {
            ToastUtils.showShort(activity, etSite.getHint().toString());
            return;
        }
        if (!(siteStr.startsWith("http://") || siteStr.startsWith("https://"))) {
            ToastUtils.showShort(activity, "请输入正确的站点地址");
            return;
        }

        // The typed site is stored as the base URL before the other checks, so it is saved even
        // when the account or password is missing; site later replaces it with the resolved
        // address.
        StorageUtil.saveSetting(activity, ContantParmer.BASE_URL, siteStr);

        String number = edNumber.getText().toString();
        String psd = edPsd.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShort(activity, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.showShort(activity, "请输入密码");
            return;
        }
        if (!agreementBox.isChecked()) {
            ToastUtils.showShort(activity, "请同意《用户协议》和《隐私政策》");
            return;
        }

        map = new HashMap<>();
        map.put("username", number);
        map.put("password", psd);
        // All three fields get the same device name value.
        map.put("link_name", SysUtil.getDeviceName());
        map.put("link_device", SysUtil.getDeviceName());
        map.put("ldap_name", SysUtil.getDeviceName());

        // After three failures an empty captcha field stops the attempt and shows its hint as a
        // toast; otherwise the code is added under "v".
        if (errCount >= 3) {
            if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                ToastUtils.showShort(activity, etVerifyCode.getHint().toString());
                return;
            }
            map.put("v", etVerifyCode.getText().toString());
        }

        // Sign-in does not start here; the presenter resolves the site and answers through site,
        // which sends the request.
        mPresenter.siteTransIp();

    }

    @Override
    public void sign_in(LoginBean body) {
        // The token and user id are saved through StorageUtil, and the token is also set in
        // Contexts. The activity then finishes, so back does not return to login.
        StorageUtil.saveSetting(activity, ContantParmer.SESSIONID, body.getToken());
        StorageUtil.saveSetting(activity, ContantParmer.USER_ID, body.getUser_id());

        Contexts.setSessionId(body.getToken());
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }

    /**
     * 登录失败达到三次后需获取验证码
     */
    @Override
    public void showErro(String mark, String s) {
        super.showErro(mark, s);
        // Only sign-in failures raise the count. The captcha row appears, and a new captcha is
        // fetched, once the count is at least three.
        if (mark.equals("/v1/auth/sign_in")) {
            errCount++;
        }
        if (errCount >= 3 && mark.equals("/v1/auth/sign_in")) {
            layoutVerify.setVisibility(View.VISIBLE);
            //获取验证码
            mPresenter.getCaptcha(verifyResult);
        }
    }

    @Override
    public void site(ArrayList<SiteBean> body) {
        // A null or empty answer ends the flow here, with no sign-in request and no message.
        if (body != null && !body.isEmpty()) {
            String scheme = etSite.getText().toString().startsWith("https://") ? "https://" : "http://";
            StorageUtil.saveSetting(activity, ContantParmer.BASE_URL, scheme + body.get(0).api);
            if (errCount >= 3) {
                // The captcha session id is read from the image tag that onLoadCaptchaSuc sets;
                // while no captcha has loaded it is null and no cookie is sent.
                mPresenter.sign_in((String) ivVerify.getTag(), map);
            } else {
                mPresenter.sign_in(null, map);
            }

        }
    }

    @Override
    protected void getData() {

    }


    class ClickSpan extends ClickableSpan {
        private String title;
        private String linkUrl;
        private int textColor;

        public ClickSpan(int color, String title, String linkUrl) {
            this.textColor = color;
            this.title = title;
            this.linkUrl = linkUrl;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(textColor);
        }

        @Override
        public void onClick(View widget) {
            // Opens the link's page in WebActivity with the span's title.
            startActivity(WebActivity.newIntent(widget.getContext(), title, linkUrl));
        }
    }

    /**
     * 验证码加载结果
     */
    private class VerifyResult implements ILogin {

        @Override
        public void onLoadCaptchaSuc(String sessionId, Bitmap bitmap) {
            // View updates go through runOnUiThread so they run on the main thread, whichever
            // thread calls back.
            runOnUiThread(() -> {
                hideProgress(null);
                ivVerify.setImageBitmap(bitmap);
                ivVerify.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The tag holds the captcha session id that site passes to sign_in along with the
                // code.
                ivVerify.setTag(sessionId);
            });
        }

        @Override
        public void onLoadCaptchaFail() {
            runOnUiThread(() -> {
                // On failure only the progress indicator is hidden; the previous image and tag
                // remain.
                hideProgress(null);
            });
        }
    }
}
