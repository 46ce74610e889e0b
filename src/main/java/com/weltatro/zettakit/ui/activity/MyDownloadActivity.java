/*
 * Shows the files saved for offline use, read from FileManager's local resource list. A tap opens
 * pictures in the picture viewer, videos in VideoActivity and other file types in the QbSdk file
 * reader. A delete removes the file's local directory and its database record, then reloads the
 * list and broadcasts so other screens refresh.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.MetaDataBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.receiver.MyBroadcastReceiver;
import com.weltatro.zettakit.ui.adapter.MyDownloadAdapter;
import com.weltatro.zettakit.ui.base.BaseListActivity;
import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.ui.downloads.FileManager;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadActivity extends BaseListActivity {

    private MyDownloadAdapter adapter;
    private List<MetaBean> listData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_download;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setTopTitle("离线收藏");
        findLeftRecycler(2);
    }

    @Override
    protected void getData() {
        // Clearing first keeps a reload from adding the same entries twice.
        listData.clear();
        // Fills the static LocalResourceList that is copied on the next line, so it must run
        // first.
        FileManager.getInstance().initLocalResourceList();
        listData.addAll(FileManager.LocalResourceList);
        adapter.setData(listData);
        // Stops the refresh indicator once the list is set.
        closeRefresh();
    }

    @Override
    protected void getList() {
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the side menu entry when the screen returns and redraws it.
        ToolUtils.setSelectHomeLeft(index);
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new MyDownloadAdapter(activity, new OnAdapterClickListenerImpl() {
            @Override
            public void onChoseListener(int pos) {
                MetaBean bean = adapter.getChoseData(pos);
                // The icon string chooses how the file is opened; an icon that is not a picture, a
                // video or a file type does nothing.
                if (bean.getIcon().equals("picture")) {
                    ToolUtils.startPictures(bean, adapter.getData(), activity);
                } else if (bean.getIcon().equals("video")) {
                    startActivity(new Intent(activity, VideoActivity.class)
                            .putExtra(ContantParmer.DATA, bean).putExtra(ContantParmer.TYPE, 2));
                } else if (ToolUtils.isFile(bean.getIcon())) {//表示打开文件

                    String path = bean.getLocalPathDirFile();
                    // Splits the name on dots so the last piece is the extension: "a.b.pdf" gives
                    // "pdf", and a name without a dot gives the whole name. It is only used in the
                    // log line below.
                    String[] suffixs = bean.getName().split("\\.");
                    Log.e("---", path + suffixs[suffixs.length - 1]);
                    // Opens the local file by path; the callback only logs what the reader sends
                    // back.
                    QbSdk.openFileReader(activity, path, null, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String val) {
                            Log.d("test", "onReceiveValue,val =" + val);
                        }
                    });

                }


            }

            @Override
            public void onDelItemListener(int pos) {
                MetaBean bean = adapter.getChoseData(pos);
                // The local copy is removed by the file's id, and the database row is then removed
                // by the same id.
                Constant.deleteDirectory(bean.getId());
                //修改收藏状态
                bean.setCollect(false);
                MetaDataBean dataBean = new MetaDataBean();
                dataBean.setId(bean.getId());

                FileDao.deleteFile(dataBean);
                // Reloading reads the local list again, so the deleted entry drops out. The
                // broadcast lets other screens update their saved state.
                getList();
                MyBroadcastReceiver.sendActionUpData(activity, "action_updata", new Bundle());
            }
        });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
