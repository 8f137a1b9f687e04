/*
 * Accepts a socket only when its token query parameter names a live session in State; otherwise it
 * sends a kickOut notice and closes. Each JSON frame is then answered by its event, with the
 * sender taken from the frame's accessToken or, when that is empty, from the connect token. users
 * maps each open socket to its token and webim id, and push, connections and drop scan that map by
 * webim id. All access to State happens under synchronized (st).
 */
package com.obraria.standin;

// Stand-in for the IM web socket server (ServerConfig.imHost): the app connects with
// ?appcode=..&token=<auth_key> and sends JSON frames with "event" and "accessToken"; every answer
// comes from State.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import static com.obraria.standin.State.s;

class Im extends WebSocketServer {
    private final State st;
    private final Map<WebSocket, String[]> users = new ConcurrentHashMap<>(); // {token, webim id}
    final CountDownLatch started = new CountDownLatch(1);
    private final java.util.List<String> frames;

    Im(State st, int port, java.util.List<String> frames) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.st = st;
        this.frames = frames;
        setReuseAddr(true);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String token = "";
        String uri = handshake.getResourceDescriptor();
        for (String pair : uri.substring(uri.indexOf('?') + 1).split("&")) {
            try {
                if (pair.startsWith("token=")) token = URLDecoder.decode(pair.substring(6), "UTF-8");
            } catch (Exception ignored) {
            }
        }
        JsonObject a;
        synchronized (st) {
            a = st.session(token);
        }
        if (a == null) {
            conn.send(kickOut());
            conn.close();
            return;
        }
        users.put(conn, new String[]{token, s(a, "webim_id")});
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    private static String kickOut() {
        return "{\"event\":\"notice\",\"messageData\":{\"type\":\"kickOut\",\"message\":\"登录已失效，请重新登录\"}}";
    }

    /** Sends text to every open connection of the user with webim id wuid. */
    void push(String wuid, String text) {
        for (Map.Entry<WebSocket, String[]> e : users.entrySet()) {
            if (e.getValue()[1].equals(wuid) && e.getKey().isOpen()) e.getKey().send(text);
        }
    }

    /** How many open sockets the user with webim id wuid has. */
    int connections(String wuid) {
        int n = 0;
        for (Map.Entry<WebSocket, String[]> e : users.entrySet()) if (e.getValue()[1].equals(wuid) && e.getKey().isOpen()) n++;
        return n;
    }

    /** Closes the user's sockets from the server's side, as a dropped connection. */
    void drop(String wuid) {
        for (Map.Entry<WebSocket, String[]> e : users.entrySet()) if (e.getValue()[1].equals(wuid)) e.getKey().close();
    }

    private static String answer(String event, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        o.add(key, value);
        return o.toString();
    }

    /** Pushes a stored message to everyone in its conversation, each in their own view. */
    void deliver(JsonObject m) {
        for (String w : st.participants(m)) push(w, answer("sendMessage", "messageData", st.view(m, w)));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        frames.add(text);
        String[] user = users.get(conn);
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return;
        }
        if (user == null || !parsed.isJsonObject()) return;
        synchronized (st) {
            JsonObject f = parsed.getAsJsonObject();
            String event = s(f, "event");
            JsonObject d = f.has("messageData") && f.get("messageData").isJsonObject() ? f.getAsJsonObject("messageData") : new JsonObject();
            JsonObject me = st.session(s(f, "accessToken").isEmpty() ? user[0] : s(f, "accessToken"));
            if (me == null) {
                conn.send(kickOut());
                return;
            }
            String w = s(me, "webim_id");
            JsonObject done = new JsonObject();
            done.addProperty("event", event);
            done.addProperty("code", 1);
            switch (event) {
                case "chatList":
                    conn.send(answer(event, "messageData", st.chatList(w)));
                    break;
                case "chatFriend":
                    conn.send(answer(event, "messageData", st.friendList(w)));
                    break;
                case "chatTop":
                    st.conv(w, s(d, "toType"), s(d, "toid")).addProperty("top", "1".equals(s(d, "isTop")));
                    conn.send(done.toString());
                    break;
                case "deleteUserList":
                    JsonObject c = st.conv(w, s(d, "toType"), s(d, "toid"));
                    c.addProperty("hidden", true);
                    c.addProperty("unread", 0);
                    conn.send(done.toString());
                    break;
                case "deleteUserFriend":
                    st.friends.remove(w + ">" + s(d, "toid"));
                    conn.send(done.toString());
                    break;
                case "chatRemark":
                    String remarkType = s(d, "toType").isEmpty() ? "2" : s(d, "toType");
                    JsonObject remarked = "2".equals(remarkType) ? st.group(s(d, "toid")) : null;
                    if ("2".equals(remarkType) && (remarked == null || !st.members(remarked).contains(w))) {
                        conn.send("{\"event\":\"chatRemark\",\"code\":0,\"message\":\"群组不存在\"}");
                        break;
                    }
                    st.conv(w, remarkType, remarked != null ? s(remarked, "id") : s(d, "toid")).addProperty("remark", s(d, "remark"));
                    conn.send(done.toString());
                    break;
                case "messageList":
                    JsonObject page = f.has("pageInfo") ? f.getAsJsonObject("pageInfo") : new JsonObject();
                    int index = page.has("pageIndex") ? page.get("pageIndex").getAsInt() : 1;
                    int size = page.has("pageSize") ? page.get("pageSize").getAsInt() : 20;
                    conn.send(st.messageList(w, s(d, "toid"), s(d, "toType"), index, size).toString());
                    break;
                case "getGroupUser":
                    JsonObject group = st.groupUsers(w, s(d, "groupid"));
                    if (group != null) conn.send(answer(event, "messageData", group));
                    else conn.send("{\"event\":\"getGroupUser\",\"code\":0,\"message\":\"群组不存在\"}");
                    break;
                case "sendMessage":
                    JsonObject m = st.send(me, d, System.currentTimeMillis() / 1000);
                    if (m != null) deliver(m);
                    else conn.send("{\"event\":\"sendMessage\",\"code\":0,\"message\":\"发送失败\"}");
                    break;
                case "allowMeeting":
                    JsonObject meeting = st.message(s(d, "messageId"));
                    if (meeting == null || !meeting.has("allowed_wuid")) break;
                    String allowed = s(meeting, "allowed_wuid");
                    if (!("," + allowed + ",").contains("," + w + ",")) {
                        meeting.addProperty("allowed_wuid", allowed.isEmpty() ? w : allowed + "," + w);
                    }
                    JsonObject accepted = new JsonObject();
                    accepted.addProperty("messageId", s(d, "messageId"));
                    accepted.addProperty("fromid", w);
                    accepted.addProperty("type", s(d, "type"));
                    for (String p : st.participants(meeting)) push(p, answer(event, "messageData", accepted));
                    break;
                case "isRead":
                    JsonObject read = st.message(s(d, "messageId"));
                    if (read != null) {
                        String peer = "2".equals(s(read, "to_type")) || !w.equals(s(read, "toid")) ? s(read, "toid") : s(read, "fromid");
                        st.conv(w, s(read, "to_type"), peer).addProperty("unread", 0);
                    }
                    conn.send(done.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
