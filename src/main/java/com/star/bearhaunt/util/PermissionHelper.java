/*
 * Checks at run time that every permission listed in the app's manifest is granted, and opens the
 * system settings page for this app so the user can grant them by hand. The check stops at the
 * first permission that is missing, so one call shows at most one toast.
 */
package com.star.bearhaunt.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    /**
     * True when every permission the manifest requests is granted. Otherwise a toast asks to
     * grant them and false is returned.
     */
    public static boolean checkPermissionGranted(Activity activity, String appName) {
        try {
            String[] permissions = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests none, and that case counts
            // as all granted.
            if (permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show("请授予" + appName + "所需的权限");
                        return false;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be looked up, the failure is only printed and the method still
            // returns true.
            e.printStackTrace();
        }
        return true;
    }

    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
