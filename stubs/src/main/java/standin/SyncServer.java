// Stand-in for the trim sync web service: keeps the armour object that each player last sent and
// answers bulk requests from it. JDK HttpServer on 127.0.0.1; the port is its argument.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncServer {
    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("Sync service on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        Map<String, JsonObject> armorByUuid = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/trims/update", exchange -> {
            JsonObject update;
            try {
                update = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                armorByUuid.put(update.get("uuid").getAsString(), update.getAsJsonObject("armor").deepCopy());
            } catch (RuntimeException unreadable) {
                reply(exchange, 400, "{\"error\":\"unreadable body\"}");
                return;
            }
            reply(exchange, 200, "{}");
        });
        server.createContext("/v1/trims/bulk", exchange -> {
            JsonObject players = new JsonObject();
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.startsWith("uuids=")) {
                for (String uuid : query.substring("uuids=".length()).split(",")) {
                    JsonObject armor = armorByUuid.get(uuid);
                    if (armor == null) continue;
                    JsonObject player = new JsonObject();
                    player.add("armor", armor);
                    players.add(uuid, player);
                }
            }
            JsonObject body = new JsonObject();
            body.add("players", players);
            reply(exchange, 200, body.toString());
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
