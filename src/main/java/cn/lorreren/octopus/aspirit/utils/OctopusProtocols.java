package cn.lorreren.octopus.aspirit.utils;

/**
 * Paths on the SDK server, relative to OctopusManager's urlHead.
 */
public class OctopusProtocols {

    public static final String LOG_UPLOAD = "octopus/log/upload";

    public static final String TASK_CREATE = "octopus/task/create";

    public static final String TASK_SUBMIT = "octopus/task/submit";
}
