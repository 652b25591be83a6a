/*
 * Two camera checks for the capture screens: whether the device reports a camera, and opening one
 * by index with any failure turned into null.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Camera helpers of the capture screens.
 */
public class CameraUtils {

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Opens camera pos (0 back, 1 front); null when it cannot be opened.
     */
    public static Camera openCamera(int pos) {
        // Any exception from Camera.open becomes null, so callers must check the result before
        // use.
        try {
            return Camera.open(pos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
