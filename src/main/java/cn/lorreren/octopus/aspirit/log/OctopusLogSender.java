package cn.lorreren.octopus.aspirit.log;

import cn.lorreren.octopus.aspirit.bean.LogInfoBean;
import cn.lorreren.octopus.aspirit.global.DataManager;
import cn.lorreren.octopus.aspirit.main.OctopusManager;
import cn.lorreren.octopus.aspirit.utils.OctPreference;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the current task log (DataManager's LogInfoBean) in the SDK preferences and uploads it.
 */
public class OctopusLogSender {

    public static final String TASK_LOG_KEY = "octopus_task_log";

    public static void addCrawledInfo(String sdkVersion, String time, String code, String info) {
        LogInfoBean logInfo = DataManager.getInstance().getLogInfo();
        if (logInfo.crawled_info == null) {
            logInfo.crawled_info = new ArrayList<>();
        }
        Map<String, String> item = new HashMap<>();
        item.put("sdk_version", sdkVersion);
        item.put("time", time);
        item.put("code", code);
        item.put("info", info);
        logInfo.crawled_info.add(item);
    }

    /**
     * Stores the current log; does nothing before OctopusManager.init gave DataManager its context.
     */
    public static void saveTaskLog() {
        OctPreference preference = DataManager.getInstance().getPreference();
        if (preference != null) {
            preference.putString(TASK_LOG_KEY, JSON.toJSONString(DataManager.getInstance().getLogInfo()));
        }
    }

    /**
     * Stores the current log and starts a new one; the stored log waits for uploadTaskLogAsync.
     */
    public static void flushTaskLog() {
        saveTaskLog();
        DataManager.getInstance().clearLogInfo();
    }

    /**
     * Uploads the stored log in the background (isReport marks it as sent again) and removes it.
     */
    public static void uploadTaskLogAsync(boolean isReport) {
        OctPreference preference = DataManager.getInstance().getPreference();
        if (preference == null) {
            return;
        }
        String log = preference.getString(TASK_LOG_KEY, null);
        if (log != null) {
            preference.remove(TASK_LOG_KEY);
            OctopusManager.getInstance().reportLog(isReport, log);
        }
    }
}
