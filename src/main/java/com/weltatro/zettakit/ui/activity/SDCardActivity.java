/*
 * Browses external storage one folder at a time so the user can pick files to upload. Tapping a
 * folder shows its contents and clears the selection, so picks only come from the folder on
 * screen. Tapping a file toggles it into selectList. The send button returns the picks as a
 * serializable list, and back steps up to the parent folder until the storage root, where it
 * closes the screen.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.FileInfo;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.adapter.SDFileAdapter;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.FilesUtil;
import com.weltatro.zettakit.utils.ToastUtils;
import com.weltatro.zettakit.utils.ToolUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SDCardActivity extends BaseMVPActivity {
    private RecyclerView rlv_sd_card;
    private TextView tv_path, tv_send, tv_title_middle;
    private ImageView iv_title_back;
    private String path;
    private List<FileInfo> fileInfos = new ArrayList<>();
    private SDFileAdapter adapter;
    /**
     * Files ticked in the folder on screen; emptied by every showFiles call.
     */
    private List<FileInfo> selectList = new ArrayList<>();
    /**
     * 当前显示的目录
     */
    private File mCurrentPathFile = null;
    /**
     * 外部存储器路径
     */
    private File mSDCardPath = null;

    @Override
    protected void getData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sdcard;
    }

    @Override
    public void initView() {
        rlv_sd_card = findViewById(R.id.rlv_sd_card);
        tv_path = findViewById(R.id.tv_path);
        tv_send = findViewById(R.id.tv_send);
        tv_title_middle = findViewById(R.id.tv_title_middle);
        iv_title_back = findViewById(R.id.iv_title_back);
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        tv_title_middle.setText(ToolUtils.getString(getIntent().getStringExtra("name"), "SD卡"));
        rlv_sd_card.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SDFileAdapter(activity, new OnAdapterClickListenerImpl() {
            @Override
            public void onItemClickListener(View view, int pos) {
                // Folder taps read fileInfos directly, which matches the rows because showFiles
                // hands that same list to the adapter.
                int itemViewType = adapter.getItemViewType(pos);
                // 文件项可勾选，其余为文件夹，进入下一级
                if (itemViewType == adapter.FILE) {
                    FileInfo fileInfo = adapter.getChoseData(pos);
                    // The flag and the list change together, so selectList always matches the
                    // checked rows.
                    fileInfo.setCheck(!fileInfo.isCheck());
                    if (fileInfo.isCheck()) {
                        selectList.add(fileInfo);
                    } else {
                        selectList.remove(fileInfo);
                    }
                    adapter.notifyDataSetChanged();
                    updateSizAndCount();
                } else {
                    showFiles(new File(fileInfos.get(pos).getFilePath()));
                }
            }
        });

        rlv_sd_card.setAdapter(adapter);
        mSDCardPath = new File(path);
        showFiles(mSDCardPath);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ToolUtils.isList rejects the selection, a toast asks for files and the
                // screen stays open.
                if (!ToolUtils.isList(selectList)) {
                    ToastUtils.showShort(activity, "请选择需要上传的文件");
                    return;
                }
                Intent intent = new Intent();
                // The list is cast to Serializable for the extra; the caller reads it under
                // ContantParmer.DATA.
                intent.putExtra(ContantParmer.DATA, (Serializable) selectList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        iv_title_back.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // At the storage root, back closes the screen; anywhere else it moves to the parent, and
        // showFiles records the new folder.
        if (mSDCardPath.getAbsolutePath().equals(mCurrentPathFile.getAbsolutePath())) {
            finish();
        } else {
            showFiles(mCurrentPathFile = mCurrentPathFile.getParentFile());
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // The title back arrow, registered with this, moves up a folder just like the back key.
        if (mSDCardPath.getAbsolutePath().equals(mCurrentPathFile.getAbsolutePath())) {
            finish();
        } else {
            showFiles(mCurrentPathFile = mCurrentPathFile.getParentFile());
        }
    }

    public void updateSizAndCount() {
        // Text stays white in both branches; only the selected state and the count change, e.g.
        // three picks show 已选（3）.
        if (selectList.size() == 0) {
            tv_send.setSelected(false);
            tv_send.setTextColor(getResources().getColor(R.color.md_white_1000));
            tv_send.setText("已选（0）");
        } else {
            tv_send.setSelected(true);
            tv_send.setTextColor(getResources().getColor(R.color.md_white_1000));
            tv_send.setText("已选（" + selectList.size() + "）");
        }
    }

    /**
     * 显示dir文件夹下的文件
     */
    private void showFiles(File dir) {
        selectList.clear();
        updateSizAndCount();
        fileInfos.clear();
        tv_path.setText(dir.getAbsolutePath());
        mCurrentPathFile = dir;
        // An empty or unreadable folder leaves fileInfos as the cleared list, so the adapter shows
        // no rows.
        File[] files = FilesUtil.fileFilter(dir);
        if (files != null && files.length != 0) {
            fileInfos = FilesUtil.getFileInfosFromFileArray(files);
        } else {
            Log.e("files", "files::为空啦");
        }
        adapter.setData(fileInfos);
    }

}
