/*
 * Stand-in for the app's backend, which cannot be had. It runs on loopback
 * (127.0.0.1) only and keeps all state in memory. Sign-in is a plain
 * account/password store with random tokens, billing is a stand-in that always
 * refuses (every user stays unpaid), and ads are a few fixed texts.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static final long WEEK = 7L * 24 * 3600;
    static final List<String> BLACKLIST = Arrays.asList(
            "com.example.blocked", "com.example.malware", "com.example.forbidden");
    static final List<String> BOTTOM_ADS = Arrays.asList(
            "欢迎使用本地测试服务", "<b>分享应用</b>，只需一个提取码", "提取码七天内有效，可随时延期");
    static final List<String> MIDDLE_ADS = Arrays.asList(
            "这是一个<b>本地</b>广告位", "上传安装包后即可生成提取码", "热门推荐每次随机展示");

    static class User {
        int id; String name; String password; long vip; boolean vipState;
    }
    static class Upload {
        int id; String name; byte[] data; String md5; String url;
    }
    static class Share {
        int id; String code; Upload upload; User owner; long expiry;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Upload> uploads = new HashMap<>();
    private final Map<Integer, Share> shares = new LinkedHashMap<>();
    private final Map<String, List<String>> combos = new HashMap<>();
    private int nextUserId = 1, nextUploadId = 1, nextShareId = 1;
    private final byte[] png = makePng();

    private HttpServer http;
    private ExecutorService pool;
    private String base;

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(start(port).baseUrl());
    }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test helpers ----

    public synchronized void makeVip(String account, long vipSeconds) {
        User u = users.get(account);
        if (u == null) throw new IllegalArgumentException("no such account: " + account);
        u.vip = vipSeconds;
        u.vipState = true;
    }

    public synchronized void addCombination(String code, String... shareCodes) {
        List<String> list = new ArrayList<>();
        for (String c : shareCodes) list.add(c.toUpperCase(Locale.ROOT));
        combos.put(code.toUpperCase(Locale.ROOT), list);
    }

    public synchronized int uploadCount() { return uploads.size(); }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Req r = parse(ex);
                Object res = api(path.substring(5), r);
                if (res == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else sendJson(ex, res);
            } else if (path.equals("/upload")) {
                sendJson(ex, upload(parse(ex)));
            } else if (path.startsWith("/files/")) {
                String[] p = path.split("/");
                Upload u = null;
                try { u = p.length >= 3 ? upload(Integer.parseInt(p[2])) : null; } catch (NumberFormatException ignored) { }
                if (u == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/vnd.android.package-archive", u.data);
            } else if (path.matches("/static/[^/]+\\.png")) {
                send(ex, 200, "image/png", png);
            } else if (path.equals("/wen/get_app_bottom_ads.php") || path.equals("/wen/get_app_middle_ads.php")) {
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                JsonArray data = new JsonArray();
                for (String s : path.contains("bottom") ? BOTTOM_ADS : MIDDLE_ADS) {
                    JsonObject a = new JsonObject();
                    a.addProperty("content", s);
                    data.add(a);
                }
                o.add("data", data);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private void sendJson(HttpExchange ex, Object res) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        JsonObject json;
        String fileName;
        byte[] file;
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        String text = new String(body, StandardCharsets.UTF_8);
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, ct, r);
        } else if (ct.contains("json") || text.trim().startsWith("{")) {
            try {
                r.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            } catch (RuntimeException ignored) { }
        } else {
            parseForm(text, r.p);
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) { }
        }
    }

    /** Minimal multipart/form-data parser; bytes are mapped 1:1 through ISO-8859-1. */
    static void parseMultipart(byte[] body, String ct, Req r) {
        String boundary = null;
        for (String part : ct.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = part.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1)
                    boundary = boundary.substring(1, boundary.length() - 1);
            }
        }
        if (boundary == null) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) part = part.substring(2);
            int hEnd = part.indexOf("\r\n\r\n");
            if (hEnd >= 0) {
                String headers = new String(part.substring(0, hEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = part.substring(hEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = headerParam(headers, "name");
                String filename = headerParam(headers, "filename");
                if (filename != null) {
                    if ("file".equals(name) || r.file == null) { r.fileName = filename; r.file = content; }
                } else if (name != null) {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            for (String piece : line.substring(20).split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    String v = piece.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                    return v.replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
                }
            }
        }
        return null;
    }

    // ---- API ----

    static Map<String, Object> ok(Object msg) { return reply(200, msg); }
    static Map<String, Object> fail(int code, String msg) { return reply(code, msg); }
    static Map<String, Object> reply(int code, Object msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static final Map<String, Object> BAD_TOKEN = fail(401, "登录已失效");

    private synchronized Object api(String name, Req r) {
        long now = System.currentTimeMillis() / 1000;
        User me = tokens.get(r.get("token"));
        switch (name) {
            case "user_reg": {
                String acc = r.get("account"), pw = r.get("password");
                if (acc.isEmpty() || pw.isEmpty()) return fail(101, "账号或密码不能为空");
                if (users.containsKey(acc)) return fail(115, "账号已存在");
                User u = new User();
                u.id = nextUserId++; u.name = acc; u.password = pw;
                users.put(acc, u);
                return ok("注册成功");
            }
            case "user_logon": {
                String acc = r.get("account"), pw = r.get("password");
                if (acc.isEmpty() || pw.isEmpty()) return fail(101, "账号或密码不能为空");
                User u = users.get(acc);
                if (u == null || !u.password.equals(pw)) return fail(102, "账号或密码错误");
                String token = hex(16);
                tokens.put(token, u);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("info", userJson(u));
                m.put("token", token);
                return ok(m);
            }
            case "get_info":
                return me == null ? BAD_TOKEN : ok(userJson(me));
            case "card":
                return me == null ? BAD_TOKEN : fail(102, "卡密无效");
            case "application_share": {
                if (me == null) return BAD_TOKEN;
                JsonObject md = metadata(r);
                if (md == null) return fail(400, "缺少文件信息");
                String url = str(md, "url"), md5 = str(md, "md5");
                Upload up = null;
                for (Upload u : uploads.values())
                    if ((url.isEmpty() || u.url.equals(url)) && (md5.isEmpty() || u.md5.equalsIgnoreCase(md5))
                            && !(url.isEmpty() && md5.isEmpty())) up = u;
                if (up == null) return fail(404, "文件不存在");
                Share s = new Share();
                s.id = nextShareId++; s.code = newCode(); s.upload = up; s.owner = me; s.expiry = now + WEEK;
                shares.put(s.id, s);
                return ok(s.code);
            }
            case "application_md5": {
                String md5 = r.get("md5");
                Share found = null;
                for (Share s : shares.values())
                    if (s.expiry > now && !md5.isEmpty() && s.upload.md5.equalsIgnoreCase(md5)
                            && (found == null || s.owner == me)) found = s;
                return found == null ? fail(404, "未找到") : ok(found.code);
            }
            case "application_blacklist": {
                String pkg = r.get("package");
                if (pkg.isEmpty()) return fail(400, "缺少包名");
                return BLACKLIST.contains(pkg) ? fail(403, "该应用禁止分享") : ok("ok");
            }
            case "get_server_list": {
                Map<String, Object> srv = new LinkedHashMap<>();
                srv.put("name", "本地服务器");
                srv.put("url", base + "/upload");
                return ok(List.of(srv));
            }
            case "application_share_list": {
                if (me == null) return BAD_TOKEN;
                List<Object> list = new ArrayList<>();
                for (Share s : shares.values()) {
                    if (s.owner != me) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", s.id);
                    m.put("name", s.upload.name);
                    m.put("iconUrl", base + "/static/icon.png");
                    m.put("password", s.code);
                    m.put("expiredTime", s.expiry);
                    list.add(m);
                }
                return ok(list);
            }
            case "application_share_extend":
            case "application_share_delete": {
                if (me == null) return BAD_TOKEN;
                Share s = null;
                try { s = shares.get(Integer.parseInt(r.get("id"))); } catch (NumberFormatException ignored) { }
                if (s == null || s.owner != me) return fail(404, "分享不存在");
                if (name.endsWith("extend")) {
                    s.expiry += WEEK;
                    return ok("延期成功");
                }
                shares.remove(s.id);
                return ok("删除成功");
            }
            case "application_accept": {
                List<Object> list = new ArrayList<>();
                Share s = liveByCode(r.get("password"), now);
                if (s != null) {
                    list.add(acceptJson(s));
                } else {
                    List<String> codes = combos.get(r.get("zuhema").toUpperCase(Locale.ROOT));
                    if (codes != null) for (String c : codes) {
                        Share cs = liveByCode(c, now);
                        if (cs != null) list.add(acceptJson(cs));
                    }
                }
                return ok(list);
            }
            case "application_hot_recommend": {
                List<Object> list = new ArrayList<>();
                for (Share s : shares.values()) {
                    if (s.expiry <= now) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("name", s.upload.name);
                    m.put("icon", base + "/static/icon.png");
                    m.put("password", s.code);
                    list.add(m);
                }
                return ok(list);
            }
            case "get_remote_server_url": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("km_ad_image", base + "/static/ad.png");
                return ok(m);
            }
            default:
                return null;
        }
    }

    private synchronized Object upload(Req r) {
        if (r.file == null) return fail(400, "缺少文件");
        Upload u = new Upload();
        u.id = nextUploadId++;
        u.name = r.fileName == null || r.fileName.isEmpty() ? "file.apk" : r.fileName;
        u.data = r.file;
        u.md5 = md5(r.file);
        u.url = base + "/files/" + u.id + "/" + URLEncoder.encode(u.name, StandardCharsets.UTF_8).replace("+", "%20");
        uploads.put(u.id, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", u.name);
        m.put("size", readableSize(u.data.length));
        m.put("md5", u.md5);
        m.put("url", u.url);
        return ok(m);
    }

    private synchronized Upload upload(int id) { return uploads.get(id); }

    private Share liveByCode(String code, long now) {
        if (code == null || code.trim().isEmpty()) return null;
        for (Share s : shares.values())
            if (s.code.equalsIgnoreCase(code.trim()) && s.expiry > now) return s;
        return null;
    }

    private Map<String, Object> acceptJson(Share s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("name", s.upload.name);
        m.put("version", "");
        m.put("size", readableSize(s.upload.data.length));
        m.put("icon", base + "/static/icon.png");
        m.put("url", s.upload.url);
        return m;
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("pic", base + "/static/avatar.png");
        m.put("vip", u.vip);
        m.put("vipState", u.vipState);
        return m;
    }

    private static JsonObject metadata(Req r) {
        JsonElement e = r.json == null ? null : r.json.get("metadata");
        try {
            if (e == null && !r.get("metadata").isEmpty()) e = JsonParser.parseString(r.get("metadata"));
            if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        } catch (RuntimeException ex) {
            return null;
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private String newCode() {
        while (true) {
            String c = hex(3).toUpperCase(Locale.ROOT);
            boolean used = combos.containsKey(c);
            for (Share s : shares.values()) used |= s.code.equals(c);
            if (!used) return c;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String md5(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String readableSize(long n) {
        if (n < 1024) return n + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double v = n;
        int i = -1;
        do { v /= 1024; i++; } while (v >= 1024 && i < units.length - 1);
        return String.format(Locale.US, "%.1f %s", v, units[i]);
    }

    static byte[] makePng() {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++) img.setRGB(x, y, new Color(0x3F, 0x8C, 0xE8).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
