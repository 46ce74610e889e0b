/*
 * Exercises new folders, renames, deletes and moves from the home list, folder screens, the
 * picture viewer and the move picker, checking each result on the stub server. The home helper
 * signs in, stores the personal root id in the root field and waits for six entries, and the
 * server.find lookups use root to check a path exists or is gone. Screens opened from others are
 * reached with next(), and a finished screen's result is handed back by returnTo so the opener
 * reloads its list. The expected name lists show folders ahead of files, each group in name order.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weltatro.zettakit.ui.activity.DetailsActivity;
import com.weltatro.zettakit.ui.activity.GroupActivity;
import com.weltatro.zettakit.ui.activity.MoveActivity;
import com.weltatro.zettakit.ui.activity.PictureExternalPreviewActivity;

import org.junit.Test;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 12, 13 and 14: new folders, renames, deletes and moves, and the paths they send. */
public class FileOpsTest extends AppTestCase {
    /**
     * Set only by home(), so each test calls home() before any server.find on it.
     */
    private String root;

    @Test
    public void newFolderGoesIntoTheFolderItIsMadeFrom() throws Exception {
        MainActivity home = home();
        click(home.findViewById(R.id.btn_plus));
        clickInDialog("新建文件夹");
        enter("photos");
        waitFor("photos row", () -> names(home).contains("photos"));
        assertTrue(server.find(root, "/photos").isDir());

        // The row's own create-folder action puts the new folder inside that row's folder, not in
        // the current list.
        click(row(home, "docs").findViewById(R.id.ll_crateFolder));
        enter("drafts");
        waitFor("drafts", () -> server.find(root, "/docs/drafts") != null);

        Activity docs = open(home, "docs");
        click(docs.findViewById(R.id.btn_plus));
        clickInDialog("新建文件夹");
        enter("old");
        // The expected order lists folders first, then files.
        waitFor("old row", () -> names(docs).equals(Arrays.asList("drafts", "old", "notes.txt")));
        assertTrue(server.find(root, "/docs/old").isDir());

        GroupActivity groups = launch(GroupActivity.class);
        waitFor("groups", () -> shows(groups, "设计组"));
        click(groups, "设计组");
        Activity group = next(groups);
        waitFor("group list", () -> names(group).size() == 2);
        click(group.findViewById(R.id.btn_plus));
        clickInDialog("新建文件夹");
        enter("icons");
        waitFor("icons row", () -> names(group).contains("icons"));
        // A folder made on a group screen lands in that group's root, not in the personal one.
        assertTrue(server.find(server.groupRootId(StubServer.ACTIVE_GROUP_ID), "/icons").isDir());
    }

    @Test
    public void rowActionsRenameAndDeleteInPlace() throws Exception {
        MainActivity home = home();
        click(row(home, "readme.txt").findViewById(R.id.ll_updateName));
        // The rename dialog opens filled with the current name.
        assertEquals("readme.txt", ((TextView) dialog().findViewById(R.id.et_dialog_input)).getText().toString());
        enter("intro.txt");
        waitFor("renamed row", () -> names(home).contains("intro.txt"));
        assertNull(server.find(root, "/readme.txt"));
        assertNotNull(server.find(root, "/intro.txt"));

        click(row(home, "clip.mp4").findViewById(R.id.ll_delFile));
        clickInDialog("确定");
        waitFor("row gone", () -> !names(home).contains("clip.mp4"));
        assertNull(server.find(root, "/clip.mp4"));

        Activity docs = open(home, "docs");
        click(row(docs, "notes.txt").findViewById(R.id.ll_updateName));
        enter("minutes.txt");
        waitFor("renamed in docs", () -> names(docs).equals(Arrays.asList("minutes.txt")));
        assertNotNull(server.find(root, "/docs/minutes.txt"));
        click(row(docs, "minutes.txt").findViewById(R.id.ll_delFile));
        clickInDialog("确定");
        waitFor("docs empty", () -> names(docs).isEmpty());
        assertNull(server.find(root, "/docs/minutes.txt"));
    }

    @Test
    public void pictureViewerRenamesAndDeletes() throws Exception {
        MainActivity home = home();
        click(row(home, "sunset.png").findViewById(R.id.ll_item));
        Activity viewer = next(home);
        assertEquals(PictureExternalPreviewActivity.class, viewer.getClass());
        ViewPager pager = viewer.findViewById(R.id.preview_pager);
        // Only the two pictures are paged, beach.jpg then sunset.png, so the tapped sunset.png is
        // page 1.
        assertEquals(1, pager.getCurrentItem());

        click(viewer.findViewById(R.id.tv_rename));
        enter("dawn.png");
        waitFor("renamed", () -> server.find(root, "/dawn.png") != null);
        assertNull(server.find(root, "/sunset.png"));

        click(viewer.findViewById(R.id.tv_delete));
        clickInDialog("确定");
        // Deleting leaves one page, and the other picture stays on the server.
        waitFor("page removed", () -> pager.getAdapter().getCount() == 1);
        assertNull(server.find(root, "/dawn.png"));
        assertNotNull(server.find(root, "/beach.jpg"));

        viewer.finish();
        returnTo(home, viewer);
        // Home had six entries; with sunset.png renamed and then deleted five remain.
        waitFor("home reloaded", () -> names(home).equals(Arrays.asList("docs", "beach.jpg", "clip.mp4", "music.mp3", "readme.txt")));

        idle(500);
        click(row(home, "beach.jpg").findViewById(R.id.ll_item));
        Activity last = next(home);
        click(last.findViewById(R.id.tv_delete));
        clickInDialog("确定");
        // Deleting the last picture closes the viewer itself.
        waitFor("viewer closed with its last picture", last::isFinishing);
        returnTo(home, last);
        waitFor("home reloaded again", () -> names(home).equals(Arrays.asList("docs", "clip.mp4", "music.mp3", "readme.txt")));
    }

