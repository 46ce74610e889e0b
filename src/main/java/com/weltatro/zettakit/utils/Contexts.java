/*
 * Holds process-wide static state: a registration ID, the current UserBean, a CSS snippet, the
 * settings path and the session ID. Values live in memory until the process ends. getSessionId
 * falls back to persisted settings when the in-memory value is unset, and getUserId always reads
 * from those settings.
 */
package com.weltatro.zettakit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.weltatro.zettakit.App;
import com.weltatro.zettakit.bean.UserBean;

/**
 * 用以控制应用上下文的内容
 */
public class Contexts {
    private static String registrationID;

    /**
     * The context argument is not used; the result is null until setRegistrationID has been
     * called.
     */
    public static String getRegistrationID(Context context) {
        return registrationID;
    }


    public static void setRegistrationID(String registrationID) {
        Contexts.registrationID = registrationID;
    }

    private static UserBean mUserBean;

    public static UserBean getmUserBean() {
        return mUserBean;
    }

    public static void setmUserBean(UserBean mUserBean) {
        Contexts.mUserBean = mUserBean;
    }

    /**
     * An HTML style element that scales images down to the available width and sets body margins,
     * font size and word wrapping.
     */
    public static String css = "<style type=\"text/css\"> img {" +
            "max-width: 100% !important;" +
            "height:auto !important;" +
            "}" +
            "body {" +
            "margin-right:4px;" +
            "margin-left:4px;" +
            "margin-top:4px;" +
            "font-size:14px;" +
            "word-wrap:break-word;" +
            "}" +
            "</style>";

    /**
     * Stays empty until initPath sets it to the app's internal files directory.
     */
    private static String mSettingPath = "";

    public static void initPath(Context context) {
        mSettingPath = context.getFilesDir().getPath();
    }


    private static String sessionId;

    public static String getSessionId() {

        // TextUtils.isEmpty treats null and "" alike, so after setSessionId("") the stored setting
        // is returned again.
        if (TextUtils.isEmpty(sessionId)) {
            return StorageUtil.getSetting(App.mContext, ContantParmer.SESSIONID);
        } else {
            return sessionId;
        }
    }

    public static String getUserId() {
        return StorageUtil.getSetting(App.mContext, ContantParmer.USER_ID);
    }

    public static void setSessionId(String sessionId) {
        Contexts.sessionId = sessionId;
    }

}
