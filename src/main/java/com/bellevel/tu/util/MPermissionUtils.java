/*
 * Holds fixed permission groups and turns a check over one group into exactly one of three
 * callbacks: all granted, denied with a rationale due, or denied with none due. verifyPermissions
 * collects the denied permissions in the given order and asks Android about a rationale for each
 * of them; checkPermissions only forwards to it. requestPermissions casts its Context to Activity,
 * so callers must pass an Activity. openAppSettings opens the app's system details page so the
 * user can grant what was refused for good.
 */
package com.bellevel.tu.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Callers request themselves (requestPermissions) and re-check the
 * result in onRequestPermissionsResult through checkPermissions.
 */
public class MPermissionUtils {

    public static String[] locationStoragePermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] ALL_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    public static String[] storageCameraPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public static String[] PHONE_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    public static String[] contactPermissions = {Manifest.permission.READ_CONTACTS};
    public static String[] packageSizePermissions = {Manifest.permission.GET_PACKAGE_SIZE};

    /**
     * For each verifyPermissions call, exactly one of these methods runs, synchronously, before
     * that call returns.
     */
    public interface PermissionCheckCallBack {
        void onAllGranted();

        /**
         * Refused before; Android still asks again (a rationale is due).
         */
        void onShowRationale(String... permission);

        /**
         * Not granted and no rationale due: never asked yet, or refused with "don't ask again".
         */
        void onNeverAskAgain(String... permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void verifyPermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (!checkPermission(activity, permission)) {
                denied.add(permission);
                // One denied permission with a rationale due is enough. The whole denied set then
                // goes to onShowRationale, including permissions that need no rationale.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // Keeps the order of the permissions array. It is empty only on the onAllGranted path,
        // where it is not passed on.
        String[] deniedArray = denied.toArray(new String[0]);
        if (denied.isEmpty()) {
            callBack.onAllGranted();
        } else if (rationale) {
            callBack.onShowRationale(deniedArray);
        } else {
            callBack.onNeverAskAgain(deniedArray);
        }
    }

    public static void checkPermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        verifyPermissions(activity, permissions, callBack);
    }

    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // Throws ClassCastException when context is not an Activity.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity needs a new task, and this
        // flag provides one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
