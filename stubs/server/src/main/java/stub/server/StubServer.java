/*
 * Stand-in for the remote open-API server and the time-stamp service (not the product).
 * One HTTP listener on 127.0.0.1: URL discovery, project login, the open-API calls under
 * /api/<urlKey>, the legacy calls under /openapi/rest/..., file PUT/GET, and RFC 3161 time stamps.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Start it in-process with {@code new StubServer(projectId, projectSecret, 0).start()}, point the SDK's
 * getAPIInfoUrl / ProjectConfig.itsmApiUrl at {@link #getBaseUrl()}, and read the codes the SMS
 * gateway "sent" with {@link #getLastSmsCode(String)}.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final String projectId;
    final String projectSecret;
    final Store store = new Store();
    final LocalCa ca = new LocalCa();
    final SmsGateway sms = new SmsGateway();
    private final int requestedPort;
    private final List<String> urlKeys = lines("url-keys.txt");
    private final List<String> legacyPaths = lines("legacy-paths.txt");
    private final Map<String, Function<Req, JsonObject>> calls = new HashMap<>();
    private final Map<String, Function<Req, JsonObject>> legacyCalls = new HashMap<>();
    final LegacyCalls legacy = new LegacyCalls(this);
    private HttpServer server;

    public StubServer(String projectId, String projectSecret, int port) {
        this.projectId = projectId;
        this.projectSecret = projectSecret;
        this.requestedPort = port;
        new ProjectCalls(this).register(calls);
        new AccountCalls(this).register(calls);
        new SealCalls(this).register(calls);
        new SignCalls(this).register(calls);
        new CodeCalls(this).register(calls);
        new FileCalls(this).register(calls);
        new PaasCalls(this).register(calls);
        legacy.register(legacyCalls, calls);
    }

    public synchronized StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        LegacyApi.register(server, this);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the host of every published URL (and of the legacy /openapi/rest paths). */
    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The URL-discovery address: the value for getAPIInfoUrl and ProjectConfig.itsmApiUrl. */
    public String getBaseUrl() {
        return getRootUrl() + "/getAPIInfoUrl";
    }

    /** The RFC 3161 time-stamp service (POST application/timestamp-query). */
    public String getTsaUrl() {
        return getRootUrl() + "/tsa";
    }

    /** The last SMS or voice code the stand-in gateway sent to the mobile, or null. */
    public String getLastSmsCode(String mobile) {
        return sms.lastCode(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String id = args.length > 1 ? args[1] : "stand-in-project";
        String secret = args.length > 2 ? args[2] : "stand-in-secret";
        StubServer s = new StubServer(id, secret, port).start();
        System.out.println("Stand-in open-API server listening on " + s.getRootUrl());
        System.out.println("  project id " + id + ", project secret " + secret);
        System.out.println("  getAPIInfoUrl=" + s.getBaseUrl());
        System.out.println("  time-stamp service " + s.getTsaUrl());
    }

    String url(String key) {
        return "tsaServerUrl".equals(key) ? getTsaUrl() : getRootUrl() + "/api/" + key;
    }

    /**
     * The discovery reply: every URL key under the list names the parsers read, plus the TSAs; and,
     * for the legacy client, host, port, tsa_url and each key at the top level (legacy keys at their
     * /openapi/rest paths).
     */
    JsonObject urlList() {
        JsonArray urls = new JsonArray();
        JsonObject out = new JsonObject();
        for (String key : urlKeys) {
            JsonObject u = new JsonObject();
            u.addProperty("urlKey", key);
            u.addProperty("urlValue", url(key));
            urls.add(u);
        }
        JsonArray tsas = new JsonArray();
        for (String issuer : new String[] {LocalCa.CA_NAME, LocalCa.SM2_CA_NAME}) {
            JsonObject tsa = new JsonObject();
            tsa.addProperty("issuer", issuer);
            tsa.addProperty("url", getTsaUrl());
            tsas.add(tsa);
        }
        for (String name : new String[] {"urls", "https_urls", "httpUrls", "httpsUrls"}) {
            out.add(name, urls);
        }
        out.add("tsaServers", tsas);
        out.add("tsas", tsas);
        out.addProperty("host", "127.0.0.1");
        out.addProperty("port", String.valueOf(getPort()));
        out.addProperty("tsa_url", getTsaUrl());
        for (String key : urlKeys) {
            out.addProperty(key, url(key));
        }
        for (String line : legacyPaths) {
            String[] keyPath = line.split(" ");
            out.addProperty(keyPath[0], getRootUrl() + keyPath[1]);
        }
        return out;
    }

    private static List<String> lines(String resource) {
        List<String> keys = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                StubServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    keys.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return keys;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            try {
                if (path.equals("/tsa")) {
                    send(ex, 200, "application/timestamp-reply", ca.timeStamp(body));
                } else if (path.startsWith("/files/")) {
                    new FileCalls(this).transfer(ex, path.substring(7), body);
                } else {
                    Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body);
                    reply(ex, dispatch(req, path));
                }
            } catch (ApiError e) {
                JsonObject err = new JsonObject();
                err.addProperty("errCode", e.code);
                err.addProperty("msg", e.getMessage());
                err.addProperty("errShow", true);
                reply(ex, err);
            } catch (Exception e) {
                e.printStackTrace();
                JsonObject err = new JsonObject();
                err.addProperty("errCode", 1000500);
                err.addProperty("msg", "服务器内部错误: " + e);
                err.addProperty("errShow", true);
                reply(ex, err);
            }
        }
    }

    private JsonObject dispatch(Req req, String path) {
        Function<Req, JsonObject> call;
        String name;
        if (path.equals("/getAPIInfoUrl")) {
            name = "getAPIInfoUrl";
            call = calls.get(name);
        } else if (path.startsWith("/api/")) {
            name = path.substring(5);
            call = calls.get(name);
            checkSignature(req);
        } else if (path.startsWith("/openapi/rest/")) {
            name = path.substring(14);
            call = legacyCalls.get(name);
        } else if (path.startsWith("/view/")) {
            name = path.substring(6);
            call = calls.get(name);
        } else {
            throw new ApiError(1000404, "no such path: " + path);
        }
        if (call == null) {
            throw new ApiError(1000404, "the stand-in server does not serve " + name);
        }
        JsonObject out = new JsonObject();
        out.addProperty("errCode", 0);
        out.addProperty("msg", "成功");
        out.addProperty("errShow", false);
        JsonObject fields = call.apply(req);
        if (fields != null) {
            fields.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        }
        return out;
    }

    /** Signed clients send the project id and an HMAC-SHA256 of the body; a wrong one is refused. */
    private void checkSignature(Req req) {
        String pid = req.headers.getFirst("X-valvotra-project-id");
        if (pid != null && !pid.isEmpty() && !pid.equals(projectId)) {
            throw new ApiError(1000111, "项目无权限");
        }
        String sig = req.headers.getFirst("X-valvotra-signature");
        String alg = req.headers.getFirst("X-valvotra-signature-algorithm");
        if (sig == null || (alg != null && alg.toUpperCase().contains("RSA"))) {
            return;
        }
        String hex = Util.hmacHex(projectSecret, req.body);
        if (!sig.equalsIgnoreCase(hex) && !sig.equals(Util.b64(java.util.HexFormat.of().parseHex(hex)))) {
            throw new ApiError(1000112, "签名验证失败");
        }
    }

    /** Every reply is JSON and carries X-valvotra-signature = hex HMAC-SHA256(project secret, body). */
    void reply(HttpExchange ex, JsonObject json) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-valvotra-signature", Util.hmacHex(projectSecret, data));
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
