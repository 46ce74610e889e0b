/*
 * Static helpers for an Android client that check text with regular expressions, mask, default and
 * parse strings, and set up the keyboard, WebViews and styled text. They also share and look up
 * images through MediaStore, open an image preview screen and sort MetaBean lists with folders
 * first. Most methods are independent and keep no state. The exception is the static leftList:
 * getHomeLeftData builds it on first use and setSelectHomeLeft then changes it, so the getter must
 * run first. startPicture and startPictures each turn the "picture" items of a list into
 * LocalMedia, find the chosen item's index and pass both to externalPicturePreview.
 */
package com.weltatro.zettakit.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.CommonType;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.ui.activity.PictureExternalPreviewActivity;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class ToolUtils {
    /**
     * 验证手机格式
     */
    public static boolean isPhone(String number) {
        // 第一位为1，第二位为3、4、5、7、8、9中的一个（或"|"），后面是9位0～9的数字
        String num = "^1[3|4|5|7|8|9]\\d{9}";
        //matches():字符串是否在给定的正则表达式匹配
        return Pattern.matches(num, number);
    }
    /**
     * 验证国内身份证
     */
    private final static String REGEX_ID_CARD = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$)";

    /**
     * Pattern.matches needs the whole string to match, and a null number throws. The first branch
     * takes 18 characters: six digits not starting with 0, a year whose first two digits are 18,
     * 19 or 20–39, month 01–12, a day from 01 to 31, three digits and a final digit, X or x. The
     * second branch takes a shorter all-digit form with a two-digit year.
     */
    public static boolean isCard(String number) {
        return Pattern.matches(REGEX_ID_CARD, number);
    }

    /**
     * 正则表达式：验证密码
     */
    private static final String REGEX_PASSWORD = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";

    /**
     * Allows only ASCII letters and digits, 8 to 20 of them, and the two lookaheads reject strings
     * made only of digits or only of letters: "abc12345" passes, while "12345678", "abcdefgh" and
     * "abc_1234" fail.
     */
    public static boolean isPassword(String password) {
        return Pattern.matches(REGEX_PASSWORD, password);
    }

    /**
     * 正则表达式：验证6位邮政编码
     */
    private static final String REGEX_NUM = "^[0-9][0-9]{5}$";

    /**
     * Accepts exactly six ASCII digits, a leading zero included, so "012345" passes and "12345"
     * fails; the pattern is compiled again on each call.
     */
    public static boolean isYouNum(String num) {
        // 编译正则表达式
        Pattern pattern = Pattern.compile(REGEX_NUM);
        return pattern.matcher(num).matches();
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        // Walks from the last character toward the first and returns true once the index drops
        // below zero, so an empty string counts as numeric and "12a" stops at 'a' with false.
        // Character.isDigit also accepts non-ASCII digits, signs and decimal points fail, and null
        // throws.
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * 判断是否是字母
     */
    public static boolean isChar(String fstrData) {
        // Only the first character is checked, so "a1" returns true; an empty string throws
        // StringIndexOutOfBoundsException and non-ASCII letters give false.
        char c = fstrData.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 公共方法
     */
    public static <T> boolean isList(List<T> s) {
        // Null and empty lists both give false, so after a true result element 0 can be read.
        if (s != null && s.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getString(String s, String defaultS) {
        // TextUtils.isEmpty treats null and "" as empty, but a string of spaces is returned
        // unchanged.
        if (!TextUtils.isEmpty(s)) {
            return s;
        } else {
            return defaultS;
        }
    }

    public static String getString(String s) {
        return getString(s, "");
    }

    // 用"..."替换第16到25位字符
    public static String getSubString(String number) {
        // Requires at least 25 characters or substring throws. String.replace swaps every
        // occurrence of the nine characters at indexes 16–24, so the same run elsewhere in the
        // string becomes "..." too.
        if (!TextUtils.isEmpty(number)) {
            return number.replace(number.substring(16, 25), "...");
        } else {
            // Reached for null or "", and both return "".
            return getString(number, "");
        }
    }
    // 手机号中间四位打码
    public static String showPhoneLen(String number) {
        if (!TextUtils.isEmpty(number)) {
            // Needs at least 7 characters, or substring throws. The four characters at 3–6 are
            // masked where they stand, even when the same digits come earlier.
            return number.substring(0, 3) + "****" + number.substring(7);
        } else {
            return getString(number, "");
        }
    }

    public static int showColor(Context context, int color) {
        // Expects a color resource id, not an ARGB value; an unknown id throws
        // Resources.NotFoundException.
        return context.getResources().getColor(color);
    }

    public static Drawable showBackground(Context context, int color) {
        // Despite the parameter name, color must be a drawable resource id.
        return context.getResources().getDrawable(color);
    }

    public static void showImgCode(Activity context, ImageView imageView) {
        System.currentTimeMillis();
    }

    // 关闭键盘
    public static void closeSoft(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token belongs to the whole window, so the keyboard closes whichever
            // view in the activity holds focus.
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    // 打开键盘
    public static void showSoft(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This toggles rather than shows, so calling it while the keyboard is already open
            // hides it.
            imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * textView 添加图片左右
     */
    public static void setTextImg(Context context, TextView textView, boolean isLeft, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // setCompoundDrawables draws a drawable only within bounds already set on it, so the
        // bounds are fixed here to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // All four compound slots are set each time, so a top or bottom drawable and the one on
        // the other side are cleared.
        if (isLeft){
            textView.setCompoundDrawables(drawable, null, null, null);
        }else {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
        // The 4 dp gap between text and image is turned into pixels by ScreenUtil.dip2px.
        textView.setCompoundDrawablePadding(ScreenUtil.dip2px(context, 4));
    }

    /**
     *消息
     */
    public static String getToalNum(int num){
        // Counts above 99 collapse to "99+", so 100 gives "99+" and 99 gives "99"; zero and
        // negative counts are printed as they are.
        if (num > 99){
            return "99+";
        } else {
            return num + "";
        }
    }

    /**
     *色调
     */
    public static SpannableStringBuilder setPosTextColor(String content, int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Three fixed ranges [3,5), [6,8) and [9,11) get the color, an ARGB value, so content
        // needs at least 11 characters or setSpan throws; for "abc12d34e56" the pairs "12", "34"
        // and "56" are colored.
        style.setSpan(new ForegroundColorSpan(color), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color), 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static void settingWebView(WebView web) {
        WebSettings webSettings = web.getSettings();
        //支持js代码
        webSettings.setJavaScriptEnabled(true);
        //设置适应屏幕
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport this loads pages zoomed out, so a page wider than the
        // screen first shows at full width.
        webSettings.setLoadWithOverviewMode(true);
        //缩放操作
        webSettings.setSupportZoom(true);//支持缩放，默认为true，是下面那个的前提
        webSettings.setBuiltInZoomControls(true);//设置内嵌的缩放控件，设为false就不能缩放
        webSettings.setDisplayZoomControls(false);//设置可以显示或者隐藏缩放控件
        //缓存问题
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存数据
        //其他

        //允许操作本地资源
        webSettings.setAllowFileAccess(true);//设置可以自己访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置是否允许支持JavaScript可以打开新的窗口
        webSettings.setLoadsImagesAutomatically(true);//设置是否自动加载图像，设为true的时候会在网页加载完后自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//值得是HTML文档的默认编码方式。
        webSettings.setDomStorageEnabled(true);//设置是否允许使用DomStorage。若设置为true，WebView将拥有该功能的使用权限
        webSettings.setAppCacheEnabled(true);//启用或禁用缓存
        // setMixedContentMode exists only from API 21, so older devices skip it; compatibility
        // mode lets an HTTPS page load some HTTP content such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    /**
     *数字处理
     */
    //保留一位小数
    public static String getDouble(double number){
        // The pattern always gives one decimal and at least one integer digit, with HALF_EVEN
        // rounding and the default locale's separator: 3 gives "3.0", 0.25 gives "0.2" and 12.36
        // gives "12.4".
        DecimalFormat decimalFormat =new DecimalFormat("#0.0");
        return decimalFormat.format(number);
    }

    public static double getDoubleValue(String value){
        double data = 0;
        if (TextUtils.isEmpty(value)){
            return data;
        }else {
            try
            {
                // parseDouble trims surrounding whitespace and accepts forms such as "1e3";
                // anything unparsable is logged and leaves 0, so bad input cannot be told apart
                // from "0".
                data = Double.parseDouble(value);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static int getIntValue(String value){
        int data = 0;
        if (TextUtils.isEmpty(value)){
            return data;
        }else {
            try
            {
                // parseInt does not trim, so " 5", "1.5" and values beyond the int range such as
                // "3000000000" all end in the catch and return 0.
                data = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static long getLongValue(String value){
        long data = 0;
        if (TextUtils.isEmpty(value)){
            return data;
        }else {
            try
            {
                // Same rules as getIntValue over the long range; "1.5" or a value above
                // 9223372036854775807 returns 0.
                data = Long.parseLong(value);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return data;
    }



    /**
     * 打电话
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; a null
        // phone becomes the text "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
     public static String getNoKongText(String edText) {
         String str = "";
         if (!TextUtils.isEmpty(edText)) {
             // trim drops leading and trailing whitespace, then every inner space, carriage return
             // and line feed is removed, so " a b\r\nc " becomes "abc" while inner tabs remain;
             // null or "" gives "".
             str = edText.trim().replaceAll(" ", "").replaceAll("\\r", "").replaceAll("\\n", "");
         }
         return str;
     }
    /**
     * 手机号—
     */
    public static String getPhoneChang(String number) {
        String str = "";
        if (!TextUtils.isEmpty(number)) {
            // A number passing isPhone has exactly 11 characters, so "13812345678" becomes
            // "138-1234-5678".
            if (isPhone(number)) {
                str = number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7);
            } else {
                // Any non-empty number that fails isPhone is replaced by the literal text "phone",
                // while null or "" stays "".
                str = "phone";
            }
        }
        return str;
    }

    public static HashMap<String, String> objectToMap(Object obj) {
        String str = obj.toString();
        // Treats obj.toString() as text shaped like "{k1=v1, k2=v2}", as a Map prints it; the
        // first and last characters are dropped unchecked, so a string shorter than two characters
        // throws, as does a null obj.
        String content = str.substring(1, str.length() - 1);
        HashMap<String, String> map = new HashMap<String, String>();
        String[] entries = content.split(",");
        if (entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                String s = entries[i];
                if (s != null) {
                    // Splitting on "," and "=" cuts values holding either sign: "a=b=c" stores
                    // a→b, an entry without "=" is skipped and a repeated key keeps its last
                    // value; "{name=Tom, age=3}" yields name→Tom and age→3.
                    String[] keyValue = s.split("=");
                    if (keyValue.length > 1) {
                        map.put(keyValue[0].trim(), keyValue[1].trim());
                    }
                }
            }
        }
        return map;
    }

    public static void setShaderText(Activity context, TextView textView) {
        //用shader画笔渲染textview的字体
        Shader mShader = new LinearGradient(0, 0, ScreenUtil.getScreenWidth(context), 0,
                new int[]{Color.YELLOW, Color.parseColor("#FE924E")},
                null, Shader.TileMode.CLAMP);
        // The gradient runs along x from 0 to the screen width in the view's own coordinates, and
        // CLAMP holds the end colors outside it, so a TextView narrower than the screen shows only
        // the start of the gradient.
        textView.getPaint().setShader(mShader);
    }

    public static void setShaderTextWithe(Activity context, TextView textView) {
        //用shader画笔渲染textview的字体
        Shader mShader = new LinearGradient(0, 0, ScreenUtil.getScreenWidth(context), 0,
                new int[]{Color.WHITE, Color.WHITE},
                null, Shader.TileMode.CLAMP);
        // Both stops are white, so the text becomes solid white and any gradient set earlier by
        // setShaderText is replaced.
        textView.getPaint().setShader(mShader);
    }

    public static String getPaths(List<String> paths) {
        String path = "";
        if (isList(paths)) {
             for (int i = 0; i < paths.size(); i++) {
            // Every element gets a trailing comma, which the check below strips once: ["a","b"]
            // gives "a,b", null or empty gives "", and a null element appears as "null".
            path = path + paths.get(i) + ",";
             }
        }
        if (path.endsWith(",")) {
            return path.substring(0, path.length() - 1);
        } else {
            return path;
        }
    }

    public static boolean getRandomNum() {
        Random rand = new Random();
        int data =rand.nextInt(10000);
        // nextInt(10000) yields 0–9999 and only 0–9 return true, a chance of 10 in 10000, or 0.1%.
        if (data >= 0 && data < 10){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns a one-element list, even for a null path.
     */
    public static List<LocalMedia> getPicData(String path){
        List<LocalMedia> list = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(path);
        list.add(localMedia);
        return list;
    }

    public static List<LocalMedia> getDataList(List<String> mediaList){
        List<LocalMedia> list = new ArrayList<>();
        // One LocalMedia per path, in the same order; a null or empty input yields an empty list,
        // never null.
        if (ToolUtils.isList(mediaList)){
            for (int i = 0; i < mediaList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(mediaList.get(i));
                list.add(localMedia);
            }
        }
        return list;
    }

    /**
     * Clamps into [start, end]: (0.5, 0, 1) gives 0.5, (-2, 0, 1) gives 0 and (3, 0, 1) gives 1.
     * If start exceeds end the value is first raised to start and then capped, so end wins.
     */
    public static float getRangeValue(float opacityNumF, float start, float end) {
        if (opacityNumF <= start) {
            opacityNumF = start;
        }
        if (opacityNumF >= end) {
            return end;
        }
        return opacityNumF;
    }

    /**
     * Static and public, so every caller shares one list and a selection made by setSelectHomeLeft
     * stays until changed again.
     */
    public static ArrayList<CommonType> leftList;

    public static ArrayList<CommonType> getHomeLeftData() {
        // Built only when the list is null or empty, with ids "1" to "4" and the first entry
        // selected; later calls return the same instance with whatever selection it holds.
        if (!ToolUtils.isList(leftList)) {
            leftList = new ArrayList<>();
            leftList.add(new CommonType("个人空间", "1", R.drawable.selector_menu_geren, true));
            leftList.add(new CommonType("群组空间", "2", R.drawable.selector_menu_qunzu, false));
            leftList.add(new CommonType("离线收藏", "3", R.drawable.selector_menu_downloaded, false));
            leftList.add(new CommonType("设置", "4", R.drawable.selector_menu_settings, false));
        }
        return leftList;
    }

    public static void setSelectHomeLeft(int pos) {
        for (int i = 0; i < leftList.size(); i++) {
            // Only the entry at pos is selected and the rest cleared, so a pos outside the list
            // clears all; getHomeLeftData must run first or leftList is null and this throws.
            leftList.get(i).setSelect(i == pos);
        }
    }

    public static boolean isHttp(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            return path.startsWith("http") || path.startsWith("https");
        }
    }

    /**
     * 分享图片
     */
    public static void originalShareImage(Context context, File file){
        Intent shareIntent = new Intent();
        ArrayList<Uri> uris = new ArrayList<>();
        // Android 7.0 及以上使用 content:// uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri1 = FileUtil.parUri(context, file);
            uris.add(uri1);
        }else {
            Uri uri =Uri.fromFile(file);
            uris.add(uri);
        }
        // A single image still goes through ACTION_SEND_MULTIPLE as a one-element EXTRA_STREAM
        // list, and the type is always "image/png" whatever the file holds.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/png");
        // The grant flags let the app picked in the chooser read the shared URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * 转换 content:// uri
     *
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks the file up by absolute path in the external images table, asking only for the row
        // id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if ((cursor != null) && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // With no row but an existing file, a new row pointing at the path is inserted and
                // its URI returned, which insert may leave null; a missing file returns null.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public static void startPicture(MetaBean chooseData, List<MetaBean> list,Activity activity) {
        List<LocalMedia> imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Only items whose icon is "picture" enter the preview; a null icon throws
            // NullPointerException.
            if (list.get(i).getIcon().equals("picture")) {
                MetaBean pictureDown = list.get(i);
                // The remote URL joins the base URL, root id and id, with the session id as the
                // token parameter, e.g. <base>/v1/roots/7/files/42?token=<session>.
                String url = MeePoApi.getBaseUrl() + "/v1/roots/" + pictureDown.getRoot_id() + "/files/" + pictureDown.getId() + "?token=" + Contexts.getSessionId();
                LocalMedia mediaPro = new LocalMedia();
                mediaPro.setPath(url);
                mediaPro.setId(pictureDown.getId());
                mediaPro.setRoot_id(pictureDown.getRoot_id());
                mediaPro.setPaths(pictureDown.getPath());
                mediaPro.setName(pictureDown.getName());
                mediaPro.setCollect(pictureDown.isCollect());
                mediaPro.setTotal(pictureDown.getSize().getBytes());
                // The creation time in milliseconds goes into the duration field, and the size in
                // bytes into total.
                mediaPro.setDuration(pictureDown.getCreated_at().getMillis());
                imageList.add(mediaPro);
            }
        }
        int position = 0;
        for (int i = 0; i < imageList.size(); i++) {
            // There is no break, so if several pictures share the chosen id the last wins, and
            // with no match position stays 0. For [doc, picA, video, picB] with picB chosen,
            // imageList is [picA, picB] and position is 1.
            if (chooseData.getId().equals(imageList.get(i).getId())) {
                position = i;
            }
        }
        // Style flag 1 travels as the ContantParmer.TYPE extra; startPictures sends 2 along with
        // local paths.
        externalPicturePreview(activity, position, imageList, 1);
    }

    public static void externalPicturePreview(Activity activity, int position, List<LocalMedia> medias, int styleFlag) {
        // A call that DoubleUtils reports as a fast repeat click is dropped, so a double tap opens
        // one preview.
        if (!DoubleUtils.isFastDoubleClick()) {
            Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
            // The cast needs the list's runtime class to be Serializable, as ArrayList is, or it
            // throws ClassCastException.
            intent.putExtra("previewSelectList", (Serializable) medias);
            intent.putExtra("position", position);
            intent.putExtra(ContantParmer.TYPE, styleFlag);
            // The preview's result returns to this activity's onActivityResult under request code
            // 1002.
            activity.startActivityForResult(intent, 1002);
            // overridePendingTransition has to follow the start call to apply to that transition.
            activity.overridePendingTransition(R.anim.a5, 0);
        }
    }
    public static void startPictures(MetaBean chooseData, List<MetaBean> list,Activity activity) {
        List<LocalMedia> imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIcon().equals("picture")) {
                MetaBean pictureDown = list.get(i);
                LocalMedia mediaPro = new LocalMedia();
                // Uses the item's local file path and sets no size, time or collect state, unlike
                // startPicture.
                mediaPro.setPath(pictureDown.getLocalPathDirFile());
                mediaPro.setId(pictureDown.getId());
                mediaPro.setRoot_id(pictureDown.getRoot_id());
                mediaPro.setPaths(pictureDown.getPath());
                mediaPro.setName(pictureDown.getName());
                imageList.add(mediaPro);
            }
        }
        int position = 0;
        for (int i = 0; i < imageList.size(); i++) {
            if (chooseData.getId().equals(imageList.get(i).getId())) {
                position = i;
            }
        }
        // Same index search as startPicture, so the last matching id wins and an absent id gives
        // 0.
        externalPicturePreview(activity, position, imageList, 2);
    }
    /**
     * Nine document-like types count as files; "picture", "video" and "audio" do not, and a null
     * icon throws NullPointerException.
     */
    public static boolean isFile(String icon) {
        return (icon.equals("text") || icon.equals("file") || icon.equals("application")
                || icon.equals("excel") || icon.equals("word") || icon.equals("pdf")
                || icon.equals("zip") || icon.equals("acrobat") || icon.equals("powerpoint"));
    }

    public static int setIcon(String icon) {
        // Any icon not matched below, including "pdf" and "picture", keeps this default; a null
        // icon throws NullPointerException in the string switch.
        int icons = R.mipmap.weizhi;
        switch (icon) {
            case "word":
                icons = R.mipmap.word;
                break;
            case "zip":
                icons = R.mipmap.yasuo;
                break;
            case "video":
                icons = R.mipmap.shipin;
                break;
            case "audio":
                icons = R.mipmap.mp3;
                break;
            case "text":
                icons = R.mipmap.text;
                break;
            case "excel":
                icons = R.mipmap.excel;
                break;
            case "powerpoint":
            case "ppt":
                icons = R.mipmap.ppt;
                break;
            case "acrobat":
                // pdf
                icons = R.mipmap.pdf;
                break;
            default:
                break;
        }
        return icons;
    }

    public static String getLetter(String data) {
        // Returns a lowercase letter a–z or "#"; null or empty input gives "#".
        if (TextUtils.isEmpty(data)) {
            return "#";
        }
        char c = data.toLowerCase().charAt(0);
        // A leading digit gives "#" before any pinyin lookup.
        if (Character.isDigit(c)) {
            return "#";
        }
        String str = data.substring(0, 1);
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(str);
        // Only the first UTF-16 char is converted; the first letter of the first token's target is
        // lowercased and kept only when it falls in a–z, while no tokens or an empty target give
        // "#".
        if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
            str = tokens.get(0).target.substring(0, 1).toLowerCase();
            char c0 = str.charAt(0);
            if (c0 < 'a' || c0 > 'z') {
                return "#";
            }
            return str;
        }
        return "#";
    }

    // 根据拼音进行排序
    public static void sort(List<MetaBean> list) {
        // Folders come before files; within each group items sort by initial with "#" last, and
        // equal initials fall back to name. Initials "b", "#" and "a" order as a, b, #; names use
        // String.compareTo, so case matters and "Z" sorts before "a". A null initial or name
        // throws.
        Collections.sort(list, (lhs, rhs) -> {
            if (lhs.isIs_dir() && !rhs.isIs_dir()) {
                return -1;
            }
            if (!lhs.isIs_dir() && rhs.isIs_dir()) {
                return 1;
            }
            if (lhs.getInitial().equals(rhs.getInitial())) {
                return lhs.getName().compareTo(rhs.getName());
            } else {
                if ("#".equals(lhs.getInitial())) {
                    return 1;
                } else if ("#".equals(rhs.getInitial())) {
                    return -1;
                }
                return lhs.getInitial().compareTo(rhs.getInitial());
            }
        });
    }

    public static void sizeBigToSmall(List<MetaBean> list) {
        Collections.sort(list, new Comparator<MetaBean>() {
            @Override
            public int compare(MetaBean lhs, MetaBean rhs) {
                if (lhs.isIs_dir() && !rhs.isIs_dir()) {
                    return -1;
                }
                if (!lhs.isIs_dir() && rhs.isIs_dir()) {
                    return 1;
                }
                // Folders keep their order among themselves, as do files of equal size.
                if (lhs.isIs_dir()) {
                    return 0;
                } else {
                    // Swapped arguments make the order descending, so 300 bytes sorts before 100;
                    // Long.compare avoids the overflow a subtraction could cause.
                    return Long.compare(rhs.getSize().getBytes(), lhs.getSize().getBytes());
                }
            }
        });
    }

    public static void sizeSmallToBig(List<MetaBean> list) {
        Collections.sort(list, new Comparator<MetaBean>() {
            @Override
            public int compare(MetaBean lhs, MetaBean rhs) {
                if (lhs.isIs_dir() && !rhs.isIs_dir()) {
                    return -1;
                }
                if (!lhs.isIs_dir() && rhs.isIs_dir()) {
                    return 1;
                }
                // Folders compare as equal, and Collections.sort is stable, so they keep their
                // incoming order ahead of the files, which go smallest first.
                if (lhs.isIs_dir()) {
                    return 0;
                } else {
                    return Long.compare(lhs.getSize().getBytes(), rhs.getSize().getBytes());
                }
            }
        });
    }

    /**
     * Newest first by creation time, folders still ahead of files; unlike the size sorts, folders
     * are also ordered among themselves by time.
     */
    public static void timeSort(List<MetaBean> list) {
        Collections.sort(list, new Comparator<MetaBean>() {
            @Override
            public int compare(MetaBean lhs, MetaBean rhs) {
                if (lhs.isIs_dir() && !rhs.isIs_dir()) {
                    return -1;
                }
                if (!lhs.isIs_dir() && rhs.isIs_dir()) {
                    return 1;
                }
                // Items made at the same time keep their order.
                return Long.compare(rhs.getCreated_at().getMillis(), lhs.getCreated_at().getMillis());
            }
        });
    }
}
