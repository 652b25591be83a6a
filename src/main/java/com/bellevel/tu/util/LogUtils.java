/*
 * Collects static logging calls in d, e, w and info forms, with and without a tag, so callers
 * compile against one class.
 */
package com.bellevel.tu.util;

/**
 * Logging entry points; all methods are no-ops.
 */
public class LogUtils {

    /**
     * Public, final and static, so every caller that synchronizes on it shares one monitor.
     */
    public static final Object lock = new Object();

    public static void logErrorDetailed(String tag, String errorMsg) {
    }

    public static void logInfo(String msg) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String errorMsg) {
    }

    public static void e(String tag, String errorMsg) {
    }

    public static void w(String tag, String msg) {
    }
}
