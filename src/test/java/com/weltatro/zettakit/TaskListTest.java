/*
 * Checks the task list's upload and download tabs while the stub server holds every transfer. The
 * test queues five downloads and one upload. Two downloads and the upload reach the server, and
 * the other downloads wait. The test then checks sizes and progress, cancels a waiting download
 * and a running one with the close icon, and cancels everything with 取消所有. It ends by checking
 * that no download record and no resource.info file remain on the phone. shownList finds the list
 * that is actually visible, because each tab page holds both lists.
 */
package com.weltatro.zettakit;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.ui.activity.TaskListActivity;
import com.weltatro.zettakit.ui.downloads.Constant;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Job 23: the task list's upload and download tabs, the close icon and 取消所有. */
public class TaskListTest extends TransferTestCase {

    @Test
    public void taskListShowsTransfersAndCancelsOneOrAll() throws Exception {
        // Random(1) gives the same 20 × 1024 = 20,480 bytes each run, which the rows show as
        // 20.00KB.
        byte[] big = new byte[20 * 1024];
        new Random(1).nextBytes(big);
        phoneFile("up/big.bin", big);
        MainActivity main = home();
        // The server holds requests instead of answering them, so the transfers stay in the list
        // until they are stepped or released.
        server.hold(true);
        tapDownload(main, "clip.mp4");
        waitFor("first download", () -> server.held() == 1);
        tapDownload(main, "readme.txt");
        waitFor("second download", () -> server.held() == 2);
        tapDownload(main, "music.mp3");
        tapDownload(main, "beach.jpg");
        tapDownload(main, "sunset.png");
        uploadFromPhone(main, "up", "big.bin");
        // The third held request is the upload; the last three downloads wait behind the two that
        // started.
        waitFor("upload sent", () -> server.held() == 3);

        click(main.findViewById(R.id.iv_download));
        TaskListActivity tasks = (TaskListActivity) next(main);
        RecyclerView uploads = shownList(tasks.getWindow().getDecorView(), R.id.recycle_uploading);
        View upload = rowIn(uploads, "big.bin");
        assertEquals("20.00KB", text(upload, R.id.tv_progress));
        assertEquals("20.00KB", text(upload, R.id.tv_total));
        // The upload has sent all its bytes and only waits for the server's answer, so its bar is
        // full.
        assertEquals(100, ((ProgressBar) upload.findViewById(R.id.progress)).getProgress());

        click(tasks, "下载列表");
        RecyclerView downloads = shownList(tasks.getWindow().getDecorView(), R.id.recycle_download);
        // All five downloads, running and waiting, have a row.
        assertEquals(5, downloads.getChildCount());
        View music = rowIn(downloads, "music.mp3");
        assertEquals("3.00KB", text(music, R.id.tv_total));
        String clipId = idOf("/clip.mp4");
        // Releases one piece of clip.mp4: 1 KB of 4 KB is 25 percent.
        server.step(clipId);
        waitFor("progress", () -> findText(downloads, "clip.mp4") != null);
        View clip = rowIn(downloads, "clip.mp4");
        assertEquals("1.00KB", text(clip, R.id.tv_progress));
        assertEquals("4.00KB", text(clip, R.id.tv_total));
        assertEquals(25, ((ProgressBar) clip.findViewById(R.id.progress)).getProgress());

        // Closing a waiting download removes its row at once.
        click(rowIn(downloads, "beach.jpg").findViewById(R.id.iv_close));
        assertNull(findText(downloads, "beach.jpg"));
        // The rows are redrawn from the queue, which names a running download at its next piece.
        server.step(clipId);
        waitFor("next piece", () -> findText(downloads, "clip.mp4") != null);
        click(rowIn(downloads, "clip.mp4").findViewById(R.id.iv_close));
        // Cancelling a running download deletes its partly written file.
        assertFalse(new File(new File(Constant.FILE_PATH, clipId), "clip.mp4").exists());
        // A third range request shows that a waiting download has started in the place clip.mp4
        // left.
        waitFor("waiting download started", () -> server.ranges().size() == 3);
        assertNull(findText(downloads, "clip.mp4"));

        // The io threads start late, as on a busy phone: a waiting download started while 取消所有
        // goes through the list would not yet be cancellable.
        RxJavaPlugins.setScheduleHandler(run -> () -> {
            // Only threads without a Looper are delayed, by 100 ms each time, so the main looper
            // driving the taps runs normally.
            if (Looper.myLooper() == null) LockSupport.parkNanos(100_000_000);
            run.run();
        });
        click(tasks, "取消所有");
        // Removes the delay, so later work is scheduled normally again.
        RxJavaPlugins.setScheduleHandler(null);
        assertEquals(0, downloads.getChildCount());
        assertEquals(0, uploads.getChildCount());
        server.hold(false);
        // Two rounds let cancelled work that was released late reach the server and the screen.
        settle();
        settle();
        assertEquals("下载", collectLabel(main, "sunset.png"));
        for (String path : Arrays.asList("/clip.mp4", "/readme.txt", "/music.mp3", "/beach.jpg", "/sunset.png")) {
            // No cancelled download may keep its database record or its resource.info file.
            assertFalse(path, FileDao.isContain(idOf(path)));
            assertFalse(path, new File(new File(Constant.FILE_PATH, idOf(path)), "resource.info").exists());
        }
    }

    /** The list with the id that is not hidden: each tab's page holds both lists, one gone. */
    private static RecyclerView shownList(View root, int id) {
        // A hidden view hides its whole subtree, so the search does not go below it; otherwise the
        // first visible match in depth-first order is returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
