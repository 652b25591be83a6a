package cn.lorreren.octopus.aspirit.bean;

/**
 * Caller's data for a task; passbackarams comes back to the caller's server with the task.
 */
public class OctopusParam {

    public String realName;

    public String identityCode;

    public String mobile;

    public String passbackarams;
}
