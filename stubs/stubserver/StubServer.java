// Stands in for the game's servers: answers the vendor URLs that the SDK calls (init, plug-in, login, order, reports) on this machine.
package stubserver;

import com.game.usdk.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final String DOWNLOAD_URL = "https://gameapi.vendor.example/download/";
    private static final Map<String, List<Map<String, String>>> REQUESTS = new HashMap<>();
    private static final Map<String, String> ANSWERS = new HashMap<>();
    private static final Map<String, File> FILES = new HashMap<>();
    private static final AtomicLong ORDER_SEQ = new AtomicLong();
    private static boolean started;

    private StubServer() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            String ip = System.getProperty("stub.ip", "127.0.0.1");
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static synchronized void reset() {
        REQUESTS.clear();
        ANSWERS.clear();
        FILES.clear();
    }

    public static synchronized void answer(String url, int code, String msg, String dataJson) {
        ANSWERS.put(key(url), envelope(code, msg, dataJson));
    }

    public static synchronized void offerPlugin(File apk, String versionCode, String md5) {
        String name = apk.getName().replaceFirst("\\.apk$", "");
        String url = DOWNLOAD_URL + name + ".apk";
        FILES.put(key(url), apk);
        answer(UrlConfig.URL_PLUGIN_CONFIG, 0, "success",
                json("pluginUrl", url, "pluginName", name, "pluginVersionCode", versionCode, "pluginHash", md5));
    }

    public static synchronized List<Map<String, String>> requests(String url) {
        return new ArrayList<>(REQUESTS.getOrDefault(key(url), Collections.emptyList()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String key = key(exchange.getRequestHeaders().getFirst("Host"), uri.getRawPath(), uri.getRawQuery());
            File file;
            synchronized (StubServer.class) {
                file = FILES.get(key);
            }
            if (file != null) {
                send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
                return;
            }
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String body;
            synchronized (StubServer.class) {
                REQUESTS.computeIfAbsent(key, k -> new ArrayList<>()).add(params);
                body = ANSWERS.containsKey(key) ? ANSWERS.get(key) : route(key, params);
            }
            send(exchange, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String route(String key, Map<String, String> params) {
        if (key.equals(key(UrlConfig.URL_U_VERIFY_TOKEN))) {
            return verifyToken(params);
        }
        if (key.equals(key(UrlConfig.URL_U_ORDER_V2))) {
            return createOrder(params);
        }
        // init, plug-in config, share config (empty unless set), reports and statistics: kept, answered with {}
        return envelope(0, "success", "{}");
    }

    private static String verifyToken(Map<String, String> params) {
        String puid = params.get("puid");
        String ptoken = params.get("ptoken");
        if (isEmpty(puid) || isEmpty(ptoken)) {
            return envelope(1, "puid and ptoken are required", "{}");
        }
        CRC32 crc = new CRC32();
        crc.update(puid.getBytes(StandardCharsets.UTF_8));
        String token = UUID.randomUUID().toString().replace("-", "");
        return envelope(0, "success", json("uid", String.valueOf(crc.getValue()), "uname", puid, "token", token, "puid", puid));
    }

    private static String createOrder(Map<String, String> params) {
        String uid = params.get("uid");
        String money = params.get("money");
        if (isEmpty(uid) || isEmpty(money)) {
            return envelope(1, "uid and money are required", "{}");
        }
        String orderId = System.currentTimeMillis() + String.format(Locale.ROOT, "%04d", ORDER_SEQ.incrementAndGet() % 10000);
        String productName = params.get("productName") == null ? "" : params.get("productName");
        String payData = json("order_id", orderId, "money", money, "product_name", productName, "uid", uid);
        return envelope(0, "success", json("orderId", orderId, "payData", payData));
    }

    private static String key(String url) {
        URI uri = URI.create(url);
        return key(uri.getHost(), uri.getRawPath(), uri.getRawQuery());
    }

    private static String key(String host, String path, String query) {
        String h = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String p = path == null || path.isEmpty() ? "/" : path;
        return h + p + (query == null ? "" : "?" + query);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String envelope(int code, String msg, String dataJson) {
        String data = dataJson == null || dataJson.isEmpty() ? "{}" : dataJson;
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg == null ? "" : msg) + ",\"data\":" + data + "}";
    }

    private static String json(String... keysAndValues) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(JSONObject.quote(keysAndValues[i])).append(':')
                    .append(JSONObject.quote(keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]));
        }
        return b.append('}').toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
