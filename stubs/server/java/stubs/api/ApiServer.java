// Replacement for the app's HTTP API server (its host is not reachable here): the JDK's http server
// on 127.0.0.1 at a free port, state in memory, answering each call the app makes with the JSON
// field names of the app's beans (com.alratia.supervpn.vpn.bean).
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the app's HTTP API from memory. start() binds a JDK HttpServer on loopback and sends
 * every request to the synchronized handle, which picks a branch by method and path: the server
 * list, flag icons, user registration, opening and closing connection records, and pings. Users
 * and records live in two maps shared by handle and the operator methods (removeUser, close,
 * dropNextAnswer); all of these lock this instance, so they run one at a time. start() must run
 * before baseUrl(), stop() or any request, since the server list builds icon URLs from baseUrl.
 * Errors are JSON objects with code and message, and an unknown route answers 404 with the
 * disconnect code.
 */
public final class ApiServer {

    /** The code PingHeartResponse.needDisconnectVPN() checks. */
    static final String DISCONNECT_CODE = "ResourceNotFound.PageNotFound";
    /** HttpConstant.SERVICE_NOT_AVAILABLE_CODE, sent with a 401. */
    static final String UNAUTHORIZED_CODE = "RegionVerificationFailure.Unauthorized";
    /**
     * Sent as pingInterval in the answer that opens a connection record.
     */
    static final long PING_INTERVAL = 30;
    /**
     * Written into the remote line of each generated client config.
     */
    static final int VPN_PORT = 1194;

    /**
     * Made the first time a uuid registers; createdAt is reported as both createdAt and updatedAt.
     */
    public static final class User {
        public final String uuid, username, password, createdAt = Instant.now().toString();

        User(String uuid, String username, String password) {
            this.uuid = uuid;
            this.username = username;
            this.password = password;
        }
    }

    /**
     * One VPN connection; it stays open until endTime is set by PUT /v1/appConnRecords or by
     * close(id).
     */
    public static final class Record {
        public final String id, username, address, startTime = Instant.now().toString();
        public String endTime;
        public long bytesSent, bytesReceived;
        public int pings;

        Record(String id, String username, String address) {
            this.id = id;
            this.username = username;
            this.address = address;
        }

        public boolean isOpen() {
            return endTime == null;
        }
    }

    /**
     * Keyed by username, in registration order; lookups by uuid scan the values.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Keyed by the ids "1", "2", and so on; records are never removed, so size()+1 is always a new
     * id.
     */
    private final Map<String, Record> records = new LinkedHashMap<>();
    /**
     * Read once from the classpath resource /servers.json; each entry needs the string fields
     * address and icon that handle reads.
     */
    private final JsonArray servers;
    private HttpServer http;
    private String baseUrl;
    /** "METHOD path" of the call whose next answer breaks off. */
    private String dropped;

    public ApiServer() {
        servers = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/servers.json"), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** Starts on 127.0.0.1 at a free port and returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public synchronized List<User> users() {
        // Returns a copy of the list, but the User objects in it are the same ones the server
        // holds.
        return new ArrayList<>(users.values());
    }

    public synchronized List<Record> records() {
        // The Record objects are shared, so a record read here can still change as later requests
        // arrive.
        return new ArrayList<>(records.values());
    }

    /** Deletes a user account, as the service's operator can. */
    public synchronized void removeUser(String username) {
        users.remove(username);
    }

    /** The next answer to that call breaks off halfway through its body, as when the connection drops. */
    public synchronized void dropNextAnswer(String method, String path) {
        // Only one call can be pending; a second call replaces the first. It matches the request
        // path without its query.
        dropped = method + " " + path;
    }

