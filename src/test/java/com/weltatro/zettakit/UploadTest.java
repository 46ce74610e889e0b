/*
 * Drives the upload flows through the app's screens against the test server of TransferTestCase:
 * ticking phone files in the storage browser, taking a photo or picking a gallery picture, and the
 * upload queue's order and retry. Each test creates files on the phone and opens the home screen.
 * It then walks the screens and checks both the listing on screen and the bytes the server stored.
 * The server's hold switch catches uploads while they wait, so a test can watch the queue send one
 * file at a time.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.weltatro.zettakit.ui.activity.DetailsActivity;
import com.weltatro.zettakit.ui.activity.SDCardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10, uploading from the phone's storage and from the camera or gallery, and the upload queue. */
public class UploadTest extends TransferTestCase {

    @Test
    public void ticksPhoneFilesAndUploadsThemIntoTheFolderOnScreen() throws Exception {
        byte[] plan = "下周计划".getBytes(StandardCharsets.UTF_8);
        byte[] photo = serverBytes("/beach.jpg");
        phoneFile("资料/plan.txt", plan);
        phoneFile("资料/photo.jpg", photo);
        MainActivity main = home();
        click(row(main, "docs").findViewById(R.id.ll_item));
        DetailsActivity docs = (DetailsActivity) next(main);
        waitFor("docs list", () -> shows(docs, "notes.txt"));
        click(docs.findViewById(R.id.btn_plus));
        choose("手机本地文件");
        SDCardActivity files = (SDCardActivity) next(docs);
        click(files.findViewById(R.id.tv_send));
        // Sending with nothing ticked only shows this toast.
        assertEquals("请选择需要上传的文件", toast());

        // Opens the folder so its two files can be ticked; the send button's label then counts the
        // ticks, 2 here.
        click(files, "资料");
        click(files, "plan.txt");
        click(files, "photo.jpg");
        assertEquals("已选（2）", ((TextView) files.findViewById(R.id.tv_send)).getText().toString());
        // Holding before sending lets the test see the first request waiting before any file is
        // stored.
        server.hold(true);
        click(files.findViewById(R.id.tv_send));
        assertTrue(files.isFinishing());
        close(files, docs);
        // The home screen underneath gets the same upload events; the queue still goes one by one.
        waitFor("first file sent", () -> server.held() == 1);
        server.hold(false);
        // The test waits until the first held request is released before holding again, so the
        // count of 1 below belongs to the second file and not the first.
        while (server.held() > 0) {
            Thread.sleep(5);
        }
        server.hold(true);
        waitFor("second file sent", () -> server.held() == 1);
        // While the second upload is held the transfer icon shows; once both are done it must be
        // gone.
        assertTrue(transferIconShown(docs));
        server.hold(false);
        waitFor("uploaded files listed", () -> shows(docs, "plan.txt") && shows(docs, "photo.jpg"));
        // The files land under /docs because that folder was open when the browser was launched,
        // and their bytes must match exactly.
        assertArrayEquals(plan, server.find(server.personalRootId(), "/docs/plan.txt").getBytes());
        assertArrayEquals(photo, server.find(server.personalRootId(), "/docs/photo.jpg").getBytes());
        assertFalse(transferIconShown(docs));
    }

    @Test
    public void photoFromTheCameraOrGalleryIsUploadedIntoTheOpenFolder() throws Exception {
        MainActivity main = home();
        click(row(main, "docs").findViewById(R.id.ll_item));
        DetailsActivity docs = (DetailsActivity) next(main);
        waitFor("docs list", () -> shows(docs, "notes.txt"));

        click(docs.findViewById(R.id.btn_plus));
        choose("拍摄");
        // No camera runs: the test reads the intent the app started, writes the JPEG to its
        // EXTRA_OUTPUT Uri as a camera app would, and then delivers RESULT_OK with an empty
        // Intent.
        ShadowActivity.IntentForResult camera = shadowOf(docs).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] jpeg = serverBytes("/beach.jpg");
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(jpeg);
        }
        shadowOf(docs).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The uploaded file keeps the name of the camera's output file, the Uri's last segment.
        String name = output.getLastPathSegment();
        waitFor("photo listed", () -> shows(docs, name));
        assertArrayEquals(jpeg, server.find(server.personalRootId(), "/docs/" + name).getBytes());

        // The gallery pick starts from the home screen, so the picture goes to the root as
        // /cat.png, named after the picked file.
        click(main.findViewById(R.id.btn_plus));
        choose("选择图片");
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = phoneFile("DCIM/cat.png", serverBytes("/sunset.png"));
        // The picked file's Uri comes back as the result's data.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("picture listed", () -> shows(main, "cat.png"));
        assertArrayEquals(serverBytes("/sunset.png"), server.find(server.personalRootId(), "/cat.png").getBytes());

        // For video only the started intent is checked; no recording is delivered.
        click(main.findViewById(R.id.btn_plus));
        choose("录制视频");
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void uploadsGoOneAfterAnotherAndAFailedOneIsRetriedOnceAtTheEnd() throws Exception {
        phoneFile("up/a.txt", "A".getBytes(StandardCharsets.UTF_8));
        phoneFile("up/b.txt", "B".getBytes(StandardCharsets.UTF_8));
        phoneFile("up/c.txt", "C".getBytes(StandardCharsets.UTF_8));
        MainActivity main = home();
        // One failing attempt: per the assertion below, b.txt then goes before a.txt is tried
        // again.
        server.failUploads(1);
        uploadFromPhone(main, "up", "a.txt", "b.txt");
        waitFor("both uploaded", () -> shows(main, "a.txt") && shows(main, "b.txt"));
        // number drops each id's first character; a smaller number for /b.txt means the server
        // stored it before /a.txt.
        assertTrue("b.txt went first, a.txt was tried again after it", number(idOf("/b.txt")) < number(idOf("/a.txt")));

        // Two failures for one file make both its first try and its single retry fail, so c.txt
        // never reaches the server.
        server.failUploads(2);
        uploadFromPhone(main, "up", "c.txt");
        assertTrue(transferIconShown(main));
        waitFor("upload given up", () -> !transferIconShown(main));
        settle();
        assertNull(server.find(server.personalRootId(), "/c.txt"));
    }

    /**
     * Parses everything after the first character, e.g. "x12" gives 12; a rest that is not an int
     * throws NumberFormatException.
     */
    private static int number(String id) {
        return Integer.parseInt(id.substring(1));
    }
}
