/*
 * Checks that the agreement and privacy links open WebActivity with the matching title and an
 * https URL containing "terms" or "privacy". Both the login screen's links and the Settings rows
 * are tested. The login links are words inside one TextView, so they are reached by a synthetic
 * tap whose position is computed from the text layout. Robolectric's native graphics mode is used
 * so that this layout is measured.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltatro.zettakit.ui.activity.LoginActivity;
import com.weltatro.zettakit.ui.activity.SettingActivity;
import com.weltatro.zettakit.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the agreement and privacy pages, from the login screen's links and from Settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest extends AppTestCase {

    @Test
    public void loginLinksOpenTheirPages() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        TextView agreement = login.findViewById(R.id.tv_agreement);
        tap(agreement, "隐私政策");
        assertPage(next(login), "隐私政策", "privacy");
        tap(agreement, "用户协议");
        assertPage(next(login), "用户协议", "terms");
    }

    @Test
    public void settingsRowsOpenTheSamePages() throws Exception {
        signIn();
        Activity settings = launch(SettingActivity.class);
        click(settings, "用户协议");
        assertPage(next(settings), "用户协议", "terms");
        idle(1000);
        click(settings, "隐私政策");
        assertPage(next(settings), "隐私政策", "privacy");
    }

    private void assertPage(Activity page, String title, String urlPart) {
        assertTrue(page instanceof WebActivity);
        assertEquals(title, ((TextView) page.findViewById(R.id.topTitle)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is the failure message, so a failed check shows what was loaded.
        assertTrue(url, url.startsWith("https://") && url.contains(urlPart));
    }

    /** Touches the middle of the word in the text view, as a finger would. */
    private void tap(TextView view, String word) {
        // Offset of the word's middle character, e.g. a word at index 10 of length 4 gives 12; the
        // word must be in the text.
        int offset = view.getText().toString().indexOf(word) + word.length() / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // Layout coordinates start inside the padding, so the total left and top padding are
        // added; y is midway between the line's top and bottom.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap for the link under it; idle
        // then runs the work it posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }
}
