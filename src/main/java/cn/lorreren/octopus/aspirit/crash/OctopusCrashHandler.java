package cn.lorreren.octopus.aspirit.crash;

import android.content.Context;

import cn.lorreren.octopus.aspirit.log.OctopusLogSender;
import cn.lorreren.octopus.aspirit.main.OctopusManager;
import cn.lorreren.octopus.aspirit.utils.OctPreference;
import cn.lorreren.octopus.aspirit.utils.OctopusLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Process-wide handler that reports an uncaught throwable, then passes it to the handler that was
 * installed before it or ends the process.
 */
public class OctopusCrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;

    public Context mContext;

    public OctPreference preference = null;

    public static OctopusCrashHandler mInstance;

    public static synchronized OctopusCrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new OctopusCrashHandler();
        }
        return mInstance;
    }

    /**
     * The handler found here is kept for chaining, so init should run once; a second call would
     * record this instance as the previous handler.
     */
    public void init(Context context){
        mContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Returns false for null without reporting anything. The report is sent with code "10000", a
     * timestamp and the printed trace, and the logs are flushed before the asynchronous upload
     * starts.
     */
    public final boolean reportCrash(Throwable e) {
        if (e == null) {
            return false;
        }

        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // Walks the cause chain until getCause returns null, printing each cause into the same
        // buffer.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = info.toString();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        OctopusLogSender.addCrawledInfo(OctopusManager.getInstance().getVersion(),formatter.format(new Date()),"10000", result);
        OctopusLogSender.flushTaskLog();
        OctopusLogSender.uploadTaskLogAsync(false);
        OctopusLog.e("Crash handler:" + result);
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Relies on the context stored by init.
        preference = new OctPreference(mContext);
        reportCrash(ex);
        // With no stored time the default of 0 makes the first crash always fall through to the
        // previous handler.
        long lastCrashTime = preference.getLong("octopus_crash_time", 0l);
        preference.putLong("octopus_crash_time", System.currentTimeMillis());
        // a second crash within 10 seconds exits instead of passing on to the default handler
        if (System.currentTimeMillis() - lastCrashTime < 10000) {
            System.exit(1);
        } else {
            if(defaultHandler != null){
                defaultHandler.uncaughtException(thread,ex);
            } else{
                System.exit(0);
            }
        }
    }
}
