package cn.lorreren.octopus.aspirit.utils;

import android.util.Log;

public class OctopusLog {

    public static final String TAG = "Octopus";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
