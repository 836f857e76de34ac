package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Stand-in for the vendor's hosts (gone), on loopback; the app reaches it when its "vendorHost"
 * preference names this server's URL, each fixed host then being the first path segment:
 * customers.vendor.example (the licence service, which always refuses; error-log upload; the demo
 * datasource's four zips; report conversion of an HTML page to PDF), altas.example (a datasource
 * added by code: the Base64 of its link JSON), documents.example (the report conversion of
 * DocumentTransfer: the uploaded HTML's text as a PDF).
 */
public final class VendorHost {

    private final HttpServer server;
    private final IntFunction<byte[]> demoZips;
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> errorLogs = new ArrayList<>();
    private final List<Map<String, String>> licenceChecks = new ArrayList<>();
    private final List<Map<String, String>> conversions = new ArrayList<>();

    private VendorHost(IntFunction<byte[]> demoZips) throws IOException {
        this.demoZips = demoZips;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** demoZips gives the bytes of demo zip n (1 to 4). */
    public static VendorHost start(IntFunction<byte[]> demoZips) throws IOException {
        return new VendorHost(demoZips);
    }

    public void stop() {
        server.stop(0);
    }

    /** The value of the app's "vendorHost" preference that points the fixed hosts here. */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A code that adds the datasource of this link JSON. */
    public synchronized void addCode(String code, String datasourceJson) {
        codes.put(code, datasourceJson);
    }

    public synchronized List<Map<String, String>> getErrorLogs() {
        return errorLogs;
    }

    public synchronized List<Map<String, String>> getLicenceChecks() {
        return licenceChecks;
    }

    /** The fields of each report conversion asked for. */
    public synchronized List<Map<String, String>> getConversions() {
        return conversions;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.equals("/customers.vendor.example/getuserdocument.php")) {
            // Report conversion (legacy PUT): the HTML page is the body, PAR_B is "<pdf>.<excel version>"
            byte[] html = Http.readAll(exchange.getRequestBody());
            String kind = exchange.getRequestHeaders().getFirst("PAR_B");
            if (kind != null && kind.startsWith("1.")) {
                Http.reply(exchange, 200, "application/pdf", Pdf.fromHtml(new String(html, StandardCharsets.UTF_8)));
            } else {
                Http.reply(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fields = Http.fields(exchange, parts);
        try {
            if (path.equals("/customers.vendor.example/check_licence.php")) {
                licenceChecks.add(fields);
                Http.json(exchange, new JSONObject().put("licres", "ERROR")
                        .put("text", "The licence service refuses this licence."));
            } else if (path.equals("/customers.vendor.example/errorlogs/upload_error.php")) {
                errorLogs.add(fields);
                Http.json(exchange, new JSONObject().put("result", "1"));
            } else if (path.matches("/customers\\.vendor\\.example/demo/demo/demo[1-4]\\.zip")) {
                byte[] zip = demoZips.apply(path.charAt(path.length() - 5) - '0');
                Http.reply(exchange, 200, "application/zip", zip);
            } else if (path.equals("/documents.example/getuserdocument.php") && parts.containsKey("file")) {
                conversions.add(fields);
                Http.reply(exchange, 200, "application/pdf", Pdf.fromHtml(new String(parts.get("file"), StandardCharsets.UTF_8)));
            } else if (path.startsWith("/altas.example/") && codes.containsKey(path.substring(15))) {
                byte[] json = codes.get(path.substring(15)).getBytes(StandardCharsets.UTF_8);
                Http.reply(exchange, 200, "text/plain", Base64.getEncoder().encode(json));
            } else {
                Http.reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            Http.reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
