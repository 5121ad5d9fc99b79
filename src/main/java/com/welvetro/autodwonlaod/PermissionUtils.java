/*
 * Checks and requests both storage permissions for an activity. The check passes only when write
 * and read are both granted. The request asks for both at once under the caller's code, and the
 * answer comes back to that activity's onRequestPermissionsResult with the same code.
 */
package com.welvetro.autodwonlaod;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The two storage permissions that the status screens need.
 */
public class PermissionUtils {

    public static boolean CheckingPermissionIsEnabledOrNot(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void RequestMultiplePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }
}
