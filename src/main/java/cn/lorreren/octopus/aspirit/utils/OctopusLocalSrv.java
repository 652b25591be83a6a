package cn.lorreren.octopus.aspirit.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Socket server on 127.0.0.1 through which the task screen hands its log and result back to
 * OctopusManager: one UTF-8 message per connection, read to the end of the stream.
 */
public class OctopusLocalSrv implements Runnable {

    public interface OctopusMessageReciever {
        void onMessage(String message);
    }

    public int port;

    public OctopusMessageReciever reciever;

    public volatile boolean running;

    public OctopusLocalSrv(int port, OctopusMessageReciever reciever) {
        this.port = port;
        this.reciever = reciever;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        Thread thread = new Thread(this, "octopus-local-srv");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            while (running) {
                try (Socket socket = server.accept()) {
                    reciever.onMessage(read(socket.getInputStream()));
                }
            }
        } catch (IOException e) {
            OctopusLog.e("local server stopped: " + e);
        }
        running = false;
    }

    /**
     * Sends one message to the local server on this process's port; blocking, so not on the UI thread.
     */
    public static void send(String message) throws IOException {
        try (Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), OctopusToolsUtil.getLocalSrvPort())) {
            OutputStream out = socket.getOutputStream();
            out.write(message.getBytes("UTF-8"));
            out.flush();
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
