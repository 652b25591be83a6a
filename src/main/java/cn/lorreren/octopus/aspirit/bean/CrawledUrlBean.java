package cn.lorreren.octopus.aspirit.bean;

/**
 * A page visited during a task; DataManager only holds these by URL.
 */
public class CrawledUrlBean {
}
