// Stand-in for the user API server (https://api.service.example:8086/user/..., /purchase/product), a
// sign-in and shop service that is not served: a plain HTTP server on 127.0.0.1 with an in-memory
// account table. It answers the app's form posts with the {code, info} JSON the app reads: 200 when
// the account's code (password) matches, 403 otherwise; /purchase/product lists the products (info is
// a JSON array of {id, name, price}). It sells nothing: no payment is taken or granted here.
package userapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserApiServer implements AutoCloseable {
    /** One account: its password ("code"), display name, email and login token. */
    public static final class Account {
        public volatile String code, name, email, token;

        Account(String code, String name, String email, String token) {
            this.code = code;
            this.name = name;
            this.email = email;
            this.token = token;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The product list /purchase/product answers, as JSON text. */
    public volatile String products = "[]";
    private final HttpServer server;

    public UserApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/user/updateUser", ex -> answer(ex, (a, f) -> {
            // the app signs in and sends later changes under its shown name, so the account follows it
            a.name = f.get("name");
            accounts.put(a.name, accounts.remove(f.get("username")));
        }));
        server.createContext("/user/updateEmail", ex -> answer(ex, (a, f) -> a.email = f.get("email")));
        server.createContext("/user/newCode", ex -> answer(ex, (a, f) -> a.code = f.get("newCode")));
        server.createContext("/user/deleteV1", this::delete);
        server.createContext("/purchase/product", ex -> {
            form(ex);
            reply(ex, 200, products.replace("\"", "\\\""));
        });
        server.start();
    }

    public void addAccount(String username, String code, String name, String email, String token) {
        accounts.put(username, new Account(code, name, email, token));
    }

    /** Base URL to put in the app's server setting, e.g. http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private interface Change {
        void apply(Account account, Map<String, String> form);
    }

    private void answer(HttpExchange ex, Change change) throws IOException {
        Map<String, String> form = form(ex);
        Account account = accounts.get(String.valueOf(form.get("username")));
        if (account == null || !account.code.equals(form.get("code"))) {
            reply(ex, 403, "wrong username or code");
            return;
        }
        change.apply(account, form);
        reply(ex, 200, "success");
    }

    private void delete(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String token = ex.getRequestHeaders().getFirst("token");
        for (Map.Entry<String, Account> e : accounts.entrySet()) {
            Account a = e.getValue();
            if (a.token != null && a.token.equals(token) && a.code.equals(form.get("password"))) {
                accounts.remove(e.getKey());
                reply(ex, 200, "success");
                return;
            }
        }
        reply(ex, 403, "wrong password");
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && !query.isEmpty()) body = query + (body.isEmpty() ? "" : "&" + body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            form.put(k, v);
        }
        return form;
    }

    private static void reply(HttpExchange ex, int code, String info) throws IOException {
        byte[] out = ("{\"code\":" + code + ",\"info\":\"" + info + "\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
