/*
 * Shows a swipeable full-screen preview of pictures passed in by the caller, and lets the user act
 * on the page currently shown. The actions are share or download, move, rename, delete, comment
 * and collect for offline use. The field pos follows the selected page, and every action and
 * removal works on images.get(pos). Server replies arrive through delFiles and moveFile. An
 * EventBus update or an action_updata broadcast changes the collect state or the list from
 * outside. Whenever content changes, the activity sets RESULT_OK so the caller sees a change.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.MetaDataBean;
import com.weltatro.zettakit.bean.SizeBean;
import com.weltatro.zettakit.bean.TimeBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.intef.OnSelectListenerImpl;
import com.weltatro.zettakit.ui.base.PictureBaseActivity;
import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.ui.downloads.DownloadInfo;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.PermissionUtils;
import com.weltatro.zettakit.utils.PopUtils;
import com.weltatro.zettakit.utils.ScreenUtil;
import com.weltatro.zettakit.utils.StatusBarUtil;
import com.weltatro.zettakit.utils.ToastUtils;
import com.weltatro.zettakit.utils.ToolUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureExternalPreviewActivity extends PictureBaseActivity implements View.OnClickListener {
    /**
     * Pages of the pager; replaced in initView by the list from the intent, then shrunk in place
     * by delFiles and onReceiverData.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private ImageButton left_back;
    private TextView tv_share, tv_title, tv_collect, tv_comment;
    private ImageView iv_more;
    /**
     * Starting page taken from the intent; pos holds the live index after that.
     */
    private int position = 0;
    private PreviewViewPager viewPager;
    private SimpleFragmentAdapter adapter;
    private loadDataThread loadDataThread;

    private int type;
    /**
     * Index of the page on screen, updated by onPageSelected; every action, icon update and
     * removal reads images.get(pos).
     */
    private int pos = 0;
    /**
     * Collect icons: shoucang2 marks a collected picture, shoucang1 an uncollected one.
     */
    private Drawable shoucang1Drawable, shoucang2Drawable;
    private LocalMedia collectMedia;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarIn(this, false);
        tv_title = findViewById(R.id.picture_title);
        left_back = findViewById(R.id.left_back);
        viewPager = findViewById(R.id.preview_pager);
        tv_collect = findViewById(R.id.tv_collect);
        tv_comment = findViewById(R.id.tv_comment);
        tv_share = findViewById(R.id.tv_share);
        iv_more = findViewById(R.id.iv_more);
        // The intent must carry previewSelectList with an entry at this position, because
        // images.get(position) is read below.
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra(ContantParmer.TYPE, 0);
        pos = position;
        images = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        shoucang1Drawable = getResources().getDrawable(R.mipmap.bq_shoucang1);
        shoucang2Drawable = getResources().getDrawable(R.mipmap.bq_shoucang2);
        // setCompoundDrawables draws each drawable with its own bounds, so both icons are first
        // sized to a 13.5 dp square.
        shoucang1Drawable.setBounds(0, 0, ScreenUtil.dip2px(this, 13.5f), ScreenUtil.dip2px(this, 13.5f));
        shoucang2Drawable.setBounds(0, 0, ScreenUtil.dip2px(this, 13.5f), ScreenUtil.dip2px(this, 13.5f));
        // The icon reflects the starting page only; later pages update it in onPageSelected.
        if (images.get(position).isCollect()) {
            tv_collect.setCompoundDrawables(null, shoucang2Drawable, null, null);
        } else {
            tv_collect.setCompoundDrawables(null, shoucang1Drawable, null, null);
        }
        left_back.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        iv_more.setOnClickListener(this);
        findViewById(R.id.tv_rename).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        initViewPageAdapterData();
    }

    private void initViewPageAdapterData() {
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        // Set after the adapter, so the pager opens on the tapped picture rather than on page 0.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pos in step with the shown page and switches the collect icon to that
                // picture's state.
                pos = position;
                if (images.get(position).isCollect()) {
                    tv_collect.setCompoundDrawables(null, shoucang2Drawable, null, null);
                } else {
                    tv_collect.setCompoundDrawables(null, shoucang1Drawable, null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void delFiles(MetaBean body) {
        // Removes the page that was showing and tells the caller that the list changed. With
        // nothing left to show, the screen closes. Otherwise the pages are rebuilt, which relies
        // on getItemPosition returning POSITION_NONE.
        images.remove(pos);
        setResult(RESULT_OK, new Intent());
        if (images.size() == 0) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Captured once per click, so the dialog and permission callbacks below act on this
        // picture even if the page changes before they fire.
        final LocalMedia localMedia = images.get(pos);
        switch (v.getId()) {
            case R.id.iv_more:
                PopUtils.newIntence().showMoreDialog(activity, new OnSelectListenerImpl() {
                    @Override
                    public void onIndex(int index) {
                        // Option 0 shares the original image. A cached copy named after the media
                        // id plus .png is shared at once; otherwise the image is downloaded on a
                        // loadDataThread, and the handler shares it afterwards. Option 1 opens
                        // MoveActivity for this picture.
                        if (index == 0) {
                            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 1, new PermissionUtils.IPermission() {
                                @Override
                                public void success(int code) {
                                    // These read the page that is current when permission is
                                    // granted, not the captured localMedia.
                                    String fileUrl = images.get(pos).getPath();
                                    String fileName = images.get(pos).getId();
                                    String filePath = PictureFileUtils.createCacheDir(activity, fileName + ".png", getString(R.string.dirpath));

                                    File file = new File(filePath);

                                    Log.i("fileUrl---", fileUrl);
                                    Log.i("filePath---", filePath);
                                    if (!file.exists()) {
                                        loadDataThread = new loadDataThread(fileUrl, fileName);
                                        loadDataThread.start();
                                    } else {
                                        ToolUtils.originalShareImage(activity, file);
                                    }
                                }
                            });
                        } else if (index == 1) {
                            startActivity(new Intent(activity, MoveActivity.class)
                                    .putExtra(ContantParmer.INDEX, 0)
                                    .putExtra(ContantParmer.PATH, localMedia.getPaths())
                                    .putExtra(ContantParmer.NAME, localMedia.getName())
                                    .putExtra(ContantParmer.ROOT_ID, localMedia.getRoot_id())
                            );
                        }
                    }
                });
                break;
            case R.id.left_back:
                finish();
                overridePendingTransition(0, R.anim.a3);
                break;
            case R.id.tv_collect:
                // Collecting needs the download permission. An uncollected picture is queued only
                // on Wi-Fi; otherwise only the Wi-Fi dialog shows and nothing is queued. A
                // collected picture is uncollected by deleting its local copy.
                PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.DOWN_RESOURCES, 1, code -> {
                    // Records which picture the collect request came from.
                    collectMedia = localMedia;
                    if (!localMedia.isCollect()) {
                        if (!isWifi()) {
                            PopUtils.newIntence().showWifiDialog(activity, new OnSelectListenerImpl());
                        } else {
                            ToastUtils.showShort(activity, "已加入下载列表");
                            downLoadResources(localMedia);
                        }
                    } else {
                        delLoadResources(localMedia);
                    }
                });
                break;
            case R.id.tv_comment:
                startActivity(new Intent(activity, AddCommentActivity.class).
                        putExtra(ContantParmer.META_ID, localMedia.getId())
                        .putExtra(ContantParmer.ROOT_ID, localMedia.getRoot_id()));
                break;
            case R.id.tv_delete:
                PopUtils.newIntence().deleteAction(activity, new OnSelectListenerImpl() {
                    @Override
                    public void onConfig() {
                        // The server's reply comes back through delFiles, which removes the page.
                        mPresenter.delFiles(localMedia.getRoot_id(), localMedia.getId());
                    }
                });
                break;
            case R.id.tv_rename:
                MetaBean metaBean = new MetaBean();
                metaBean.setPath(localMedia.getPaths());
                metaBean.setName(localMedia.getName());
                metaBean.setRoot_id(localMedia.getRoot_id());
                // The rename dialog starts from the current path and name; the chosen target path
                // goes to the presenter's moveFile, whose reply lands in moveFile(MetaBean) below.
                PopUtils.newIntence().showRenameDialog(activity, metaBean, 1, new OnSelectListenerImpl() {
                    @Override
                    public void onChose(String root_id, String path, String to_path, String type) {
                        mPresenter.moveFile(root_id, path, to_path);
                    }
                });
                break;
            case R.id.tv_share:
                PopUtils.newIntence().showShareDialog(activity, new OnSelectListenerImpl() {
                    @Override
                    public void onIndex(int index) {
                        // Dialog choices 0, 1 and 2 map to the same share type; any other index
                        // gives -1, e.g. index 3 starts ShareActivity with TYPE -1.
                        int shareType = -1;
                        switch (index) {
                            case 0:
                                shareType = 0;
                                break;
                            case 1:
                                shareType = 1;
                                break;
                            case 2:
                                shareType = 2;
                                break;
                        }
                        startActivity(new Intent(activity, ShareActivity.class)
                                .putExtra(ContantParmer.TYPE, shareType)
                                .putExtra(ContantParmer.ROOT_ID, localMedia.getRoot_id())
                                .putExtra(ContantParmer.META_ID, localMedia.getId()));
                    }
                });
                break;
        }
    }

    /**
     * Delivered on the main thread. It marks `collectMedia`, the picture the collect request came
     * from, as collected (nothing before any collect), and the icon follows the page shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(String update) {
        LocalMedia localMedia = collectMedia;
        if (localMedia == null) {
            return;
        }
        localMedia.setCollect(true);
        if (images.get(pos).isCollect()) {
            tv_collect.setCompoundDrawables(null, shoucang2Drawable, null, null);
        } else {
            tv_collect.setCompoundDrawables(null, shoucang1Drawable, null, null);
        }
    }

    private void downLoadResources(LocalMedia localMedia) {
        // The session token travels as a query parameter, e.g. root r1 and file f9 give the base
        // URL followed by /v1/roots/r1/files/f9?token= and the session id.
        String url = MeePoApi.getBaseUrl() +
                "/v1/roots/" + localMedia.getRoot_id() +
                "/files/" + localMedia.getId() +
                "?token=" + Contexts.getSessionId();
        DownloadInfo downloadInfo = new DownloadInfo(url);
        // Metadata stored with the download: the media duration is used as the creation time in
        // millis, total as the size in bytes, and the icon is fixed to picture.
        MetaBean metaBean = new MetaBean();
        metaBean.setName(localMedia.getName());
        metaBean.setIcon("picture");
        TimeBean timeBean = new TimeBean();
        timeBean.setMillis(localMedia.getDuration());
        metaBean.setCreated_at(timeBean);
        SizeBean sizeBean = new SizeBean();
        sizeBean.setBytes(localMedia.getTotal());
        metaBean.setSize(sizeBean);
        metaBean.setId(localMedia.getId());
        metaBean.setRoot_id(localMedia.getRoot_id());
        startDownload(downloadInfo, metaBean);
    }

    private void delLoadResources(LocalMedia localMedia) {
        // Clears the flag on the page shown, then removes the local copy kept under the media id
        // and its FileDao record.
        images.get(pos).setCollect(false);
        Constant.deleteDirectory(localMedia.getId());
        tv_collect.setCompoundDrawables(null, shoucang1Drawable, null, null);
        MetaDataBean metaDataBean = new MetaDataBean();
        metaDataBean.setId(localMedia.getId());
        FileDao.deleteFile(metaDataBean);
        // Marks the result so the caller sees that the collect state changed.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.picture_activity_external_preview;
    }

    /**
     * 下载网络图片到缓存目录，完成后通知 handler 分享
     */
    public void showLoadingImage(String urlPath, String fileName) {
        try {
            URL url = new URL(urlPath);
            // Same path that onClick checks, so a finished download is reused on the next share.
            String filePath = PictureFileUtils.createCacheDir(activity, fileName + ".png", getString(R.string.dirpath));

            byte[] buffer = new byte[1024 * 8];
            int read;
            int totalRead = 0;
            long start = System.currentTimeMillis();
            try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
                 BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
                while ((read = bis.read(buffer)) > -1) {
                    bos.write(buffer, 0, read);
                    totalRead += read;
                    long elapsed = System.currentTimeMillis() - start;
                    long speed = elapsed > 0 ? totalRead / elapsed : 0;
                }
                // Flushed before the streams close and before the handler is told, so the shared
                // file is complete.
                bos.flush();
            }
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = filePath;
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * touch the UI; code 200 is the only message handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String filePath = (String) msg.obj;
                ToolUtils.originalShareImage(activity, new File(filePath));
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.a3);
    }

    /**
     * Worker thread for one download; any exception from showLoadingImage is only printed.
     */
    public class loadDataThread extends Thread {
        private String path;
        private String fileName;

        public loadDataThread(String path, String fileName) {
            this.path = path;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                showLoadingImage(path, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // Only request code 1002 with RESULT_OK passes RESULT_OK on to this activity's caller, and
        // a null data intent is ignored even on success.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            setResult(RESULT_OK, new Intent());
        }
    }

    /**
     * Builds one page per picture on demand. Because getItemPosition returns POSITION_NONE for
     * every page, notifyDataSetChanged drops and rebuilds all pages, which is how a removed
     * picture disappears.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View contentView = (View) object;
            container.removeView(contentView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.picture_image_preview, container, false);
            PhotoView imageView = contentView.findViewById(R.id.preview_image);
            final SubsamplingScaleImageView longImageView = contentView.findViewById(R.id.longImg);
            LocalMedia media = images.get(position);
            if (media != null) {
                String pictureType = media.getPictureType();
                String path = "";
                // Path choice, e.g. cut and not compressed uses the cut path; cut and compressed,
                // or only compressed, uses the compress path; neither uses the original path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                boolean isHttp = PictureMimeType.isHttp(path);
                boolean isGif = PictureMimeType.isGif(pictureType);
                boolean eqLongImg = PictureMimeType.isLongImg(media);
                // Long images that are not GIFs show the subsampling view, which reads the file
                // itself, and hide the PhotoView; everything else does the opposite. Glide always
                // loads into the PhotoView.
                imageView.setVisibility(eqLongImg && !isGif ? View.GONE : View.VISIBLE);
                longImageView.setVisibility(eqLongImg && !isGif ? View.VISIBLE : View.GONE);
                if (eqLongImg && !isGif) {
                    longImageView.setImage(ImageSource.uri(path));
                }
                Glide.with(activity).load(path).into(imageView);
            }


            // Added at index 0; order in the container does not matter because isViewFromObject
            // matches a page by identity.
            container.addView(contentView, 0);
            return contentView;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void moveFile(MetaBean body) {
        // A completed move or rename only marks the result; the page stays as it is.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    protected void registerMyReceiver(String[] arr) {
        // Ignores arr and listens for action_updata only.
        super.registerMyReceiver(new String[]{"action_updata"});
    }

    @Override
    public void onReceiverData(Intent data) {
        // Same removal as delFiles, except that no RESULT_OK is set.
        super.onReceiverData(data);
        if (data == null) return;
        String action = data.getAction();
        if (action != null) {
            if (action.equals("action_updata")) {
                images.remove(pos);
                if (images.size() == 0) {
                    finish();
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
