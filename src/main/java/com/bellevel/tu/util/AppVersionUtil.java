/*
 * Reads this app's label, version code and version name from the package manager through the
 * UIUtils context, and orders dotted version strings numerically. On failure each reader prints
 * the stack trace and falls back: null for the label, "1" for the code, the empty string for the
 * name.
 */
package com.bellevel.tu.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 程序的版本的工具类
 *
 */
public class AppVersionUtil {

    /**
     * 获得应用程序的名称
     */
    public synchronized static String getAppName(){
        try {
            PackageManager packageManager = UIUtils.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(UIUtils.getContext().getPackageName(), 0);
            // labelRes is a string resource id; an app whose label is a literal string has
            // labelRes 0, getString then throws, and the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return UIUtils.getContext().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获得本软件的版本号。
     */
    public static String getVersionCode() {
        // Returned as "1" only when the package lookup throws.
        int versionCode = 1;
        try {
            //获取软件版本号
            versionCode = UIUtils.getContext().getPackageManager().getPackageInfo(UIUtils.getContext().getPackageName(), 0).versionCode;
            return versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode + "";
    }

    /**
     * 获得版本名称
     */
    public static String getVersionName(){
        String versionName = "";
        try {
            //获取软件版本号
            versionName  = UIUtils.getContext().getPackageManager().getPackageInfo(UIUtils.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 比较两个版本号大小
     */
    public static int compareVersion(String version1, String version2) {

        // Equal strings return 0 before any parsing. Otherwise a non-numeric part throws
        // NumberFormatException to the caller, and a null version1 throws at equals.
        if (version1.equals(version2)){
            return 0;
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        // Stops at the first differing part, compared as integers: 1.10 vs 1.9 gives 10 - 9, so
        // the result is 1.
        for (int i = 0; i < minLen; i++){
            diff = Integer.parseInt(versionArr1[i]) - Integer.parseInt(versionArr2[i]);
            if (diff != 0){
                break;
            }
        }
        // With all shared parts equal, extra parts count only if above zero: 1.0.0 vs 1 returns 0,
        // and 1.0.1 vs 1 returns 1.
        if (diff == 0) {
            int i = minLen;
            for (i = minLen; i < versionArr1.length; i++){
                if (Integer.parseInt(versionArr1[i]) > 0){
                    return 1;
                }
            }

            for ( i = minLen; i < versionArr2.length; i++){
                if (Integer.parseInt(versionArr2[i]) > 0){
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

}
