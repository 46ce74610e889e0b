/*
 * Checks that a QR code picture picked with the scanner's album button is decoded and acted on. On
 * the login screen the decoded text fills the site field. In settings the decoded text is a group
 * id to join. A plain picture or an unknown group only produces a message. Every test goes through
 * pick, which returns a PNG made by qrPicture or plainPicture and written by save. The class runs
 * under Robolectric's native graphics mode, so the bitmaps hold real pixels for the decoder to
 * read.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.weltatro.zettakit.ui.activity.GroupActivity;
import com.weltatro.zettakit.ui.activity.LoginActivity;
import com.weltatro.zettakit.ui.activity.ScanActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 26: a QR code picture picked with the scanner's "相册" button fills the login site,
 * or joins the group it names.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTestCase {

    @Test
    public void siteFromQrPictureFillsTheSiteField() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.layout_site).findViewById(R.id.btn_action));
        // Peeked rather than taken, so the request intent is still at hand for passing the
        // scanner's result back to the login screen.
        Intent scanRequest = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity scan = next(login);
        assertTrue(scan instanceof ScanActivity);

        // The code encodes the stub server's own url, so the site field can be compared with it
        // exactly.
        pick(scan, qrPicture(server.url()));
        assertTrue(scan.isFinishing());
        // Robolectric does not pass a finished screen's result to the screen below, so the result
        // code and intent are handed to login here.
        shadowOf(login).receiveResult(scanRequest, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        TextView site = login.findViewById(R.id.layout_site).findViewById(R.id.et_content);
        assertEquals(server.url(), site.getText().toString());
    }

    @Test
    public void joinGroupByScanningItsCode() throws Exception {
        // Registers camera 0 so the scanner's live preview has a camera to open before the album
        // is used.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        signIn();
        Activity settings = fromDrawer(launch(MainActivity.class), "设置");
        click(settings, "扫描二维码");
        Activity scan = next(settings);
        assertTrue(scan instanceof ScanActivity);

        pick(scan, qrPicture(StubServer.JOINABLE_GROUP_ID));
        // Joining happens on the server after the picture is decoded, so the test polls until the
        // group appears among the user's groups.
        waitFor("joined", () -> server.groupsOf(StubServer.USER_ID).containsKey(StubServer.JOINABLE_GROUP_ID));
        assertTrue(server.groupsOf(StubServer.USER_ID).get(StubServer.JOINABLE_GROUP_ID));
        // After a successful join the scan screen offers to scan again.
        assertTrue(shows(scan, "继续扫描"));
        click(scan.findViewById(R.id.topBack));
        assertTrue(scan.isFinishing());
        // Finishing does not run the lifecycle here, so the scan screen's controller is paused,
        // stopped and destroyed as the system would do it.
        for (ActivityController<?> screen : screens) {
            if (screen.get() == scan) {
                screen.pause().stop().destroy();
            }
        }
        // Waits over a second so that any delayed camera restart would already have happened
        // before the check below.
        idle(1100);
        DecoratedBarcodeView scanner = scan.findViewById(R.id.zxing_barcode_scanner);
        assertNull("camera opened again after the screen closed", scanner.getBarcodeView().getCameraInstance());

        Activity groups = fromDrawer(settings, "群组空间");
        assertTrue(groups instanceof GroupActivity);
        waitFor("new group listed", () -> shows(groups, "研发部"));
    }

    @Test
    public void unreadablePictureAndUnknownGroupOnlyTellTheUser() throws Exception {
        signIn();
        Activity settings = fromDrawer(launch(MainActivity.class), "设置");
        click(settings, "扫描二维码");
        Activity scan = next(settings);

        // A uniformly grey picture holds no code, so decoding must fail.
        pick(scan, plainPicture());
        assertEquals("解码二维码失败，请重新选择清晰的二维码图片。", toast());
        assertFalse(shows(scan, "继续扫描"));

        // g404 is a group id the server does not know.
        pick(scan, qrPicture("g404"));
        waitFor("server's answer", () -> "群组不存在".equals(toast()));
        // The server's refusal must not be taken for an ended session: no shown dialog may ask the
        // user to sign in again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(findText(dialog.getWindow().getDecorView(), "身份验证失败请重新登录"));
        }
        // The user still has two groups, so nothing was joined.
        assertEquals(2, server.groupsOf(StubServer.USER_ID).size());
        assertFalse(scan.isFinishing());
    }

    /** Taps "相册" and hands the picture back as the picker's result. */
    private void pick(Activity scan, File picture) {
        // With the photo permission granted, 相册 goes straight to the picker instead of asking for
        // it.
        shadowOf(app).grantPermissions(ContantParmer.PERSSION_PHOTO);
        click(scan, "相册");
        Intent picker = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker's answer is a file Uri that points at the PNG written to the cache directory.
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Gives the decoding and any server call a moment to run.
        idle(100);
    }

    private File qrPicture(String text) throws Exception {
        // The writer scales the code to the requested 240 by 240, so the matrix lines up pixel for
        // pixel with the bitmap.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The name comes from the text's hash, so different texts usually get separate files and
        // the same text reuses its file.
        return save(bitmap, "qr-" + text.hashCode() + ".png");
    }

    private File plainPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with light grey, leaving no pattern to decode.
        bitmap.eraseColor(Color.LTGRAY);
        return save(bitmap, "plain.png");
    }

    private File save(Bitmap bitmap, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so no module edge is blurred; Android ignores the quality argument
            // for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
