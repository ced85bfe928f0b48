// Stand-in for the app's own servers (https://api.example:8012 and https://pages.example:8012, placeholder
// hosts that can't be had): one HTTP server on 127.0.0.1 answering the form posts with the {code, info}
// JSON the app parses. Accounts are checked against the Bmob stand-in (username + "code" = password).
//  /user/vip            licence check: always refuses (403).
//  /user/punch          daily check-in (sign-in service): for a member (VIP column = own objectId) records
//                       the days checked in and the day on the account (Punch, punchTime), 200 with the day;
//                       403 for a non-member, 404 for an unknown account.
//  /active/invitedCode  the account's own invite code (made on first ask), 200 / 403.
//  /active/invite       accepts another account's invite code once per account: 200, else 403.
//  /page/add            stores a page as a Bmob "Mark" row of the account, 200 with its objectId.
//  /page/update         updates the account's page: 200; 101 when the page is gone; 403 not its own.
// Point ServerUrls.base (app/account/ServerUrls) at url() to use it.
package appserver;

import cn.bmob.v3.BmobCloud;
import cn.bmob.v3.exception.BmobException;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppServer implements AutoCloseable {
    private final HttpServer server;
    /** invite code -> username that owns it; username -> its code; usernames that used a code. */
    private final Map<String, String> inviteOwners = new ConcurrentHashMap<>();
    private final Map<String, String> inviteCodes = new ConcurrentHashMap<>();
    private final Map<String, String> invitedBy = new ConcurrentHashMap<>();

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form(exchange));
        } catch (BmobException e) {
            answer = reply(e.getErrorCode(), e.getMessage());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static JsonObject reply(int code, String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("info", info);
        return reply;
    }

    private JsonObject answer(String path, Map<String, String> form) throws BmobException {
        if (path.equals("/user/vip")) return reply(403, "not a member");
        String username = form.get("username");
        JsonObject user = BmobCloud.user(username, form.get("code"));
        if (user == null) return reply(404, "account not found");
        String userId = user.get("objectId").getAsString();
        switch (path) {
            case "/user/punch": {
                boolean member = user.has("VIP") && user.get("VIP").getAsString().equals(userId);
                if (!member) return reply(403, "not a member");
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                boolean again = user.has("punchTime") && user.get("punchTime").getAsString().equals(day);
                int days = (user.has("Punch") ? user.get("Punch").getAsInt() : 0) + (again ? 0 : 1);
                BmobCloud.update("_User", userId, Map.of("Punch", days, "punchTime", day));
                return reply(200, day);
            }
            case "/active/invitedCode":
                return reply(200, inviteCodes.computeIfAbsent(username, k -> {
                    String code = newCode();
                    inviteOwners.put(code, k);
                    return code;
                }));
            case "/active/invite": {
                String owner = inviteOwners.get(form.getOrDefault("invite", ""));
                if (owner == null || owner.equals(username)) return reply(403, "invalid invite code");
                if (invitedBy.putIfAbsent(username, owner) != null) return reply(403, "invite code already used");
                return reply(200, "invited by " + owner);
            }
            case "/page/add":
                return reply(200, BmobCloud.insert("Mark", page(form, userId)));
            case "/page/update": {
                JsonObject row = BmobCloud.row("Mark", form.get("id"));
                if (row == null) return reply(101, "page not found");
                if (!row.has("User") || !row.getAsJsonObject("User").get("objectId").getAsString().equals(userId)) {
                    return reply(403, "not your page");
                }
                BmobCloud.update("Mark", form.get("id"), page(form, userId));
                return reply(200, form.get("id"));
            }
            default:
                return reply(404, "no such service");
        }
    }

    private static Map<String, Object> page(Map<String, String> form, String userId) {
        Map<String, Object> page = new LinkedHashMap<>();
        for (String column : new String[]{"Title", "Content", "Book", "Chara"}) page.put(column, form.getOrDefault(column, ""));
        page.put("User", BmobCloud.pointer("_User", userId));
        return page;
    }

    private static String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        return code.toString();
    }
}
