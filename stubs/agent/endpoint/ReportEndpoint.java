package agent.endpoint;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the analytics report endpoint (POST /aap.do of the data server, which can't be had):
 * a local HTTP server that keeps every report posted to it and answers 200, or 400 for an empty
 * body. Point the agent's "ReportUrl" setting at url().
 */
public final class ReportEndpoint {
    /** One upload as it arrived. */
    public static final class Report {
        public final String method;
        public final String contentType;
        public final String sdkClock;
        public final byte[] body;

        Report(String method, String contentType, String sdkClock, byte[] body) {
            this.method = method;
            this.contentType = contentType;
            this.sdkClock = sdkClock;
            this.body = body;
        }
    }

    private final List<Report> reports = new ArrayList<>();
    private final HttpServer server;

    public ReportEndpoint(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/aap.do", this::receive);
    }

    public ReportEndpoint start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/aap.do";
    }

    private void receive(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        int status;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (body.length == 0) {
            status = 400;
        } else {
            status = 200;
            synchronized (reports) {
                reports.add(new Report(exchange.getRequestMethod(),
                        exchange.getRequestHeaders().getFirst("Content-Type"),
                        exchange.getRequestHeaders().getFirst("X-Flurry-Sdk-Clock"), body));
                reports.notifyAll();
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** Waits until at least count reports have arrived, or the timeout passes; returns them. */
    public List<Report> await(int count, long timeoutMillis) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        synchronized (reports) {
            while (reports.size() < count) {
                long left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime());
                if (left <= 0) {
                    break;
                }
                reports.wait(left);
            }
            return new ArrayList<>(reports);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
