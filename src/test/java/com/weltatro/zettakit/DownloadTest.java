/*
 * Drives the offline-download feature through the home screen: a tap on a file's download action
 * queues it, and the tests check the server bytes, the "resource.info" metadata and the FileDao
 * record it leaves behind. The stub server's hold, step and cutDownloads controls keep download
 * requests open, release them one at a time or break them, so queue limits and resumes can be
 * observed. Each test reads server.held() and the recorded server.ranges() to tell which requests
 * are open and which byte ranges were asked for.
 */
package com.weltatro.zettakit;

import android.view.View;

import com.google.gson.Gson;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.StorageUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 22, downloading for offline use, and the download queue's rules. */
public class DownloadTest extends TransferTestCase {

    @Test
    public void downloadKeepsAnOfflineCopyAndTheSameActionRemovesIt() throws Exception {
        MainActivity main = home();
        String id = idOf("/readme.txt");
        tapDownload(main, "readme.txt");
        assertEquals("已加入下载列表", toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_download).getVisibility());
        waitFor("downloaded mark", () -> collectLabel(main, "readme.txt").equals("已下载"));

        // Each download lives in a folder named after the file's server id, holding the copy and
        // its JSON metadata.
        File dir = new File(Constant.FILE_PATH, id);
        File copy = new File(dir, "readme.txt");
        assertArrayEquals(serverBytes("/readme.txt"), Files.readAllBytes(copy.toPath()));
        MetaBean info = new Gson().fromJson(new String(Files.readAllBytes(new File(dir, "resource.info").toPath()),
                StandardCharsets.UTF_8), MetaBean.class);
        assertEquals("readme.txt", info.getName());
        assertEquals(copy.getAbsolutePath(), info.getLocalPathDirFile());
        assertTrue(FileDao.isContain(id));
        // The download icon is expected to hide again once nothing is transferring.
        assertEquals(View.GONE, main.findViewById(R.id.iv_download).getVisibility());

