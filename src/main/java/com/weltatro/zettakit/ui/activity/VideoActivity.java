/*
 * Plays one video in the embedded player. The TYPE extra picks the source: 1, also the default,
 * streams the remote file, built from the MetaBean's root and file ids plus the session token; any
 * other value plays the bean's local path. The right title button hands the same source to another
 * app through ACTION_VIEW with a video type. Leaving the screen releases all players, and back
 * lets the player handle the press first.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.jzvd.Jzvd;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;

public class VideoActivity extends BaseMVPActivity {
    MyJzvdStd myJzvdStd;
    private MetaBean bean;
    private String url;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Players are released on every pause, so playback does not go on in the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the press itself, for example to leave
        // fullscreen; only then is the screen kept.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("视频播放");
        setRightTitle("其他播放器打开");

        myJzvdStd = findViewById(R.id.jz_video);
        type = getIntent().getIntExtra(ContantParmer.TYPE, 1);
        // The DATA extra must hold a MetaBean, because both branches below read from it.
        bean = (MetaBean) getIntent().getSerializableExtra(ContantParmer.DATA);
        if (type == 1){
            // The session token goes in the query string so the player can fetch the file without
            // other headers.
            url = MeePoApi.getBaseUrl() + "/v1/roots/" + bean.getRoot_id() + "/files/" + bean.getId() + "?token=" +
                    Contexts.getSessionId();
            // 日志中不输出会话令牌
            Log.i("VideoPath:", MeePoApi.getBaseUrl() + "/v1/roots/" + bean.getRoot_id() + "/files/" + bean.getId());
            myJzvdStd.setUp(url, bean.getName());
        }else {
            Log.e("VideoPath", bean.getLocalPathDirFile());
            myJzvdStd.setUp(bean.getLocalPathDirFile(), bean.getName());
        }
    }

    @Override
    protected void clickBack() {
        finish();
    }

    @Override
    protected void clickRight() {
        // Same source choice as initView; the remote branch reuses the token-bearing URL built
        // there.
        if (type == 1){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            startActivity(intent);
        }else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(bean.getLocalPathDirFile()), "video/*");
            startActivity(intent);
        }
    }

    @Override
    protected void getData() {

    }
}
