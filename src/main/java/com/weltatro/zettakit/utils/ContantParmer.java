/*
 * Holds shared constants: the permission sets requested for storage and camera access, string
 * keys, image-size URL suffixes and numeric request codes. Contexts reads stored settings under
 * SESSIONID and USER_ID. Most of the fields are static but not final, so any code can reassign
 * them at runtime.
 */
package com.weltatro.zettakit.utils;

public class ContantParmer {
    //跳转约定
    public static String DOWN_RESOURCES[] = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public static String PERSSION_PHOTO[] = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    public static String DATA = "data";
    /**
     * Each suffix starts with "&", so it can only be appended to a URL that already has a query
     * string, giving for example "...?id=1&size=M".
     */
    public final static String IMG_SIZE_M = "&size=M";
    public final static String IMG_SIZE_L = "&size=L";
    public final static String IMG_SIZE_XL = "&size=XL";
    public static String PATH = "path";
    public static String NAME = "name";
    public static String ROOT_ID = "root_id";
    public static String SESSIONID = "sessionId";

    public final static String BASE_URL = "key_base_url";
    public static String USER_TYPE = "user_type";
    public static String ID = "id";
    public static String USER_ID = "user_id";
    public static String STATE = "state";
    public static String LIST = "list";
    public static String TYPE = "type";
    public static String RESOURCESID = "resourcesId";
    public static String INDEX = "index";
    public static String POSITION = "position";
    public static String META_ID = "meta_id";


    public static String AGREE_GRANT = "key_agree_grant";

    /**
     * Arbitrary integers that identify the event or request they label; they only need to differ
     * from one another.
     */
    public static final int UPDATA = 1002;//加载中
    public static final int UPDATAS = 1003;//开启

    /**
     * The file and camera codes differ, so a result callback can tell which of the two flows it
     * belongs to.
     */
    public static final int FILE_CODE = 1011;//文件
    public static final int PHOTO_CODE = 1010;//相机

}
