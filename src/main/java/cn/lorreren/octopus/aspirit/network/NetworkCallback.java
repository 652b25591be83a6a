package cn.lorreren.octopus.aspirit.network;

/**
 * Result of NetworkUtil.request, called on a background thread.
 */
public interface NetworkCallback {

    void onSuccess(String response, Object tag);

    /**
     * errCode is the HTTP status, or -1 when no answer came.
     */
    void onError(int errCode, String message, Object tag);
}
