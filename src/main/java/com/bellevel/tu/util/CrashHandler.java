/*
 * Handles uncaught exceptions by collecting the app version and android.os.Build fields, showing a
 * short toast from a helper thread, and writing that info plus the stack traces to a timestamped
 * log file. It then sleeps three seconds and exits the process. defaultHandler runs only when
 * handleException returns false, which happens only for a null throwable. mContext must be set
 * before a crash, since collectDeviceInfo and the toast both use it.
 */
package com.bellevel.tu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context mContext;
    /**
     * HashMap, so log lines come out in no fixed order; keys from earlier collections stay and are
     * overwritten by name.
     */
    public Map<String, String> deviceInfo = new HashMap<>();
    /**
     * Timestamps go down to the second, so two crashes within one second get the same file name
     * and the second write replaces the first file.
     */
    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    public String TAG = CrashHandler.class.getSimpleName();

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d("an error occured when collect package info  = " + e);
        }
        // Reads every declared field of Build statically, e.g. MODEL; a field whose get or
        // toString throws is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LogUtils.d("an error occured when collect crash info  = " + e);
            }
        }
    }

    public final boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(mContext);
        onCrash();

        // A Toast needs a Looper on its thread, so this thread prepares one and loops to keep the
        // toast alive while the crashing thread saves the log and sleeps.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, "App is about to quit.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        saveCrashInfo(ex);
        return true;
    }

    /**
     * 到异常信息写入文件
     */
    public final String saveCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // 设备信息
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        // 异常信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            String fileName = "crash-" + format.format(new Date()) + ".log";
            // The directory path is concatenated with fileName directly, so getDirPath must return
            // it with a trailing separator.
            String path = FileUtils.getDirPath("crash");
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(path + fileName)) {
                fos.write(sb.toString().getBytes());
            }
            // Returns the bare file name, not the full path; null when creating or writing the
            // file fails.
            return fileName;
        } catch (Exception e) {
            LogUtils.d("an error occured while writing file...   =" + e);
        }
        return null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        try {
            // The pause lets the toast appear before System.exit ends the process.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            LogUtils.d(e.getMessage());
        }
        System.exit(0);
    }

    /**
     * Empty hook run after device info is collected and before the toast; because it is final,
     * subclasses cannot replace it.
     */
    public final void onCrash() {
    }

}
