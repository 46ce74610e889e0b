/*
 * Drives the folder screens end to end against the stub server. Each test signs in, launches the
 * home screen and waits for its list to fill, then checks row labels, icons, counts, search, the
 * sort dialog and the breadcrumb popup. It follows each click into the next folder screen through
 * the activity that click started. Server state is changed with serverPost or putFile before
 * launch or before a pull-down refresh, because the list shows changes only when it is loaded
 * again. One test calls the ToolUtils sort helpers directly on hand-made beans.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.MetaDataBean;
import com.weltatro.zettakit.bean.SizeBean;
import com.weltatro.zettakit.bean.TimeBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.ui.activity.DetailsActivity;
import com.weltatro.zettakit.utils.ToolUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToLongFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6, 7 and 17: listing a folder, searching it, sorting it and the breadcrumb popup. */
public class FolderTest extends AppTestCase {

    @Test
    public void homeListsTheRootFolderAndOpensSubfolders() throws Exception {
        signIn();
        // Storing the server id of music.mp3 in the local file table before launch is what makes
        // its row read as downloaded further down.
        MetaDataBean downloaded = new MetaDataBean();
        downloaded.setId(server.find(server.personalRootId(), "/music.mp3").getId());
        FileDao.insertFile(downloaded);
        MainActivity home = launch(MainActivity.class);
        // Six rows are the one folder and five files of the personal root, and the assertions
        // below rely on the list being filled.
        waitFor("home list", () -> names(home).size() == 6);

        // The folder comes ahead of the files, and the files here follow alphabetical order.
        assertEquals(Arrays.asList("docs", "beach.jpg", "clip.mp4", "music.mp3", "readme.txt", "sunset.png"), names(home));
        assertEquals("所有文件夹:1个文件夹，5个文件", text(home, R.id.tv_file_Count));
        View clip = row(home, "clip.mp4");
        assertEquals("4 KB", text(clip, R.id.tv_size));
        assertTrue(text(clip, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(R.mipmap.shipin, iconRes(clip));
        assertEquals(R.mipmap.wenjianjia, iconRes(row(home, "docs")));
        // A folder row shows an empty size text.
        assertEquals("", text(row(home, "docs"), R.id.tv_size));
        assertEquals("已下载", text(row(home, "music.mp3"), R.id.tv_collect));
        assertEquals("下载", text(clip, R.id.tv_collect));
        View sunset = row(home, "sunset.png");
        // A thumbnail decoded from the server's answer, not the placeholder or a type icon.
        waitFor("thumbnail", () -> iconRes(sunset) == -1);

        // Creating a folder on the server changes nothing on screen until the pull-down refresh
        // reloads the list.
        serverPost("/v1/fileops/create_folder?root_id=" + server.personalRootId() + "&path=/new", null);
        pullDown(home.findViewById(R.id.refreshLayout));
        waitFor("refreshed list", () -> names(home).contains("new"));

        click(row(home, "docs").findViewById(R.id.ll_item));
        // next returns the activity the click started, and a folder row opens DetailsActivity
        // rather than another home screen.
        Activity docs = next(home);
        assertEquals(DetailsActivity.class, docs.getClass());
        waitFor("docs list", () -> names(docs).equals(Arrays.asList("notes.txt")));
        assertEquals("docs", text(docs, R.id.topTitle));
        // The count line covers only the opened folder's own entries.
        assertEquals("所有文件夹:0个文件夹，1个文件", text(docs, R.id.tv_file_Count));
        serverPost("/v1/fileops/create_folder?root_id=" + server.personalRootId() + "&path=/docs/sub", null);
        pullDown(docs.findViewById(R.id.refreshLayout));
        // The new subfolder is listed before notes.txt, so folders also come first inside a
        // subfolder.
        waitFor("refreshed docs", () -> names(docs).equals(Arrays.asList("sub", "notes.txt")));
    }

    @Test
    public void searchFindsFilesInTheFolderAndClearingListsItAgain() throws Exception {
        signIn();
        MainActivity home = launch(MainActivity.class);
        waitFor("home list", () -> names(home).size() == 6);
        EditText search = home.findViewById(R.id.ed_search);

        // notes.txt lives in docs and not in the root, so a search from home reaches files below
        // the shown folder.
        type(search, "notes");
        waitFor("search result", () -> names(home).equals(Arrays.asList("notes.txt")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_cancel).getVisibility());
        // Sorting while a search is active reorders the results and does not bring back the whole
        // folder.
        sortBy(home, "按名称");
        assertEquals("sorting keeps the search result", Arrays.asList("notes.txt"), names(home));
        // Emptying the field restores the six rows and hides the cancel button.
        type(search, "");
        waitFor("full list", () -> names(home).size() == 6);
        assertEquals(View.GONE, home.findViewById(R.id.tv_cancel).getVisibility());

        // Enter with an empty field only shows a prompt toast.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入想要搜索的内容", toast());

        click(row(home, "docs").findViewById(R.id.ll_item));
        Activity docs = next(home);
        waitFor("docs list", () -> names(docs).size() == 1);
        // readme.txt sits in the root, so a search started from docs finds nothing.
        type(docs.findViewById(R.id.ed_search), "readme");
        waitFor("no match in docs", () -> names(docs).isEmpty());
        // Sorting an empty result leaves it empty.
        sortBy(docs, "按日期");
        assertTrue(names(docs).isEmpty());
        // Cancel clears the search and reloads the folder's own list.
        click(docs, "取消");
        waitFor("docs list again", () -> names(docs).equals(Arrays.asList("notes.txt")));
    }

    @Test
    public void aFileRowShownInAFolderRowsPlaceOffersItsActions() throws Exception {
        signIn();
        // The folder old sorts before notes.txt, so this folder row takes the first position in
        // docs.
        serverPost("/v1/fileops/create_folder?root_id=" + server.personalRootId() + "&path=/docs/old", null);
        MainActivity home = launch(MainActivity.class);
        waitFor("home list", () -> names(home).size() == 6);
        click(row(home, "docs").findViewById(R.id.ll_item));
        Activity docs = next(home);
        waitFor("docs list", () -> names(docs).equals(Arrays.asList("old", "notes.txt")));
        // Folder rows hide the move action.
        assertEquals(View.GONE, row(docs, "old").findViewById(R.id.ll_move).getVisibility());

        type(docs.findViewById(R.id.ed_search), "notes");
        waitFor("search result", () -> names(docs).equals(Arrays.asList("notes.txt")));
        // After the search, notes.txt is shown in the first position, where the folder row was, so
        // all three actions must be visible again and must not keep the folder's hidden state.
        View notes = row(docs, "notes.txt");
        assertEquals(View.VISIBLE, notes.findViewById(R.id.ll_collect).getVisibility());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.ll_move).getVisibility());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.ll_share).getVisibility());
    }

    @Test
    public void sortOrdersByPinyinNameSizeAndDate() throws Exception {
        signIn();
        // Three extra files of 1, 200 and 8000 bytes are uploaded in that order, so each has a
        // later creation time than the one before.
        upload("2024.txt", 1);
        upload("北京.txt", 200);
        upload("上海.txt", 8000);
        MainActivity home = launch(MainActivity.class);
        // Nine rows are the earlier six plus the three uploads.
        waitFor("home list", () -> names(home).size() == 9);

        sortBy(home, "按名称");
        // By name, the folder comes first, the Chinese names fall among the Latin ones in the
        // places this pinyin ordering gives them, and the name starting with digits comes last.
        assertEquals(Arrays.asList("docs", "beach.jpg", "北京.txt", "clip.mp4", "music.mp3", "readme.txt", "sunset.png",
                "上海.txt", "2024.txt"), names(home));
        sortBy(home, "由大到小");
        // Largest first puts the 8000-byte upload at the head of the files and the 1-byte one at
        // the end, while the folder stays on top whatever its size.
        assertEquals(Arrays.asList("docs", "上海.txt", "beach.jpg", "clip.mp4", "sunset.png", "music.mp3", "北京.txt",
                "readme.txt", "2024.txt"), names(home));
        sortBy(home, "由小到大");
        // Smallest first reverses the file order above, with the folder still on top.
        assertEquals(Arrays.asList("docs", "2024.txt", "readme.txt", "北京.txt", "music.mp3", "sunset.png", "clip.mp4",
                "beach.jpg", "上海.txt"), names(home));
        sortBy(home, "按日期");
        // Newest first puts the three uploads at the head in reverse upload order, which the sleep
        // in upload keeps distinct.
        assertEquals(Arrays.asList("docs", "上海.txt", "北京.txt", "2024.txt", "music.mp3", "clip.mp4", "readme.txt",
                "beach.jpg", "sunset.png"), names(home));
    }

    @Test
    public void sortingALongListWithTiesKeepsFoldersFirst() {
        // There are 34 beans: f0 to f2 are folders and the other 31 are files, and since sizes and
        // times cycle through 0, 1, 2, many rows tie.
        List<MetaBean> list = new ArrayList<>();
        for (int i = 0; i < 34; i++) {
            MetaBean bean = new MetaBean();
            bean.setName("f" + i);
            bean.setIs_dir(i < 3);
            SizeBean size = new SizeBean();
            size.setBytes(i % 3);
            bean.setSize(size);
            TimeBean time = new TimeBean();
            time.setMillis(i % 3);
            bean.setCreated_at(time);
            list.add(bean);
        }
        // Each ToolUtils sort reorders the list in place.
        ToolUtils.sizeBigToSmall(list);
        // For size sorts the folders keep their given order f0 f1 f2 despite sizes 0, 1, 2, and
        // the key is negated so that a largest-first order reads as rising.
        assertOrder(list, "f0 f1 f2", bean -> -bean.getSize().getBytes());
        ToolUtils.sizeSmallToBig(list);
        assertOrder(list, "f0 f1 f2", bean -> bean.getSize().getBytes());
        ToolUtils.timeSort(list);
        // The date sort orders the folders by time as well, newest first: millis 2, 1, 0 give f2
        // f1 f0.
        assertOrder(list, "f2 f1 f0", bean -> -bean.getCreated_at().getMillis());
    }

    /** The folders first, in the order given, then the files with the key rising. */
    private static void assertOrder(List<MetaBean> list, String folders, ToLongFunction<MetaBean> key) {
        assertEquals(Arrays.asList(folders.split(" ")), Arrays.asList(list.get(0).getName(), list.get(1).getName(),
                list.get(2).getName()));
        // Files start at index 3, so starting at 4 checks each file against the one before it and
        // never compares the last folder with the first file.
        for (int i = 4; i < list.size(); i++) {
            assertTrue(key.applyAsLong(list.get(i - 1)) <= key.applyAsLong(list.get(i)));
        }
    }

    @Test
    public void breadcrumbGoesBackToThePickedFolder() throws Exception {
        signIn();
        String path = "/docs";
        // This builds the chain /docs/a/b/c/d one level per request, so each parent exists before
        // its child is created.
        for (String name : new String[]{"a", "b", "c", "d"}) {
            path += "/" + name;
            serverPost("/v1/fileops/create_folder?root_id=" + server.personalRootId() + "&path=" + path, null);
        }
        MainActivity home = launch(MainActivity.class);
        waitFor("home list", () -> names(home).size() == 6);
        List<Activity> screens = new ArrayList<>();
        Activity at = home;
        // The loop opens docs and then each child in turn, keeping every folder screen it starts;
        // from is copied because the lambda needs an effectively final variable.
        for (String name : new String[]{"docs", "a", "b", "c", "d"}) {
            Activity from = at;
            waitFor(name, () -> names(from).contains(name));
            click(row(from, name).findViewById(R.id.ll_item));
            at = next(from);
            screens.add(at);
        }

        // On the deepest screen, d, the popup lists the root entry and each ancestor, but not the
        // current folder.
        click(at.findViewById(R.id.iv_state));
        assertEquals(Arrays.asList("个人空间", "docs", "a", "b", "c"), popupEntries());
        // Picking docs finishes all five folder screens opened so far, the old docs screen
        // included, and starts a fresh docs screen.
        click(popup(), "docs");
        for (int i = 0; i < screens.size(); i++) {
            assertTrue("folder screen " + (i + 1) + " still open", screens.get(i).isFinishing());
        }
        Activity docs = next(at);
        assertEquals("docs", text(docs, R.id.topTitle));
        waitFor("docs list", () -> names(docs).equals(Arrays.asList("a", "notes.txt")));

        click(docs.findViewById(R.id.iv_state));
        // From docs the only ancestor left is the root.
        assertEquals(Arrays.asList("个人空间"), popupEntries());
        click(popup(), "个人空间");
        assertTrue(docs.isFinishing());
        assertEquals(MainActivity.class, next(docs).getClass());
    }

    /**
     * Returns the content of the popup most recently shown in the application, and fails if that
     * popup is no longer showing.
     */
    private View popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Collects the names on the popup list's attached rows in display order.
     */
    private List<String> popupEntries() {
        RecyclerView list = popup().findViewById(R.id.rv_pop_list);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            entries.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return entries;
    }

    /**
     * Opens the sort dialog, picks the label and waits 100 ms, then checks that the sort button
     * now shows the chosen label.
     */
    private void sortBy(Activity activity, String label) {
        click(activity.findViewById(R.id.btn_sort));
        clickInDialog(label);
        idle(100);
        assertEquals(label, text(activity, R.id.btn_sort));
    }

    /**
     * Puts a file of the given number of zero bytes in the root, then sleeps 5 ms so the next
     * upload gets a later creation time.
     */
    private void upload(String name, int size) throws Exception {
        putFile("", name, new byte[size]);
        Thread.sleep(5);
    }

    /**
     * The two overloads read a TextView's text by id, one within a whole screen and one within a
     * single row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns 0 when the row has no drawable, else the resource id the drawable came from, which
     * Robolectric reports as -1 for a drawable not loaded from a resource, such as a decoded
     * thumbnail.
     */
    private static int iconRes(View row) {
        Drawable icon = ((ImageView) row.findViewById(R.id.iv_icon)).getDrawable();
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }
}
