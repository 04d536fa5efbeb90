/*
 * Stand-in for the supplier back end (not the real server): the HTTP side. It serves the app's JSON
 * interfaces and the two multipart uploads under /supplierapp, answers in the app's envelope
 * {"returnCode","returnMsg","curPage","totalPageCount","data"}, keeps sessions with a cookie and
 * serves stored files and the update file by GET. Rules and state are in Store.
 *
 * Run by itself: java supplierserver.SupplierServer PORT [seed.json]
 */
package supplierserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupplierServer {

    private static final String PREFIX = "/supplierapp";
    private static final String API = "/app/data/api/";
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;

    private SupplierServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PREFIX + "/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Loads the seed and starts serving on 127.0.0.1:port (0 = a free port); files go to a temp folder. */
    public static SupplierServer start(int port, File seedJson) {
        try {
            File dir = Files.createTempDirectory("supplier-store").toFile();
            return new SupplierServer(port, new Store(seedJson, dir));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The prefix the app is pointed at (system property supplier.server.url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + PREFIX;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        SupplierServer server = start(port, seed);
        System.out.println("Supplier back-end stand-in at " + server.baseUrl() + " (files in " + server.store.dir() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", new byte[0]);
            } else if (path.equals(API + "uploadReceipt") || path.equals(API + "photo")) {
                answer(ex, upload(ex, path), 1, 1);
            } else if (path.startsWith(API)) {
                json(ex, path.substring(API.length()));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Store.Refusal r) {
            envelope(ex, r.code, r.getMessage(), null, 1, 1);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(ex, "R0001", "服务器异常", null, 1, 1);
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        File f = store.file(name);
        if (f != null && (path.startsWith("/files/") || path.startsWith("/download/"))) {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
        } else if (path.startsWith("/download/") && name.equals(store.version().fileName)) {
            // The update package itself is not part of the stand-in: a small placeholder stands in for it.
            send(ex, 200, "application/vnd.android.package-archive",
                    ("stand-in update package " + name + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void json(HttpExchange ex, String api) throws IOException {
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Store.Refusal("R0001", "无法识别的请求");
        }
        String transcode = text(req, "transcode");
        JsonObject p = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
        String user = store.sessionUser(cookie(ex));
        if ((api.equals("order") || api.equals("index") || api.equals("login") && "I0002".equals(transcode)) && user == null) {
            envelope(ex, "0000004", "请先登录", null, 1, 1);
            return;
        }
        if (api.equals("order") && text(p, "supplyId") != null && !text(p, "supplyId").equals(user)
                || api.equals("index") && text(p, "userName") != null && !store.bean(user).get("loginName").equals(text(p, "userName"))) {
            throw new Store.Refusal("ME001", "请检查帐号是否正确");
        }
        Object data;
        switch (api + " " + transcode) {
            case "login L0001" -> data = session(ex, store.login(text(p, "userName"), text(p, "password")));
            case "login R0001" -> {
                store.makeCode(text(p, "userName"));
                data = new JsonObject();
            }
            case "login R0002" -> data = session(ex, store.resetPassword(text(p, "userName"), text(p, "vcode"), text(p, "userPwd")));
            case "login I0002" -> data = store.bean(user);
            case "order OR001" -> data = store.list(user, text(p, "orderStatus"));
            case "order OR002" -> data = store.detail(user, text(p, "orderHsid"));
            case "order OR003" -> data = store.confirm(user, text(p, "orderHsid"), text(p, "freightFee"),
                    text(p, "moveFloorFee"), text(p, "otherFee"), text(p, "orderSkuDto"));
            case "order OR004" -> data = store.decline(user, text(p, "orderHsid"));
            case "order OR006" -> data = store.ship(user, text(p, "orderHsid"), text(p, "phone"));
            case "order OR007" -> data = store.history(user, text(p, "startDate"), text(p, "endDate"));
            case "index I0005" -> {
                List<JsonObject> all = store.backlog(user);
                int size = Math.max(1, number(text(p, "page"), 10));
                int pages = Math.max(1, (all.size() + size - 1) / size);
                int pageNo = Math.min(Math.max(1, number(text(p, "pageNo"), 1)), pages);
                List<JsonObject> page = all.subList(Math.min(all.size(), (pageNo - 1) * size), Math.min(all.size(), pageNo * size));
                answer(ex, page, pageNo, pages);
                return;
            }
            case "index N0001" -> data = store.homeNotices();
            case "banner N0001" -> data = store.bannerNotices();
            case "version V0001" -> {
                Store.Version v = store.version();
                Map<String, String> m = new LinkedHashMap<>();
                m.put("versionCode", v.versionCode);
                m.put("versionName", v.versionName);
                m.put("isupdate", v.isupdate);
                m.put("title", v.title);
                m.put("msg", v.msg);
                m.put("url", baseUrl() + "/download/" + encode(v.fileName));
                data = m;
            }
            case "token TK001" -> data = store.saveToken(text(p, "userId"), text(p, "token"));
            default -> throw new Store.Refusal("R0001", "未知接口 " + api + " " + transcode);
        }
        answer(ex, data, 1, 1);
    }

    /** Starts a session for the user (cookie SESSIONID) and answers its UserLoginBean. */
    private Map<String, String> session(HttpExchange ex, Store.User u) {
        ex.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + store.startSession(u) + "; Path=/");
        return store.bean(u.userId);
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SESSIONID")) return kv[1];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- multipart uploads

    private static class Part {
        String name, filename;
        byte[] content;
    }

    private String upload(HttpExchange ex, String path) throws IOException {
        List<Part> parts = multipart(ex);
        Map<String, String> fields = new HashMap<>();
        for (Part part : parts) {
            if (part.filename == null) fields.putIfAbsent(part.name, new String(part.content, StandardCharsets.UTF_8));
        }
        if (path.endsWith("uploadReceipt")) {
            for (Part part : parts) {
                if (part.filename != null && "profile_picture".equals(part.name)) {
                    return fileUrl(store.receipt(fields.get("supplyId"), fields.get("orderHsid"), part.filename, part.content));
                }
            }
            throw new Store.Refusal("R0002", "没有收到回单图片");
        }
        List<String> urls = new ArrayList<>();
        for (Part part : parts) {
            if (part.filename != null) urls.add(fileUrl(store.storeFile(part.filename, part.content)));
        }
        return String.join(",", urls);
    }

    private static List<Part> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/form-data") || !m.find()) {
            throw new Store.Refusal("R0002", "需要multipart/form-data");
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            Part part = new Part();
            part.name = name.find() ? name.group(1) : "";
            part.filename = filename.find() ? filename.group(1) : null;
            part.content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- answers

    private String fileUrl(String storedName) {
        return baseUrl() + "/files/" + encode(storedName);
    }

    private static String encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private void answer(HttpExchange ex, Object data, int curPage, int totalPageCount) throws IOException {
        envelope(ex, "AAAAAAA", "成功", data, curPage, totalPageCount);
    }

    private void envelope(HttpExchange ex, String code, String msg, Object data, int curPage, int totalPageCount)
            throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("returnCode", code);
        env.addProperty("returnMsg", msg);
        env.addProperty("curPage", curPage);
        env.addProperty("totalPageCount", totalPageCount);
        if (data != null) env.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
