package quotes;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stands in for the quote server of SaidWidget (GET https://api.quotes.example/said/one), which
 * can't be had. Serves, on 127.0.0.1, its current quote (the one added last) per GET /said/one
 * as {"content","author","from"}; 404 when it holds none.
 */
public class QuoteServer {
    private final HttpServer server;
    private final List<String[]> quotes = new ArrayList<>();

    public QuoteServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/said/one", exchange -> {
            String body = null;
            synchronized (quotes) {
                if (!quotes.isEmpty()) {
                    String[] q = quotes.get(quotes.size() - 1);
                    body = "{\"content\":" + JSONObject.quote(q[0]) + ",\"author\":" + JSONObject.quote(q[1])
                            + ",\"from\":" + JSONObject.quote(q[2]) + "}";
                }
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void add(String content, String author, String from) {
        synchronized (quotes) {
            quotes.add(new String[]{content, author, from});
        }
    }

    /** The URL to put in the "said_url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/said/one";
    }

    public void stop() {
        server.stop(0);
    }
}
