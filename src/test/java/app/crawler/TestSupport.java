/*
 * Starts small JDK HTTP servers on localhost that stand in for remote parties in tests. serve
 * binds a handler to a path, receiver records every request body in a queue the test can poll, and
 * reply and url build responses and addresses. The caller owns each returned server and must stop
 * it.
 */
package app.crawler;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;

/**
 * Servers on this machine that stand for the other parties (receivers, pages) in tests.
 */
final class TestSupport {

    static HttpServer serve(int port, String path, HttpHandler handler) throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    /** Answers `answer` to every request and keeps each request's body, URL-decoded. */
    static HttpServer receiver(int port, String path, BlockingQueue<String> bodies, String answer) throws IOException {
        return serve(port, path, exchange -> {
            // The body is read whole as UTF-8 and then URL-decoded; it is queued before the reply,
            // so it is present once the client has its response.
            bodies.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            reply(exchange, answer);
        });
    }

    static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count, so multi-byte text is sent
        // in full; closing the stream ends the exchange.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String url(HttpServer server, String path) {
        // The port is read from the server, so it matches the address actually bound.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }
}
