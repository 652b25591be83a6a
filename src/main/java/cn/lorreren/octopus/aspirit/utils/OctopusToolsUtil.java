package cn.lorreren.octopus.aspirit.utils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.ServerSocket;

public class OctopusToolsUtil {

    public static int localSrvPort = -1;

    /**
     * A free port, picked once per process, for the local server and the task screen that sends to it.
     */
    public static synchronized int getLocalSrvPort() {
        if (localSrvPort < 0) {
            try {
                ServerSocket socket = new ServerSocket(0);
                localSrvPort = socket.getLocalPort();
                socket.close();
            } catch (IOException e) {
                OctopusLog.e("no free port: " + e);
            }
        }
        return localSrvPort;
    }

    /**
     * Null when the text is not JSON of that class.
     */
    public static Object parseObject(String json, Class<?> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            OctopusLog.e("parseObject failed: " + e);
            return null;
        }
    }
}
