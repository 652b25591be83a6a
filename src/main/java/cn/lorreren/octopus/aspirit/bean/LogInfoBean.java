package cn.lorreren.octopus.aspirit.bean;

import java.util.List;
import java.util.Map;

/**
 * Task log uploaded to the SDK server; stage is a comma list of the steps the task passed.
 */
public class LogInfoBean {

    public String sdk_version;

    public String stage;

    public String channel_code;

    public String task_id;

    /**
     * Entries of sdk_version, time, code and info added by OctopusLogSender.addCrawledInfo.
     */
    public List<Map<String, String>> crawled_info;
}
