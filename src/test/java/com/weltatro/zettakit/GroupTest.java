/*
 * Opens the group screen from the drawer and checks which groups the signed-in user sees and which
 * of them carry the inactive state label. It then checks that tapping an inactive group starts
 * nothing, while an activated group opens its files in a folder screen. A second test removes the
 * user from every group before sign-in and expects a hint in place of the list.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weltatro.zettakit.ui.activity.DetailsActivity;
import com.weltatro.zettakit.ui.activity.GroupActivity;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: the group list from the drawer; activated groups open their space. */
public class GroupTest extends AppTestCase {

    @Test
    public void activatedGroupsOpenTheirSpaceOthersShowTheirState() throws Exception {
        signIn();
        Activity groups = fromDrawer(launch(MainActivity.class), "群组空间");
        assertTrue(groups instanceof GroupActivity);
        waitFor("groups", () -> shows(groups, "设计组") && shows(groups, "市场部"));
        assertFalse(shows(groups, "研发部"));
        assertEquals(View.GONE, stateOf(groups, "设计组").getVisibility());
        assertEquals(View.VISIBLE, stateOf(groups, "市场部").getVisibility());
        assertFalse(shows(groups, "您还没有加入群组，请在设置-扫码加入群组"));

        click(groups, "市场部");
        // Tapping an inactive group starts no activity.
        assertNull(shadowOf(groups).getNextStartedActivity());
        click(groups, "设计组");
        Activity space = next(groups);
        assertTrue(space instanceof DetailsActivity);
        // The group's space opens in DetailsActivity, showing its files and its name.
        waitFor("group files", () -> shows(space, "设计规范.txt") && shows(space, "素材"));
        assertTrue(shows(space, "设计组"));
    }

    @Test
    public void noGroupsShowsTheHint() throws Exception {
        // This runs before sign-in, so the group list loads empty on its first fetch.
        server.leaveGroups(StubServer.USER_ID);
        signIn();
        Activity groups = fromDrawer(launch(MainActivity.class), "群组空间");
        waitFor("hint", () -> shows(groups, "您还没有加入群组，请在设置-扫码加入群组"));
        assertEquals(View.GONE, groups.findViewById(R.id.refreshLayout).getVisibility());
    }

    /** The state label in the row of the named group. */
    private static View stateOf(Activity groups, String name) {
        // Climbs from the matched text to the nearest ancestor that holds a tv_state view, which
        // is the group's row, so the name must sit inside such a row.
        View row = findText(groups.findViewById(R.id.recycle), name);
        while (row.findViewById(R.id.tv_state) == null) {
            row = (View) row.getParent();
        }
        TextView state = row.findViewById(R.id.tv_state);
        // The label must read 未激活 even when it is hidden.
        assertEquals("未激活", state.getText().toString());
        return state;
    }
}
