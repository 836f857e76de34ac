package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a company's datasource server (gone), on loopback: getuserdata.php,
 * putuserdata.php, getuserfile.php, putuserfile.php, getuserbackup.php and putuserbackup.php, as
 * the app's code calls them (see the protocol notes). It answers from its own small dataset
 * (stubs/standin/dataset.json: users, dealers, zones, customers, products, rates, invoices, the
 * order report) and uploads change it:
 * uploaded rows are kept by table, received files and backups are kept and served back.
 */
public final class DatasourceServer {

    /** The one path segment the app's URL building keeps. */
    public static final String PATH = "sf";
    private static final int PAGE = 100;

    private final HttpServer server;
    private final JSONObject dataset;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, List<JSONObject>> uploads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<byte[]> backupParts = new ArrayList<>();
    private byte[] backup;
    private int codes;
    private boolean chunked;

    private DatasourceServer(JSONObject dataset) throws IOException {
        this.dataset = dataset;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static DatasourceServer start(File datasetFile) throws IOException, JSONException {
        return new DatasourceServer(new JSONObject(new String(Files.readAllBytes(datasetFile.toPath()), StandardCharsets.UTF_8)));
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The server URL a datasource link carries ({@code srvr}), port included. */
    public String getServerUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/" + PATH;
    }

    public JSONObject getDataset() {
        return dataset;
    }

    /** What the app uploaded to a table, newest last. */
    public synchronized List<JSONObject> getUploads(String table) {
        return uploads.getOrDefault(table, new ArrayList<>());
    }

    public synchronized byte[] getFile(String name) {
        return files.get(name);
    }

    public synchronized byte[] getBackup() {
        return backup;
    }

    /** Sends files and backups chunked, without a Content-Length, from now on. */
    public synchronized void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String service = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            service = service.substring(service.lastIndexOf('/') + 1);
            if ("HEAD".equals(exchange.getRequestMethod()) || service.isEmpty()) {
                Http.reply(exchange, 200, "text/plain", new byte[0]);
                return;
            }
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> fields = Http.fields(exchange, parts);
            switch (service) {
                case "getuserdata.php":
                case "putuserdata.php":
                    Http.json(exchange, data(fields));
                    break;
                case "getuserfile.php":
                    byte[] file = files.get(fields.get("path") + "/" + fields.get("file"));
                    Http.reply(exchange, file == null ? 404 : 200, "binary/octet-stream", file == null ? new byte[0] : file, chunked);
                    break;
                case "putuserfile.php":
                    files.put(fields.get("PAR_F") + "/" + fields.get("PAR_D"), parts.get("file"));
                    Http.json(exchange, new JSONObject().put("fileuploaded", "OK"));
                    break;
                case "putuserbackup.php":
                    // A backup's first part is the zip itself or its part .001.
                    if (fields.get("file").endsWith(".zip") || fields.get("file").endsWith(".001")) {
                        backupParts.clear();
                    }
                    backupParts.add(parts.get("file"));
                    backup = join(backupParts);
                    Http.json(exchange, new JSONObject().put("fileuploaded", ""));
                    break;
                case "getuserbackup.php":
                    Http.reply(exchange, backup == null ? 404 : 200, "application/zip", backup == null ? new byte[0] : backup, chunked);
                    break;
                default:
                    Http.reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            Http.reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] join(List<byte[]> parts) {
        int size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }
        byte[] all = new byte[size];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, all, at, part.length);
            at += part.length;
        }
        return all;
    }

    private JSONObject data(Map<String, String> f) throws JSONException {
        String action = f.getOrDefault("a", "");
        JSONObject user = "getuserinfo".equals(action) || "helo".equals(action) ? login(f.get("b"), f.get("c")) : null;
        switch (action) {
            case "getuserinfo":
                if (user == null) {
                    return new JSONObject().put("result", 0).put("text", "Unknown user or password");
                }
                JSONObject info = new JSONObject().put("result", user.getInt("id")).put("dsna", dataset.getString("name"))
                        .put("name", user.getString("name")).put("lic", user.getString("licence"))
                        .put("key", session(user)).put("tables", tables());
                JSONObject decimals = dataset.getJSONObject("decimals");
                for (String kind : new String[] {"total", "line", "unit", "disc", "tax", "measure"}) {
                    info.put("nd_" + kind, decimals.getInt(kind));
                }
                return info;
            case "helo":
                if (user == null) {
                    return new JSONObject().put("result", 0).put("text", "Unknown user or password");
                }
                return new JSONObject().put("result", "1").put("name", user.getString("name")).put("key", session(user))
                        .put("vserver", dataset.getString("version")).put("tables", tables())
                        .put("tableallowed", "1").put("typeallowed", "1");
            case "gettableinfo":
            case "gettablefilesinfo":
                return new JSONObject().put("result", "1").put("date", System.currentTimeMillis() / 1000)
                        .put("dealers", dealersOf(f.get("c")));
            case "gettabledata":
                return rows(f.get("c"), f.get("d"), Integer.parseInt(f.getOrDefault("f", "0")));
            case "gettablefiles":
                return new JSONObject().put("result", "1").put("numrows", 0).put("dealer", 1)
                        .put("add", new JSONArray()).put("del", new JSONArray());
            case "puttabledata":
                return store(f.get("c"), f.get("d"));
            case "putspecial":
                return store("special" + f.get("c"), f.get("d"));
            default:
                return new JSONObject().put("result", "1");
        }
    }

    private JSONObject login(String name, String password) throws JSONException {
        JSONArray users = dataset.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("user").equals(name) && user.getString("pass").equals(password)) {
                return user;
            }
        }
        return null;
    }

    private String session(JSONObject user) throws JSONException {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user.getString("user"));
        return key;
    }

    /** Each table of the dataset, downloadable and uploadable for each of its dealers. */
    private JSONArray tables() throws JSONException {
        JSONArray tables = new JSONArray();
        JSONArray names = dataset.getJSONObject("tables").names();
        for (int i = 0; i < names.length(); i++) {
            JSONArray dealers = new JSONArray();
            JSONArray codes = dealersOf(names.getString(i));
            for (int d = 0; d < codes.length(); d++) {
                dealers.put(new JSONObject().put("cod", codes.getString(d)).put("ops", "1010000"));
            }
            tables.put(new JSONObject().put("tbl", names.getString(i)).put("pos", i + 1).put("fil", 0).put("dlr", dealers));
        }
        return tables;
    }

    /** The dealer codes a table's rows belong to; "" for a table without dealers. */
    private JSONArray dealersOf(String table) throws JSONException {
        JSONObject data = dataset.getJSONObject("tables").getJSONObject(table);
        int column = indexOf(data.getJSONArray("fields"), "dealers_id");
        JSONArray codes = new JSONArray();
        JSONArray rows = data.getJSONArray("data");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            String code = column < 0 ? "" : rows.getJSONArray(i).getString(column);
            if (!seen.contains(code)) {
                seen.add(code);
                codes.put(code);
            }
        }
        if (seen.isEmpty()) {
            codes.put("");
        }
        return codes;
    }

    private static int indexOf(JSONArray fields, String name) throws JSONException {
        for (int i = 0; i < fields.length(); i++) {
            if (fields.getString(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** One page of a table's rows for a dealer, from the offset the app has reached. */
    private JSONObject rows(String table, String dealer, int offset) throws JSONException {
        JSONObject data = dataset.getJSONObject("tables").getJSONObject(table);
        int column = indexOf(data.getJSONArray("fields"), "dealers_id");
        JSONArray all = data.getJSONArray("data");
        JSONArray page = new JSONArray();
        int matching = 0;
        for (int i = 0; i < all.length(); i++) {
            if (column < 0 || all.getJSONArray(i).getString(column).equals(dealer)) {
                if (matching >= offset && page.length() < PAGE) {
                    page.put(all.getJSONArray(i));
                }
                matching++;
            }
        }
        return new JSONObject().put("result", "1").put("numrows", page.length())
                .put("morerows", offset + page.length() < matching ? 1 : 0).put("fields", data.getJSONArray("fields"))
                .put("data", page).put("delete", new JSONArray()).put("datalink", new JSONArray());
    }

    /**
     * Keeps an uploaded row; a row of a dataset table replaces the one with its code, so the next
     * download carries it. Orders and charges get a server code.
     */
    private JSONObject store(String table, String payload) throws JSONException {
        Object value = new org.json.JSONTokener(payload).nextValue();
        JSONArray batch = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
        for (int i = 0; i < batch.length(); i++) {
            JSONObject row = batch.getJSONObject(i);
            uploads.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
            if (row.has("fields") && dataset.getJSONObject("tables").has(row.optString("table"))) {
                merge(dataset.getJSONObject("tables").getJSONObject(row.getString("table")), row);
            }
        }
        return new JSONObject().put("result", "1").put("dataupdated", "OK").put("newcode", String.format("S%05d", ++codes))
                .put("setexported", "1");
    }

    private static void merge(JSONObject table, JSONObject upload) throws JSONException {
        JSONArray fields = table.getJSONArray("fields");
        JSONArray sentFields = upload.getJSONArray("fields");
        JSONArray sent = upload.getJSONArray("data");
        JSONArray rows = table.getJSONArray("data");
        int codeColumn = indexOf(fields, "code");
        for (int r = 0; r < sent.length(); r++) {
            JSONArray values = sent.getJSONArray(r);
            JSONArray row = new JSONArray();
            for (int c = 0; c < fields.length(); c++) {
                int at = indexOf(sentFields, fields.getString(c));
                row.put(at < 0 ? "" : values.get(at));
            }
            int existing = -1;
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONArray(i).getString(codeColumn).equals(row.getString(codeColumn))) {
                    existing = i;
                }
            }
            rows.put(existing < 0 ? rows.length() : existing, row);
        }
    }
}
