/*
 * Covers the app's entry: the splash screen's consent dialog and the login screen's checks,
 * failures and captcha. Each test launches one screen, fills or taps its views, and reads the
 * saved settings, the stub server's state, toasts and which screen was opened next. Login failures
 * are counted by new toasts, and from the third failure on the screen is expected to show a
 * captcha row whose image carries the cookie the stub server needs to tell its code.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.os.PowerManager;
import android.view.View;

import com.weltatro.zettakit.ui.activity.LoginActivity;
import com.weltatro.zettakit.ui.activity.SplashActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.StorageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the start with its consent dialog, and signing in to a site. */
public class EntryTest extends AppTestCase {

    @Test
    public void firstStartAsksConsentThenOpensLogin() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        clickInDialog("同意");
        // Agreeing saves the consent flag as "1".
        assertEquals("1", StorageUtil.getSetting(app, ContantParmer.AGREE_GRANT));
        // The screen that follows the splash is only checked after the queued work has been run.
        idle(600);
        assertTrue(next(splash) instanceof LoginActivity);
    }

    @Test
    public void refusingConsentClosesTheApp() {
        SplashActivity splash = launch(SplashActivity.class);
        clickInDialog("不同意");
        assertTrue(splash.isFinishing());
        // With no consent saved the setting reads as an empty string, not null.
        assertTrue(StorageUtil.getSetting(app, ContantParmer.AGREE_GRANT).isEmpty());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The wake lock is still held while the finishing splash exists and must be let go only
        // once that screen is destroyed.
        assertTrue(wakeLock.isHeld());
        screens.get(0).pause().stop().destroy();
        assertFalse("the closed screen keeps the phone awake", wakeLock.isHeld());
    }

    @Test
    public void signInSavesSessionAndOpensHome() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        fill(login, server.url(), StubServer.USER, StubServer.PASSWORD);
        click(login.findViewById(R.id.cbox_agreement));
        click(login.findViewById(R.id.tv_login));
        waitFor("home", login::isFinishing);
        assertTrue(server.isSignedIn(StorageUtil.getSetting(app, ContantParmer.SESSIONID)));
        assertEquals(StubServer.USER_ID, StorageUtil.getSetting(app, ContantParmer.USER_ID));
        Activity home = next(login);
        assertEquals(MainActivity.class, home.getClass());
    }

    @Test
    public void signInChecksFieldsInOrder() {
        LoginActivity login = launch(LoginActivity.class);
        View button = login.findViewById(R.id.tv_login);
        // Each click fills one more field, so every toast shows the next check in order: site,
        // site format (an ftp address fails it), account, password, then the agreement box.
        click(button);
        assertEquals("请输入站点信息", toast());
        fill(login, "ftp://x", "", "");
        click(button);
        assertEquals("请输入正确的站点地址", toast());
        fill(login, server.url(), "", "");
        click(button);
        assertEquals("请输入账号", toast());
        fill(login, server.url(), StubServer.USER, "");
        click(button);
        assertEquals("请输入密码", toast());
        fill(login, server.url(), StubServer.USER, StubServer.PASSWORD);
        click(button);
        assertEquals("请同意《用户协议》和《隐私政策》", toast());
        // After every failed check the login screen stays open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void captchaIsRequiredFromTheThirdFailure() {
        LoginActivity login = launch(LoginActivity.class);
        View row = login.findViewById(R.id.layout_verify);
        fill(login, server.url(), StubServer.USER, "wrong");
        click(login.findViewById(R.id.cbox_agreement));
        for (int i = 1; i <= 3; i++) {
            failSignIn(login, i);
            // The first two failures keep the captcha row hidden; only the third shows it.
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.getVisibility());
        }
        waitFor("captcha", () -> login.findViewById(R.id.iv_verify_code).getTag() != null);
        // The image view's tag holds the captcha cookie, which the stub server uses to give back
        // the matching code.
        String cookie = login.findViewById(R.id.iv_verify_code).getTag().toString();

        fill(login, server.url(), StubServer.USER, StubServer.PASSWORD);
        click(login.findViewById(R.id.tv_login));
        // With the captcha row showing, a right password alone is refused until a code is typed.
        assertEquals("请输入验证码", toast());
        type(login.findViewById(R.id.et_verify_code), server.captchaCode(cookie));
        click(login.findViewById(R.id.tv_login));
        waitFor("home", login::isFinishing);
    }

    @Test
    public void failedSiteLookupsAskForNoCaptcha() {
        // Port 1 on the loopback address refuses connections, so these three failures never reach
        // a site and must not count toward the captcha.
        LoginActivity login = failThreeTimes("http://127.0.0.1:1", StubServer.PASSWORD);
        assertEquals(View.GONE, login.findViewById(R.id.layout_verify).getVisibility());
        fill(login, server.url(), StubServer.USER, StubServer.PASSWORD);
        click(login.findViewById(R.id.tv_login));
        waitFor("home", login::isFinishing);
    }

    @Test
    public void captchaThatFailsToLoadOrHasABareCookieStillLetsTheUserIn() {
        // The first captcha load fails and cookies come without their extra parts, so the image
        // tag stays null once the loading dialog closes.
        server.failCaptchas(1);
        server.bareCookies(true);
        LoginActivity login = failThreeTimes(server.url(), "wrong");
        View image = login.findViewById(R.id.iv_verify_code);
        waitFor("captcha refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(image.getTag());

        // A wrong code must still be sent, answered with the error toast and a fresh captcha whose
        // cookie then fills the tag.
        type(login.findViewById(R.id.et_verify_code), "0000");
        click(login.findViewById(R.id.tv_login));
        waitFor("next captcha", () -> image.getTag() != null);
        assertTrue(ShadowToast.showedToast("验证码错误"));
        fill(login, server.url(), StubServer.USER, StubServer.PASSWORD);
        type(login.findViewById(R.id.et_verify_code), server.captchaCode(image.getTag().toString()));
        click(login.findViewById(R.id.tv_login));
        waitFor("home", login::isFinishing);
    }

    /** Opens the login screen and fails to sign in there three times. */
    private LoginActivity failThreeTimes(String site, String password) {
        LoginActivity login = launch(LoginActivity.class);
        fill(login, site, StubServer.USER, password);
        click(login.findViewById(R.id.cbox_agreement));
        for (int i = 1; i <= 3; i++) {
            failSignIn(login, i);
        }
        return login;
    }

    /** Taps 登录 and waits for the failure's message. */
    private void failSignIn(Activity login, int attempt) {
        // Any new toast counts as the failure, whatever its text, so the count is taken before the
        // click and waited on to grow.
        int before = shadowOf(login.getApplication()).getShownToasts().size();
        click(login.findViewById(R.id.tv_login));
        waitFor("failure " + attempt, () -> shadowOf(login.getApplication()).getShownToasts().size() > before);
    }

    /**
     * The three input rows share the et_content id, so each field is looked up under its own row
     * layout.
     */
    private static void fill(Activity login, String site, String user, String password) {
        type(login.findViewById(R.id.layout_site).findViewById(R.id.et_content), site);
        type(login.findViewById(R.id.layout_account).findViewById(R.id.et_content), user);
        type(login.findViewById(R.id.layout_pwd).findViewById(R.id.et_content), password);
    }
}
