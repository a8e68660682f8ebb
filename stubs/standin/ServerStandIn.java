package standin;

import com.google.gson.JsonArray;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (the device cloud that com.vivo.vhome.server calls, and the other
 * hosts that its requests reach): one small HTTP server on 127.0.0.1. It is not the real service.
 * It keeps what the requests store, per collection (the path segment before the last one: rooms,
 * scenes, device...), and answers later lists and status calls from that, in the {code, data}
 * shape that the app's parsers read. Device control merges the sent props into the device's
 * state, which status calls return (as "props" and as "status", the two names the parsers read),
 * with the manufacturerId of the device's model if the test stored one (add("model", ...)); a model
 * request (action device/model/get) answers that stored model. A scene run (scenes/trigger) marks
 * the stored scene as run (firstTriggerFlag 1).
 * Queries named by their noun alone (api/v1/card, .../tags, api/v1/recipes) answer an empty list in the shape their callers read. Any other path is
 * acknowledged with code 200 and no data.
 * start() sets the system property "vhome.server" to its address; the app's requests go there
 * while the property is set.
 */
public final class ServerStandIn {
    public static final String PROPERTY = "vhome.server";
    private static HttpServer server;
    private static final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private static final Map<String, JsonObject> deviceProps = new LinkedHashMap<>();
    private static int nextId = 1;
    /** Upgrade endpoint (area 8): the new version that upgrade/appself/query offers, or null. */
    private static JsonObject upgradeVersion;

