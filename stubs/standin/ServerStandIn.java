package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vivo.seckeysdk.utils.CipherPackage;
import com.vivo.seckeysdk.utils.Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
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
 * Statuses name the device's name and say it is online when the user has it (bound, or stored by a
 * test as "device"/"devices" or "model"); a status request naming no device answers all of them.
 * The product catalogue, cards, tags, recipes, the store's search, favourites, atomic cards, quick
 * commands, the share manager, the upgrade library's check and the Matter certificates answer from
 * what is kept (see each method below); a wrong id gets an error code. Any other path is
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
    /** The offered version's package file, which its downloadUrl (upgrade/apk) serves. */
    private static byte[] upgradeFile;
    /** Device plugins (job 6): the plugin file that each vendor id's offer points at. */
    private static final Map<String, byte[]> pluginFiles = new LinkedHashMap<>();
    private static final Map<String, JsonObject> pluginOffers = new LinkedHashMap<>();
    /** The tag ids the user picked (api/v1/tags/manage). */
    private static JsonArray userTags = new JsonArray();
    /** Matter certificate authority: the root and intermediate keys and certificates, made once. */
    private static KeyPair rootKey;
    private static KeyPair intermediateKey;
    private static byte[] rootCert;
    private static byte[] intermediateCert;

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

    public static void stop() {
        // Stopped outside the lock: stop() waits for the request in hand, which may need the lock.
        HttpServer running = server;
        if (running != null) {
            running.stop(0);
        }
        synchronized (ServerStandIn.class) {
            System.clearProperty(PROPERTY);
            server = null;
            collections.clear();
            deviceProps.clear();
            upgradeVersion = null;
            upgradeFile = null;
            pluginFiles.clear();
            pluginOffers.clear();
            userTags = new JsonArray();
        }
    }

    /**
     * Device plugins (job 6): the SDK-info query (interfaces/apk/download, by vendorId) answers this
     * vendor's plugin as {value: {versionCode, versionName, apkPackage, url, md5}}, and the url
     * (plugin/<vendorId>) serves the file; a vendor without an offer gets no value.
     */
    public static synchronized void offerPlugin(String vendorId, String apkPackage, int versionCode, byte[] file) throws Exception {
        JsonObject value = new JsonObject();
        value.addProperty("versionCode", String.valueOf(versionCode));
        value.addProperty("versionName", versionCode + ".0");
        value.addProperty("apkPackage", apkPackage);
        value.addProperty("url", System.getProperty(PROPERTY) + "plugin/" + vendorId);
        value.addProperty("md5", md5(file));
        pluginOffers.put(vendorId, value);
        pluginFiles.put(vendorId, file);
    }

    /** Device plugins (job 6): a plugin's file, or null when the path is no plugin's. */
    private static synchronized byte[] pluginFile(String[] path) {
        return path.length > 1 && path[path.length - 2].equals("plugin") ? pluginFiles.get(path[path.length - 1]) : null;
    }

    /** Device plugins (job 6): the SDK-info answer for the vendor the body names. */
    private static JsonObject pluginOffer(JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        JsonObject value = body.has("vendorId") ? pluginOffers.get(body.get("vendorId").getAsString()) : null;
        if (value != null) {
            reply.add("value", value);
        }
        return reply;
    }

    /**
     * Upgrade endpoint (area 8): upgrade/appself/query answers this version in the upgrade
     * server's {retcode, data} shape (pkgName, versionCode, versionName, downloadUrl, apkSize,
     * apkMd5, level, notifyContent); null answers that there is none. A version that names its
     * package file (apkFile, a path) is offered with that file: its downloadUrl (upgrade/apk) serves
     * it, with its size and md5.
     */
    public static synchronized void offerUpgrade(JsonObject version) throws Exception {
        upgradeVersion = version;
        if (version != null && version.has("apkFile")) {
            upgradeFile = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(version.get("apkFile").getAsString()));
            version.addProperty("downloadUrl", System.getProperty(PROPERTY) + "upgrade/apk");
            version.addProperty("apkSize", upgradeFile.length);
            version.addProperty("apkMd5", md5(upgradeFile));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/login/")) {
            accountServer(exchange);
            return;
        }
        JsonObject body = read(exchange.getRequestBody());
        // A body that the app's client cipher (controller.SecurityKeyManager) sent enciphered:
        // {jvq_param: a CipherPackage of the JSON}, read with the SDK library stand-in's key.
        CipherPackage envelope = null;
        if (body.has("jvq_param")) {
            try {
                envelope = CipherPackage.parse(Codec.decode(body.get("jvq_param").getAsString()));
                body = read(new java.io.ByteArrayInputStream(SecKeyLibStandIn.aesDecrypt(envelope.getData())));
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
        }
        form(exchange.getRequestURI().getRawQuery(), body);
        String full = exchange.getRequestURI().getPath();
        String[] path = full.split("/");
        byte[] file = full.equals("/upgrade/apk") ? upgradeFile : pluginFile(path);
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!"HEAD".equals(exchange.getRequestMethod())) {
                    out.write(file);
                }
            }
            return;
        }
        String verb = path.length > 0 ? path[path.length - 1] : "";
        String name = path.length > 1 ? path[path.length - 2] : "";
        JsonObject reply;
        String pem = null;
        synchronized (ServerStandIn.class) {
            pem = full.contains("/matter/Certification/") ? certificate(verb, body)
                    : name.equals("configFile") ? configFile(verb) : null;
            reply = pem != null ? null
                    : name.equals("configs") && verb.equals("get") ? scanConfig(body)
                    : name.equals("configFile") ? error(404, "config file not exist")
                    : name.equals("account") && verb.equals("request") && same(body.get("action"), new JsonPrimitive("user/account/bind"))
                            || name.equals("account") && verb.equals("unrelate") ? accountLink(verb, body.has("manufacturerId")
                            ? body.get("manufacturerId").getAsString() : exchange.getRequestHeaders().getFirst("manufacturerId"))
                    : name.equals("rooms") && verb.equals("manage") ? manageRoom(body)
                    : full.endsWith("/api/v1/url") ? mallUrl()
                    : verb.equals("listVirtual") ? virtualDevices()
                    : name.equals("message") && (verb.equals("groupMsg") || verb.equals("detail")) ? messages(verb, body)
                    : full.endsWith("/extra/list/mtime") ? agentUpdateTimes()
                    : full.endsWith("/extra/pluginmapping/get") ? agentWhiteList(body)
                    : full.contains("/matter/Certification/") ? refused(error(400, "bad certificate request"))
                    : name.equals("appself") && verb.equals("query") ? upgradeAnswer()
                    : name.equals("apk") && verb.equals("download") ? pluginOffer(body)
                    : full.equals("/upgrade/check") ? upgradeCheck(body)
                    : name.equals("tag") && verb.equals("query") ? tagAnswer(body)
                    : full.contains("/mental/") ? mental(name, verb, body)
                    : full.contains("/atomicIotDevice/") ? atomic(name, verb, body)
                    : full.contains("/custom/") ? quickCommand(verb, body)
                    : full.contains("/user/action/") ? userAction(name, verb, body)
                    : full.contains("/devices/bind/") ? haBind(verb, body)
                    : full.contains("/matter/dcl/") && verb.equals("pageQuery") ? approvedCertificates(body)
                    : name.equals("activity") && verb.equals("piontCheckIn") ? checkIn()
                    : verb.equals("cardByCategory") ? cardCategories()
                    : name.equals("user") && verb.equals("baseInfo") ? baseInfo(body)
                    : name.equals("displayInfo") ? displayInfo(verb, body)
                    : full.equals("/search") ? quickAppSearch(body)
                    : full.startsWith("/interfaces/rpk/") ? quickApp(verb, body)
                    : full.equals("/oauth/authorize") ? oauthCode(body)
                    : answer(name, verb, body);
        }
        byte[] bytes = (pem != null ? pem : reply.toString()).getBytes(StandardCharsets.UTF_8);
        if (pem != null && envelope != null) {
            // An enciphered certificate request gets its certificate back as {jvq_response: ...},
            // which RequestHelper.getCert decrypts (SecurityKeyManager.decryptBytes).
            try {
                JsonObject enciphered = new JsonObject();
                enciphered.addProperty("jvq_response", Codec.encode(new CipherPackage(envelope.getToken(),
                        envelope.getKeyVersion(), 5, SecKeyLibStandIn.aesEncrypt(bytes)).toBytes()));
                bytes = enciphered.toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(reply != null && reply.has("httpStatus") ? reply.get("httpStatus").getAsInt() : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The account server (the login path), in its {stat, msg, ...} shape, on form
     * parameters: login/user/login checks a phone number and password against the accounts a test
     * stored with add("account", {phonenum, password}), and issues that account a new open id,
     * token and uuid; login/validateVivoToken answers the account of an open id and its token, or
     * 20002 (token invalid). A form that the account SDK sent enciphered (jvq_param) is read with
     * the SDK library stand-in's key (SecKeyLibStandIn) and answered enciphered the same way.
     */
    private static void accountServer(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // The account SDK (SecurityWrap) may send the form as one envelope, jvq_param: a
        // CipherPackage of the form's AES cipher text; then the answer goes back as one too.
        CipherPackage envelope = null;
        if (form.containsKey("jvq_param")) {
            try {
                envelope = CipherPackage.parse(Codec.decode(form.get("jvq_param")));
                form = form(new String(SecKeyLibStandIn.aesDecrypt(envelope.getData()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", exchange.getRequestURI().getPath().endsWith("/login") ? 10011 : 20002);
        reply.addProperty("msg", "wrong phone number, password or token");
        synchronized (ServerStandIn.class) {
            for (JsonObject account : collections.getOrDefault("account", new ArrayList<>())) {
                boolean login = exchange.getRequestURI().getPath().endsWith("/login")
                        && account.get("phonenum").getAsString().equals(form.get("phonenum"))
                        && account.get("password").getAsString().equals(form.get("password"));
                if (login) {
                    account.addProperty("openid", java.util.UUID.randomUUID().toString());
                    account.addProperty("vivotoken", java.util.UUID.randomUUID().toString());
                    account.addProperty("uuid", "u" + nextId++);
                }
                if (login || (account.has("openid") && account.get("openid").getAsString().equals(form.get("openid"))
                        && account.get("vivotoken").getAsString().equals(form.get("vivotoken")))) {
                    reply = account.deepCopy();
                    reply.remove("password");
                    reply.addProperty("stat", 200);
                }
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        if (envelope != null) {
            try {
                bytes = Codec.encode(new CipherPackage(envelope.getToken(), envelope.getKeyVersion(), 5,
                        SecKeyLibStandIn.aesEncrypt(bytes)).toBytes()).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An account form's fields; the account SDK encodes its values twice. */
    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(pair.substring(0, eq), java.net.URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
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

    /**
     * Device tags (api/v1/device/tag/query, scr2a): the version the phone holds, with no newer tags,
     * in the {dataVersion, deviceTagInfos} shape DeviceSearchActivity reads.
     */
    private static JsonObject tagAnswer(JsonObject body) {
        JsonObject data = new JsonObject();
        data.add("dataVersion", body.has("dataVersion") ? body.get("dataVersion") : new JsonPrimitive(0));
        data.add("deviceTagInfos", new JsonArray());
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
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
            // api/v2/device/control: each device's props merge into its state (a device the user
            // has not got answers result 404).
            JsonArray data = new JsonArray();
            for (JsonElement control : array(body, "controls")) {
                JsonObject item = control.getAsJsonObject();
                String deviceId = item.get("deviceId").getAsString();
                if (item.has("props") && known(deviceId)) {
                    setProps(deviceId, item.getAsJsonObject("props"));
                }
                data.add(status(deviceId));
            }
            reply.add("data", data);
        } else if (verb.equals("status") || verb.equals("deviceStatus")) {
            // A request that names no device asks for all the user's devices (deviceStatus).
            JsonArray data = new JsonArray();
            JsonArray asked = body.has("statuses") ? array(body, "statuses") : array(body, "devices");
            if (!body.has("statuses") && !body.has("devices")) {
                devices().forEach(device -> asked.add(device.get("deviceId")));
            }
            for (JsonElement e : asked) {
                data.add(status(e.isJsonObject() ? e.getAsJsonObject().get("deviceId").getAsString() : e.getAsString()));
            }
            reply.add("data", data);
        } else if (verb.equals("deviceControl") && name.equals("device")) {
            // api/v1/device/deviceControl: {devices: [{deviceId, properties}]}; 404 names a device
            // the user has not got, and then nothing changes.
            for (JsonElement e : array(body, "devices")) {
                if (!known(e.getAsJsonObject().get("deviceId").getAsString())) {
                    return error(404, "device not exist");
                }
            }
            for (JsonElement e : array(body, "devices")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("properties") && item.get("properties").isJsonObject()) {
                    setProps(item.get("deviceId").getAsString(), item.getAsJsonObject("properties"));
                }
            }
        } else if (verb.equals("productsQuery")) {
            return catalogue(body);
        } else if (verb.equals("exhibition")) {
            return warnings(body);
        } else if (verb.equals("search") && name.equals("mall")) {
            return mall(body);
        } else if (name.equals("tags") && verb.equals("manage")) {
            userTags = array(body, "tags").deepCopy();
        } else if (verb.startsWith("list") || verb.startsWith("query") || verb.startsWith("get")
                || verb.equals("support")) {
            // functions/support lists the stored "functions" ({deviceId, functions}) of the user's devices.
            JsonArray data = new JsonArray();
            (name.equals("scenes") ? scenes(items, body) : items).forEach(data::add);
            reply.add("data", data);
        } else if (verb.equals("deviceControl")) {
            // The voice agent's device command (api/v1/voice/deviceControl): see voiceControl.
            reply.add("data", voiceControl(body));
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
            // devices/share/accept: one success per device kept under that code, else the code has expired (6042);
            // the accepter is kept with each device (accepterUserList, which share/manage reads).
            JsonArray success = new JsonArray();
            JsonArray failure = new JsonArray();
            for (JsonObject share : items) {
                if (same(share.get("shareCode"), body.get("shareCode"))) {
                    for (JsonElement uid : array(share, "devices")) {
                        JsonObject info = new JsonObject();
                        info.add("deviceId", uid);
                        info.add("nickname", share.get("nickname"));
                        JsonObject accepter = new JsonObject();
                        accepter.add("deviceId", uid);
                        accepter.add("accepterVivoOpenId", body.get("vivoOpenId"));
                        accepter.add("accepterNickName", body.get("nickname"));
                        accepter.add("accepterAvatar", body.get("avatar"));
                        JsonArray accepters = array(share, "accepterUserList");
                        if (!accepters.contains(accepter)) {
                            accepters.add(accepter);
                        }
                        share.add("accepterUserList", accepters);
                        JsonObject device = device(uid.getAsString());
                        if (device != null) {
                            info.add("deviceName", device.has("deviceName") ? device.get("deviceName") : device.get("name"));
                            info.add("devicePic", device.get("productImg"));
                        }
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
        } else if (verb.equals("remove") && name.equals("share")) {
            // devices/share/remove: each named accepter ({deviceId, accepterVivoOpenId}) leaves that device's shares.
            for (JsonElement gone : array(body, "shareDevices")) {
                items.forEach(share -> array(share, "accepterUserList").asList().removeIf(user -> same(user.getAsJsonObject().get("deviceId"), gone.getAsJsonObject().get("deviceId"))
                        && same(user.getAsJsonObject().get("accepterVivoOpenId"), gone.getAsJsonObject().get("accepterVivoOpenId"))));
            }
        } else if (verb.equals("manage") && name.equals("share")) {
            return shareManager(items, body);
        } else if (verb.equals("card")) {
            return cards(body);
        } else if (verb.equals("tags")) {
            return tags(name);
        } else if (verb.equals("recipes")) {
            return recipes(body);
        } else if (verb.startsWith("delete") || verb.startsWith("remove") || verb.equals("unbind")) {
            // scenes/delete names its scenes in a list (sceneIds).
            items.removeIf(item -> idKey != null && (body.has(idKey) && same(item.get(idKey), body.get(idKey))
                    || array(body, idKey + "s").asList().stream().anyMatch(id -> same(item.get(idKey), id))));
        } else if (idKey != null && (verb.equals("manage") || verb.startsWith("add") || verb.startsWith("save")
                || verb.equals("bind") || verb.equals("modify") || verb.startsWith("update"))) {
            // scenes/manage sends the scene's id inside sceneData (0 for a new one): an edit replaces that scene.
            JsonElement id = body.has(idKey) ? body.get(idKey)
                    : body.has("sceneData") && body.get("sceneData").isJsonObject() ? body.getAsJsonObject("sceneData").get(idKey) : null;
            JsonObject stored = null;
            for (JsonObject item : items) {
                if (id != null && same(item.get(idKey), id)) {
                    stored = item;
                }
            }
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty(idKey, newId(items, idKey));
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

    /**
     * Scan rules (api/v1/configs/get, job 3): the stored "configs" item of the type asked for
     * ({type, version, fileName, content}, content being the rule file's text) as the JsonConfigBean
     * that JsonParser2.parseConfigs reads: its type, version, fileName, the file's md5 and its url
     * (configFile/<type>, served by configFile). A type that none is kept for gets 404.
     */
    private static JsonObject scanConfig(JsonObject body) {
        JsonObject config = find("configs", "type", body.get("type"));
        if (config == null) {
            return error(404, "config not exist");
        }
        JsonObject data = new JsonObject();
        data.add("type", config.get("type"));
        data.add("version", config.get("version"));
        data.add("fileName", config.get("fileName"));
        data.addProperty("url", System.getProperty(PROPERTY) + "configFile/" + config.get("type").getAsString());
        data.addProperty("md5", md5(config.get("content").getAsString().getBytes(StandardCharsets.UTF_8)));
        return ok(data);
    }

    /** The rule file of a kept scan config (configFile/<type>), or null. */
    private static String configFile(String type) {
        JsonObject config = find("configs", "type", new JsonPrimitive(type));
        return config == null ? null : config.get("content").getAsString();
    }

    /**
     * Third-party links (job 4): the bind (user/account/request, action user/account/bind) and the
     * unlink (user/account/unrelate) of a manufacturer (its id in the manufacturerId header or
     * field) set its kept bindStatus (1 bound, 0 unbound), which manufacturer/queryAccountRelateList
     * lists; a manufacturer that is not kept gets 404.
     */
    private static JsonObject accountLink(String verb, String manufacturerId) {
        JsonObject manufacturer = find("manufacturer", "manufacturerId", manufacturerId == null ? null : new JsonPrimitive(manufacturerId));
        if (manufacturer == null) {
            return error(404, "manufacturer not exist");
        }
        manufacturer.addProperty("bindStatus", verb.equals("unrelate") ? 0 : 1);
        return ok(null);
    }

    /**
     * Rooms (api/v1/rooms/manage, job 5): a room name that another kept room has gets 6001 (room
     * name repeat); the devices listed for a room (type 0) take its roomId and roomName, and the
     * devices of that room that are no longer listed leave it (roomId 0); a roomId that is not kept
     * gets 404. The room itself is kept as answer() keeps an item.
     */
    private static JsonObject manageRoom(JsonObject body) {
        if (body.has("roomId") && find("rooms", "roomId", body.get("roomId")) == null) {
            return error(404, "room not exist");
        }
        for (JsonObject room : list("rooms")) {
            if (same(room.get("roomName"), body.get("roomName")) && !same(room.get("roomId"), body.get("roomId"))) {
                return error(6001, "room name repeat");
            }
        }
        if (body.has("roomId")) {
            for (JsonObject device : devices()) {
                boolean listed = false;
                for (JsonElement item : array(body, "devices")) {
                    listed |= same(item.getAsJsonObject().get("deviceId"), device.get("deviceId"));
                }
                if (listed) {
                    device.addProperty("roomId", body.get("roomId").getAsInt());
                    device.add("roomName", body.get("roomName"));
                } else if (same(device.get("roomId"), body.get("roomId"))) {
                    device.addProperty("roomId", 0);
                    device.addProperty("roomName", "");
                }
            }
        }
        return answer("rooms", "manage", body);
    }

    /** The store's page (api/v1/url, getMallUrl): the url of the kept "mallUrl" item, or 404. */
    private static JsonObject mallUrl() {
        List<JsonObject> kept = list("mallUrl");
        return kept.isEmpty() ? error(404, "mall url not exist") : ok(kept.get(kept.size() - 1));
    }

    /** The virtual-experience devices (devices/listVirtual, job 26): the kept "virtual" devices only. */
    private static JsonObject virtualDevices() {
        JsonArray data = new JsonArray();
        list("virtual").forEach(data::add);
        return ok(data);
    }

    /**
     * The message centre (job 19), from the kept "message" items ({msgId, type 0 recommend, 1 device,
     * 2 mall, msgTitle, msgContent, msgImg, msgLink, deviceId, updateDate}): message/groupMsg answers,
     * per type (recommendMsgData, deviceMsgData, mallMsgData), the size and ids of those after
     * lastMsgId, and the pullTime; message/detail the messages of the msgIds asked for, in the same
     * groups (404 when none of them is kept).
     */
    private static JsonObject messages(String verb, JsonObject body) {
        String[] groups = {"recommendMsgData", "deviceMsgData", "mallMsgData"};
        JsonObject data = new JsonObject();
        int found = 0;
        for (int type = 0; type < groups.length; type++) {
            JsonArray ids = new JsonArray();
            JsonArray detail = new JsonArray();
            for (JsonObject msg : list("message")) {
                boolean asked = false;
                for (JsonElement id : array(body, "msgIds")) {
                    asked |= same(id, msg.get("msgId"));
                }
                if (msg.get("type").getAsInt() != type) {
                    continue;
                } else if (verb.equals("detail") && asked) {
                    detail.add(msg);
                    found++;
                } else if (msg.get("msgId").getAsLong() > (body.has("lastMsgId") ? body.get("lastMsgId").getAsLong() : -1)) {
                    ids.add(msg.get("msgId"));
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("size", ids.size());
            group.add("msgIds", ids);
            data.add(groups[type], verb.equals("detail") ? detail : group);
        }
        data.addProperty("pullTime", System.currentTimeMillis());
        return verb.equals("detail") && found == 0 ? error(404, "message not exist") : ok(data);
    }

    /**
     * The voice agent's update times (extra/list/mtime, code 0): the plug-map key ("plugin-mapping")
     * with a time that changes with the kept white list, when one is kept.
     */
    private static JsonObject agentUpdateTimes() {
        JsonArray data = new JsonArray();
        if (!list("pluginmapping").isEmpty()) {
            JsonObject time = new JsonObject();
            time.addProperty("contentKey", "plugin-mapping");
            time.addProperty("modifyTime", list("pluginmapping").toString().hashCode() & 0x7fffffffL);
            data.add(time);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }

    /**
     * The voice agent's app white list (extra/pluginmapping/get, code 0): the page (offset, limit) of
     * the kept "pluginmapping" apps ({intent, packageName, appName, pluginName, appType,
     * supportType...}) as {list, hasNext}.
     */
    private static JsonObject agentWhiteList(JsonObject query) {
        List<JsonObject> apps = list("pluginmapping");
        int offset = query.has("offset") ? query.get("offset").getAsInt() : 0;
        int limit = query.has("limit") ? query.get("limit").getAsInt() : apps.size();
        JsonArray page = new JsonArray();
        for (int i = offset; i < apps.size() && i < offset + limit; i++) {
            page.add(apps.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        data.addProperty("hasNext", offset + limit < apps.size());
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }

    /**
     * The voice agent's device command (api/v1/voice/deviceControl, the agent's iot_command): a
     * turn_on or turn_off naming a device (device_name) sets the power of the user's devices of that
     * name; a name that none of them has gets success false. The text to show names the command.
     */
    private static JsonObject voiceControl(JsonObject body) {
        boolean found = !body.has("device_name");
        String command = body.has("command") ? body.get("command").getAsString() : "";
        for (JsonObject device : devices()) {
            if (same(device.has("deviceName") ? device.get("deviceName") : device.get("name"), body.get("device_name"))) {
                JsonObject power = new JsonObject();
                power.addProperty("power", command.equals("turn_on") ? "on" : "off");
                setProps(device.get("deviceId").getAsString(), power);
                found = true;
            }
        }
        JsonObject done = new JsonObject();
        done.addProperty("success", found);
        done.addProperty("errorMsg", found ? "done " + command : "device not exist");
        return done;
    }

    /** A collection's kept items. */
    private static List<JsonObject> list(String name) {
        return collections.getOrDefault(name, new ArrayList<>());
    }

    /** The kept item of a collection whose field has that value, or null. */
    private static JsonObject find(String name, String key, JsonElement value) {
        for (JsonObject item : list(name)) {
            if (same(item.get(key), value)) {
                return item;
            }
        }
        return null;
    }

    /** A new id within a collection: one more than the highest number kept under that key. */
    private static int newId(List<JsonObject> items, String idKey) {
        int max = 0;
        for (JsonObject item : items) {
            if (item.has(idKey) && item.get(idKey).getAsString().matches("\\d+")) {
                max = Math.max(max, item.get(idKey).getAsInt());
            }
        }
        return max + 1;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                md5.append(String.format("%02x", b));
            }
            return md5.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The share manager (devices/share/manage), from the kept shares: the user's devices that a share
     * holds, once each, with the accepters kept for them (sharerDevice), and the devices of the shares
     * the caller accepted, with their sharer (accepterDevice). Names, pictures and rooms are the
     * stored devices'.
     */
    private static JsonObject shareManager(List<JsonObject> shares, JsonObject body) {
        Map<String, JsonObject> sharer = new LinkedHashMap<>();
        JsonArray accepter = new JsonArray();
        for (JsonObject share : shares) {
            for (JsonElement uid : array(share, "devices")) {
                JsonObject device = device(uid.getAsString());
                JsonObject info = new JsonObject();
                info.add("deviceId", uid);
                info.add("deviceName", device == null ? null : device.has("deviceName") ? device.get("deviceName") : device.get("name"));
                info.add("deviceImg", device == null ? null : device.get("productImg"));
                JsonArray users = new JsonArray();
                boolean accepted = false;
                for (JsonElement user : array(share, "accepterUserList")) {
                    if (same(user.getAsJsonObject().get("deviceId"), uid)) {
                        users.add(user);
                        accepted |= same(user.getAsJsonObject().get("accepterVivoOpenId"), body.get("vivoOpenId"));
                    }
                }
                if (accepted) {
                    info.add("sharerVivoOpenId", share.get("vivoOpenId"));
                    info.add("sharerNickName", share.get("nickname"));
                    info.add("sharerAvatar", share.get("avatar"));
                    accepter.add(info);
                } else if (device != null) {
                    JsonObject mine = sharer.computeIfAbsent(uid.getAsString(), k -> info);
                    mine.add("roomId", device.get("roomId"));
                    mine.add("roomName", device.get("roomName"));
                    JsonArray all = array(mine, "accepterUserList");
                    all.addAll(users);
                    mine.add("accepterUserList", all);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("sharerDevice", new JsonArray());
        sharer.values().forEach(data.getAsJsonArray("sharerDevice")::add);
        data.add("accepterDevice", accepter);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        return reply;
    }

    /** Puts an item into a collection, as the test's own data for later lists (the mental health content has no call that stores it). */
    public static synchronized void add(String name, JsonObject item) {
        collections.computeIfAbsent(name, k -> new ArrayList<>()).add(item);
    }

    // ---- More calls that answer from what is kept, each in the shape its parser reads.

    /**
     * The mine tab's sign-in task (api/v1/activity/piontCheckIn): the sign-in activity kept in
     * "checkIn" ({signUrl, isSign, awardPoint, awardGift}, as SignInfo reads it); with none, 404.
     */
    private static JsonObject checkIn() {
        List<JsonObject> kept = collections.getOrDefault("checkIn", new ArrayList<>());
        return kept.isEmpty() ? error(404, "no check-in activity") : ok(kept.get(0));
    }

    /**
     * The discover tab's operation cards (api/v1/cardByCategory): the kept "card" items that name a
     * category, as [{category, list}] in the order the categories first come, each card marked
     * collected when the user keeps it among the favourites.
     */
    private static JsonObject cardCategories() {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject card : collections.getOrDefault("card", new ArrayList<>())) {
            if (card.has("category")) {
                JsonObject shown = card.deepCopy();
                shown.addProperty("collected", collected(card.get("cardId")) ? 1 : 0);
                groups.computeIfAbsent(card.get("category").getAsString(), k -> new JsonArray()).add(shown);
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("category", group.getKey());
            category.add("list", group.getValue());
            data.add(category);
        }
        return ok(data);
    }

    /**
     * The user's base info (api/v1/user/baseInfo, userid and vivoToken): the nickName and smallAvatar
     * kept in "user" for the phone number of the account of that open id and token (no data when
     * none is kept); an open id and token of no account get 5000 (session check failed).
     */
    private static JsonObject baseInfo(JsonObject body) {
        for (JsonObject account : collections.getOrDefault("account", new ArrayList<>())) {
            if (same(account.get("openid"), body.get("userid")) && same(account.get("vivotoken"), body.get("vivoToken"))) {
                for (JsonObject user : collections.getOrDefault("user", new ArrayList<>())) {
                    if (same(user.get("phonenum"), account.get("phonenum"))) {
                        return ok(user);
                    }
                }
                return ok(null);
            }
        }
        return error(5000, "session check fail");
    }

    /**
     * The common tabs' order (api/v1/user/displayInfo/manage|get): manage keeps the displayInfo (a
     * JSON list of SortInfo) sent for that vivoOpenId; get answers it as data{displayInfo}, an empty
     * list when the user kept none.
     */
    private static JsonObject displayInfo(String verb, JsonObject body) {
        List<JsonObject> kept = collections.computeIfAbsent("displayInfo", k -> new ArrayList<>());
        JsonObject mine = null;
        for (JsonObject item : kept) {
            mine = same(item.get("vivoOpenId"), body.get("vivoOpenId")) ? item : mine;
        }
        if (verb.equals("manage")) {
            if (mine == null) {
                mine = new JsonObject();
                mine.add("vivoOpenId", body.get("vivoOpenId"));
                kept.add(mine);
            }
            mine.add("displayInfo", body.get("displayInfo"));
            JsonObject reply = ok(null);
            reply.addProperty("msg", "success");
            return reply;
        }
        JsonObject data = new JsonObject();
        data.add("displayInfo", mine != null ? mine.get("displayInfo") : new JsonPrimitive("[]"));
        return ok(data);
    }

    /**
     * Quick-app search (search.example/search: keyword, bizType, resourceType, num): the kept
     * "quickApps" ({pkgName, rpkCnName, iconUrl, simpleDesc, companyName, rpkid, type, appId,
     * appKey...}) whose name or description holds the keyword, at most num, as data{keyword, bizType,
     * resourceType, resources{rpk{rpkList}}}.
     */
    private static JsonObject quickAppSearch(JsonObject body) {
        String keyword = body.has("keyword") ? body.get("keyword").getAsString() : "";
        int num = body.has("num") ? body.get("num").getAsInt() : Integer.MAX_VALUE;
        JsonArray found = new JsonArray();
        for (JsonObject app : collections.getOrDefault("quickApps", new ArrayList<>())) {
            String text = (app.has("rpkCnName") ? app.get("rpkCnName").getAsString() : "")
                    + (app.has("simpleDesc") ? app.get("simpleDesc").getAsString() : "");
            if (!keyword.isEmpty() && text.contains(keyword) && found.size() < num) {
                found.add(app);
            }
        }
        JsonObject rpk = new JsonObject();
        rpk.add("rpkList", found);
        JsonObject data = new JsonObject();
        data.add("keyword", body.get("keyword"));
        data.add("bizType", body.get("bizType"));
        data.add("resourceType", body.get("resourceType"));
        data.add("resources", new JsonObject());
        data.getAsJsonObject("resources").add("rpk", rpk);
        return ok(data);
    }

    /**
     * The quick-app engine's app info and app key (interfaces/rpk/info|key, rpkPkg): the kept quick
     * app of that package in the engine's {result, code, value} shape, info as {package_name,
     * title_zh, icon_url, desc, companyName, id, type}, key as {appId, appKey}; an unknown package
     * gets result false, code 404.
     */
    private static JsonObject quickApp(String verb, JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", false);
        reply.addProperty("code", 404);
        for (JsonObject app : collections.getOrDefault("quickApps", new ArrayList<>())) {
            if (same(app.get("pkgName"), body.get("rpkPkg"))) {
                JsonObject value = new JsonObject();
                String[] names = verb.equals("key") ? new String[] {"appId", "appId", "appKey", "appKey"}
                        : new String[] {"package_name", "pkgName", "title_zh", "rpkCnName", "icon_url", "iconUrl",
                        "desc", "simpleDesc", "companyName", "companyName", "id", "rpkid", "type", "type"};
                for (int i = 0; i < names.length; i += 2) {
                    value.add(names[i], app.get(names[i + 1]));
                }
                reply.addProperty("result", true);
                reply.addProperty("code", 0);
                reply.add("value", value);
            }
        }
        return reply;
    }

    /**
     * The account server's OAuth grant (oauth/authorize, which the account app's stand-in asks for its
     * signed-in user: openid, vivotoken, client_id): a new code (a code or an access token, as the
     * app asked) for a quick app that the server knows by that appId, in the account server's {stat, msg, ...} shape;
     * 20002 when no account has that open id and token, 400 for an unknown client_id.
     */
    private static JsonObject oauthCode(JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 20002);
        reply.addProperty("msg", "token invalid");
        for (JsonObject account : collections.getOrDefault("account", new ArrayList<>())) {
            if (same(account.get("openid"), body.get("openid")) && same(account.get("vivotoken"), body.get("vivotoken"))) {
                reply.addProperty("stat", 400);
                reply.addProperty("msg", "unknown client_id");
                for (JsonObject app : collections.getOrDefault("quickApps", new ArrayList<>())) {
                    if (same(app.get("appId"), body.get("client_id"))) {
                        reply.addProperty("stat", 200);
                        reply.addProperty("msg", "success");
                        reply.addProperty("code", java.util.UUID.randomUUID().toString());
                        reply.add("openid", account.get("openid"));
                    }
                }
            }
        }
        return reply;
    }

    // ---- Mental health content (api/v1/mental/...): only what the test put in with add(), never made up here.
    // Lists of papers, records and articles come as one page {totalCount, <list key>}; article types
    // and music as a plain array; a paper's detail is the stored paper of that testPaperId. Articles
    // are those of the articleTypeId asked for (0: all), a page at a time (pageNo from 1). A submitted
    // paper (papers/submit) is scored from its answers: each answer's option scores its "score" (else
    // its sortId), the total is each question's highest, and the paper's band ("mentalState":
    // {mentalTypeId, mentalTypeName, mentalDescription, negativeMood, minScore, maxScore}) that holds
    // the score names the result; the analysis is kept as a record, which papers/analyze answers by id.
    private static JsonObject mental(String name, String verb, JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        JsonArray items = new JsonArray();
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject item : collections.computeIfAbsent(name, k -> new ArrayList<>())) {
            items.add(item);
            if (!body.has("articleTypeId") || body.get("articleTypeId").getAsLong() == 0 || same(item.get("articleTypeId"), body.get("articleTypeId"))) {
                articles.add(item);
            }
        }
        if (name.equals("articles")) {
            JsonObject paging = body.deepCopy();
            paging.addProperty("pageNo", Math.max(0, body.has("pageNo") ? body.get("pageNo").getAsInt() - 1 : 0));
            items = page(articles, paging);
        }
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
        } else if (verb.equals("submit")) {
            return submitPaper(items, body);
        } else if (verb.equals("analyze")) {
            for (JsonObject record : collections.getOrDefault("records", new ArrayList<>())) {
                if (same(record.get("id"), body.get("id"))) {
                    return ok(record);
                }
            }
            return error(404, "record not exist");
        } else if (pageKey != null) {
            JsonObject page = new JsonObject();
            page.addProperty("totalCount", name.equals("articles") ? articles.size() : items.size());
            page.add(pageKey, items);
            reply.add("data", page);
        } else {
            reply.add("data", items);
        }
        return reply;
    }

    /** A submitted paper's analysis (see mental()), kept in "records"; a paper not kept gets 404. */
    private static JsonObject submitPaper(JsonArray papers, JsonObject body) {
        for (JsonElement item : papers) {
            JsonObject paper = item.getAsJsonObject();
            if (!same(paper.get("testPaperId"), body.get("testPaperId"))) {
                continue;
            }
            int score = 0;
            int total = 0;
            for (JsonElement question : array(paper, "questions")) {
                int highest = 0;
                for (JsonElement option : array(question.getAsJsonObject(), "options")) {
                    JsonObject o = option.getAsJsonObject();
                    int value = (o.has("score") ? o.get("score") : o.get("sortId")).getAsInt();
                    highest = Math.max(highest, value);
                    for (JsonElement answer : array(body, "answers")) {
                        if (same(answer.getAsJsonObject().get("questionId"), question.getAsJsonObject().get("questionId"))
                                && same(answer.getAsJsonObject().get("userAnswer"), o.get("optionId"))) {
                            score += value;
                        }
                    }
                }
                total += highest;
            }
            JsonObject result = new JsonObject();
            for (JsonElement band : array(paper, "mentalState")) {
                JsonObject b = band.getAsJsonObject();
                if (b.get("minScore").getAsInt() <= score && score <= b.get("maxScore").getAsInt()) {
                    result = b.deepCopy();
                }
            }
            result.remove("minScore");
            result.remove("maxScore");
            result.add("testPaperId", paper.get("testPaperId"));
            result.add("testPaperName", paper.get("title"));
            result.addProperty("score", score);
            result.addProperty("totalScore", total);
            JsonObject record = result.deepCopy();
            record.addProperty("id", nextId++);
            record.add("title", paper.get("title"));
            // The server's clock (a run's instrumented System.currentTimeMillis is the emulator's, near 1970).
            record.addProperty("examTime", java.time.Instant.now().toEpochMilli());
            record.add("detailImgUrl", paper.get("detailImgUrl"));
            record.add("scoreInfos", new JsonArray());
            record.getAsJsonArray("scoreInfos").add(result);
            add("records", record);
            return ok(record);
        }
        return error(404, "paper not exist");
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
        JsonObject device = device(deviceId);
        status.addProperty("deviceId", deviceId);
        status.addProperty("result", known(deviceId) ? 200 : 404);
        status.add("props", deviceProps.computeIfAbsent(deviceId, k -> new JsonObject()));
        status.add("status", status.get("props"));
        // A device the user has is online, unless its last report said otherwise; its name and power
        // as the v1 status list reads them.
        status.addProperty("online", known(deviceId) && (device == null || !device.has("online") || device.get("online").getAsInt() == 1) ? 1 : 0);
        if (device != null) {
            status.add("deviceName", device.has("deviceName") ? device.get("deviceName") : device.get("name"));
            status.add("productImg", device.get("productImg"));
            status.add("roomName", device.get("roomName"));
        }
        if (status.getAsJsonObject("props").has("power")) {
            // Only a device whose power was set has one (a JSON null reads as the text "null").
            status.add("power", status.getAsJsonObject("props").get("power"));
        }
        JsonObject model = model(deviceId);
        if (model != null && model.has("manufacturerId")) {
            status.add("manufacturerId", model.get("manufacturerId"));
        }
        return status;
    }

    /**
     * The devices' own reports reaching the servers, which the IM server then pushes to the app as a
     * V1DeviceStatusReport ({data: {devices: [{cpDeviceId, online, props}]}}): each named device of
     * the user's keeps the reported online state, and the reported props merge into its state.
     */
    public static synchronized void report(JsonObject pushed) {
        JsonObject data = pushed.has("data") ? pushed.getAsJsonObject("data") : new JsonObject();
        for (JsonElement entry : data.has("devices") ? data.getAsJsonArray("devices") : new JsonArray()) {
            for (JsonObject device : devices()) {
                if (device.has("cpDeviceId") && same(device.get("cpDeviceId"), entry.getAsJsonObject().get("cpDeviceId"))) {
                    if (entry.getAsJsonObject().has("online")) {
                        device.add("online", entry.getAsJsonObject().get("online"));
                    }
                    if (entry.getAsJsonObject().has("props")) {
                        setProps(device.get("deviceId").getAsString(), entry.getAsJsonObject().getAsJsonObject("props"));
                    }
                }
            }
        }
    }

    // ---- The calls that answer from what is kept, each in the shape its parser reads.

    /** The user's devices: those bound (api/v1/device/bind) or put in by a test ("device", "devices"). */
    private static List<JsonObject> devices() {
        List<JsonObject> devices = new ArrayList<>();
        for (String name : new String[] {"device", "devices"}) {
            for (JsonObject item : collections.getOrDefault(name, new ArrayList<>())) {
                if (item.has("deviceId")) {
                    devices.add(item);
                }
            }
        }
        return devices;
    }

    private static JsonObject device(String deviceId) {
        for (JsonObject device : devices()) {
            if (device.get("deviceId").getAsString().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    /** A device of the user's, or one whose model a test stored. */
    private static boolean known(String deviceId) {
        return device(deviceId) != null || model(deviceId) != null;
    }

    /**
     * Merges sent props into a device's state under the names statuses carry: a standard prop
     * "vivo_std_power" is kept as "power" (the numbered ones of a multi-switch, "vivo_std_power_1",
     * keep their names, as the status reads them).
     */
    private static void setProps(String deviceId, JsonObject sent) {
        JsonObject props = deviceProps.computeIfAbsent(deviceId, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            String key = e.getKey();
            if (key.startsWith("vivo_std_") && !key.matches(".*_\\d+")) {
                key = key.substring("vivo_std_".length());
            }
            props.add(key, e.getValue());
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /**
     * Home Assistant binding (iotplat/regist/v1/devices/bind/codeRelate, .../result): a hub waiting
     * to be linked shows a bind code, which a test stores with add("haBind", {bindCode, deviceUuid,
     * deviceName, deviceCategory, deviceSeries}). codeRelate links the code (10005: no such code,
     * 10006: already linked); result answers a linked code's hub with state "success", one not yet
     * linked with "processing".
     */
    private static JsonObject haBind(String verb, JsonObject body) {
        JsonObject hub = null;
        for (JsonObject item : collections.getOrDefault("haBind", new ArrayList<>())) {
            hub = same(item.get("bindCode"), body.get("bindCode")) ? item : hub;
        }
        if (hub == null) {
            return error(10005, "bind code not exist");
        }
        if (verb.equals("codeRelate")) {
            if (hub.has("linked")) {
                return error(10006, "bind code already bound");
            }
            hub.addProperty("linked", true);
            return ok(null);
        }
        JsonObject data = hub.deepCopy();
        data.addProperty("state", hub.has("linked") ? "success" : "processing");
        return ok(data);
    }

    /** An error that the server sends with its HTTP status too (the certificate calls read only that). */
    private static JsonObject refused(JsonObject reply) {
        reply.add("httpStatus", reply.get("code"));
        return reply;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        return reply;
    }

    /**
     * The product catalogue (api/v2/products/productsQuery): the stored "products" grouped as
     * data{kind: {className: [product]}}, the stored "types" of those products as otherData, and the
     * catalogue's version (its size); a client that already holds this version gets 400 (keep yours).
     */
    private static JsonObject catalogue(JsonObject body) {
        List<JsonObject> products = collections.getOrDefault("products", new ArrayList<>());
        long version = products.size();
        if (version > 0 && body.has("productVersion") && body.get("productVersion").getAsLong() == version) {
            return error(400, "product version unchanged");
        }
        JsonObject data = new JsonObject();
        List<String> typeIds = new ArrayList<>();
        for (JsonObject product : products) {
            String kind = product.has("kind") ? product.get("kind").getAsString() : "";
            String className = product.has("className") ? product.get("className").getAsString() : "";
            if (!data.has(kind)) {
                data.add(kind, new JsonObject());
            }
            JsonObject classes = data.getAsJsonObject(kind);
            if (!classes.has(className)) {
                classes.add(className, new JsonArray());
            }
            classes.getAsJsonArray(className).add(product);
            if (product.has("typeRefId")) {
                typeIds.add(product.get("typeRefId").getAsString());
            }
        }
        JsonArray types = new JsonArray();
        for (JsonObject type : collections.getOrDefault("types", new ArrayList<>())) {
            if (type.has("typeRefId") && typeIds.contains(type.get("typeRefId").getAsString())) {
                types.add(type);
            }
        }
        JsonObject reply = ok(data);
        reply.addProperty("productVersion", version);
        reply.add("otherData", types);
        return reply;
    }

    /**
     * Unread warnings per device (queryUnReadWarnInfo posts to api/v1/device/exhibition): the
     * stored "warnings" ({deviceId, unReadCount}) of the devices asked for, or of all when none.
     */
    private static JsonObject warnings(JsonObject body) {
        JsonArray asked = array(body, "devices");
        JsonArray data = new JsonArray();
        for (JsonObject warning : collections.getOrDefault("warnings", new ArrayList<>())) {
            boolean wanted = asked.size() == 0;
            for (JsonElement id : asked) {
                wanted |= same(id, warning.get("deviceId"));
            }
            if (wanted) {
                data.add(warning);
            }
        }
        return ok(data);
    }

    /**
     * Operation cards (api/v1/card): the stored "card" items of the tab asked for (showTab), each
     * marked collected when the user keeps it among the favourites.
     */
    private static JsonObject cards(JsonObject body) {
        JsonArray data = new JsonArray();
        for (JsonObject card : collections.getOrDefault("card", new ArrayList<>())) {
            if (!body.has("showTab") || !card.has("showTab") || same(card.get("showTab"), body.get("showTab"))) {
                JsonObject shown = card.deepCopy();
                shown.addProperty("collected", collected(card.get("cardId")) ? 1 : 0);
                data.add(shown);
            }
        }
        return ok(data);
    }

    /**
     * Tags: api/v1/tags the stored tag tree ("tags": {tagId, tagName, tagChildList}),
     * api/v1/recommend/tags the stored "recommend" tags by tagOrder, api/v1/user/tags the tags the
     * user picked (tags/manage), named from the tree.
     */
    private static JsonObject tags(String name) {
        JsonArray data = new JsonArray();
        if (name.equals("recommend")) {
            List<JsonObject> recommend = new ArrayList<>(collections.getOrDefault("recommend", new ArrayList<>()));
            recommend.sort((a, b) -> Integer.compare(a.has("tagOrder") ? a.get("tagOrder").getAsInt() : 0,
                    b.has("tagOrder") ? b.get("tagOrder").getAsInt() : 0));
            recommend.forEach(data::add);
        } else if (name.equals("user")) {
            for (JsonElement id : userTags) {
                JsonObject tag = tag(collections.getOrDefault("tags", new ArrayList<>()), id);
                if (tag != null) {
                    JsonObject picked = new JsonObject();
                    picked.add("tagId", tag.get("tagId"));
                    picked.add("tagName", tag.get("tagName"));
                    data.add(picked);
                }
            }
        } else {
            collections.getOrDefault("tags", new ArrayList<>()).forEach(data::add);
        }
        return ok(data);
    }

    private static JsonObject tag(List<JsonObject> tree, JsonElement id) {
        for (JsonObject tag : tree) {
            if (same(tag.get("tagId"), id)) {
                return tag;
            }
            List<JsonObject> children = new ArrayList<>();
            for (JsonElement child : array(tag, "tagChildList")) {
                children.add(child.getAsJsonObject());
            }
            JsonObject found = tag(children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Recipes (api/v1/recipes): the stored "recipes" that carry one of the user's tags (all when the
     * user picked none), one page (pageNo from 1, pageSize) as {recRecipesCount, recipes}.
     */
    private static JsonObject recipes(JsonObject body) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject recipe : collections.getOrDefault("recipes", new ArrayList<>())) {
            boolean wanted = userTags.size() == 0;
            for (JsonElement tag : array(recipe, "tags")) {
                for (JsonElement id : userTags) {
                    wanted |= same(tag.getAsJsonObject().get("tagId"), id);
                }
            }
            if (wanted) {
                matching.add(recipe);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("recRecipesCount", matching.size());
        // Pages count from 1 (the recipe list's first request); the diet page's page 0 is the first too.
        JsonObject paging = body.deepCopy();
        if (body.has("pageNo")) {
            paging.addProperty("pageNo", Math.max(0, body.get("pageNo").getAsInt() - 1));
        }
        data.add("recipes", page(matching, paging));
        return ok(data);
    }

    private static JsonArray page(List<JsonObject> items, JsonObject paging) {
        int size = paging.has("pageSize") ? paging.get("pageSize").getAsInt() : items.size();
        int from = paging.has("pageNo") ? paging.get("pageNo").getAsInt() * size : 0;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < items.size() && i < from + size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /**
     * The store's search (api/v2/mall/search, searchData{searchKeyword, pageNo from 1, pageSize}): the stored
     * "mall" goods whose name or description holds the keyword, type "1"; with none found, the hot
     * sellers (hotSale 1) as recommendations, type "2".
     */
    private static JsonObject mall(JsonObject body) {
        JsonObject search = body.has("searchData") ? body.getAsJsonObject("searchData") : new JsonObject();
        String keyword = search.has("searchKeyword") ? search.get("searchKeyword").getAsString() : "";
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject goods : collections.getOrDefault("mall", new ArrayList<>())) {
            String text = goods.has("productName") ? goods.get("productName").getAsString() : "";
            text += goods.has("commodityName") ? goods.get("commodityName").getAsString() : "";
            text += goods.has("description") ? goods.get("description").getAsString() : "";
            if (!keyword.isEmpty() && text.contains(keyword)) {
                found.add(goods);
            } else if (goods.has("hotSale") && goods.get("hotSale").getAsInt() == 1) {
                hot.add(goods);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", found.isEmpty() ? "2" : "1");
        // The store counts its pages from 1 (the app's first request asks for page 1).
        JsonObject paging = search.deepCopy();
        if (search.has("pageNo")) {
            paging.addProperty("pageNo", Math.max(0, search.get("pageNo").getAsInt() - 1));
        }
        data.add("list", page(found.isEmpty() ? hot : found, paging));
        return ok(data);
    }

    /**
     * Favourites (api/v1/user/action/...): content/record keeps a collect (the app sends the content
     * in actionType and the action in contentId: 3 collect, 4 cancel); collections/query lists them
     * (id, contentId, type, createDate) a page at a time; collections/cancel drops them by id (404
     * when none is kept); content/query says whether a content is collected.
     */
    private static JsonObject userAction(String name, String verb, JsonObject body) {
        List<JsonObject> kept = collections.computeIfAbsent("collections", k -> new ArrayList<>());
        JsonObject action = body.has("userActionData") ? body.getAsJsonObject("userActionData") : new JsonObject();
        if (name.equals("content") && verb.equals("record")) {
            int op = action.has("contentId") ? action.get("contentId").getAsInt() : 0;
            JsonElement content = action.get("actionType");
            if (op == 3 && !collected(content)) {
                JsonObject collect = new JsonObject();
                collect.addProperty("id", nextId++);
                collect.add("contentId", content);
                collect.add("type", action.get("delta"));
                collect.addProperty("createDate", System.currentTimeMillis());
                kept.add(collect);
            } else if (op == 4) {
                kept.removeIf(item -> same(item.get("contentId"), content));
            }
            return ok(null);
        } else if (name.equals("content") && verb.equals("query")) {
            JsonObject status = new JsonObject();
            status.addProperty("collected", collected(action.get("contentId")) ? 1 : 0);
            JsonObject data = new JsonObject();
            data.add("userActionStatus", status);
            return ok(data);
        } else if (verb.equals("cancel")) {
            int before = kept.size();
            for (JsonElement id : array(body, "collectIds")) {
                kept.removeIf(item -> same(item.get("id"), id));
            }
            return kept.size() < before ? ok(null) : error(404, "collection not exist");
        } else if (verb.equals("query")) {
            JsonObject paging = new JsonObject();
            if (body.has("pageNo")) {
                paging.addProperty("pageNo", Math.max(0, body.get("pageNo").getAsInt() - 1));
                paging.add("pageSize", body.get("pageSize"));
            }
            return ok(page(kept, paging));
        }
        return ok(null);
    }

    private static boolean collected(JsonElement contentId) {
        for (JsonObject item : collections.getOrDefault("collections", new ArrayList<>())) {
            if (same(item.get("contentId"), contentId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The atomic device cards (api/v1/atomicIotDevice/...), kept per widgetId: save sets a card's
     * devices (deviceIds), query lists the user's devices marked selected for that card,
     * status/query answers the card's devices' states, ControlAndQuery sets one device's
     * properties (404 for a device not on the card) and answers the card's states, delete drops the card.
     */
    private static JsonObject atomic(String name, String verb, JsonObject body) {
        List<JsonObject> cards = collections.computeIfAbsent("atomicIotDevice", k -> new ArrayList<>());
        JsonObject card = null;
        for (JsonObject item : cards) {
            if (same(item.get("widgetId"), body.get("widgetId"))) {
                card = item;
            }
        }
        JsonArray onCard = card == null ? new JsonArray() : array(card, "deviceIds");
        if (verb.equals("save")) {
            for (JsonElement id : array(body, "deviceIds")) {
                if (!known(id.getAsString())) {
                    return error(404, "device not exist");
                }
            }
            cards.remove(card);
            JsonObject saved = new JsonObject();
            saved.add("widgetId", body.get("widgetId"));
            saved.add("deviceIds", array(body, "deviceIds").deepCopy());
            cards.add(saved);
            return ok(null);
        } else if (verb.equals("delete")) {
            return cards.remove(card) ? ok(null) : error(404, "widget not exist");
        } else if (verb.equals("ControlAndQuery")) {
            JsonElement deviceId = body.get("deviceId");
            boolean listed = false;
            for (JsonElement id : onCard) {
                listed |= same(id, deviceId);
            }
            if (!listed) {
                return error(404, "device not exist");
            }
            if (body.has("properties") && body.get("properties").isJsonObject()) {
                setProps(deviceId.getAsString(), body.getAsJsonObject("properties"));
            }
        } else if (verb.equals("query") && !name.equals("status")) {
            JsonArray data = new JsonArray();
            for (JsonObject device : devices()) {
                JsonObject shown = new JsonObject();
                shown.add("deviceId", device.get("deviceId"));
                shown.add("deviceName", device.has("deviceName") ? device.get("deviceName") : device.get("name"));
                shown.add("roomName", device.get("roomName"));
                shown.add("productImg", device.get("productImg"));
                boolean selected = false;
                for (JsonElement id : onCard) {
                    selected |= same(id, device.get("deviceId"));
                }
                shown.addProperty("selected", selected);
                data.add(shown);
            }
            return ok(data);
        }
        JsonArray data = new JsonArray();
        for (JsonElement id : onCard) {
            data.add(status(id.getAsString()));
        }
        return ok(data);
    }

    /**
     * The voice agent's quick commands (account host, custom/create|get|delete; form fields):
     * create keeps one under a new skillId, get lists them, delete drops one (an unknown skillId
     * gets code 1). These answer code 0 on success, as the agent's beans read.
     */
    private static JsonObject quickCommand(String verb, JsonObject body) {
        List<JsonObject> commands = collections.computeIfAbsent("quickCommands", k -> new ArrayList<>());
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        if (verb.equals("create")) {
            JsonObject command = body.deepCopy();
            command.addProperty("skillId", "Q" + nextId++);
            commands.add(command);
            JsonObject data = new JsonObject();
            data.add("skillId", command.get("skillId"));
            reply.add("data", data);
        } else if (verb.equals("get")) {
            JsonObject data = new JsonObject();
            data.addProperty("hasNext", false);
            JsonArray list = new JsonArray();
            commands.forEach(list::add);
            data.add("list", list);
            reply.add("data", data);
        } else if (verb.equals("delete")) {
            if (!commands.removeIf(item -> same(item.get("skillId"), body.get("skillId")))) {
                reply.addProperty("code", 1);
                reply.addProperty("msg", "skill not exist");
            }
        }
        return reply;
    }

    /**
     * The upgrade library's check (GET /upgrade/check?pkgName&verCode...): the version offered by
     * offerUpgrade() for that package and newer than verCode answers code 210 (an upgrade) in the
     * library's shape; otherwise 200 (already the latest).
     */
    private static JsonObject upgradeCheck(JsonObject query) {
        JsonObject reply = new JsonObject();
        int verCode = query.has("verCode") ? query.get("verCode").getAsInt() : 0;
        JsonObject offer = upgradeVersion;
        if (offer == null || !same(offer.get("pkgName"), query.get("pkgName"))
                || offer.get("versionCode").getAsInt() <= verCode) {
            reply.addProperty("code", 200);
            return reply;
        }
        reply.addProperty("code", 210);
        reply.add("pkgName", offer.get("pkgName"));
        reply.add("vercode", offer.get("versionCode"));
        reply.add("version", offer.get("versionName"));
        reply.add("size", offer.get("apkSize"));
        reply.add("description", offer.get("notifyContent"));
        reply.add("filename", offer.get("downloadUrl"));
        reply.add("md5", offer.get("apkMd5"));
        reply.add("level", offer.get("level"));
        return reply;
    }

    /**
     * Matter certificates (api/v1/matter/Certification/getRCA|getICA|getNOC), as PEM: a root CA, an
     * intermediate CA that it signs, and for getNOC an operational certificate for the posted public
     * key (Base64 of the uncompressed P-256 point, or an X.509 key), node id and fabric id, signed by
     * the intermediate. A missing or bad key gets null (the caller answers 400).
     */
    private static String certificate(String verb, JsonObject body) {
        try {
            if (rootKey == null) {
                rootKey = ecKeyPair();
                intermediateKey = ecKeyPair();
                rootCert = certify(rootKey.getPublic(), rootKey.getPrivate(),
                        matterName("1.3.6.1.4.1.37244.1.4", "0000000000000001"),
                        matterName("1.3.6.1.4.1.37244.1.4", "0000000000000001"), true);
                intermediateCert = certify(intermediateKey.getPublic(), rootKey.getPrivate(),
                        matterName("1.3.6.1.4.1.37244.1.4", "0000000000000001"),
                        matterName("1.3.6.1.4.1.37244.1.3", "0000000000000002"), true);
            }
            byte[] der;
            if (verb.equals("getRCA")) {
                der = rootCert;
            } else if (verb.equals("getICA")) {
                der = intermediateCert;
            } else if (verb.equals("getNOC")) {
                PublicKey key = publicKey(java.util.Base64.getDecoder().decode(body.get("pubKey").getAsString()));
                org.bouncycastle.asn1.x500.X500NameBuilder subject = new org.bouncycastle.asn1.x500.X500NameBuilder();
                subject.addRDN(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.4.1.37244.1.1"),
                        new org.bouncycastle.asn1.DERUTF8String(body.get("nodeId").getAsString()));
                subject.addRDN(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.4.1.37244.1.5"),
                        new org.bouncycastle.asn1.DERUTF8String(body.get("fabricId").getAsString()));
                der = certify(key, intermediateKey.getPrivate(),
                        matterName("1.3.6.1.4.1.37244.1.3", "0000000000000002"), subject.build(), false);
            } else {
                return null;
            }
            return "-----BEGIN CERTIFICATE-----\n" + java.util.Base64.getMimeEncoder().encodeToString(der)
                    + "\n-----END CERTIFICATE-----\n";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The distributed compliance ledger's approved attestation roots (api/v1/matter/dcl/pki/
     * certificates/pageQuery): the page asked for (pageNumber from 1, pageSize) of those kept by
     * approveAttestationRoot, as {pageNumber, pageSize, totalCount, totalPage, approvedCertificates}.
     */
    private static JsonObject approvedCertificates(JsonObject body) {
        List<JsonObject> roots = collections.getOrDefault("approvedCertificates", new ArrayList<>());
        int pageSize = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 10);
        int pageNumber = Math.max(1, body.has("pageNumber") ? body.get("pageNumber").getAsInt() : 1);
        JsonArray page = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(roots.size(), pageNumber * pageSize); i++) {
            page.add(roots.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNumber", pageNumber);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", roots.size());
        data.addProperty("totalPage", (roots.size() + pageSize - 1) / pageSize);
        data.add("approvedCertificates", page);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        return reply;
    }

    /** The ledger approves a vendor's attestation root (PAA): a self-signed certificate made for it. */
    public static synchronized void approveAttestationRoot(String vendorIdHex) throws Exception {
        KeyPair paa = ecKeyPair();
        org.bouncycastle.asn1.x500.X500Name name = new org.bouncycastle.asn1.x500.X500NameBuilder()
                .addRDN(org.bouncycastle.asn1.x500.style.BCStyle.CN, "Matter PAA " + vendorIdHex)
                .addRDN(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.4.1.37244.2.1"),
                        new org.bouncycastle.asn1.DERUTF8String(vendorIdHex))
                .build();
        JsonObject cert = new JsonObject();
        cert.addProperty("pemCert", "-----BEGIN CERTIFICATE-----\n" + java.util.Base64.getMimeEncoder()
                .encodeToString(certify(paa.getPublic(), paa.getPrivate(), name, name, true)) + "\n-----END CERTIFICATE-----\n");
        JsonArray certs = new JsonArray();
        certs.add(cert);
        JsonObject root = new JsonObject();
        root.add("certs", certs);
        add("approvedCertificates", root);
    }

    private static KeyPair ecKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    private static PublicKey publicKey(byte[] encoded) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("EC");
        if (encoded.length == 65 && encoded[0] == 4) {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec("secp256r1"));
            ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(encoded, 1, 33)),
                    new BigInteger(1, Arrays.copyOfRange(encoded, 33, 65)));
            return factory.generatePublic(new ECPublicKeySpec(point, parameters.getParameterSpec(ECParameterSpec.class)));
        }
        return factory.generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static org.bouncycastle.asn1.x500.X500Name matterName(String oid, String value) {
        return new org.bouncycastle.asn1.x500.X500NameBuilder()
                .addRDN(new org.bouncycastle.asn1.ASN1ObjectIdentifier(oid), new org.bouncycastle.asn1.DERUTF8String(value))
                .build();
    }

    /** An X.509 v3 certificate for key, signed with ECDSA-SHA256 by signer (Bouncy Castle's ASN.1 classes). */
    private static byte[] certify(PublicKey key, PrivateKey signer, org.bouncycastle.asn1.x500.X500Name issuer,
                                  org.bouncycastle.asn1.x500.X500Name subject, boolean ca) throws Exception {
        org.bouncycastle.asn1.x509.AlgorithmIdentifier algorithm = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA256);
        org.bouncycastle.asn1.x509.V3TBSCertificateGenerator tbs = new org.bouncycastle.asn1.x509.V3TBSCertificateGenerator();
        tbs.setSerialNumber(new org.bouncycastle.asn1.ASN1Integer(nextId++));
        tbs.setIssuer(issuer);
        tbs.setSubject(subject);
        tbs.setStartDate(new org.bouncycastle.asn1.x509.Time(new java.util.Date(System.currentTimeMillis() - 86400000L)));
        tbs.setEndDate(new org.bouncycastle.asn1.x509.Time(new java.util.Date(System.currentTimeMillis() + 3650L * 86400000L)));
        tbs.setSubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(key.getEncoded()));
        tbs.setSignature(algorithm);
        tbs.setExtensions(new org.bouncycastle.asn1.x509.Extensions(new org.bouncycastle.asn1.x509.Extension(
                org.bouncycastle.asn1.x509.Extension.basicConstraints, true,
                new org.bouncycastle.asn1.x509.BasicConstraints(ca).getEncoded())));
        org.bouncycastle.asn1.x509.TBSCertificate certificate = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(signer);
        signature.update(certificate.getEncoded("DER"));
        org.bouncycastle.asn1.ASN1EncodableVector parts = new org.bouncycastle.asn1.ASN1EncodableVector();
        parts.add(certificate);
        parts.add(algorithm);
        parts.add(new org.bouncycastle.asn1.DERBitString(signature.sign()));
        return new org.bouncycastle.asn1.DERSequence(parts).getEncoded("DER");
    }

    /** Adds a query string's or a form body's fields (a=b&c=d) to the request's fields. */
    private static void form(String text, JsonObject fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.addProperty(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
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
        JsonObject fields = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        if (json == null) {
            form(text, fields);
        }
        return fields;
    }
}
