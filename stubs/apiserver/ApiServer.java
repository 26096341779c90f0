/*
 * Stand-in for the app's API server, which can't be had here. It runs on this machine and answers
 * GET /<path> with the file <folder>/<path> (404 when there is none), and records each POST: its
 * path and body are kept in posts and printed.
 * Run: java stubs/apiserver/ApiServer.java <folder> <port>
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer implements HttpHandler {

    public final List<String> posts = new CopyOnWriteArrayList<>();
    private final File folder;
    private final HttpServer server;

    public ApiServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = 404;
        if ("POST".equals(exchange.getRequestMethod())) {
            String post = path + " " + new String(body, StandardCharsets.UTF_8);
            posts.add(post);
            System.out.println("POST " + post);
            code = 200;
            body = new byte[0];
        } else if (new File(folder, path).isFile()) {
            code = 200;
            body = Files.readAllBytes(new File(folder, path).toPath());
        } else {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("API stand-in serving " + args[0] + " on port " + apiServer.getPort());
    }
}
