/*
 * Routes each request by method and path: any PUT stores its body as a file, POST under /v1/ goes
 * to api, other requests under /oss/ and /uploads/ read stored files or fall back to generated
 * pages, and the rest are pages or WeChat answers. Every read or write of the shared State is
 * inside synchronized (st), because the server may run handlers on several threads. An exception
 * thrown while handling is printed and answered with status 500 and the exception's text.
 */
package com.obraria.standin;

// Stand-in for the app's HTTP servers: the API under ServerConfig.apiUrl (POST /v1/<path>), OSS
// file storage (PUT and GET under /oss/), the pages under apiHost /uploads/ and frontendUrl
// (/web/), and WeChat's sns API (/wx/sns/...). Every answer comes from State.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.obraria.standin.State.s;

class Http implements HttpHandler {
    private final State st;
    private final String base;
    private final java.util.List<String> log;
    private int uploads;

    Http(State st, String base, java.util.List<String> log) {
        this.st = st;
        this.base = base;
        this.log = log;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            log.add(method + " " + path);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if ("PUT".equals(method)) {
                synchronized (st) {
                    // the OSS SDK puts to an IP endpoint as "//<key>" (no bucket), which parses as an authority
                    st.files.put(ex.getRequestURI().toString().replaceFirst("^/+(oss/)?", ""), body);
                }
                // The ETag is the Java hash code of the body in uppercase hex. OSS instead returns
                // the MD5 of the content in uppercase hex for a simple upload.
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)).toUpperCase() + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                reply(ex, 200, "text/plain", new byte[0]);
            } else if ("POST".equals(method) && path.startsWith("/v1/")) {
                Map<String, byte[]> files = new HashMap<>();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> params = type != null && type.startsWith("multipart/")
                        ? multipart(body, type.substring(type.indexOf("boundary=") + 9), files)
                        : form(new String(body, StandardCharsets.UTF_8));
                String answer;
                synchronized (st) {
                    answer = api(path.substring(4), params, files);
                }
                if (answer == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/oss/") || path.startsWith("/uploads/")) {
                byte[] file;
                synchronized (st) {
                    file = st.files.get(path.substring(path.startsWith("/oss/") ? 5 : 1));
                }
                if (file != null && path.startsWith("/uploads/stream/")) stream(ex, file);
                else if (file != null) reply(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", file);
                else if (path.startsWith("/uploads/") && path.endsWith(".html")) page(ex, path.endsWith("registrationAgreement.html") ? "注册协议" : path);
                else reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/web/")) {
                page(ex, path.substring(5));
            } else if (path.equals("/wx/sns/oauth2/access_token")) {
                // WeChat's endpoint also checks appid and secret, and it accepts a code only once.
                // This stub reads only code, so any non-empty code succeeds, even a reused one.
                // The tokens and ids it returns are that code with fixed prefixes; for example,
                // code abc gives openid wx_abc and unionid wxu_abc.
                String code = query.getOrDefault("code", "");
                JsonObject o = new JsonObject();
                if (code.isEmpty()) {
                    o.addProperty("errcode", 40029);
                    o.addProperty("errmsg", "invalid code");
                } else {
                    o.addProperty("access_token", "wxat_" + code);
                    o.addProperty("expires_in", 7200);
                    o.addProperty("refresh_token", "wxrt_" + code);
                    o.addProperty("openid", "wx_" + code);
                    o.addProperty("scope", "snsapi_userinfo");
                    o.addProperty("unionid", "wxu_" + code);
                }
                reply(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/wx/sns/userinfo")) {
                // WeChat checks access_token and returns the user's own profile. This stub ignores
                // access_token and gives every openid the same fixed profile, except the nickname
                // and unionid, which are built from the openid with its wx_ prefix removed.
                String openid = query.getOrDefault("openid", "");
                JsonObject o = new JsonObject();
                o.addProperty("openid", openid);
                o.addProperty("nickname", "微信用户" + openid.replaceFirst("^wx_", ""));
                o.addProperty("sex", 1);
                o.addProperty("language", "zh_CN");
                o.addProperty("province", "广东");
                o.addProperty("city", "深圳");
                o.addProperty("country", "中国");
                o.addProperty("headimgurl", "");
                o.add("privilege", new JsonArray());
                o.addProperty("unionid", "wxu_" + openid.replaceFirst("^wx_", ""));
                reply(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String key, int value, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        o.addProperty("message", message);
        return o;
    }

    private static String code(int code, String message, JsonElement data) {
        JsonObject o = answer("code", code, message);
        if (data != null) o.add("data", data);
        return o.toString();
    }

    private static String status(int status, String message) {
        return answer("status", status, message).toString();
    }

    /** The answer to POST /v1/<path>, or null for an unknown path. */
    private String api(String path, Map<String, String> p, Map<String, byte[]> files) {
        String kind = p.getOrDefault("type", ""), value = p.getOrDefault("value", ""), code = p.get("code");
        JsonObject me = st.session(p.get("token")), a;
        String expired = "登录已失效，请重新登录";
        switch (path) {
            case "member/login":
                a = st.byLogin(p.getOrDefault("account", ""));
                if (a == null || !s(a, "password").equals(p.get("password"))) return code(0, "账号或密码错误", null);
                st.login(a);
                return code(1, "登录成功", st.userInfo(a));
            case "member/userinfo":
                return me == null ? code(0, expired, null) : code(1, "获取成功", st.userInfo(me));
            case "member/wxlogin":
                a = st.byOpenid(p.getOrDefault("openid", ""));
                if (a == null) return status(404, "您未绑定微信");
                JsonObject o = answer("status", 200, "登录成功");
                o.addProperty("data", st.login(a));
                return o.toString();
            case "member/registered":
                return st.byLogin(value) == null ? code(3, "账号未注册", null) : code(1, "账号已注册", null);
            case "member/sendcode":
                if (!"phone".equals(kind) && !"email".equals(kind) || value.isEmpty()) return code(0, "参数错误", null);
                st.issue(kind, value);
                return code(1, "phone".equals(kind) ? "验证码已发送至手机" : "验证码已发送至邮箱", null);
            case "member/verifycode":
                return st.codeOk(kind, value, code) ? code(1, "验证成功", null) : code(0, "验证码错误", null);
            case "member/register":
                if (st.byLogin(value) != null) return code(0, "账号已注册", null);
                if (!st.codeOk(kind, value, code)) return code(0, "验证码错误", null);
                st.codes.remove(kind + ":" + value);
                st.register(kind, value, p.getOrDefault("password", ""));
                return code(1, "注册成功", null);
            case "member/retrieve":
                a = st.byLogin(value);
                if (a == null) return code(0, "账号未注册", null);
                if (!st.codeOk(kind, value, code)) return code(0, "验证码错误", null);
                st.codes.remove(kind + ":" + value);
                a.addProperty("password", p.getOrDefault("password", ""));
                return code(1, "密码重置成功", null);
            case "member/logout":
                st.logout(p.get("token"));
                return code(1, "退出成功", null);
            case "member/bindwx":
                if (me == null) return status(401, expired);
                a = st.byOpenid(p.getOrDefault("openid", ""));
                if (a != null && a != me) return status(400, "该微信已绑定其他账号");
                me.addProperty("openid", p.getOrDefault("openid", ""));
                return status(200, "绑定成功");
            case "member/unbindwx":
                if (me == null) return status(401, expired);
                me.addProperty("openid", "");
                return status(200, "解绑成功");
            case "system/version":
                JsonObject version = new JsonObject();
                version.addProperty("version", s(st.seed, "version"));
                version.addProperty("url", base + "oss/packet/android/app.apk");
                return code(1, "获取成功", version);
            case "system/pushid":
                o = answer("code", me == null ? 0 : 1, me == null ? expired : "ok");
                o.addProperty("status", me == null ? 401 : 200);
                if (me != null) me.addProperty("push_id", p.getOrDefault("push_id", ""));
                return o.toString();
            case "project/flowstatus":
            case "project/info":
                if (me == null) return status(401, expired);
                JsonObject project = st.project(p.getOrDefault("project_id", ""));
                if (project == null) return status(404, "项目不存在");
                o = answer("status", 200, "ok");
                JsonObject data = project.deepCopy();
                if (path.endsWith("flowstatus")) {
                    data = new JsonObject();
                    data.addProperty("project_id", s(project, "id"));
                    data.add("status", project.get("status"));
                }
                o.add("data", data);
                return o.toString();
            case "card/linkage":
                JsonObject labels = st.seed.getAsJsonObject("labels"), chosen = new JsonObject();
                try {
                    for (JsonElement id : JsonParser.parseString(p.getOrDefault("group_ids", "")).getAsJsonArray()) {
                        if (labels.has(id.getAsString())) chosen.add(id.getAsString(), labels.get(id.getAsString()));
                    }
                } catch (RuntimeException e) {
                    chosen = labels;
                }
                return code(1, "获取成功", chosen);
            case "card/info":
                a = st.byId(p.getOrDefault("uid", ""));
                return a == null ? code(0, "名片不存在", null) : code(1, "获取成功", st.card(a));
            case "card/update":
                a = st.byId(p.getOrDefault("uid", ""));
                if (a == null) return code(0, "名片不存在", null);
                for (String k : new String[]{"name", "avatar"}) if (p.containsKey(k)) a.addProperty(k, p.get(k));
                for (String k : new String[]{"sex", "position", "education", "work_life", "customer_experience",
                        "project_experience", "email", "phone"}) {
                    if (p.containsKey(k)) a.getAsJsonObject("card").addProperty(k, p.get(k));
                }
                return code(1, "保存成功", null);
            case "image/upload":
                byte[] file = files.get("file");
                if (file == null) return code(0, "缺少文件", null);
                String name = p.getOrDefault("file.name", ""), key = "uploads/" + p.getOrDefault("category", "image")
                        + "/" + (++uploads) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
                st.files.put(key, file);
                JsonArray urls = new JsonArray();
                urls.add(base + "oss/" + key);
                return code(1, "上传成功", urls);
            case "image/idcard":
                file = files.get("file");
                // the OCR service reads only a picture (PNG or JPEG); anything else is of the wrong category
                if (file == null || file.length < 4 || !(file[0] == (byte) 0x89 && file[1] == 'P' || file[0] == (byte) 0xFF && file[1] == (byte) 0xD8)) {
                    return "Invalid Input - wrong category";
                }
                // The returned fields come from the seed's idcard object, not from the picture.
                // The picture's only check is the PNG or JPEG signature above. The side param
                // selects the face fields unless it is exactly back.
                JsonObject card = st.seed.getAsJsonObject("idcard"), ocr = new JsonObject();
                boolean face = !"back".equals(p.get("side"));
                ocr.addProperty("config_str", "{\"side\":\"" + (face ? "face" : "back") + "\"}");
                for (String k : face ? new String[]{"name", "num"} : new String[]{"start_date", "end_date"}) ocr.add(k, card.get(k));
                ocr.addProperty("success", true);
                return ocr.toString();
            case "image/facetoken":
                if (me != null && (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("id_number", "").isEmpty())) {
                    o = answer("status", 200, "请先上传身份证");
                    o.addProperty("code", 0);
                    return o.toString();
                }
                o = answer("status", me == null ? 401 : 200, me == null ? expired : "获取成功");
                o.addProperty("code", me == null ? 0 : 1);
                if (me != null) {
                    me.addProperty("real_name", p.getOrDefault("name", ""));
                    data = new JsonObject();
                    data.addProperty("token", "rp-" + s(me, "id") + "-" + System.nanoTime());
                    data.addProperty("ticketId", "ticket-" + s(me, "id") + "-" + System.nanoTime());
                    o.add("data", data);
                }
                return o.toString();
            case "image/alinotice":
                if (me != null) me.addProperty("verified", "success".equals(p.get("result")));
                o = answer("status", me == null ? 401 : 200, me == null ? expired : "ok");
                o.addProperty("code", me == null ? 0 : 1);
                return o.toString();
            case "complaint/submit":
                if (me == null) return code(0, expired, null);
                JsonObject complaint = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) complaint.addProperty(e.getKey(), e.getValue());
                st.complaints.add(complaint);
                return code(1, "提交成功", null);
            default:
                return null;
        }
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Text parts as params; file parts into files, with their file name as param "<name>.name". */
    private static Map<String, String> multipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> map = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name"), fileName = attribute(head, "filename");
            if (name == null) continue;
            if (fileName != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                map.put(name + ".name", new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                map.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) at = head.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void page(HttpExchange ex, String name) throws IOException {
        String title = name.replace("&", "&amp;").replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>stand-in page</p></body></html>";
        reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a file without a Content-Length (chunked), as a streaming server does. */
    private static void stream(HttpExchange ex, byte[] file) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
