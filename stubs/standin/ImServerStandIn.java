package standin;

import com.sun.net.httpserver.HttpServer;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stand-in for the IM server that com.vivo.im connects to (not the real service): its dispatcher
 * and its long connection, on 127.0.0.1. The dispatcher (HTTP, POST .../ip) answers the address
 * list {"ips":[["127.0.0.1:port"]]}; the connection is TLS, with a certificate made at start for
 * the host name the client checks (gateway.chat-service.example), which start() also puts in the
 * JVM's trust store (javax.net.ssl.trustStore). Frames are the client's: 0x22, cmd, length (7 bits
 * a byte, high first), appId/deviceType (4 bytes), user NUL-terminated, then the pb/ImBase/ImCs
 * body. It answers a login (cmd 1) with a LoginAck (cmd 2, code 0) and keeps the user, a
 * heartbeat (21) with a HeartbeatAck (22), and delivers what push(text) hands it as a
 * MessageNotify (cmd 15) with a text body to each logged-in connection. start() sets the system
 * property "vhome.im" to the dispatcher's address; the IM client asks there while it is set.
 */
public final class ImServerStandIn {
    public static final String PROPERTY = "vhome.im";
    private static HttpServer dispatcher;
    private static SSLServerSocket server;
    private static final List<Connection> connections = new ArrayList<>();
    private static final List<String> logins = new ArrayList<>();
    private static int heartbeats;
    private static long nextMsgId = 1;

    private ImServerStandIn() {
    }

    private static final class Connection {
        final Socket socket;
        String user;

        Connection(Socket socket) {
            this.socket = socket;
        }
    }

    public static synchronized String start() throws Exception {
        if (server == null) {
            server = (SSLServerSocket) serverContext().getServerSocketFactory()
                    .createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(ImServerStandIn::acceptLoop, "ImServerStandIn");
            accept.setDaemon(true);
            accept.start();
            dispatcher = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            dispatcher.createContext("/", exchange -> {
                byte[] bytes = ("{\"ips\":[[\"127.0.0.1:" + server.getLocalPort() + "\"]]}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            dispatcher.start();
        }
        String url = "http://127.0.0.1:" + dispatcher.getAddress().getPort() + "/";
        System.setProperty(PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        System.clearProperty(PROPERTY);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        try {
            if (server != null) {
                server.close();
            }
            for (Connection c : connections) {
                c.socket.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        if (dispatcher != null) {
            dispatcher.stop(0);
        }
        server = null;
        dispatcher = null;
        connections.clear();
        logins.clear();
        heartbeats = 0;
    }

    /** The users that logged in, in order. */
    public static synchronized List<String> logins() {
        return new ArrayList<>(logins);
    }

    public static synchronized int heartbeats() {
        return heartbeats;
    }

    /** Delivers a text message (the app's push JSON) to each logged-in connection; returns how many got it. */
    public static synchronized int push(String text) throws IOException {
        // A body's sequence is required (ImMsgBody's IS_INITIALIZED); it follows the server's message ids.
        ImBase.ImMsgBody body = ImBase.ImMsgBody.newBuilder().setSequence((int) nextMsgId)
                .setTextMessage(ImBase.TextMessage2.newBuilder().setText(text).build()).build();
        int sent = 0;
        for (Connection c : connections) {
            if (c.user != null) {
                ImCs.MessageNotify notify = ImCs.MessageNotify.DEFAULT_INSTANCE.toBuilder()
                        .setServerMsgId(nextMsgId++).setFromUser("server")
                        .setTime(System.currentTimeMillis()).setBody(body).build();
                send(c, 15, notify.toByteArray());
                sent++;
            }
        }
        return sent;
    }

    private static void acceptLoop() {
        while (true) {
            SSLServerSocket s;
            synchronized (ImServerStandIn.class) {
                s = server;
            }
            if (s == null) {
                return;
            }
            try {
                Connection c = new Connection(s.accept());
                synchronized (ImServerStandIn.class) {
                    connections.add(c);
                }
                Thread reader = new Thread(() -> readLoop(c), "ImServerStandIn-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void readLoop(Connection c) {
        try {
            InputStream in = c.socket.getInputStream();
            while (true) {
                int first = in.read();
                if (first < 0) {
                    return;
                }
                int cmd = first == 0x22 ? in.read() : first;
                int length = 0;
                int b;
                do {
                    b = in.read();
                    if (b < 0) {
                        return;
                    }
                    length = (length << 7) + (b & 0x7f);
                } while ((b & 0x80) != 0);
                byte[] frame = in.readNBytes(length);
                int nul = 4;
                while (nul < frame.length && frame[nul] != 0) {
                    nul++;
                }
                String user = new String(frame, 4, nul - 4, StandardCharsets.UTF_8);
                byte[] payload = java.util.Arrays.copyOfRange(frame, Math.min(nul + 1, frame.length), frame.length);
                handle(c, cmd, user, payload);
            }
        } catch (IOException e) {
            // the client closed the connection
        } finally {
            // A closed connection gets no more pushes, as on the real server.
            synchronized (ImServerStandIn.class) {
                connections.remove(c);
            }
        }
    }

    private static synchronized void handle(Connection c, int cmd, String user, byte[] payload) throws IOException {
        if (cmd == 1) {
            ImCs.LoginRequest login = ImCs.LoginRequest.parseFrom(payload);
            c.user = user;
            logins.add(login.userId);
            send(c, 2, ImCs.LoginAck.DEFAULT_INSTANCE.toBuilder().setCode(0).setToken(login.token).build().toByteArray());
        } else if (cmd == 21) {
            heartbeats++;
            send(c, 22, ImCs.HeartbeatAck.DEFAULT_INSTANCE.toBuilder().setCode(0).build().toByteArray());
        }
    }

    /** Writes one frame to the client, its user in the header as the client sent it. */
    private static void send(Connection c, int cmd, byte[] body) throws IOException {
        byte[] user = c.user == null ? new byte[0] : c.user.getBytes(StandardCharsets.UTF_8);
        ByteBuffer header = ByteBuffer.allocate(4 + user.length + 1);
        header.putInt(0).put(user).put((byte) 0);
        int length = header.capacity() + body.length;
        ByteArrayOutputStream lengthBytes = new ByteArrayOutputStream();
        for (int shift = 28; shift > 0; shift -= 7) {
            if (length >> shift != 0 || lengthBytes.size() > 0) {
                lengthBytes.write(0x80 | ((length >> shift) & 0x7f));
            }
        }
        lengthBytes.write(length & 0x7f);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x22);
        frame.write(cmd);
        frame.write(lengthBytes.toByteArray());
        frame.write(header.array());
        frame.write(body);
        OutputStream out = c.socket.getOutputStream();
        out.write(frame.toByteArray());
        out.flush();
    }

    /** A key pair and certificate for the client's host name (made by the JDK's keytool), also trusted by this JVM. */
    private static SSLContext serverContext() throws Exception {
        File dir = File.createTempFile("imserver", "");
        dir.delete();
        dir.mkdirs();
        File keys = new File(dir, "server.p12");
        char[] password = "standin".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "im", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=gateway.chat-service.example", "-ext", "san=dns:gateway.chat-service.example,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "standin")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, password);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("im", keyStore.getCertificate("im"));
        File trustFile = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