        // A second tap on the same action removes the copy: label back to "下载", folder and FileDao
        // record both gone.
        tapDownload(main, "readme.txt");
        assertEquals("下载", collectLabel(main, "readme.txt"));
        assertFalse(dir.exists());
        assertFalse(FileDao.isContain(id));
    }

    @Test
    public void atMostTwoDownloadsRunAndTheThirdWaitsItsTurn() throws Exception {
        MainActivity main = home();
        server.hold(true);
        tapDownload(main, "clip.mp4");
        waitFor("first download", () -> server.held() == 1);
        tapDownload(main, "music.mp3");
        waitFor("second download", () -> server.held() == 2);
        // The third tap must not open a request while two are held: held and ranges both stay at 2
        // after settle().
        tapDownload(main, "readme.txt");
        settle();
        assertEquals(2, server.held());
        assertEquals(2, server.ranges().size());

        // Only the clip's request is stepped; the third download may start only when the clip
        // finishes, so ranges grow to 3 while held stays at 2.
        for (int piece = 0; piece < 4; piece++) {
            server.step(idOf("/clip.mp4"));
        }
        waitFor("third download", () -> collectLabel(main, "clip.mp4").equals("已下载")
                && server.ranges().size() == 3 && server.held() == 2);
        server.hold(false);
        waitFor("all downloaded", () -> collectLabel(main, "clip.mp4").equals("已下载")
                && collectLabel(main, "music.mp3").equals("已下载") && collectLabel(main, "readme.txt").equals("已下载"));
        assertArrayEquals(serverBytes("/readme.txt"), Files.readAllBytes(new File(new File(Constant.FILE_PATH, idOf("/readme.txt")), "readme.txt").toPath()));
    }

    @Test
    public void brokenDownloadResumesOnceFromWhereItStoppedThenIsDropped() throws Exception {
        MainActivity main = home();
        String clip = idOf("/clip.mp4");
        server.hold(true);
        // One cut makes the first attempt break; the expected toast shows a retry follows.
        server.cutDownloads(1);
        tapDownload(main, "clip.mp4");
        waitFor("download under way", () -> server.held() == 1);
        server.hold(false);
        waitFor("retried download", () -> collectLabel(main, "clip.mp4").equals("已下载"));
        assertTrue(ShadowToast.showedToast("下载出错尝试重新下载"));
        // The retry asks from byte 2048 rather than 0, so the partial copy is reused and the final
        // file still matches the server.
        assertEquals(Arrays.asList(clip + " bytes=0-4096", clip + " bytes=2048-4096"), server.ranges());
        assertArrayEquals(serverBytes("/clip.mp4"), Files.readAllBytes(new File(new File(Constant.FILE_PATH, clip), "clip.mp4").toPath()));

        String readme = idOf("/readme.txt");
        server.hold(true);
        // Two cuts break both the first attempt and its resume, which should make the app give up
        // rather than try a third time.
        server.cutDownloads(2);
        tapDownload(main, "readme.txt");
        waitFor("first attempt", () -> server.held() == 1);
        server.step(readme);
        waitFor("second attempt", () -> server.ranges().size() == 4 && server.held() == 1);
        server.step(readme);
        waitFor("download given up", () -> !transferIconShown(main));
        server.hold(false);
        settle();
        // Indexes 0 and 1 are the clip's two requests, so 2 and 3 are the text file's: 0-31, then
        // the resume from 15.
        assertEquals(Arrays.asList(readme + " bytes=0-31", readme + " bytes=15-31"), server.ranges().subList(2, 4));
        assertEquals("下载", collectLabel(main, "readme.txt"));
        assertFalse(FileDao.isContain(readme));
        assertFalse(new File(new File(Constant.FILE_PATH, readme), "resource.info").exists());
    }

    @Test
    public void anEmptyFileIsDownloadedAndOneGoneFromTheServerIsNotMarkedDownloaded() throws Exception {
        signIn();
        // A zero-byte file must still finish and be marked, with a copy of length 0.
        putFile("", "empty.txt", new byte[0]);
        MainActivity main = home();
        tapDownload(main, "empty.txt");
        waitFor("empty file downloaded", () -> collectLabel(main, "empty.txt").equals("已下载"));
        assertEquals(0, new File(new File(Constant.FILE_PATH, idOf("/empty.txt")), "empty.txt").length());

        String readme = idOf("/readme.txt");
        // Deletes the file straight through the server's REST path, using the saved session id as
        // the token, so the app then asks for a file that no longer exists.
        Request delete = new Request.Builder().delete().url(server.url() + "/v1/roots/" + server.personalRootId()
                + "/files/" + readme + "?token=" + StorageUtil.getSetting(app, ContantParmer.SESSIONID)).build();
        new OkHttpClient().newCall(delete).execute().close();
        tapDownload(main, "readme.txt");
        waitFor("download given up", () -> !transferIconShown(main));
        settle();
        assertFalse(FileDao.isContain(readme));
        assertFalse(new File(new File(Constant.FILE_PATH, readme), "readme.txt").exists());
    }

    @Test
    public void aDownloadBrokenAfterHomeCameBackIsStillRetried() throws Exception {
        MainActivity main = home();
        server.hold(true);
        tapDownload(main, "music.mp3");
        waitFor("first download", () -> server.held() == 1);
        // Pausing and resuming the home screen between two downloads checks that a break in the
        // later one is still retried after the screen came back.
        for (ActivityController<?> screen : screens) {
            if (screen.get() == main) {
                screen.pause().resume();
            }
        }
        server.cutDownloads(1);
        tapDownload(main, "clip.mp4");
        waitFor("second download", () -> server.held() == 2);
        server.hold(false);
        waitFor("both downloaded", () -> collectLabel(main, "music.mp3").equals("已下载")
                && collectLabel(main, "clip.mp4").equals("已下载"));
    }
}
