// Stand-in for the app's cloud config server: a tiny HTTP server on 127.0.0.1. GET /config checks
// the header "sign" against md5(appid + time) of the query and answers the settings in
// stubs/configserver/config.json, always with info.expires_time in the past (the expiry check
// stays in force). /sns/ goes to WeChatSignIn. Any other path is served as a static file from
// stubs/configserver/www/.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigServer {
    static final Path DATA = Paths.get("stubs/configserver/config.json");
    static final Path WWW = Paths.get("stubs/configserver/www").toAbsolutePath().normalize();

    private final HttpServer server;
    private final ExecutorService executor;

    private ConfigServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static ConfigServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/config", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    config(exchange);
                }
            });
            server.createContext("/sns/", new WeChatSignIn());
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    file(exchange);
                }
            });
            server.start();
            return new ConfigServer(server, executor);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    static void config(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String appid = query.get("appid");
        String time = query.get("time");
        String sign = exchange.getRequestHeaders().getFirst("sign");
        String body;
        if (appid == null || time == null || sign == null || !sign.equals(md5(appid + time))) {
            body = "{\"errorCode\":\"1\",\"msg\":\"sign error\"}";
        } else {
            long past = System.currentTimeMillis() / 1000L - 86400L;
            body = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)
                    .replaceFirst("\"expires_time\"\\s*:\\s*\"[^\"]*\"", "\"expires_time\":\"" + past + "\"");
        }
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange exchange) throws IOException {
        Path path = WWW.resolve("." + exchange.getRequestURI().getPath()).normalize();
        if (!path.startsWith(WWW) || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path.getFileName().toString());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(path));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
