package com.weltatro.zettakit.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. The answer to a request is taken by a small fragment without a view that is
 * added to the activity for the request, so no activity has to forward its permission result.
 */
public class PermissionUtils {

    public interface IPermission {
        /**
         * Called once every requested permission is held.
         */
        void success(int code);
    }

    private static final String FRAGMENT_TAG = "PermissionUtils";

    public static PermissionUtils newIntence() {
        return new PermissionUtils();
    }

    /**
     * Calls success(requestCode) at once when all permissions are held; otherwise asks for the
     * missing ones and calls it when they are granted.
     */
    public void requestPerssion(Activity activity, String[] permissions, int requestCode, IPermission iPermission) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (iPermission != null) {
                iPermission.success(requestCode);
            }
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.requestCode = requestCode;
        fragment.iPermission = iPermission;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG + requestCode).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /**
     * Asks for the permissions when added, passes on a full grant, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        private String[] permissions;
        private int requestCode;
        private IPermission iPermission;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system after the callback was lost: nothing to answer.
                remove();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            if (code != requestCode) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            Activity activity = getActivity();
            remove();
            if (granted) {
                if (iPermission != null) {
                    iPermission.success(requestCode);
                }
            } else if (activity != null) {
                ToastUtils.showShort(activity, "未获得所需权限，请在设置中开启");
            }
        }

        private void remove() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
