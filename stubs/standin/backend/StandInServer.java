// Stand-in for the app's loan backend and the Octopus SDK's data server: an in-memory HTTP server on 127.0.0.1.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's loan backend (and the Octopus SDK's data server), which can't be had: an
 * in-memory HTTP server on 127.0.0.1 that reads the app's encrypted, JSON and multipart bodies and
 * answers from real state. Routes: POST base + MyApi method name, base + "octopus/...", GET base + "files/..." and base + "web/..." (the app's web pages, AppConst.WEB_URL).
 * Approval of a reviewed application is the test hook {@link #approve(String)}.
 */
public final class StandInServer {

    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final KeyPair keys;
    private final String base;
    private final Backend backend;
    private final Gson gson = new Gson();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Map<String, String>> last = new HashMap<>(), tasks = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, String> failNext = new HashMap<>();

    private StandInServer() throws IOException, GeneralSecurityException {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        keys = g.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        backend = new Backend(base, files);
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(apk)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write("<manifest package=\"com.bellevel.tu\"/>".getBytes(StandardCharsets.UTF_8));
        }
        files.put("app.apk", apk.toByteArray());
        files.put("river.html", "<html><body>Stand-in page</body></html>".getBytes(StandardCharsets.UTF_8));
        http.createContext("/", this::serve);
    }

    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            return s;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start();
        System.out.println("stand-in backend at " + s.baseUrl() + "\npublicKey " + s.publicKey());
    }

    public String baseUrl() {
        return base;
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public synchronized String lastSmsCode(String mobile) {
        Backend.Sms s = backend.sms.get(Backend.strip(mobile));
        return s == null ? null : s.code;
    }

    public synchronized void markPaid(String paymentCode) {
        backend.markPaid(paymentCode);
    }

    /** Grants the user the credit limit (normally after step 6 put the application under review). */
    public synchronized void approve(String mobile) {
        Backend.User u = backend.user(mobile);
        u.limit = Backend.LIMIT;
        u.status = "apply_credited";
    }

    /** downloadUrl null = this server's files/app.apk. */
    public synchronized void setLatestVersion(String versionName, int updateType, String downloadUrl) {
        backend.latestVersion = versionName;
        backend.latestType = updateType;
        backend.latestUrl = downloadUrl != null ? downloadUrl : base + "files/app.apk";
    }

    public synchronized List<String> trackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, String> lastRequest(String method) {
        Map<String, String> r = last.get(method);
        return r == null ? null : new LinkedHashMap<>(r);
    }

    /** The certification step ("0".."6", "3" = face check) the server holds for the user; null if none. */
    public synchronized Map<String, String> heldStep(String mobile, String step) {
        Map<String, String> r = backend.user(mobile).steps.get(step);
        return r == null ? null : new LinkedHashMap<>(r);
    }

    public synchronized void seedBonus(String mobile, long effectivePrice) {
        backend.seedBonus(mobile, effectivePrice);
    }

    public synchronized void setLoanStatus(String mobile, String status) {
        backend.user(mobile).status = status;
    }

    /** The repayment channels (names as the server sends them) offered to the user; all by default. */
    public synchronized void offerRepayChannels(String mobile, String... names) {
        backend.user(mobile).repayChannels = Arrays.asList(names);
    }

    /** The next call of {@code method} is answered with the plain failure code (1050) and {@code msg}. */
    public synchronized void failNext(String method, String msg) {
        failNext.put(method, msg);
    }

    private void serve(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = x.getRequestURI().getPath().substring(1);
            byte[] body = read(x.getRequestBody());
            synchronized (this) {
                if (path.startsWith("web/")) {
                    out = ("<html><body>Stand-in page " + path.substring(4) + "</body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html";
                } else if (path.startsWith("files/")) {
                    out = files.get(path.substring(6));
                    type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                            : path.endsWith(".html") ? "text/html" : "application/octet-stream";
                } else {
                    Map<String, String> q = query(x.getRequestURI().getRawQuery());
                    Object res = path.startsWith("octopus/") ? octopus(path, q, body) : api(path.substring(path.lastIndexOf('/') + 1), x, q, body);
                    out = res == null ? null : gson.toJson(res).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        // "?chunked" answers without a length (chunked), as servers streaming a file do.
        x.sendResponseHeaders(status, out.length == 0 ? -1 : "chunked".equals(x.getRequestURI().getQuery()) ? 0 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> api(String method, HttpExchange x, Map<String, String> r, byte[] body) throws GeneralSecurityException {
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        if (ct != null && ct.startsWith("multipart/")) {
            file = part(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("[")) {
                for (JsonElement e : new JsonParser().parse(s).getAsJsonArray()) {
                    r = flat(e.getAsJsonObject());
                    if (r.containsKey("eventKey")) {
                        events.add(r.get("eventKey"));
                    }
                }
                last.put(method, r);
                return Backend.ok(null);
            }
            JsonObject o = s.isEmpty() ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject();
            r.putAll(o.has("encryptkey") ? decrypt(o) : flat(o));
        }
        last.put(method, r);
        String failure = failNext.remove(method);
        Map<String, Object> res = failure != null ? Backend.res(Backend.FAIL, failure, null)
                : backend.handle(method, x.getRequestHeaders().getFirst("Authorization"), r, file);
        System.out.println("stand-in " + method + " -> " + (res == null ? 404 : res.get("code")));
        return res;
    }

    /** The Octopus SDK's data server (OctopusProtocols paths): log upload, task creation, submission of the channel login. */
    private Map<String, Object> octopus(String path, Map<String, String> q, byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
            q.putAll(flat(new JsonParser().parse(s).getAsJsonObject()));
        }
        last.put(path, q);
        Map<String, String> t = tasks.get(q.get("task_id"));
        switch (path) {
            case "octopus/log/upload":
                return Backend.map("code", 0, "message", "ok");
            case "octopus/task/create":
                if (Backend.empty(q.get("channel_code"))) {
                    return Backend.map("code", 1, "message", "channel_code required");
                }
                t = new LinkedHashMap<>();
                t.put("task_id", "T" + (tasks.size() + 1));
                t.put("channel_code", q.get("channel_code"));
                tasks.put(t.get("task_id"), t);
                return Backend.map("code", 0, "message", "ok", "data", t);
            case "octopus/task/submit":
                if (t == null || Backend.empty(q.get("account")) || Backend.empty(q.get("password"))) {
                    return Backend.map("code", 2, "message", t == null ? "unknown task" : "account and password required");
                }
                return Backend.map("code", 0, "message", "ok", "data", t);
        }
        return null;
    }

    /** MapUtil.encryptParams: RSA(PKCS#1) AES key, AES/ECB data, both hex; the plain text is sorted k=v&... */
    private Map<String, String> decrypt(JsonObject o) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(hex(o.get("encryptkey").getAsString())), "AES"));
        String plain = new String(aes.doFinal(hex(o.get("data").getAsString())), StandardCharsets.UTF_8);
        // values are not escaped: a piece only starts a new entry if its key follows the previous one in order
        Map<String, String> m = new LinkedHashMap<>();
        String prev = null;
        for (String piece : plain.split("&", -1)) {
            int eq = piece.indexOf('=');
            String k = eq > 0 ? piece.substring(0, eq) : "";
            if (k.matches("[A-Za-z_]\\w*") && (prev == null || k.compareTo(prev) > 0)) {
                m.put(k, piece.substring(eq + 1));
                prev = k;
            } else if (prev != null) {
                m.put(prev, m.get(prev) + "&" + piece);
            }
        }
        return m;
    }

    private static byte[] part(byte[] body, String boundary, Map<String, String> r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = find(body, delim, 0); at >= 0; ) {
            int head = at + delim.length + 2, end = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = end < 0 ? -1 : find(body, delim, end + 4);
            if (next < 0) {
                return null;
            }
            String headers = new String(body, head, end - head, StandardCharsets.UTF_8);
            if (headers.contains("name=\"fileUpload\"")) {
                Matcher m = FILENAME.matcher(headers);
                r.put("fileUpload", m.find() ? m.group(1) : "file");
                return Arrays.copyOfRange(body, end + 4, next - 2);
            }
            at = next;
        }
        return null;
    }

    private static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return m;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
