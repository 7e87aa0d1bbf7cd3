/*
 * Small working stand-in of the SDK's play-time report server (ViewConstants.online_v2), which is
 * not rebuilt here. It listens on loopback and answers each report with JSON err_code, err_msg
 * and liveid, keeping one liveid per play session: a new one when a report carries none or an
 * unknown one, the same one when it carries a known one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ReportServer {
    public static final String PATH = "/online_v2";
    private final HttpServer server;
    /** Each report's form fields, oldest first. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> liveids = new HashSet<>();

    private ReportServer(HttpServer server) {
        this.server = server;
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts on this machine's loopback; port 0 takes a free one. */
    public static ReportServer start(int port) throws IOException {
        return new ReportServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /** The address of the report path, for ViewConstants.online_v2. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String liveid;
        synchronized (liveids) {
            liveid = form.get("liveid");
            if (liveid == null || !liveids.contains(liveid)) {
                liveid = "live" + (liveids.size() + 1);
                liveids.add(liveid);
            }
        }
        reports.add(form);
        System.out.println("[report server stand-in] " + form);
        byte[] reply = new JSONObject(Map.of("err_code", 0, "err_msg", "ok", "liveid", liveid))
                .toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
