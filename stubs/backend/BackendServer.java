/*
 * The backend stand-in: the app's servers can't be had, so this small HTTPS server on localhost
 * answers the endpoints the app calls. It runs in the JVM of the start harness and of the tests
 * that need it, keeps its data in memory for the run, decodes what ParamEncryptor and
 * RequestSigner encoded, and answers in the form each caller decodes. Its certificate is made by
 * the build (build/stubs.sh); the test JVM trusts it through the pom's surefire settings.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    /** The port that the app's *_url resources name. */
    public static final int PORT = 18443;

    /** One endpoint's work: the request's parameters in, the reply's body out. */
    public interface Endpoint {
        String handle(Map<String, String> params) throws Exception;
    }

    private static HttpsServer server;
    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Files served as they are (packages to download), by path. */
    private static final Map<String, Path> files = new HashMap<>();

    static {
        Endpoints.register();
    }

    public static void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static void file(String path, Path file) {
        files.put(path, file);
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", BackendServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Path file = files.get(exchange.getRequestURI().getPath());
        if (file != null) {
            byte[] bytes = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        int status = 200;
        String reply;
        try {
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                status = 404;
                reply = "no such endpoint";
            } else {
                reply = endpoint.handle(readParams(exchange));
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        boolean page = exchange.getRequestURI().getPath().endsWith(".html");
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "text/plain") + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The parameters the app sent: the query and the form body, with the "params" blob of
     * ParamEncryptor and the "bp"/"sign" pair of RequestSigner decoded into their fields. A gzip
     * body that is no form is handed on whole under "body".
     */
    static Map<String, String> readParams(HttpExchange exchange) throws Exception {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = readAll(in);
        if (body.startsWith("{") || body.startsWith("[")) {
            params.put("body", body);
        } else {
            parseForm(body, params);
        }
        if (params.containsKey("params")) {
            putJson(Codec.decode(params.remove("params")), params);
        }
        if (params.containsKey("bp") && params.containsKey("sign")) {
            String bp = URLDecoder.decode(URLDecoder.decode(params.remove("bp"), "UTF-8"), "UTF-8");
            if (!Codec.sign(bp).equals(params.remove("sign"))) {
                throw new SecurityException("bad sign");
            }
            putJson(Codec.decode(bp), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void putJson(String json, Map<String, String> params) throws Exception {
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, object.optString(key));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The reply a postPhp caller decodes: {"code": encoded {"code": code, "data": data}}. */
    public static String encoded(String code, Object data) throws Exception {
        JSONObject plain = new JSONObject().put("code", code);
        if (data != null) {
            plain.put("data", data);
        }
        return new JSONObject().put("code", Codec.encode(plain.toString())).toString();
    }
}
