package com.weltatro.zettakit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.ui.activity.PictureExternalPreviewActivity;
import com.weltatro.zettakit.ui.activity.VideoActivity;
import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.utils.ContantParmer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: the offline collection lists the local copies, opens them locally and deletes one. */
public class OfflineTest extends TransferTestCase {

    @Test
    public void offlineCollectionOpensLocalCopiesAndDeletesOne() throws Exception {
        MainActivity main = home();
        for (String name : new String[]{"sunset.png", "clip.mp4", "readme.txt"}) {
            tapDownload(main, name);
            waitFor(name, () -> collectLabel(main, name).equals("已下载"));
        }
        Activity offline = fromDrawer(main, "离线收藏");
        assertEquals(3, ((RecyclerView) offline.findViewById(R.id.recycle)).getChildCount());

        click(row(offline, "sunset.png").findViewById(R.id.ll_item));
        Intent viewer = shadowOf(offline).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), viewer.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<LocalMedia> pictures = (List<LocalMedia>) viewer.getSerializableExtra("previewSelectList");
        assertArrayEquals(serverBytes("/sunset.png"), Files.readAllBytes(new File(pictures.get(0).getPath()).toPath()));

        click(row(offline, "clip.mp4").findViewById(R.id.ll_item));
        Intent video = shadowOf(offline).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        File clip = new File(new File(Constant.FILE_PATH, idOf("/clip.mp4")), "clip.mp4");
        assertEquals(clip.getAbsolutePath(), ((MetaBean) video.getSerializableExtra(ContantParmer.DATA)).getLocalPathDirFile());

        File readme = new File(new File(Constant.FILE_PATH, idOf("/readme.txt")), "readme.txt");
        click(row(offline, "readme.txt").findViewById(R.id.ll_item));
        waitFor("reader", () -> readerIntent() != null);
        assertEquals(FileProvider.getUriForFile(app, "com.weltatro.zettakit.provider", readme), readerIntent().getData());
        ShadowDialog.getLatestDialog().dismiss();

        click(row(offline, "readme.txt").findViewById(R.id.ll_delFile));
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.recycle)).getChildCount());
        assertFalse(shows(offline, "readme.txt"));
        assertFalse(readme.getParentFile().exists());
        assertFalse(FileDao.isContain(idOf("/readme.txt")));
        assertTrue(FileDao.isContain(idOf("/clip.mp4")));
        waitFor("home row no longer downloaded", () -> collectLabel(main, "readme.txt").equals("下载"));
    }
}
