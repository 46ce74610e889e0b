/*
 * Checks share links and comments. An encrypted share link needs a password and carries it in the
 * copied text. A timed share link expires after the chosen days. A public share link carries
 * neither. Comments on a file and on the whole space are tested with an empty text and with an
 * ended session. Each share is created through create, which waits for the link to appear and
 * returns the share the stub server now holds, so the stored password, expiry and file id can be
 * compared with what the screen shows.
 */
package com.weltatro.zettakit;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltatro.zettakit.ui.activity.AddCommentActivity;
import com.weltatro.zettakit.ui.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 15 and 16: share links of the three kinds, and comments on files and on the space. */
public class ShareCommentTest extends AppTestCase {

    @Test
    public void rowSharesALinkWithThePasswordTheUserSets() throws Exception {
        MainActivity main = home();
        click(row(main, "readme.txt").findViewById(R.id.ll_share));
        clickInDialog("加密链接");
        ShareActivity share = (ShareActivity) next(main);
        click(share, "创建分享");
        // Without a password the share is refused with a message, and nothing reaches the server.
        assertEquals("请设置提取密码", toast());
        assertTrue(server.shares().isEmpty());

        type(share.findViewById(R.id.et_password), "k3y9");
        StubServer.Share held = create(share);
        assertEquals(idOf("/readme.txt"), held.metaId);
        assertEquals("k3y9", held.password);
        // An encrypted link carries a password but no expiry.
        assertNull(held.expiresAt);
        // This full text is also what 复制链接 must put on the clipboard.
        String link = "链接：" + held.url + "\n提取密码：k3y9";
        assertEquals(link, linkText(share));
        click(share, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void viewerSharesATimedLinkAndAPublicOne() throws Exception {
        MainActivity main = home();
        click(row(main, "sunset.png").findViewById(R.id.ll_item));
        Activity viewer = next(main);

        click(viewer.findViewById(R.id.tv_share));
        clickInDialog("限时链接");
        ShareActivity timed = (ShareActivity) next(viewer);
        // A timed link has no password, so its password field is hidden.
        assertEquals(View.GONE, timed.findViewById(R.id.et_password).getVisibility());
        click(timed, "30天");
        // The time is taken before the request, so the expiry can be bounded on both sides.
        long before = System.currentTimeMillis();
        StubServer.Share held = create(timed);
        assertEquals(idOf("/sunset.png"), held.metaId);
        assertNull(held.password);
        // The product is done in long: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is more
        // than an int holds.
        long days30 = 30L * 24 * 3600 * 1000;
        // The expiry must lie between the request time plus 30 days and the present time plus 30
        // days.
        assertTrue(held.expiresAt >= before + days30 && held.expiresAt <= System.currentTimeMillis() + days30);
        assertEquals("链接：" + held.url + "\n有效期：30天", linkText(timed));

        click(viewer.findViewById(R.id.tv_share));
        clickInDialog("公开链接");
        ShareActivity open = (ShareActivity) next(viewer);
        held = create(open);
        assertNull(held.password);
        assertNull(held.expiresAt);
        assertEquals("链接：" + held.url, linkText(open));
    }

    @Test
    public void rowCommentsListAndAdd() throws Exception {
        MainActivity main = home();
        click(row(main, "sunset.png").findViewById(R.id.ll_comment));
        AddCommentActivity comments = (AddCommentActivity) next(main);
        // The file's existing comment is listed together with its author's name.
        waitFor("comments", () -> listed(comments, "照片很漂亮！"));
        assertTrue(listed(comments, "李四"));

        EditText field = comments.findViewById(R.id.show_comment_dialog);
        type(field, "拍得真好");
        click(comments, "发表");
        waitFor("new comment", () -> listed(comments, "拍得真好"));
        // The server now holds two comments on the file, and the newest is first, so index 0 is
        // the one just posted.
        List<StubServer.Comment> held = server.comments(server.personalRootId(), idOf("/sunset.png"));
        assertEquals(2, held.size());
        assertEquals("拍得真好", held.get(0).contents);
        assertEquals(StubServer.USER_ID, held.get(0).authorId);
        // The input box is emptied after a successful post.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void spaceCommentsRejectEmptyTextAndKeepTextTheServerRefuses() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.cb_comment));
        AddCommentActivity comments = (AddCommentActivity) next(main);
        EditText field = comments.findViewById(R.id.show_comment_dialog);
        click(comments, "发表");
        assertEquals("评论内容不能为空", toast());
        type(field, "   ");
        // Clears the earlier toast, so the second check proves that text made only of spaces is
        // also refused.
        ShadowToast.reset();
        click(comments, "发表");
        assertEquals("评论内容不能为空", toast());
        // Comments on the space are stored under the user's id as the target, and none was saved
        // for empty input.
        assertTrue(server.comments(server.personalRootId(), StubServer.USER_ID).isEmpty());

        type(field, "本周资料已上传");
        click(comments, "发表");
        waitFor("space comment", () -> listed(comments, "本周资料已上传"));
        assertEquals("本周资料已上传", server.comments(server.personalRootId(), StubServer.USER_ID).get(0).contents);

        // Ends the session, so the next post is refused by the server.
        server.expireSessions();
        type(field, "再补充一份");
        click(comments, "发表");
        waitFor("refusal", () -> "登录已失效，请重新登录".equals(toast()));
        // The refused text stays in the box, and the server still has only one space comment.
        assertEquals("再补充一份", field.getText().toString());
        assertEquals(1, server.comments(server.personalRootId(), StubServer.USER_ID).size());
    }

    private MainActivity home() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        waitFor("list", () -> shows(main, "readme.txt"));
        return main;
    }

    private StubServer.Share create(ShareActivity share) {
        // The count before the tap gives the index where the new share lands, since the test
        // expects the server to add it at the end.
        int before = server.shares().size();
        click(share, "创建分享");
        // The link area only becomes visible once the server has answered.
        waitFor("link", () -> share.findViewById(R.id.layout_link).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, server.shares().size());
        return server.shares().get(before);
    }

    private static boolean listed(Activity activity, String text) {
        return findText(activity.findViewById(R.id.recycle), text) != null;
    }

    private static String linkText(Activity share) {
        return ((TextView) share.findViewById(R.id.tv_link)).getText().toString();
    }
}
