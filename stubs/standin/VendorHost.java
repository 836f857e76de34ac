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
 * datasource's four zips), altas.example (a datasource added by code: the Base64 of its link JSON),
 * documents.example (the report conversion: the uploaded HTML's text as a one-page PDF).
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

    /** A one-page PDF (Helvetica 10 pt) showing the text of an HTML document, one line a row. */
    static byte[] pdf(String html) {
        String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("(?i)<br\\s*/?>|</p>|</tr>|</h\\d>|</div>", "\n")
                .replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&amp;", "&");
        StringBuilder content = new StringBuilder("BT /F1 10 Tf 12 TL 40 800 Td\n");
        int rows = 0;
        for (String line : text.split("\n")) {
            line = line.replaceAll("\\s+", " ").trim();
            if (!line.isEmpty() && rows++ < 60) {
                content.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                        .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
        }
        content.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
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
                Http.reply(exchange, 200, "application/pdf", pdf(new String(parts.get("file"), StandardCharsets.UTF_8)));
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