    @Test
    public void folderScreenRenamesAndDeletesItself() throws Exception {
        MainActivity home = home();
        Activity docs = open(home, "docs");
        click(docs.findViewById(R.id.cb_more));
        clickInDialog("重命名文件夹");
        enter("papers");
        // The title and the server path both follow the rename, and the folder's file moves along
        // with it.
        waitFor("new title", () -> "papers".contentEquals(((TextView) docs.findViewById(R.id.topTitle)).getText()));
        assertNotNull(server.find(root, "/papers/notes.txt"));
        assertNull(server.find(root, "/docs"));
        waitFor("list of papers", () -> names(docs).equals(Arrays.asList("notes.txt")));

        click(docs.findViewById(R.id.cb_more));
        clickInDialog("删除文件夹");
        clickInDialog("确定");
        waitFor("folder screen closed", docs::isFinishing);
        assertNull(server.find(root, "/papers"));
        returnTo(home, docs);
        // With docs removed, five of the six home entries remain.
        waitFor("home reloaded", () -> !names(home).contains("docs") && names(home).size() == 5);
    }

    @Test
    public void movePickerMakesFoldersAndMovesIntoThem() throws Exception {
        MainActivity home = home();
        click(row(home, "readme.txt").findViewById(R.id.ll_move));
        Activity spaces = next(home);
        assertEquals(MoveActivity.class, spaces.getClass());
        waitFor("spaces", () -> shows(spaces, "设计组"));
        // The first picker level lists spaces only, so its make-folder button is hidden until a
        // space is picked.
        assertEquals("no space to make a folder in yet", View.GONE, spaces.findViewById(R.id.topSearch).getVisibility());
        Activity personal = pick(spaces, "个人空间");

        click(personal.findViewById(R.id.topSearch));
        enter("archive");
        waitFor("archive", () -> shows(personal, "archive"));
        assertTrue(server.find(root, "/archive").isDir());
        Activity archive = pick(personal, "archive");
        click(archive.findViewById(R.id.topSearch));
        enter("2024");
        waitFor("2024", () -> shows(archive, "2024"));
        assertTrue(server.find(root, "/archive/2024").isDir());
        Activity target = pick(archive, "2024");

        click(target, "移动到此处");
        waitFor("picker closed", target::isFinishing);
        assertNotNull(server.find(root, "/archive/2024/readme.txt"));
        assertNull(server.find(root, "/readme.txt"));
        // Confirming the move finishes every picker level, not only the last one.
        for (Activity screen : new Activity[]{spaces, personal, archive, target}) {
            assertTrue(screen.isFinishing());
        }
        waitFor("home reloaded", () -> !names(home).contains("readme.txt"));
    }

    @Test
    public void moveToASpaceRootWithinAndAcrossRoots() throws Exception {
        MainActivity home = home();
        Activity docs = open(home, "docs");
        click(row(docs, "notes.txt").findViewById(R.id.ll_move));
        Activity spaces = next(docs);
        waitFor("spaces", () -> shows(spaces, "个人空间"));
        // Picking a space and confirming without going deeper moves into that space's root.
        click(pick(spaces, "个人空间"), "移动到此处");
        waitFor("moved to root", () -> server.find(root, "/notes.txt") != null);
        waitFor("docs reloaded", () -> names(docs).isEmpty());

        click(row(home, "readme.txt").findViewById(R.id.ll_move));
        Activity spaces2 = next(home);
        waitFor("groups", () -> shows(spaces2, "设计组"));
        // The second move goes across roots, from the personal space into the group's root.
        click(pick(spaces2, "设计组"), "移动到此处");
        String groupRoot = server.groupRootId(StubServer.ACTIVE_GROUP_ID);
        waitFor("moved to group", () -> server.find(groupRoot, "/readme.txt") != null);
        assertNull(server.find(root, "/readme.txt"));
        // Home also shows notes.txt, moved to the personal root by the first move.
        waitFor("home reloaded", () -> names(home).contains("notes.txt") && !names(home).contains("readme.txt"));
    }

    private MainActivity home() throws Exception {
        signIn();
        root = server.personalRootId();
        MainActivity home = launch(MainActivity.class);
        // Six entries are expected at the personal root before any test acts.
        waitFor("home list", () -> names(home).size() == 6);
        return home;
    }

    private Activity open(Activity from, String folder) throws Exception {
        click(row(from, folder).findViewById(R.id.ll_item));
        Activity opened = next(from);
        assertEquals(DetailsActivity.class, opened.getClass());
        // The folder screen counts as loaded once it shows a row, so it must hold at least one
        // entry.
        waitFor(folder + " list", () -> !rows(opened).isEmpty());
        return opened;
    }

    /** Opens the next level of the move picker on the entry. */
    private Activity pick(Activity picker, String entry) throws Exception {
        // Picker entries load after the screen opens, so the entry is waited for before it is
        // clicked.
        waitFor(entry, () -> shows(picker, entry));
        click(picker, entry);
        Activity level = next(picker);
        assertEquals(MoveActivity.class, level.getClass());
        return level;
    }

    /** Types the name into the dialog's field and confirms. */
    private void enter(String text) {
        type(dialog().findViewById(R.id.et_dialog_input), text);
        clickInDialog("确定");
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    private void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The finished screen's intent, result code and result data are passed to the opener
        // through its shadow, then idle lets any reload it starts run.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(100);
    }
}
