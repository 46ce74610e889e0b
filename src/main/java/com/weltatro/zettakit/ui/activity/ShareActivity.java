package com.weltatro.zettakit.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.SharesBean;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.ToastUtils;

/**
 * Creates a share link for the item given by the ROOT_ID and META_ID extras. TYPE is the kind
 * picked in the share dialog: 0 a plain link, 1 a link with a password the user sets, 2 a link
 * that expires after the days the user picks. The link that comes back can be copied.
 */
public class ShareActivity extends BaseMVPActivity {
    private TextView tv_kind;
    private EditText et_password;
    private RadioGroup rg_time;
    private LinearLayout layout_link;
    private TextView tv_link;
    private int type;
    private String root_id;
    private String meta_id;
    /**
     * The password and the days sent with the last request, shown with the link it returns.
     */
    private String password;
    private int days;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra(ContantParmer.TYPE, 0);
        root_id = getIntent().getStringExtra(ContantParmer.ROOT_ID);
        meta_id = getIntent().getStringExtra(ContantParmer.META_ID);
        findTopBar();
        tv_kind = findViewById(R.id.tv_kind);
        et_password = findViewById(R.id.et_password);
        rg_time = findViewById(R.id.rg_time);
        layout_link = findViewById(R.id.layout_link);
        tv_link = findViewById(R.id.tv_link);
        // Only the input the kind needs is shown; any other TYPE makes a plain link.
        if (type == 1) {
            setTopTitle("加密链接");
            tv_kind.setText("凭提取密码访问，请设置提取密码");
            et_password.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            setTopTitle("限时链接");
            tv_kind.setText("链接到期后失效，请选择有效期");
            rg_time.setVisibility(View.VISIBLE);
        } else {
            setTopTitle("公开链接");
            tv_kind.setText("任何人凭链接即可访问");
        }
        findViewById(R.id.tv_create).setOnClickListener(view -> createShare());
        findViewById(R.id.tv_copy).setOnClickListener(view -> copyLink());
    }

    @Override
    protected void getData() {

    }

    private void createShare() {
        String pwd = null;
        String timeout = null;
        if (type == 1) {
            pwd = et_password.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(activity, "请设置提取密码");
                return;
            }
        } else if (type == 2) {
            // The time limit is sent in seconds.
            days = getDays();
            timeout = String.valueOf(days * 24L * 60 * 60);
        }
        password = pwd;
        mPresenter.sharesFiles(root_id, meta_id, pwd, timeout);
    }

    private int getDays() {
        int checked = rg_time.getCheckedRadioButtonId();
        if (checked == R.id.rb_day1) {
            return 1;
        } else if (checked == R.id.rb_day30) {
            return 30;
        }
        return 7;
    }

    @Override
    public void sharesFiles(SharesBean body) {
        if (body == null || TextUtils.isEmpty(body.getUrl())) {
            ToastUtils.showShort(activity, "分享失败");
            return;
        }
        String text = "链接：" + body.getUrl();
        if (!TextUtils.isEmpty(password)) {
            text += "\n提取密码：" + password;
        }
        if (type == 2) {
            text += "\n有效期：" + days + "天";
        }
        tv_link.setText(text);
        layout_link.setVisibility(View.VISIBLE);
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", tv_link.getText().toString()));
        ToastUtils.showShort(activity, "链接已复制");
    }

    @Override
    protected void clickBack() {
        finish();
    }
}
