package com.obraria.standin;

// Stand-in for every server the app talks to (its API, IM web socket, OSS file storage, web pages
// and WeChat's sns API), on 127.0.0.1 only, with in-memory state seeded from stubs/server/seed.json.
// Tests: StandInServer s = StandInServer.start(0); s.pointAppAt(); ... s.stop();

import com.google.gson.JsonObject;
import com.obraria.android.util.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StandInServer {
    /** "http://127.0.0.1:<httpPort>/" */
    public final String base;
    public final int httpPort, wsPort;
    /** Every HTTP request received, as "METHOD /path", oldest first. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Every IM web socket frame received from the app, oldest first. */
    public final java.util.List<String> frames = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Im im;

    private StandInServer(int port) throws IOException, InterruptedException {
        state = new State(State.readSeed());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpPort = http.getAddress().getPort();
        base = "http://127.0.0.1:" + httpPort + "/";
        http.createContext("/", new Http(state, base, requests));
        http.setExecutor(pool);
        http.start();
        try (ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            wsPort = free.getLocalPort();
        }
        im = new Im(state, wsPort, frames);
        im.start();
        if (!im.started.await(10, TimeUnit.SECONDS)) throw new IOException("web socket server did not start");
    }

    /** Starts HTTP on port (0: a free one) and the web socket on a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app's ServerConfig settings at this server. */
    public void pointAppAt() {
        ServerConfig.apiUrl = base + "v1/";
        ServerConfig.apiHost = base.substring(0, base.length() - 1);
        ServerConfig.frontendUrl = base + "web/";
        ServerConfig.imHost = "127.0.0.1:" + wsPort;
        ServerConfig.ossBaseUrl = base + "oss/";
        ServerConfig.apkDownloadUrl = base + "oss/packet/android/app.apk";
        ServerConfig.wxApiUrl = base + "wx/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            im.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last SMS/e-mail code issued for a phone number or address (also printed to the log), or null. */
    public String codeFor(String phoneOrEmail) {
        synchronized (state) {
            String code = state.codes.get("phone:" + phoneOrEmail);
            return code != null ? code : state.codes.get("email:" + phoneOrEmail);
        }
    }

    /** Sets the app version that system/version answers (seed.json's "version"). */
    public void setAppVersion(String version) {
        synchronized (state) {
            state.seed.addProperty("version", version);
        }
    }

    /** Ends a session as the server would when it expires; its token is refused afterwards. */
    public void endSession(String token) {
        synchronized (state) {
            state.logout(token);
        }
    }

    /** The push registration id that the account of a phone number or address sent last ("" if none). */
    public String pushId(String phoneOrEmail) {
        synchronized (state) {
            return State.s(state.byLogin(phoneOrEmail), "push_id");
        }
    }

    /** Whether the server still accepts a session token. */
    public boolean sessionOpen(String token) {
        synchronized (state) {
            return state.session(token) != null;
        }
    }

    /** The card of account uid as card/info answers it (a copy). */
    public JsonObject card(String uid) {
        synchronized (state) {
            return state.card(state.byId(uid));
        }
    }

    /** Sets a field of account uid's card, as another client's card/update would. */
    public void setCard(String uid, String key, String value) {
        synchronized (state) {
            state.byId(uid).getAsJsonObject("card").addProperty(key, value);
        }
    }

    /** Moves a project to flow status 1..4, as its team would on the web (project/flowstatus answers it). */
    public void setProjectStatus(String id, int status) {
        synchronized (state) {
            state.project(id).addProperty("status", status);
        }
    }

    /** The WeChat openid bound to the account of a phone number or address ("" if none). */
    public String wechatOf(String phoneOrEmail) {
        synchronized (state) {
            return State.s(state.byLogin(phoneOrEmail), "openid");
        }
    }

    /** The complaints and feedback received (their form fields), oldest first. */
    public java.util.List<JsonObject> complaints() {
        synchronized (state) {
            return new java.util.ArrayList<>(state.complaints);
        }
    }

    /** Pushes a raw frame, e.g. {"event":"notice","messageData":{"type":"kickOut","message":".."}} or {"event":"pings"}, to a user's open sockets. */
    public void push(String webimId, String json) {
        im.push(webimId, json);
    }

    /** How many open IM sockets the user with this webim id has. */
    public int connections(String webimId) {
        return im.connections(webimId);
    }

    /** Closes a user's IM sockets from the server's side, as a dropped connection. */
    public void drop(String webimId) {
        im.drop(webimId);
    }

    /** The conversation of the user webimId with toid (toType "1" a user, "2" a group) as that user sees it, newest first. */
    public com.google.gson.JsonArray messages(String webimId, String toid, String toType) {
        synchronized (state) {
            return state.messageList(webimId, toid, toType, 1, Integer.MAX_VALUE / 2).getAsJsonArray("messageData");
        }
    }

    /** Sends a message as the seeded user fromWebimId, given as the app's sendMessage messageData (JSON); false if refused. */
    public boolean sendAs(String fromWebimId, String messageData) {
        synchronized (state) {
            JsonObject from = state.byWuid(fromWebimId);
            JsonObject m = from == null ? null : state.send(from, com.google.gson.JsonParser.parseString(messageData).getAsJsonObject(), System.currentTimeMillis() / 1000);
            if (m != null) im.deliver(m);
            return m != null;
        }
    }

    /** Sends a text message as the seeded user fromWebimId to toid (a webim id for toType "1", a group id for "2"); false if refused. */
    public boolean sendAs(String fromWebimId, String toid, String toType, String text) {
        synchronized (state) {
            JsonObject from = state.byWuid(fromWebimId), d = new JsonObject();
            if (from == null) return false;
            d.addProperty("messageType", "1");
            d.addProperty("msg", text);
            d.addProperty("toid", toid);
            d.addProperty("toType", toType);
            JsonObject m = state.send(from, d, System.currentTimeMillis() / 1000);
            if (m != null) im.deliver(m);
            return m != null;
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stand-in] http " + server.base + " (api " + server.base + "v1/), web socket 127.0.0.1:" + server.wsPort);
    }
}
