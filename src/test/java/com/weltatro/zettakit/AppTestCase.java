package com.weltatro.zettakit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.DoubleUtils;
import com.weltatro.zettakit.http.HttpUtil;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.ui.base.BaseActivity;
import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.ui.downloads.DownloadLimitManager;
import com.weltatro.zettakit.ui.downloads.FileManager;
import com.weltatro.zettakit.ui.upload.RetrofitClient;
import com.weltatro.zettakit.utils.ActivityControl;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.StorageUtil;
import com.weltatro.zettakit.utils.ToolUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub file server for the whole run (reset before each test), the
 * app's static state cleared between tests, and small helpers that drive the screens as a user
 * would (launch, wait, find by text, click, type).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StubServer server;
    private static String defaultBaseUrl;
    protected Application app;
    /** The screens the test opened, so that a finished one can be ended as the system does. */
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void resetState() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.reset();
        app = RuntimeEnvironment.getApplication();
        if (defaultBaseUrl == null) {
            defaultBaseUrl = MeePoApi.getBaseUrl();
        }
        MeePoApi.setBaseUrl(defaultBaseUrl);
        BaseActivity.mData.clear();
        BaseActivity.mUploadData.clear();
        BaseActivity.isDownload = false;
        BaseActivity.isUpload = false;
        setStatic(BaseActivity.class, "topList", new ArrayList<>());
        setStatic(BaseActivity.class, "activityStack", new Stack<>());
        HttpUtil.mHttpUtil = null;
        Contexts.setSessionId(null);
        Contexts.setmUserBean(null);
        setStatic(RetrofitClient.class, "mInstance", null);
        ((AtomicReference<?>) getStatic(DownloadLimitManager.class, "INSTANCE")).set(null);
        setStatic(ActivityControl.class, "instance", null);
        FileManager.LocalResourceList.clear();
        ToolUtils.leftList = null;
        setStatic(EventBus.class, "defaultInstance", null);
        // A layout pass left queued by the last test may have started Glide against that test's
        // application, which is gone, and left Glide half initialised.
        Glide.tearDown();
        setStatic(Glide.class, "isInitializing", false);
    }

    /** Saves a signed-in session for the seeded user, as a sign-in on the login screen does. */
    protected String signIn() throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(server.url() + "/v1/auth/sign_in?username=" + StubServer.USER + "&password=" + StubServer.PASSWORD)
                .post(RequestBody.create(null, new byte[0])).build();
        String token;
        try (Response response = client.newCall(request).execute()) {
            token = new com.google.gson.JsonParser().parse(response.body().string())
                    .getAsJsonObject().get("token").getAsString();
        }
        StorageUtil.saveSetting(app, ContantParmer.AGREE_GRANT, "1");
        StorageUtil.saveSetting(app, "key_base_url", server.url());
        StorageUtil.saveSetting(app, ContantParmer.SESSIONID, token);
        StorageUtil.saveSetting(app, ContantParmer.USER_ID, StubServer.USER_ID);
        // What App.onCreate does with a saved server address.
        MeePoApi.setBaseUrl(StorageUtil.getSetting(app, "key_base_url"));
        return token;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle(100);
        return controller.get();
    }

    /** Builds the activity that {@code from} started last, as the system would. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Runs the main looper for the given time of the app's clock. */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, waiting for the server's answers. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle(20);
    }

    protected static View findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    protected void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(100);
    }

    protected void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    protected void click(View view) {
        view.performClick();
        idle(100);
    }

    /** Clicks an option of the dialog shown last. */
    protected void clickInDialog(String text) {
        idle(50);
        click(dialog().getWindow().getDecorView(), text);
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            fail("no dialog showing");
        }
        return dialog;
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Clears what outlives a test beside the app's screens: the picture viewer's double-tap clock,
     * FileProvider's roots (each test has its own storage folders) and the offline copies under
     * Constant.FILE_PATH, a path fixed in the first test's storage.
     */
    @Before
    public void resetFiles() throws Exception {
        setStatic(DoubleUtils.class, "lastClickTime", -1L);
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        deleteTree(new File(Constant.FILE_PATH));
    }

    protected static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Opens the drawer with the menu icon, taps the entry and builds the screen it starts. */
    protected Activity fromDrawer(Activity from, String entry) throws Exception {
        click(from.findViewById(R.id.topBack));
        animate(from);
        click(from.findViewById(R.id.left_recycle), entry);
        idle(300);
        return next(from);
    }

    /**
     * Lets the screen's animations (a drawer sliding, say) run to their end: Robolectric does not
     * draw frames by itself, and views advance such animations while drawn.
     */
    protected void animate(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            idle(16);
            decor.draw(canvas);
        }
        idle(100);
    }

    /** The rows of the screen's file list (R.id.recycle), in list order. */
    protected static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /** The names the file list shows, in list order. */
    protected static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The row of the file list showing the name. */
    protected static View row(Activity activity, String name) {
        for (View row : rows(activity)) {
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(activity));
    }

    /** Drags a finger down across the view, as to pull a list down to refresh it. */
    protected void pullDown(View view) {
        float x = view.getWidth() / 2f;
        float step = 50 * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 10 + step * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10 + step * 8, 0));
        idle(100);
    }

    /** Sends a POST to the stub server as the signed-in user, to arrange what it holds. */
    protected void serverPost(String pathAndQuery, RequestBody body) throws IOException {
        String token = StorageUtil.getSetting(app, ContantParmer.SESSIONID);
        Request request = new Request.Builder()
                .url(server.url() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=" + token)
                .post(body == null ? RequestBody.create(null, new byte[0]) : body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                fail(pathAndQuery + ": " + response.body().string());
            }
        }
    }

    /** Uploads the bytes as a file of that name into the folder ("" for the top) of the personal space. */
    protected void putFile(String folder, String name, byte[] bytes) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(null, bytes)).build();
        serverPost("/v1/roots/" + server.personalRootId() + "/files/p/" + folder, body);
    }

    protected static String idOf(String path) {
        return server.find(server.personalRootId(), path).getId();
    }

    /**
     * The intent the TBS file reader was handed the file in: with no X5 core (as here) the reader
     * offers the file to other apps in its own picker dialog, which keeps an ACTION_VIEW intent.
     */
    protected static Intent readerIntent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || !dialog.getClass().getName().startsWith("com.tencent.smtt")) {
            return null;
        }
        try {
            for (Field field : dialog.getClass().getDeclaredFields()) {
                if (field.getType() == Intent.class) {
                    field.setAccessible(true);
                    return (Intent) field.get(dialog);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return null;
    }
}
