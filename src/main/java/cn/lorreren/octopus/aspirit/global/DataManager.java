package cn.lorreren.octopus.aspirit.global;

import android.content.Context;
import android.text.TextUtils;

import cn.lorreren.octopus.aspirit.bean.ChannelDetailBean;
import cn.lorreren.octopus.aspirit.bean.CrawledUrlBean;
import cn.lorreren.octopus.aspirit.bean.LogInfoBean;
import cn.lorreren.octopus.aspirit.log.OctopusLogSender;
import cn.lorreren.octopus.aspirit.main.OctopusManager;
import cn.lorreren.octopus.aspirit.utils.OctPreference;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton holding the state of the current task. Fields are public, and most
 * accessors only read or write them.
 */
public class DataManager {

    public Context context;

    public ChannelDetailBean channelDetail;

    public String orderNo;
    public String channelCode;
    public String channelName;

    public int crawlStatus;
    public int errorCode;
    public String errorMessage;

    public String cookie;
    public String sessionToken;

    public int step;
    public int retryCount;
    public int retryTimes;
    public int maxRetry;

    public String mobile;
    public String identityCode;
    public String realName;

    /**
     * Synchronized so puts from several threads do not corrupt the map; putExtra skips the write
     * if extras was set to null.
     */
    public Map<String, Object> extras = Collections.synchronizedMap(new HashMap<String, Object>());
    public String[] pageUrls;

    public HashMap<String, CrawledUrlBean> crawledUrls;

    public long startTime = 0l;
    public long endTime = 0l;
    public long waitTime = 0l;
    public long timeout = 0l;
    /**
     * Starts at -1, and reset restores -1, unlike the other times, which go back to 0.
     */
    public long lastLogTime = -1l;
    public long createTime = 0l;
    public long duration = 0l;
    public long elapsedTime = 0l;

    public boolean finished;
    public boolean cancelled = false;
    public boolean paused = false;
    public boolean running = false;
    public boolean ready = false;

    public LogInfoBean logInfo;
    public OctPreference preference;
    public String appName;
    public String taskId;



    public static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String[] getPageUrls() {
        return pageUrls;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public HashMap<String, CrawledUrlBean> getCrawledUrls() {
        return crawledUrls;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The state code is read from preferences, not a field, so setContext must run first; before
     * that getPreference returns null and this throws NullPointerException. Returns -1 when
     * nothing was stored.
     */
    public int getStateCode() {
        return getPreference().getInt("octopus_state_code",-1);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public ChannelDetailBean getChannelDetail() {
        return channelDetail;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    /**
     * Created lazily and stamped with the SDK version; after clearLogInfo the next call builds a
     * fresh bean.
     */
    public LogInfoBean getLogInfo() {
        if(logInfo == null){
            logInfo = new LogInfoBean();
            logInfo.sdk_version = OctopusManager.getInstance().getVersion();
        }
        return logInfo;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getLastLogTime() {
        return lastLogTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTimeout() {
        return timeout;
    }

    public OctPreference getPreference() {
        return preference;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Persists the code and saves the task log on every change, so the value survives a restart of
     * the process.
     */
    public void setStateCode(int stateCode) {
        getPreference().putInt("octopus_state_code", stateCode);
        OctopusLogSender.saveTaskLog();
    }

    public String getRealName() {
        return realName;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCrawlStatus(int crawlStatus) {
        this.crawlStatus = crawlStatus;
    }

    public int getStep() {
        return step;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getCrawlStatus() {
        return crawlStatus;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setChannelDetail(ChannelDetailBean channelDetail) {
        this.channelDetail = channelDetail;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void putExtra(String name,Object value){
        if(extras != null){
            extras.put(name, value);
        }
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isRunning() {
        return running;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPageUrls(String[] pageUrls) {
        this.pageUrls = pageUrls;
    }

    public String getAppName() {
        return appName;
    }

    public Context getContext() {
        return context;
    }

    public String getCookie() {
        return cookie;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setLastLogTime(long lastLogTime) {
        this.lastLogTime = lastLogTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Also builds a new preference wrapper for this context, replacing any earlier one.
     */
    public void setContext(Context context) {
        this.context = context;
        preference = new OctPreference(this.context);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCrawledUrls(HashMap<String, CrawledUrlBean> crawledUrls) {
        this.crawledUrls = crawledUrls;
    }

    /**
     * Clears only per-run state. Order number, channel, identity fields, error, step, retry
     * counts, finished, extras, log info and the stored state code are kept.
     */
    public void reset() {
        channelDetail = null;
        if (crawledUrls != null) {
            // Cleared in place, so a map obtained earlier from getCrawledUrls is emptied too.
            crawledUrls.clear();
        }

        startTime = 0l;
        endTime = 0l;
        waitTime = 0l;
        timeout = 0l;
        lastLogTime = -1l;
        createTime = 0l;
        duration = 0l;
        elapsedTime = 0l;

        cancelled = false;
        paused = false;
        running = false;
        ready = false;

        // Set to an empty string, not null.
        cookie = "";
        taskId = null;
        pageUrls = null;
    }

    public void clearLogInfo(){
        this.logInfo = null;
    }

    /**
     * Appends to a comma-separated list: "a" and then "b" give "a,b". A null or empty list takes
     * the stage alone. The task log is saved after every call.
     */
    public void addStage(String stage){
        LogInfoBean logInfoBean = getLogInfo();
        if(TextUtils.isEmpty(logInfoBean.stage)) {
            logInfoBean.stage = stage;
        } else {
            logInfoBean.stage = logInfoBean.stage + "," + stage;
        }
        OctopusLogSender.saveTaskLog();
    }
}
