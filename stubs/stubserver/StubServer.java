/*
 * Stand-in for the app's server (its real server is not here): a small working replacement,
 * written from what the app sends and reads. Every call is a POST to /v1/api/mobile/<module>/<action>
 * with access_token in the query and form or multipart parameters; every answer is
 * {code, error, message, data}: code 401 for an unknown token, error 0 on success. Uploaded images
 * are kept in a folder and served back by GET under /upload/. State lives in memory (Store).
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort settings, so the host names
 * in the app stay as they are. Run: java stubserver.StubServer [port] (default 8089).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** One server call: reads the request, answers data for ok(...) or throws Fail. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** Ends a call with error 1 and this message (or code 401 for a missing member). */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(String message) {
            this(200, message);
        }

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The answer of a successful call: its message and data. */
    public static class Ok {
        final String message;
        final Object data;

        Ok(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    public static Ok ok(String message, Object data) {
        return new Ok(message, data);
    }

    /** Builds a JSON object from name, value pairs. */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static final String API = "/v1/api/mobile/";
    public static final String UPLOAD = "/upload/";

    final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    final File uploads;

    public StubServer(int port) throws IOException {
        uploads = Files.createTempDirectory("stubserver-upload").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        MemberApi.register(this);
        MomentApi.register(this);
        ReplyApi.register(this);
        FocusApi.register(this);
        MessageApi.register(this);
        AccountApi.register(this);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the call module/action, e.g. "member/login". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(API + path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = URI.create(exchange.getRequestURI().toString());
            String path = uri.getPath();
            if (path.startsWith(UPLOAD) && "GET".equals(exchange.getRequestMethod())) {
                File file = new File(uploads, path.substring(UPLOAD.length()));
                if (!file.isFile() || !file.getParentFile().equals(uploads)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no such call " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = new Request(this, uri.getRawQuery(), exchange);
            Map<String, Object> answer;
            synchronized (store) {
                answer = answer(endpoint, request);
            }
            send(exchange, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> answer(Endpoint endpoint, Request request) {
        try {
            Object result = endpoint.handle(request);
            Ok ok = result instanceof Ok ? (Ok) result : new Ok("成功", result);
            return map("code", 200, "error", 0, "message", ok.message, "data", ok.data);
        } catch (Fail fail) {
            return map("code", fail.code, "error", 1, "message", fail.getMessage(), "data", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("server stand-in on 127.0.0.1:" + server.getPort());
    }
}
