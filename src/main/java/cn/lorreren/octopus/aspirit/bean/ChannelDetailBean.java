package cn.lorreren.octopus.aspirit.bean;

/**
 * Detail of the channel the current task authorises; DataManager only holds it.
 */
public class ChannelDetailBean {
}
