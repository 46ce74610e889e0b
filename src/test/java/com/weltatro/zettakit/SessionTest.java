/*
 * Checks that signing out and an ended session both lead back to the login screen. Sign-out is
 * checked on the server, in stored settings and on the screens left open. For an expired session
 * the test waits for a dialog that can only be left through 确定.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.view.View;

import com.weltatro.zettakit.ui.activity.LoginActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.StorageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 28 and 29: signing out, and signing in again when the server has ended the session. */
public class SessionTest extends AppTestCase {

    @Test
    public void signOutEndsTheSessionAndReturnsToLogin() throws Exception {
        // signIn returns the session token, so the server can be asked afterwards whether that
        // session still exists.
        String token = signIn();
        MainActivity main = launch(MainActivity.class);
        Activity settings = fromDrawer(main, "设置");
        click(settings, "退出登录");
        waitFor("signed out", settings::isFinishing);
        assertFalse(server.isSignedIn(token));
        // Signing out leaves the stored session id empty.
        assertEquals("", StorageUtil.getSetting(app, ContantParmer.SESSIONID));
        assertTrue(main.isFinishing());
        assertTrue(next(settings) instanceof LoginActivity);
    }

    @Test
    public void expiredSessionAsksToSignInAgain() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        waitFor("list", () -> shows(main, "readme.txt"));
        // Ends every session on the server, so the next request the app sends, here the search, is
        // refused.
        server.expireSessions();

        type(main.findViewById(R.id.ed_search), "read");
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "身份验证失败请重新登录") != null);
        // The cancel button is hidden and the back key does not dismiss the dialog, so 确定 is the
        // only way out.
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_dialog_cancel).getVisibility());
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
        clickInDialog("确定");
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof LoginActivity);
    }
}
