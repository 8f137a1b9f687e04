package com.obraria.standin;

// Stand-in for the data behind the app's servers: accounts, issued SMS/e-mail codes, sessions,
// cards, option labels, projects, friends, groups, conversations, messages and stored files.
// Seeded from stubs/server/seed.json; callers synchronize on the State.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class State {
    final JsonObject seed;
    final List<JsonObject> accounts = new ArrayList<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> projects = new LinkedHashMap<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    final Set<String> friends = new LinkedHashSet<>();            // "owner>friend" webim ids
    final List<JsonObject> messages = new ArrayList<>();          // ChatContextObj, sender's view
    final Map<String, JsonObject> convs = new LinkedHashMap<>();  // "viewer/type/id" -> top, unread, hidden, remark, last
    final List<JsonObject> complaints = new ArrayList<>();
    final long start = System.currentTimeMillis() / 1000;
    private final Random random = new Random();

    static JsonObject readSeed() throws IOException {
        File file = new File("stubs/server/seed.json");
        InputStream in = file.exists() ? new FileInputStream(file) : State.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("no stubs/server/seed.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            accounts.add(a);
            if (!s(a, "auth_key").isEmpty()) sessions.put(s(a, "auth_key"), a);
        }
        for (JsonElement e : seed.getAsJsonArray("projects")) projects.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("groups")) groups.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("friends")) {
            befriend(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
        }
        files.put("packet/android/app.apk", "PK\u0003\u0004 stand-in apk".getBytes(StandardCharsets.ISO_8859_1));
        previewFiles();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            if (d.has("startIn")) d.addProperty("startTime", start + d.get("startIn").getAsLong());
            if (d.has("endIn")) d.addProperty("endTime", start + d.get("endIn").getAsLong());
            send(byWuid(s(d, "from")), d, start - d.get("ago").getAsLong());
        }
    }

    /** Files for the file preview under uploads/preview/; uploads/stream/ holds the PDF again, sent without a length. */
    private void previewFiles() {
        List<String> objs = new ArrayList<>(Arrays.asList("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>"));
        for (int i = 0; i < 2; i++) objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 280] >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        files.put("uploads/preview/report.pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        files.put("uploads/stream/report.pdf", files.get("uploads/preview/report.pdf"));
        files.put("uploads/preview/plan.xlsx", "PK\u0003\u0004 stand-in xlsx".getBytes(StandardCharsets.ISO_8859_1));
        files.put("uploads/preview/demo.mp4", "\u0000\u0000\u0000\u0018ftypmp42 stand-in mp4".getBytes(StandardCharsets.ISO_8859_1));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        files.put("uploads/preview/photo.png", png.toByteArray());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject find(String key, String value) {
        for (JsonObject a : accounts) if (!value.isEmpty() && value.equalsIgnoreCase(s(a, key))) return a;
        return null;
    }

    JsonObject byWuid(String wuid) { return find("webim_id", wuid); }

    JsonObject byId(String id) { return find("id", id); }

    JsonObject byOpenid(String openid) { return find("openid", openid); }

    JsonObject byLogin(String value) {
        JsonObject a = find("phone", value);
        return a != null ? a : find("email", value);
    }

    JsonObject session(String token) { return token == null ? null : sessions.get(token); }

    /** The account's session token, issuing a new one when it has none. */
    String login(JsonObject a) {
        if (s(a, "auth_key").isEmpty()) a.addProperty("auth_key", "tok-" + UUID.randomUUID());
        sessions.put(s(a, "auth_key"), a);
        return s(a, "auth_key");
    }

    void logout(String token) {
        JsonObject a = token == null ? null : sessions.remove(token);
        if (a != null) a.addProperty("auth_key", "");
    }

    JsonObject register(String kind, String value, String password) {
        int id = 0, wuid = 0;
        for (JsonObject a : accounts) {
            id = Math.max(id, a.get("id").getAsInt());
            wuid = Math.max(wuid, a.get("webim_id").getAsInt());
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", id + 1);
        a.addProperty("webim_id", wuid + 1);
        a.addProperty("phone", "phone".equals(kind) ? value : "");
        a.addProperty("email", "email".equals(kind) ? value : "");
        a.addProperty("password", password);
        a.addProperty("auth_key", "");
        a.addProperty("platform", false);
        a.addProperty("name", value);
        a.addProperty("avatar", "");
        a.addProperty("user_type", "1");
        a.addProperty("openid", "");
        JsonObject card = new JsonObject();
        card.addProperty("is_customer", 0);
        a.add("card", card);
        accounts.add(a);
        return a;
    }

    String issue(String kind, String value) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + value, code);
        System.out.println("[stand-in] code for " + value + ": " + code);
        return code;
    }

    boolean codeOk(String kind, String value, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(kind + ":" + value));
    }

    /** What member/login and member/userinfo answer (UserInfo's keys). */
    JsonObject userInfo(JsonObject a) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"id", "webim_id", "auth_key", "platform", "phone", "email", "avatar"}) u.add(k, a.get(k));
        u.addProperty("username", s(a, "name"));
        u.addProperty("wechat", s(a, "openid"));
        u.addProperty("status", 1);
        u.addProperty("env", "stand-in");
        return u;
    }

    /** What card/info answers (CardObj's keys and the company keys). */
    JsonObject card(JsonObject a) {
        JsonObject c = new JsonObject();
        c.addProperty("uid", s(a, "id"));
        c.addProperty("mid", s(a, "id"));
        c.add("webim_id", a.get("webim_id"));
        c.addProperty("user_type", s(a, "user_type"));
        for (String k : new String[]{"name", "avatar", "phone", "email"}) c.addProperty(k, s(a, k));
        for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("card").entrySet()) c.add(e.getKey(), e.getValue());
        c.addProperty("is_partner", c.get("is_customer").getAsInt() == 1 ? 0 : 1);
        c.addProperty("status", "1");
        return c;
    }

    JsonObject project(String id) {
        JsonObject g = group(id);
        return projects.containsKey(id) || g == null ? projects.get(id) : projects.get(s(g, "project_id"));
    }

    /** A group by its id, or by the id of its project. */
    JsonObject group(String id) {
        if (groups.containsKey(id)) return groups.get(id);
        for (JsonObject g : groups.values()) if (id.equals(s(g, "project_id"))) return g;
        return null;
    }

    List<String> members(JsonObject g) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) list.add(e.getAsString());
        return list;
    }

    void befriend(String a, String b) {
        friends.add(a + ">" + b);
        friends.add(b + ">" + a);
    }

    JsonObject conv(String viewer, String type, String id) {
        JsonObject c = convs.get(viewer + "/" + type + "/" + id);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("top", false);
            c.addProperty("unread", 0);
            c.addProperty("hidden", true);
            c.addProperty("remark", "");
            convs.put(viewer + "/" + type + "/" + id, c);
        }
        return c;
    }

    JsonObject message(String messageId) {
        for (JsonObject m : messages) if (s(m, "message_id").equals(messageId)) return m;
        return null;
    }

    /** The webim ids that see message m. */
    List<String> participants(JsonObject m) {
        return "2".equals(s(m, "to_type")) ? members(group(s(m, "toid"))) : Arrays.asList(s(m, "fromid"), s(m, "toid"));
    }

    /** Stores what account from sends (the app's sendMessage messageData); null if it may not send there. */
    JsonObject send(JsonObject from, JsonObject d, long at) {
        String type = s(d, "toType"), to = s(d, "toid"), fw = s(from, "webim_id"), mt = s(d, "messageType");
        JsonObject g = "2".equals(type) ? group(to) : null;
        if (g != null) to = s(g, "id");
        if (g == null ? !"1".equals(type) || byWuid(to) == null : !members(g).contains(fw)) return null;
        boolean meeting = "4".equals(mt) || "5".equals(mt);
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(messages.size() + 1));
        m.addProperty("message_id", s(d, "messageId").isEmpty() ? UUID.randomUUID().toString() : s(d, "messageId"));
        m.addProperty("fromid", fw);
        m.addProperty("toid", to);
        m.addProperty("to_type", type);
        m.addProperty("uid", s(from, "id"));
        m.addProperty("uid_type", s(from, "user_type"));
        m.addProperty("name", s(from, "name"));
        m.addProperty("avatar", s(from, "avatar"));
        m.addProperty("message_type", mt);
        m.addProperty("message_content", meeting ? s(d, "title") : s(d, "msg"));
        m.addProperty("created_at", String.valueOf(at));
        m.addProperty("is_read", "0");
        m.addProperty("remark", "");
        m.addProperty("send_type", "1");
        m.addProperty("voice_status", "0");
        if (meeting) {
            m.addProperty("title", s(d, "title"));
            m.addProperty("meeting_content", s(d, "content"));
            m.addProperty("meeting_type", s(d, "meetingType"));
            m.addProperty("meeting_start", s(d, "startTime"));
            m.addProperty("meeting_end", s(d, "endTime"));
            m.addProperty("invited_wuid", s(d, "invitedIds"));
            m.addProperty("invited_type", mt);
            m.addProperty("allowed_wuid", "");
            m.addProperty("rejected_wuid", "");
            JsonArray invited = new JsonArray();
            for (String id : s(d, "invitedIds").split(",")) {
                JsonObject a = byWuid(id.trim());
                if (a == null) continue;
                JsonObject member = new JsonObject();
                member.addProperty("name", s(a, "name"));
                member.addProperty("wuid", s(a, "webim_id"));
                member.addProperty("status", "0");
                invited.add(member);
            }
            m.add("meeting_member", invited);
        }
        messages.add(m);
        for (String w : participants(m)) {
            JsonObject c = conv(w, type, g != null ? to : w.equals(fw) ? to : fw);
            c.addProperty("hidden", false);
            c.addProperty("last", s(m, "message_id"));
            c.addProperty("unread", w.equals(fw) ? 0 : c.get("unread").getAsInt() + 1);
        }
        if (g == null) befriend(fw, to);
        return m;
    }

    /** Message m as viewer gets it: a one-to-one message to the viewer names its sender as toid. */
    JsonObject view(JsonObject m, String viewer) {
        JsonObject v = m.deepCopy();
        if ("1".equals(s(m, "to_type")) && viewer.equals(s(m, "toid"))) v.addProperty("toid", s(m, "fromid"));
        return v;
    }

    JsonArray chatList(String w) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : convs.entrySet()) {
            String[] k = e.getKey().split("/");
            JsonObject c = e.getValue(), m = message(s(c, "last")), r = new JsonObject();
            if (!k[0].equals(w) || c.get("hidden").getAsBoolean() || m == null) continue;
            boolean group = "2".equals(k[1]);
            JsonObject peer = group ? groups.get(k[2]) : byWuid(k[2]);
            r.addProperty("id", String.valueOf(rows.size() + 1));
            r.addProperty("wuid", w);
            r.addProperty("fwuid", k[2]);
            r.addProperty("ftype", k[1]);
            r.addProperty("fname", s(peer, "name"));
            r.addProperty("avatar", s(peer, "avatar"));
            r.addProperty("uid", group ? "" : s(peer, "id"));
            r.addProperty("uid_type", group ? "" : s(peer, "user_type"));
            r.addProperty("project_id", group ? s(peer, "project_id") : "");
            if (group) r.addProperty("group_num", String.valueOf(peer.getAsJsonArray("members").size()));
            r.addProperty("from_remark", s(c, "remark"));
            r.addProperty("message", s(m, "message_content"));
            r.addProperty("message_type", s(m, "message_type"));
            r.addProperty("message_time", s(m, "created_at"));
            r.addProperty("messageId", s(m, "message_id"));
            r.addProperty("unread_num", s(c, "unread"));
            r.addProperty("order_num", c.get("top").getAsBoolean() ? "1" : "0");
            r.addProperty("is_top", s(r, "order_num"));
            r.addProperty("status", "1");
            rows.add(r);
        }
        rows.sort((a, b) -> !s(a, "order_num").equals(s(b, "order_num")) ? s(b, "order_num").compareTo(s(a, "order_num"))
                : Long.compare(Long.parseLong(s(b, "message_time")), Long.parseLong(s(a, "message_time"))));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    /** The messageList answer: the conversation of w with toid, newest first, one page. */
    JsonObject messageList(String w, String toid, String type, int page, int size) {
        JsonObject g = "2".equals(type) ? group(toid) : null;
        List<JsonObject> found = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            String from = s(m, "fromid"), to = s(m, "toid");
            if (!type.equals(s(m, "to_type"))) continue;
            if (g != null ? to.equals(s(g, "id")) && members(g).contains(w)
                    : from.equals(w) && to.equals(toid) || from.equals(toid) && to.equals(w)) found.add(view(m, w));
        }
        size = Math.max(1, size);
        page = Math.max(1, page);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(found.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("allPage", Math.max(1, (found.size() + size - 1) / size));
        info.addProperty("pageIndex", page);
        info.addProperty("pageSize", size);
        JsonObject answer = new JsonObject();
        answer.addProperty("event", "messageList");
        answer.add("messageData", list);
        answer.add("pageInfo", info);
        return answer;
    }

    JsonArray friendList(String w) {
        JsonArray list = new JsonArray();
        for (String f : friends) {
            String[] p = f.split(">");
            JsonObject a = byWuid(p[1]);
            if (!p[0].equals(w) || a == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(list.size() + 1));
            r.addProperty("wuid", w);
            r.addProperty("fwuid", p[1]);
            r.addProperty("ftype", "1");
            r.addProperty("remark", s(a, "name"));
            r.addProperty("remark_py", "");
            r.addProperty("avatar", s(a, "avatar"));
            r.addProperty("uid", s(a, "id"));
            r.addProperty("uid_type", s(a, "user_type"));
            r.addProperty("status", "1");
            r.addProperty("created_at", String.valueOf(start));
            list.add(r);
        }
        return list;
    }

    /** The getGroupUser messageData, or null for an unknown group. Member ids are webim ids. */
    JsonObject groupUsers(String w, String id) {
        JsonObject g = group(id);
        if (g == null) return null;
        JsonArray all = new JsonArray();
        for (String member : members(g)) {
            JsonObject a = byWuid(member), u = new JsonObject();
            u.addProperty("id", member);
            u.addProperty("wuid", member);
            u.addProperty("group_id", s(g, "id"));
            u.addProperty("uid", s(a, "id"));
            u.addProperty("uid_type", s(a, "user_type"));
            u.addProperty("name", s(a, "name"));
            u.addProperty("avatar", s(a, "avatar"));
            u.addProperty("remark", s(a, "name"));
            u.addProperty("status", "1");
            u.addProperty("created_at", String.valueOf(start));
            all.add(u);
        }
        JsonObject p = projects.get(s(g, "project_id")), gp = p == null ? new JsonObject() : p.deepCopy();
        if (p == null) gp.addProperty("name", s(g, "name"));
        gp.remove("status");
        gp.addProperty("remark", s(conv(w, "2", s(g, "id")), "remark"));
        JsonObject d = new JsonObject();
        d.addProperty("groupid", s(g, "id"));
        d.add("allUser", all);
        d.add("groupProject", gp);
        return d;
    }
}
