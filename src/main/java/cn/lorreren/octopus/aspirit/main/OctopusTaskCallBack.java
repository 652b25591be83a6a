package cn.lorreren.octopus.aspirit.main;

/**
 * Result of a task started by OctopusManager.startTask, on the UI thread: resultCode 0 with the
 * task id on success, otherwise an error code.
 */
public interface OctopusTaskCallBack {

    void onCallBack(int resultCode, String taskId);
}
