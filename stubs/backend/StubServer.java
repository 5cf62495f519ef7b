/*
 * Answers the app's calls from one process that listens only on this machine's loopback address,
 * so nothing off this machine can reach it, unlike the app's real server, which the app reaches
 * over the network.
 */
package backend;

/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this machine
 * (JDK's com.sun.net.httpserver) that keeps what the app sends in a Store of JSON tables and answers
 * from it. Nothing is canned: every answer is built from what was stored before.
 *
 * Protocol (what api.ApiClient speaks): POST <path> with a JSON body, or a multipart body (form-data or
 * mixed) for uploads; header "Authorization: <accessToken>" once logged in. The answer is always HTTP 200 with
 * {"code":200,"msg":"ok","data":...} or {"code":<n>,"msg":"..."}. A route registered with auth=true
 * answers code 20002 "token失效" when the token is missing or unknown (the app's expired-session path).
 * GET files/<name> serves what saveFile() kept (uploads).
 *
 * Adding the endpoints of your area: write stubs/backend/<Area>Routes.java implementing
 * StubServer.Routes; in register(server) call server.route("area/action", auth, req -> ...) for each
 * path; add one instance of your class to AREAS below. A handler reads req.body (JSON object; for a
 * multipart form its text fields), req.files (multipart file parts), req.user (the logged-in user's row
 * when auth) and server.store; it returns the data (a JsonElement, null, or anything Gson can write; a
 * Raw for bytes) or throws new Fail(code, msg). Tables are named by area ("users", "souls", ...); the
 * rows keep the field names of the app's entities (com.renmetor.apis.data.entity.response.*).
 *
 * Run alone, from the project's folder (the starting data is read from stubs/backend/data.json):
 * java -cp target/classes backend.StubServer [port [dataFile]] (the data file keeps the tables across runs);
 * from code: StubServer.start(port, dataFileOrNull), port 0 = any free port, url().
 */

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
    /** One instance per area; each registers its own paths. */
    static final Routes[] AREAS = {new UserRoutes(), new AgentRoutes(), new FocusRoutes(), new PetRoutes(), new VipRoutes(),
            new PageRoutes(), new PlanRoutes(), new ReportRoutes()};

    public interface Routes {
        void register(StubServer server);
    }

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** An error answer: {"code":code,"msg":msg}. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Bytes answered as they are (files, pages). */
    public static final class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public static final class Request {
        public final String path;
        public final JsonObject body;
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject user;

        Request(String path, JsonObject body) {
            this.path = path;
            this.body = body;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int num(String key, int fallback) {
            String s = str(key);
            return s == null || s.isEmpty() ? fallback : (int) Double.parseDouble(s);
        }

        /** The logged-in user's rows: their ownerKey column holds the user's id. */
        public java.util.function.Predicate<JsonObject> mine(String ownerKey) {
            int userId = user.get("id").getAsInt();
            return row -> row.has(ownerKey) && row.get(ownerKey).getAsInt() == userId;
        }

        /** The user's row of the table with the request's id; else a 404 with the message. */
        public JsonObject own(Store store, String table, String ownerKey, String missing) {
            JsonObject row = store.byId(table, num("id", -1));
            if (row == null || !mine(ownerKey).test(row)) throw new Fail(404, missing);
            return row;
        }
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    public final Store store;
    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port, File dataFile) throws IOException {
        store = new Store(dataFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        for (Routes area : AREAS) area.register(this);
        route("files", false, req -> {
            byte[] bytes = store.file(req.path.substring("files/".length()));
            if (bytes == null) throw new Fail(404, "文件不存在");
            return new Raw(bytes, "application/octet-stream");
        });
    }

    public static StubServer start(int port, File dataFile) throws IOException {
        StubServer server = new StubServer(port, dataFile);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                args.length > 1 ? new File(args[1]) : null);
        System.out.println("stand-in server at " + server.url());
    }

    /** Base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a path; a path that names a folder ("files") also takes everything under it. */
    public void route(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    /** Keeps an upload and gives the URL that serves it. */
    public String saveFile(byte[] bytes, String name) {
        String key = UUID.randomUUID() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        store.putFile(key, bytes);
        return url() + "files/" + key;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] in = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Object result;
        int code = 200;
        String msg = "ok";
        synchronized (store) {
            try {
                Request req = parse(path, type, in);
                Route route = routes.get(path);
                if (route == null && path.contains("/")) route = routes.get(path.substring(0, path.indexOf('/')));
                if (route == null) throw new Fail(404, "接口不存在: " + path);
                if (route.auth) {
                    String token = exchange.getRequestHeaders().getFirst("Authorization");
                    JsonObject row = token == null ? null : store.first("tokens", t -> token.equals(t.get("token").getAsString()));
                    req.user = row == null ? null : store.byId("users", row.get("userId").getAsInt());
                    if (req.user == null) throw new Fail(20002, "token失效");
                }
                result = route.handler.handle(req);
                store.save();
            } catch (Fail f) {
                result = null;
                code = f.code;
                msg = f.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
                code = 500;
                msg = "服务器错误: " + e;
            }
        }
        byte[] out;
        String outType = "application/json; charset=utf-8";
        if (result instanceof Raw) {
            out = ((Raw) result).bytes;
            outType = ((Raw) result).type;
        } else {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code);
            answer.addProperty("msg", msg);
            answer.add("data", result instanceof JsonElement ? (JsonElement) result
                    : result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", outType);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Request parse(String path, String type, byte[] in) {
        if (type != null && type.startsWith("multipart/")) {
            Request req = new Request(path, new JsonObject());
            byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(in, boundary, 0);
            while (at >= 0) {
                int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
                int next = indexOf(in, boundary, at + boundary.length);
                if (headEnd < 0 || next < 0) break;
                String head = new String(in, at, headEnd - at, StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                byte[] value = java.util.Arrays.copyOfRange(in, headEnd + 4, next - 2);
                if (head.contains("filename=")) req.files.put(name, value);
                else req.body.addProperty(name, new String(value, StandardCharsets.UTF_8));
                at = next;
            }
            return req;
        }
        String text = new String(in, StandardCharsets.UTF_8).trim();
        return new Request(path, text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject());
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
