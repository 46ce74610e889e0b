/*
 * Downloads files from the home list, waits for each row to read as downloaded, then opens the
 * offline collection from the drawer. Each local copy must open in the viewer for its type:
 * pictures in the preview activity, videos in VideoActivity and other files through a FileProvider
 * URI. Deleting a row removes its local folder and database record and turns the home row back to
 * a download button. A second test renders a tall picture in the viewer and samples a pixel, and
 * openFiles counts this process's open descriptors by file name.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.ui.activity.PictureExternalPreviewActivity;
import com.weltatro.zettakit.ui.activity.VideoActivity;
import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.utils.ContantParmer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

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
        // Each download must finish, with its row label switching to downloaded, before the next
        // one is tapped.
        for (String name : new String[]{"sunset.png", "clip.mp4", "readme.txt"}) {
            tapDownload(main, name);
            waitFor(name, () -> collectLabel(main, name).equals("已下载"));
        }
        Activity offline = fromDrawer(main, "离线收藏");
        // The count goes through /proc, so this check relies on a Linux host.
        assertEquals("records left open", 0, openFiles("resource.info"));
        assertEquals(3, ((RecyclerView) offline.findViewById(R.id.recycle)).getChildCount());

        click(row(offline, "sunset.png").findViewById(R.id.ll_item));
        Intent viewer = shadowOf(offline).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), viewer.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<LocalMedia> pictures = (List<LocalMedia>) viewer.getSerializableExtra("previewSelectList");
        // The preview gets the picture list as a serializable extra, and the first entry's local
        // file must hold exactly the server's bytes.
        assertArrayEquals(serverBytes("/sunset.png"), Files.readAllBytes(new File(pictures.get(0).getPath()).toPath()));

        click(row(offline, "clip.mp4").findViewById(R.id.ll_item));
        Intent video = shadowOf(offline).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // Local copies live at FILE_PATH/<server id>/<name>, one folder per file id.
        File clip = new File(new File(Constant.FILE_PATH, idOf("/clip.mp4")), "clip.mp4");
        assertEquals(clip.getAbsolutePath(), ((MetaBean) video.getSerializableExtra(ContantParmer.DATA)).getLocalPathDirFile());

        File readme = new File(new File(Constant.FILE_PATH, idOf("/readme.txt")), "readme.txt");
        click(row(offline, "readme.txt").findViewById(R.id.ll_item));
        waitFor("reader", () -> readerIntent() != null);
        // A text file opens through an intent whose data is a content URI from the app's
        // FileProvider for that local copy, not a plain file path.
        assertEquals(FileProvider.getUriForFile(app, "com.weltatro.zettakit.provider", readme), readerIntent().getData());
        ShadowDialog.getLatestDialog().dismiss();

        click(row(offline, "readme.txt").findViewById(R.id.ll_delFile));
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.recycle)).getChildCount());
        assertFalse(shows(offline, "readme.txt"));
        // Deleting removes the whole per-id folder and only that file's record, leaving the other
        // downloads in place.
        assertFalse(readme.getParentFile().exists());
        assertFalse(FileDao.isContain(idOf("/readme.txt")));
        assertTrue(FileDao.isContain(idOf("/clip.mp4")));
        // The home screen picks up the deletion and shows the download label again.
        waitFor("home row no longer downloaded", () -> collectLabel(main, "readme.txt").equals("下载"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongPictureShowsInTheViewerFromItsLocalCopy() throws Exception {
        // A 20 by 100 picture, five times taller than it is wide, is filled red and encoded as
        // PNG; native graphics mode makes these calls produce real pixels.
        Bitmap tall = Bitmap.createBitmap(20, 100, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        tall.compress(Bitmap.CompressFormat.PNG, 100, png);
        signIn();
        putFile("", "tall.png", png.toByteArray());
        MainActivity main = home();
        tapDownload(main, "tall.png");
        waitFor("downloaded", () -> collectLabel(main, "tall.png").equals("已下载"));
        Activity offline = fromDrawer(main, "离线收藏");
        click(row(offline, "tall.png").findViewById(R.id.ll_item));
        Activity viewer = next(offline);

        View page = viewer.findViewById(R.id.longImg);
        // A picture this tall is shown in the longImg view, and drawing that view into a bitmap of
        // the same size must give red at the centre, proving the local copy was decoded and
        // rendered.
        assertEquals(View.VISIBLE, page.getVisibility());
        Bitmap shown = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(page.getWidth() / 2, page.getHeight() / 2));
    }

    /** How many of this process's open files have the name. */
    private static long openFiles(String name) throws Exception {
        // Each entry in /proc/self/fd links to what its descriptor refers to, and a link that
        // can't be read, such as one closed during the listing, counts as no match.
        // Try-with-resources closes the listing so it leaves no descriptor of its own open.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            return descriptors.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).getFileName().toString().equals(name);
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }
}
