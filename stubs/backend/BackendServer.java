package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tormedex.manager.utils.DesCipher;
import com.tormedex.manager.utils.HashUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's backend server (the one API host behind ApiUrls and the literal hosts,
 * and the OSS file host). Listens on 127.0.0.1 only. POST /api/... speaks the app's envelope
 * (network/SecureRequest and ResponseParser): {data: DES(json), sign} with headers token and key in,
 * {code, message, success, data: DES(json), key, systemDate} out; "200" on success, "205" for a
 * token it did not hand out, "400" with a message for a broken rule, "404" for a path it has no
 * endpoint for. PUT stores an uploaded file under its path, GET serves it back (the seed's files/ are there
 * from the start: the seeded tutorials' PDF and video); GET /ws/place/v1/search
 * is the map's place search (PlaceSearch).
 * The app is pointed here by the system property {@value #PROPERTY} (see network/HttpClient).
 */
public final class BackendServer {

    /** The setting that points the app's hosts here; the same name as HttpClient.BACKEND_PROPERTY. */
    public static final String PROPERTY = "tormedex.backend";
    /** The seed file; stubs/backend/seed.json from the project directory when unset. */
    public static final String SEED_PROPERTY = "tormedex.backend.seed";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Records records;
    private final EndpointTable table = EndpointTable.standard();
    private final Path files;

    private BackendServer(int port, Records records, Path files) throws IOException {
        this.records = records;
        this.files = files;
        records.setFileStore(files);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts on the port (0 for a free one) with the seed's records and the files beside the seed (files/). */
    public static BackendServer start(int port) throws IOException {
        Path seed = Paths.get(System.getProperty(SEED_PROPERTY, "stubs/backend/seed.json"));
        Path target = Paths.get("target");
        Path files = Files.isDirectory(target) ? Files.createTempDirectory(target, "backend-files")
                : Files.createTempDirectory("backend-files");
        // the files the seeded records point at (the tutorials), kept from the start under their paths
        Path seeded = seed.resolveSibling("files");
        if (Files.isDirectory(seeded)) {
            try (Stream<Path> walk = Files.walk(seeded)) {
                for (Path from : (Iterable<Path>) walk::iterator) {
                    Path to = files.resolve(seeded.relativize(from).toString());
                    if (Files.isDirectory(from)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(from, to);
                    }
                }
            }
        }
        BackendServer backend = new BackendServer(port, Records.load(seed), files);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend stand-in listening on " + backend.url()
                + " (run the app with -D" + PROPERTY + "=" + backend.url() + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Records records() {
        return records;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (Stream<Path> walk = Files.walk(files)) {
            walk.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(method) && path.equals(AiEndpoints.STREAM_PATH)) {
                AiEndpoints.stream(exchange, records);
            } else if ("POST".equals(method) && path.startsWith("/api/")) {
                reply(exchange, 200, "application/json;charset=UTF-8", envelope(exchange, path).getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(method)) {
                storeFile(exchange, path);
            } else if ("GET".equals(method) && path.equals(PlaceSearch.PATH)) {
                java.util.Map<String, String> query = new java.util.HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(java.net.URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? java.net.URLDecoder.decode(parts[1], "UTF-8") : "");
                }
                JsonObject found;
                synchronized (records) {
                    found = PlaceSearch.search(records, query.getOrDefault("keyword", "").trim(),
                            Integer.parseInt(query.getOrDefault("page_size", "10")));
                }
                reply(exchange, 200, "application/json;charset=UTF-8", found.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                serveFile(exchange, path);
            } else {
                reply(exchange, 405, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (exchange.getResponseCode() < 0) {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private String envelope(HttpExchange exchange, String path) throws Exception {
        String token = exchange.getRequestHeaders().getFirst("token");
        String key = exchange.getRequestHeaders().getFirst("key");
        JsonObject body = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
        if (key == null || !body.has("data") || !body.has("sign")) {
            return answer("400", "请求格式错误", null);
        }
        String json = DesCipher.decryptHashed(body.get("data").getAsString(), key);
        JsonObject params = JsonParser.parseString(json).getAsJsonObject();
        if (!body.get("sign").getAsString().equals(sign(params, token))) {
            return answer("400", "签名错误", null);
        }
        EndpointTable.Endpoint endpoint = table.get(path);
        if (endpoint == null) {
            System.err.println("[backend] no endpoint for " + path + " " + params);
            return answer("404", "接口不存在：" + path, null);
        }
        synchronized (records) {
            JsonObject session = records.find("sessions", "token", token);
            if (session == null && !table.isOpen(path)) {
                return answer("205", "登录超时", null);
            }
            String functionCode = exchange.getRequestHeaders().getFirst("appFunctionCode");
            Call call = new Call(path, params, token, records, session);
            if (functionCode != null && !functionCode.isEmpty() && call.isManager()
                    && !Records.contains(call.account(), "permissionCodes", functionCode)) {
                return answer("400", "暂无权限，请联系本公司管理员授权", null);
            }
            try {
                return answer("200", "成功", endpoint.answer(call));
            } catch (Call.Refusal refusal) {
                return answer(refusal.code, refusal.getMessage(), null);
            }
        }
    }

    /** The app's sign: hash of token + "-" + the parameter names, sorted, joined by "-". */
    private static String sign(JsonObject params, String token) {
        List<String> names = new ArrayList<>(params.keySet());
        names.sort(null);
        return HashUtil.hash(token + "-" + String.join("-", names));
    }

    private static String answer(String code, String message, JsonObject data) throws Exception {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.addProperty("success", "200".equals(code));
        String key = UUID.randomUUID().toString();
        envelope.addProperty("data", data == null ? null : DesCipher.encryptHashed(ascii(data.toString()), key));
        envelope.addProperty("key", key);
        envelope.addProperty("systemDate", System.currentTimeMillis());
        return ascii(envelope.toString());
    }

    /** JSON with every non-ASCII character as a \\u escape, so no charset on either side matters. */
    private static String ascii(String json) {
        StringBuilder out = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    /** An OSS upload (PutObject): kept under its path; answered with the headers the OSS client reads. */
    private void storeFile(HttpExchange exchange, String path) throws Exception {
        Path file = fileAt(path);
        byte[] content = exchange.getRequestBody().readAllBytes();
        Files.createDirectories(file.getParent());
        Files.write(file, content);
        JsonObject record = new JsonObject();
        record.addProperty("path", path);
        record.addProperty("location", file.toString());
        record.addProperty("size", content.length);
        record.addProperty("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
        synchronized (records) {
            records.add("files", record);
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            md5.append(String.format("%02X", b));
        }
        exchange.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        exchange.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(content)));
        reply(exchange, 200, "text/plain", new byte[0]);
    }

    /**
     * A download: the file at the path, or, for an address whose bucket went into the host name
     * (bucket.endpoint/key), the file under any bucket folder with that key.
     */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = fileAt(path);
        if (!Files.isRegularFile(file)) {
            String key = files.relativize(file).toString();
            try (Stream<Path> buckets = Files.list(files)) {
                file = buckets.map(bucket -> bucket.resolve(key)).filter(Files::isRegularFile).findFirst().orElse(file);
            }
        }
        if (!Files.isRegularFile(file)) {
            reply(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        reply(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private Path fileAt(String path) throws IOException {
        Path file = files.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(files) || file.equals(files)) {
            throw new IOException("bad file path " + path);
        }
        return file;
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected), the check OSS sends as x-oss-hash-crc64ecma. */
    private static long crc64(byte[] content) {
        long crc = -1L;
        for (byte b : content) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        if (content.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
    }
}
