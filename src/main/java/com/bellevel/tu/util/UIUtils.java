/*
 * Every helper reads the static context, so none of them may run before init. init stores the
 * application context, not the one passed in, so no Activity is held statically.
 */
package com.bellevel.tu.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

/**
 * Application context holder (set once by App through init) and the resource/toast helpers built on it.
 */
public class UIUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static Resources getResources() {
        return mContext.getResources();
    }

    public static String getString(int resId) {
        return mContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return mContext.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }

    public static int dp2px(int dp) {
        // Rounds like ScreenUtils.dipToPx but takes the density from the app's resources: 3 dp at
        // 1.5 gives 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * showToast and showErrorToast both show the same short toast through ToastUtils.
     */
    public static void showToast(String msg) {
        ToastUtils.showErrorToast(mContext, msg);
    }

    public static void showErrorToast(String msg) {
        ToastUtils.showErrorToast(mContext, msg);
    }
}