    private ServerStandIn() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ServerStandIn::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        System.clearProperty(PROPERTY);
        if (server != null) {
            server.stop(0);
            server = null;
        }
        collections.clear();
        deviceProps.clear();
        upgradeVersion = null;
    }

    /**
     * Upgrade endpoint (area 8): upgrade/appself/query answers this version in the upgrade
     * server's {retcode, data} shape (pkgName, versionCode, versionName, downloadUrl, apkSize,
     * apkMd5, level, notifyContent); null answers that there is none.
     */
    public static synchronized void offerUpgrade(JsonObject version) {
        upgradeVersion = version;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject body = read(exchange.getRequestBody());
        String[] path = exchange.getRequestURI().getPath().split("/");
        String verb = path.length > 0 ? path[path.length - 1] : "";
        String name = path.length > 1 ? path[path.length - 2] : "";
        JsonObject reply;
        synchronized (ServerStandIn.class) {
            reply = name.equals("appself") && verb.equals("query") ? upgradeAnswer()
                    : exchange.getRequestURI().getPath().contains("/mental/") ? mental(name, verb, body)
                    : answer(name, verb, body);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Upgrade endpoint (area 8). */
    private static JsonObject upgradeAnswer() {
        JsonObject reply = new JsonObject();
        reply.addProperty("retcode", 0);
        if (upgradeVersion != null) {
            reply.add("data", upgradeVersion);
        }
        return reply;
    }

    private static JsonObject answer(String name, String verb, JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        List<JsonObject> items = collections.computeIfAbsent(name, k -> new ArrayList<>());
        String idKey = idKey(name, body);
        if (body.has("action") && body.get("action").getAsString().equals("device/model/get")) {
            // A device's model (api/quickApp/.../request, action device/model/get): its props as the
            // test stored them with add("model", {deviceId, manufacturerId, props}), else 404.
            JsonObject model = model(body.get("deviceId").getAsString());
            reply.addProperty("code", model == null ? 404 : 200);
            reply.add("data", model);
        } else if (verb.equals("control")) {
            JsonArray data = new JsonArray();
            for (JsonElement control : array(body, "controls")) {
                JsonObject item = control.getAsJsonObject();
                JsonObject props = deviceProps.computeIfAbsent(item.get("deviceId").getAsString(), k -> new JsonObject());
                if (item.has("props")) {
                    for (Map.Entry<String, JsonElement> e : item.getAsJsonObject("props").entrySet()) {
                        props.add(e.getKey(), e.getValue());
                    }
                }
                data.add(status(item.get("deviceId").getAsString()));
            }
            reply.add("data", data);
        } else if (verb.equals("status") || verb.equals("deviceStatus")) {
            JsonArray data = new JsonArray();
            JsonArray asked = body.has("statuses") ? array(body, "statuses") : array(body, "devices");
            for (JsonElement e : asked) {
                data.add(status(e.isJsonObject() ? e.getAsJsonObject().get("deviceId").getAsString() : e.getAsString()));
            }
            reply.add("data", data);
        } else if (verb.startsWith("list") || verb.startsWith("query") || verb.startsWith("get")) {
            JsonArray data = new JsonArray();
            (name.equals("scenes") ? scenes(items, body) : items).forEach(data::add);
            reply.add("data", data);
        } else if (verb.equals("deviceControl")) {
            // The voice agent's device command (api/v1/voice/deviceControl): done, and the text
            // to show names the command.
            JsonObject done = new JsonObject();
            done.addProperty("success", true);
            done.addProperty("errorMsg", "done " + (body.has("command") ? body.get("command").getAsString() : ""));
            reply.add("data", done);
        } else if (verb.equals("trigger")) {
            // A scene run (scenes/trigger): the stored scene of that sceneId is marked as run
            // (firstTriggerFlag 1, which the app's scene lists read).
            for (JsonObject item : items) {
                if (same(item.get(idKey), body.get(idKey))) {
                    item.addProperty("firstTriggerFlag", 1);
                }
            }
        } else if (verb.equals("genCode")) {
            // Device sharing (devices/share/genCode): the sharer's devices and nickname are kept under a new code.
            JsonObject share = body.deepCopy();
            share.addProperty("shareCode", "S" + nextId++);
            items.add(share);
            JsonObject data = new JsonObject();
            data.add("shareCode", share.get("shareCode"));
            reply.add("data", data);
        } else if (verb.equals("accept")) {
            // devices/share/accept: one success per device kept under that code, else the code has expired (6042).
            JsonArray success = new JsonArray();
            JsonArray failure = new JsonArray();
            for (JsonObject share : items) {
                if (same(share.get("shareCode"), body.get("shareCode"))) {
                    for (JsonElement uid : array(share, "devices")) {
                        JsonObject info = new JsonObject();
                        info.add("deviceId", uid);
                        info.add("nickname", share.get("nickname"));
                        success.add(info);
                    }
                }
            }
            if (success.size() == 0) {
                JsonObject fail = new JsonObject();
                fail.addProperty("errorCode", 6042);
                failure.add(fail);
            }
            JsonObject data = new JsonObject();
            data.add("successList", success);
            data.add("failureList", failure);
            reply.add("data", data);
        } else if (verb.equals("card") || verb.equals("tags")) {
            reply.add("data", new JsonArray());
        } else if (verb.equals("recipes")) {
            JsonObject recipes = new JsonObject();
            recipes.add("recipes", new JsonArray());
            reply.add("data", recipes);
        } else if (verb.startsWith("delete") || verb.startsWith("remove") || verb.equals("unbind")) {
            items.removeIf(item -> idKey != null && body.has(idKey) && same(item.get(idKey), body.get(idKey)));
        } else if (idKey != null && (verb.equals("manage") || verb.startsWith("add") || verb.startsWith("save")
                || verb.equals("bind") || verb.equals("modify") || verb.startsWith("update"))) {
            JsonObject stored = null;
            for (JsonObject item : items) {
                if (body.has(idKey) && same(item.get(idKey), body.get(idKey))) {
                    stored = item;
                }
            }
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty(idKey, nextId++);
                items.add(stored);
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals(idKey) && !e.getKey().startsWith("vivo")) {
                    stored.add(e.getKey(), e.getValue());
                }
            }
            reply.add("data", stored);
        }
        return reply;
    }

    /**
     * Scene lists (scenes/listByScense): a scene saved through scenes/manage is kept as
     * {sceneId, type, sceneData}; the list answers its sceneData with the stored sceneId and the
     * other stored fields (firstTriggerFlag), as the app's scene parser (a list of SceneData)
     * reads it. A request that names a sceneId gets that scene only.
     */
    private static List<JsonObject> scenes(List<JsonObject> items, JsonObject body) {
        List<JsonObject> scenes = new ArrayList<>();
        for (JsonObject item : items) {
            if (body.has("sceneId") && !same(item.get("sceneId"), body.get("sceneId"))) {
                continue;
            }
            JsonObject scene = item.has("sceneData") && item.get("sceneData").isJsonObject()
                    ? item.getAsJsonObject("sceneData").deepCopy() : item.deepCopy();
            for (Map.Entry<String, JsonElement> e : item.entrySet()) {
                if (!e.getKey().equals("type") && !e.getKey().equals("sceneData")) {
                    scene.add(e.getKey(), e.getValue());
                }
            }
            scenes.add(scene);
        }
        return scenes;
    }

    /** Puts an item into a collection, as the test's own data for later lists (the mental health content has no call that stores it). */
    public static synchronized void add(String name, JsonObject item) {
        collections.computeIfAbsent(name, k -> new ArrayList<>()).add(item);
    }

    // ---- Mental health content (api/v1/mental/...): only what the test put in with add(), never made up here.
    // Lists of papers, records and articles come as one page {totalCount, <list key>}; article types
    // and music as a plain array; a paper's detail is the stored paper of that testPaperId; a submitted
    // or analysed paper is acknowledged with an empty analysis.
    private static JsonObject mental(String name, String verb, JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        JsonArray items = new JsonArray();
        collections.computeIfAbsent(name, k -> new ArrayList<>()).forEach(items::add);
        String pageKey = name.equals("papers") ? "paperInfoList" : name.equals("records") ? "recordList"
                : name.equals("articles") ? "articleDetails" : null;
        if (verb.equals("detail")) {
            for (JsonElement item : items) {
                if (same(item.getAsJsonObject().get("testPaperId"), body.get("testPaperId"))) {
                    reply.add("data", item);
                }
            }
            if (!reply.has("data")) {
                reply.addProperty("code", 404);
            }
        } else if (verb.equals("submit") || verb.equals("analyze")) {
            reply.add("data", new JsonObject());
        } else if (pageKey != null) {
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", items.size());
            page.add(pageKey, items);
            reply.add("data", page);
        } else {
            reply.add("data", items);
        }
        return reply;
    }

    /** The id field of a collection: roomId for rooms, deviceId for device, and so on. */
    private static String idKey(String name, JsonObject body) {
        String singular = name.endsWith("s") ? name.substring(0, name.length() - 1) : name;
        if (singular.isEmpty()) {
            return null;
        }
        String key = singular + "Id";
        for (String k : body.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                return k;
            }
        }
        return key;
    }

    private static JsonObject status(String deviceId) {
        JsonObject status = new JsonObject();
        status.addProperty("deviceId", deviceId);
        status.addProperty("result", 200);
        status.add("props", deviceProps.computeIfAbsent(deviceId, k -> new JsonObject()));
        status.add("status", status.get("props"));
        JsonObject model = model(deviceId);
        if (model != null && model.has("manufacturerId")) {
            status.add("manufacturerId", model.get("manufacturerId"));
        }
        return status;
    }

    /** The model that the test stored for a device, or null. */
    private static JsonObject model(String deviceId) {
        for (JsonObject model : collections.getOrDefault("model", new ArrayList<>())) {
            if (model.has("deviceId") && model.get("deviceId").getAsString().equals(deviceId)) {
                return model;
            }
        }
        return null;
    }

    /** Ids travel as numbers in one request and as strings in another: compare their text. */
    private static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && a.getAsString().equals(b.getAsString());
    }

    private static JsonArray array(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String text = out.toString("UTF-8").trim();
        JsonElement json = text.startsWith("{") ? JsonParser.parseString(text) : null;
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}
