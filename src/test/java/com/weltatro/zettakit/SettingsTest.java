/*
 * Checks the settings screen. It shows the account's name, email and storage use. The Wi-Fi-only
 * switch keeps its state when the screen is reopened. Clearing the cache happens only after the
 * user confirms. The About screen shows the app's version and starts a feedback mail. The local
 * text helper reads a TextView's text by id.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltatro.zettakit.ui.activity.AboutActivity;
import com.weltatro.zettakit.ui.activity.SettingActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the account and its storage, the Wi-Fi-only switch, clearing the cache, About. */
public class SettingsTest extends AppTestCase {

    @Test
    public void showsAccountAndStorageAndKeepsTheWifiSwitch() throws Exception {
        signIn();
        Activity settings = fromDrawer(launch(MainActivity.class), "设置");
        assertTrue(settings instanceof SettingActivity);
        // The storage line is filled once the server answers, and the test waits until it names
        // the total.
        waitFor("storage", () -> text(settings, R.id.tv_bytes).contains("共计"));
        assertEquals("演示用户", text(settings, R.id.tv_name));
        assertEquals("demo@example.com", text(settings, R.id.tv_email));
        // The used amount varies with the stub's files, so only its form is matched; on failure
        // the actual text is shown.
        assertTrue(text(settings, R.id.tv_bytes), text(settings, R.id.tv_bytes).matches("网盘空间：已用[0-9.]+ KB，共计10 GB"));
        ProgressBar bar = settings.findViewById(R.id.progress);
        assertEquals(100, bar.getMax());
        // The bar runs from 0 to 100, and some storage is in use, so the progress is above zero.
        assertTrue(bar.getProgress() > 0);

        assertFalse(settings.findViewById(R.id.iv_wifi).isSelected());
        click(settings.findViewById(R.id.iv_wifi));
        assertTrue(settings.findViewById(R.id.iv_wifi).isSelected());
        // A newly launched settings screen shows the switch on, so the choice is stored and not
        // held only in the view.
        assertTrue(launch(SettingActivity.class).findViewById(R.id.iv_wifi).isSelected());
    }

    @Test
    public void clearCacheAsksThenEmptiesIt() throws Exception {
        signIn();
        File cached = new File(app.getCacheDir(), "thumbs/a.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes come to 4096 / 1024 = 4.00 KB, which is the text the cache row must
            // show.
            out.write(new byte[4096]);
        }
        Activity settings = launch(SettingActivity.class);
        assertEquals("4.00KB", text(settings, R.id.tv_cache));

        click(settings, "清除缓存");
        assertTrue(findText(dialog().getWindow().getDecorView(), "您确定要清除临时文件吗？") != null);
        // Cancelling the dialog leaves the cached file in place.
        clickInDialog("取消");
        assertTrue(cached.exists());
        idle(1000); // the row takes no taps for a second after one
        click(settings, "清除缓存");
        clickInDialog("确定");
        assertFalse(cached.exists());
        // After clearing, the cache row reads 0K and the file is gone.
        assertEquals("0K", text(settings, R.id.tv_cache));
    }

    @Test
    public void aboutShowsTheVersionAndStartsFeedbackMail() throws Exception {
        signIn();
        Activity settings = launch(SettingActivity.class);
        click(settings, "关于我们");
        Activity about = next(settings);
        assertTrue(about instanceof AboutActivity);
        // The version comes from the installed package, so the About screen must match what the
        // build declares.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertFalse(version.isEmpty());
        assertEquals(version, text(about, R.id.tv_version));

        click(about, "意见反馈");
        // Feedback starts a mail composer: a SENDTO action with a mailto address and a subject
        // naming 意见反馈.
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("意见反馈"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
