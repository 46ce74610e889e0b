/*
 * Turns on the Wi-Fi-only switch in Settings, then checks that a download and a phone upload both
 * stop at the Wi-Fi dialog. Afterwards the server has seen no range requests, holds no uploaded
 * file, and no transfer icon shows. Once Robolectric's connectivity shadow reports a connected
 * Wi-Fi network, the same download completes and its label reads 已下载.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: with "Wi-Fi only" on, transfers off Wi-Fi show the Wi-Fi dialog instead of starting. */
public class WifiOnlyTest extends TransferTestCase {
    private static final String WIFI_HINT = "当前设置仅在WiFi下传输，请连接WiFi后重试，或在设置中关闭仅WiFi传输";

    @Test
    public void wifiOnlySwitchKeepsTransfersFromStartingOffWifi() throws Exception {
        phoneFile("up/a.txt", "A".getBytes(StandardCharsets.UTF_8));
        MainActivity main = home();
        Activity settings = fromDrawer(main, "设置");
        click(settings.findViewById(R.id.iv_wifi));
        assertTrue(settings.findViewById(R.id.iv_wifi).isSelected());
        settings.onBackPressed();
        close(settings, null);

        tapDownload(main, "readme.txt");
        assertTrue(wifiDialogShown());
        choose("知道了");
        uploadFromPhone(main, "up", "a.txt");
        assertTrue(wifiDialogShown());
        choose("知道了");
        settle();
        // No range requests means the download sent nothing at all to the server.
        assertTrue(server.ranges().isEmpty());
        assertNull(server.find(server.personalRootId(), "/a.txt"));
        assertFalse(transferIconShown(main));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes connected, available Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tapDownload(main, "readme.txt");
        waitFor("download on Wi-Fi", () -> collectLabel(main, "readme.txt").equals("已下载"));
    }

    private static boolean wifiDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Robolectric's getShownDialogs also lists dialogs already dismissed, so a dialog
            // counts only while showing and only if its window holds the exact hint text.
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), WIFI_HINT) != null) {
                return true;
            }
        }
        return false;
    }
}
