package stubs.casting;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the log upload server on this machine's loopback: takes POSTs at /upload, keeps the
 * last request's headers and body, and answers with the status set (200 by default).
 * Run: java stubs.casting.LogUploadServer [port]
 */
public class LogUploadServer implements AutoCloseable {
    private final HttpServer server;
    public volatile int status = 200;
    public volatile Headers lastHeaders;
    public volatile byte[] lastBody;

    public LogUploadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        body.write(buffer, 0, len);
                    }
                }
                lastHeaders = exchange.getRequestHeaders();
                lastBody = body.toByteArray();
                byte[] answer = (status == 200 ? "ok" : "refused").getBytes("UTF-8");
                exchange.sendResponseHeaders(status, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        LogUploadServer server = new LogUploadServer(args.length > 0 ? Integer.parseInt(args[0]) : 18181);
        System.out.println("log upload server at " + server.getUrl());
    }
}
