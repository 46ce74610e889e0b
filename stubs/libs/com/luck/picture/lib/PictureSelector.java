// Stand-in for the modified PictureSelector (com.luck.picture.lib) this app was built with; not served by any registry.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system camera, video recorder or picture picker, and turns their result into local
 * files. The camera writes to a file this class names (kept until its result is read); picked
 * content that is not a readable file is copied into the cache folder "picked".
 */
public final class PictureSelector {
    private static Context appContext;
    private static File cameraFile;
    private static Uri cameraUri;
    private static int maxSelect;

    private PictureSelector() {
    }

    /**
     * Starts the camera (video false) or the video recorder (true). Its output goes to a new
     * IMG_/VID_ file in the app's external files (else cache) Pictures folder, handed over as a
     * content Uri of the app's FileProvider ("&lt;package&gt;.provider").
     */
    public static void startCamera(Activity activity, boolean video, int requestCode) {
        appContext = activity.getApplicationContext();
        maxSelect = 1;
        String name = (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg");
        String authority = activity.getPackageName() + ".provider";
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Uri uri;
        try {
            file.getParentFile().mkdirs();
            uri = FileProvider.getUriForFile(activity, authority, file);
        } catch (RuntimeException e) {
            // No external storage, or a folder the provider does not serve.
            file = new File(new File(activity.getCacheDir(), Environment.DIRECTORY_PICTURES), name);
            file.getParentFile().mkdirs();
            uri = FileProvider.getUriForFile(activity, authority, file);
        }
        cameraFile = file;
        cameraUri = uri;
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            cameraFile = null;
            cameraUri = null;
            Toast.makeText(activity, "未找到相机应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts the picture picker; more than one may be picked when maxSelectNum is above 1. */
    public static void startGallery(Activity activity, int maxSelectNum, int requestCode) {
        appContext = activity.getApplicationContext();
        maxSelect = maxSelectNum;
        cameraFile = null;
        cameraUri = null;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到相册应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The files of a camera, recorder or picker result, with local paths: the result's clip data
     * or data Uri, else (a camera result without a Uri) the camera's output file if it was
     * written. Empty when nothing usable came back.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = uri.equals(cameraUri) ? cameraPath() : toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (uris.isEmpty() && cameraPath() != null) {
            paths.add(cameraPath());
        }
        cameraFile = null;
        cameraUri = null;

        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            if (maxSelect > 0 && result.size() >= maxSelect) {
                break;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            result.add(media);
        }
        return result;
    }

    private static String cameraPath() {
        return cameraFile != null && cameraFile.length() > 0 ? cameraFile.getPath() : null;
    }

    /** A file Uri's path; a content Uri's readable _data file, else a copy of it in the cache. */
    private static String toPath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                if (path != null && new File(path).canRead()) {
                    return path;
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
            }
        } catch (RuntimeException e) {
            // A provider that cannot be queried still may be read below.
        }
        if (name == null) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "picked_" + System.currentTimeMillis();
        }
        File out = new File(PictureFileUtils.createCacheDir(appContext, new File(name).getName(), "picked"));
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
        } catch (IOException | RuntimeException e) {
            out.delete();
            return null;
        }
        return out.getPath();
    }
}
