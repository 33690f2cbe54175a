/*
 * Stand-in for the video service that VideoRequest asks for related videos (the real service is
 * not part of this project). GET /videos?category=C&count=N answers a JSON array of at most N
 * videos of category C, taken from a data file that holds one video JSON object per line.
 * Run: java stubs/org/garralia/VideoService.java PORT stubs/video-service/videos.jsonl
 */
package org.garralia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoService implements HttpHandler {
    private static final Pattern CATEGORY = Pattern.compile("\"categoryId\"\\s*:\\s*(\\d+)");
    private final List<String> videos;

    VideoService(List<String> videos) {
        this.videos = videos;
    }

    /** Serves the data file on the loopback port (0 picks a free one); the server's address tells which. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/videos", new VideoService(Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("video service on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String category = "";
        int count = Integer.MAX_VALUE;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("category") && kv.length > 1) category = kv[1];
            if (kv[0].equals("count") && kv.length > 1) count = Integer.parseInt(kv[1]);
        }
        StringBuilder body = new StringBuilder("[");
        int n = 0;
        for (String line : videos) {
            Matcher m = CATEGORY.matcher(line);
            if (n < count && m.find() && m.group(1).equals(category)) {
                body.append(n++ == 0 ? "" : ",").append(line.trim());
            }
        }
        byte[] bytes = body.append("]").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
