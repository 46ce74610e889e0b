package com.weltatro.zettakit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.utils.ContantParmer;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the upload and download tests: the home screen ready for transfers, finished screens
 * closed as the system closes them (a finished screen otherwise keeps answering the transfer
 * events), and the phone's storage emptied before each test.
 */
public abstract class TransferTestCase extends AppTestCase {
    @Before
    public void clearTransfers() throws Exception {
        // Constant.FILE_PATH was fixed in the storage of the run's first test: every test keeps
        // its phone storage there, as a phone does, emptied first.
        File storage = new File(Constant.FILE_PATH).getParentFile().getParentFile();
        deleteTree(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    /** Signs in with storage allowed and waits for the home list. */
    protected MainActivity home() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(ContantParmer.DOWN_RESOURCES);
        MainActivity main = launch(MainActivity.class);
        waitFor("home list", () -> shows(main, "readme.txt"));
        return main;
    }

    /** Ends a finished screen as the system does and hands its result to the screen below, if any. */
    protected void close(Activity screen, Activity below) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
        if (below != null) {
            shadowOf(below).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        idle(100);
    }

    /** Plus, "phone files", opens the folder, ticks the files and sends them. */
    protected void uploadFromPhone(Activity screen, String folder, String... names) throws Exception {
        click(screen.findViewById(R.id.btn_plus));
        choose("手机本地文件");
        Activity files = next(screen);
        click(files, folder);
        for (String name : names) {
            click(files, name);
        }
        click(files.findViewById(R.id.tv_send));
        close(files, screen);
    }

    /** Taps the option in the showing dialog that offers it (loading dialogs may come and go). */
    protected void choose(String option) {
        idle(50);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View window = dialogs.get(i).getWindow().getDecorView();
            if (dialogs.get(i).isShowing() && findText(window, option) != null) {
                click(window, option);
                return;
            }
        }
        fail("no dialog offers " + option);
    }

    protected static boolean transferIconShown(Activity activity) {
        return activity.findViewById(R.id.iv_download).getVisibility() == View.VISIBLE;
    }

    protected static View rowIn(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        fail("no row shows " + name);
        return null;
    }

    /** The label of a home row's download action: 下载 or 已下载. */
    protected static String collectLabel(Activity activity, String name) {
        return ((TextView) row(activity, name).findViewById(R.id.tv_collect)).getText().toString();
    }

    protected void tapDownload(Activity activity, String name) {
        click(row(activity, name).findViewById(R.id.ll_collect));
    }

    protected static byte[] serverBytes(String path) {
        return server.find(server.personalRootId(), path).getBytes();
    }

    /** A file in the phone's storage, as the user keeps it there. */
    protected static File phoneFile(String path, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Lets the io threads and the server run a moment, then the main looper. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle(30);
        }
    }
}
