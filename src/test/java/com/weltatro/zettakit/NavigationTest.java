/*
 * Moves between the four drawer screens and checks that each one opens the right activity and
 * marks only its own drawer entry as selected. Tapping the current screen's entry only closes the
 * drawer. The back key closes an open drawer first. On home it then needs a second press within
 * two seconds to finish, while other screens finish at once.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.weltatro.zettakit.ui.activity.GroupActivity;
import com.weltatro.zettakit.ui.activity.MyDownloadActivity;
import com.weltatro.zettakit.ui.activity.SettingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: the drawer between the main screens, and the back key with a drawer and on home. */
public class NavigationTest extends AppTestCase {
    /**
     * These are the drawer labels assertMarked checks, each expected to be selected only on its
     * own screen.
     */
    private static final String[] ENTRIES = {"个人空间", "群组空间", "离线收藏", "设置"};

    @Test
    public void drawerSwitchesScreensAndMarksTheCurrentOne() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        assertMarked(main, "个人空间");

        Activity groups = fromDrawer(main, "群组空间");
        assertTrue(groups instanceof GroupActivity);
        assertMarked(groups, "群组空间");
        Activity settings = fromDrawer(groups, "设置");
        assertTrue(settings instanceof SettingActivity);
        assertMarked(settings, "设置");
        Activity offline = fromDrawer(settings, "离线收藏");
        assertTrue(offline instanceof MyDownloadActivity);
        assertMarked(offline, "离线收藏");

        // The current screen's entry only closes the drawer.
        DrawerLayout drawer = offline.findViewById(R.id.dl_lay);
        // The top back button opens the drawer, and animate lets it finish opening before its
        // state is read.
        click(offline.findViewById(R.id.topBack));
        animate(offline);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        click(offline.findViewById(R.id.left_recycle), "离线收藏");
        animate(offline);
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        Activity home = fromDrawer(offline, "个人空间");
        assertTrue(home instanceof MainActivity);
        // Going home finishes the offline screen rather than stacking home on top of it.
        assertTrue(offline.isFinishing());
        assertMarked(home, "个人空间");
    }

    @Test
    public void backClosesTheDrawerFirstAndExitsHomeOnlyTwiceWithinTwoSeconds() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.dl_lay);
        click(main.findViewById(R.id.topBack));
        animate(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        animate(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing the drawer does not count as the first exit press.
        assertNotEquals("再按一次退出程序！", toast());

        main.onBackPressed();
        assertEquals("再按一次退出程序！", toast());
        // A press 2.5 s after the toast falls outside the two-second window and only opens a new
        // one; the press 1.5 s later falls inside it and finishes home.
        idle(2500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Other screens leave at the first back once the drawer is closed.
        SettingActivity settings = launch(SettingActivity.class);
        click(settings.findViewById(R.id.topBack));
        animate(settings);
        assertTrue(((DrawerLayout) settings.findViewById(R.id.dl_lay)).isDrawerOpen(Gravity.START));
        // With the drawer open, the first back only closes it.
        settings.onBackPressed();
        animate(settings);
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    private static void assertMarked(Activity screen, String current) {
        View list = screen.findViewById(R.id.left_recycle);
        for (String entry : ENTRIES) {
            // The entry text serves as the failure message, and isSelected must be true for
            // current alone.
            assertEquals(entry, entry.equals(current), findText(list, entry).isSelected());
        }
    }
}