    /** Closes a connection record on the server's side, as the service's operator can. */
    public synchronized void close(String id) {
        // The id must exist, since get returns null for an unknown one. This sets endTime like a
        // client close does, but leaves the byte counts as they are.
        records.get(id).endTime = Instant.now().toString();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        // An empty body parses to JSON null, and any body that is not an object is treated as an
        // empty object, so GET requests read as having no fields.
        JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        JsonObject out = new JsonObject();
        byte[] bytes = null;
        String type = "application/json";
        int status = 200;
        // "/v1/appConnRecords/7/ping" splits into ["", "v1", "appConnRecords", "7", "ping"], so
        // parts[3] is the record id.
        String[] parts = path.split("/");
        if (method.equals("GET") && path.equals("/v1/servers")) {
            JsonArray list = servers.deepCopy();
            for (JsonElement s : list) {
                s.getAsJsonObject().addProperty("icon", baseUrl + s.getAsJsonObject().get("icon").getAsString());
            }
            out.add("servers", list);
            out.addProperty("totalCount", list.size());
        } else if (method.equals("GET") && path.startsWith("/flags/")) {
            // The request path is used as the classpath resource name.
            InputStream icon = ApiServer.class.getResourceAsStream(path);
            if (icon != null) {
                bytes = icon.readAllBytes();
                type = "image/png";
            } else {
                status = error(out, 404, DISCONNECT_CODE);
            }
        } else if (method.equals("POST") && path.equals("/v1/users")) {
            String uuid = string(in, "uuid");
            // Registration is idempotent per uuid: a known uuid gets its stored credentials back.
            // After removeUser, the same uuid gets new ones.
            User user = users.values().stream().filter(u -> u.uuid.equals(uuid)).findFirst().orElse(null);
            if (uuid == null) {
                status = error(out, 400, "InvalidParameter.Uuid");
            } else {
                if (user == null) {
                    // The username is "u" plus 8 hex characters, and the password is 16 hex
                    // characters.
                    user = new User(uuid, "u" + random(8), random(16));
                    users.put(user.username, user);
                }
                out.addProperty("uuid", user.uuid);
                out.addProperty("username", user.username);
                out.addProperty("password", user.password);
                out.addProperty("charge_status", 0);
                out.addProperty("createdAt", user.createdAt);
                out.addProperty("updatedAt", user.createdAt);
            }
        } else if (method.equals("POST") && path.equals("/v1/appConnRecords")) {
            String address = string(in, "address");
            // A username that is unknown or removed gets 401. The address must equal a server's
            // address exactly.
            if (!users.containsKey(string(in, "username"))) {
                status = error(out, 401, UNAUTHORIZED_CODE);
            } else if (server(address) == null) {
                status = error(out, 404, DISCONNECT_CODE);
            } else {
                Record record = new Record(String.valueOf(records.size() + 1), string(in, "username"), address);
                records.put(record.id, record);
                String config = "client\ndev tun\nproto udp\nremote " + address + " " + VPN_PORT
                        + "\nauth-user-pass\nnobind\nverb 3\n";
                out.addProperty("id", record.id);
                out.addProperty("address", address);
                out.addProperty("cert", Base64.getEncoder().encodeToString(config.getBytes(StandardCharsets.UTF_8)));
                out.addProperty("pingInterval", PING_INTERVAL);
            }
        } else if (method.equals("PUT") && path.equals("/v1/appConnRecords")) {
            Record record = records.get(string(in, "id"));
            if (record == null) {
                status = error(out, 404, DISCONNECT_CODE);
            } else {
                // Closing a record that is already closed overwrites its endTime and byte counts;
                // a missing byte field counts as 0.
                record.endTime = Instant.now().toString();
                record.bytesSent = in.has("app_bytes_sent") ? in.get("app_bytes_sent").getAsLong() : 0;
                record.bytesReceived = in.has("app_bytes_received") ? in.get("app_bytes_received").getAsLong() : 0;
                out.addProperty("username", record.username);
                out.addProperty("address", record.address);
                out.addProperty("bytes_sent", record.bytesSent);
                out.addProperty("bytes_received", record.bytesReceived);
                out.addProperty("start_time", record.startTime);
                out.addProperty("end_time", record.endTime);
            }
        } else if (method.equals("PUT") && parts.length == 5 && path.startsWith("/v1/appConnRecords/") && parts[4].equals("ping")) {
            Record record = records.get(parts[3]);
            // A ping always answers 200; a closed or unknown record is reported only through the
            // disconnect code in the body.
            if (record != null && record.isOpen()) {
                record.pings++;
            } else {
                out.addProperty("code", DISCONNECT_CODE);
                out.addProperty("message", "connection record " + parts[3] + " is closed or unknown");
            }
        } else {
            status = error(out, 404, DISCONNECT_CODE);
        }
        if (bytes == null) {
            bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // The full length is declared before the drop check, so a dropped answer ends short of the
        // declared length.
        ex.sendResponseHeaders(status, bytes.length);
        if ((method + " " + path).equals(dropped)) {
            dropped = null;
            System.out.println(method + " " + path + " " + status + " (dropped halfway)");
            // A 120-byte body, for example, sends only its first 60 bytes.
            ex.getResponseBody().write(bytes, 0, bytes.length / 2);
            ex.close(); // throws for the missing bytes, and the server drops the connection
            return;
        }
        ex.getResponseBody().write(bytes);
        ex.close();
        System.out.println(method + " " + path + " " + status);
    }

    private JsonObject server(String address) {
        for (JsonElement s : servers) {
            if (s.getAsJsonObject().get("address").getAsString().equals(address)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Returns the status so the caller can assign it and fill the body in one step.
     */
    private static int error(JsonObject out, int status, String code) {
        out.addProperty("code", code);
        out.addProperty("message", "HTTP " + status);
        return status;
    }

    private static String string(JsonObject in, String key) {
        // An absent key or a JSON null gives null; other primitives come back as their string
        // form.
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : null;
    }

    private static String random(int length) {
        // A UUID without dashes has 32 hex characters, so length can be at most 32.
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }
}
