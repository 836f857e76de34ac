/*
 * Connects to a datasource's remote server and keeps the local table-permission records in step
 * with what that server reports. DataSourceConfig reads one datasources row, probes the stored
 * main and LAN addresses, and picks the one to use. TableLoader builds on it: it lets syncTables
 * rewrite datasources_tables from the server's table list, then turns those rows into TableInfo
 * arrays. The static request helpers send form posts, file uploads and downloads over Apache
 * HttpClient, or over Volley when the "useVolley" preference is on, and fold most failures into a
 * JSON object with result "0" and a text message. Subclasses supply cancel and isBusy and share
 * the database handles that initDatabases sets up.
 */
package com.brinerex.sellforge.communication.models;

import android.content.Context;
import android.database.Cursor;
import android.os.Debug;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.communication.events.DataCommunicationEvent;
import com.brinerex.sellforge.communication.utils.VolleyRequest;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.ConfigHelper;
import com.brinerex.sellforge.utils.DecimalHelper;
import com.brinerex.sellforge.utils.Encryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataCommunication {
    public static final int SPECIAL_CUSTOMER_CONTACT_LOCALIZATION = 1;
    public static final int SPECIAL_DEALER_CONTACT_LOCALIZATION = 2;

    public static final int PROCESS_PENDING = 0;
    public static final int PROCESS_RUNNING = 1;
    public static final int PROCESS_FINISHED = 2;
    public static final int PROCESS_CANCELED = 3;

    public static final int DEEP_ONLY_TABLE = 0;
    public static final int DEEP_DIRECT_SUBTABLES = 1;
    public static final int DEEP_ALL_SUBTABLES = 2;

    /**
     * These four are filled by initDatabases; sfDatabase, configHelper and decimalHelper are
     * assigned only for a positive datasource id, so they stay null for an id of zero or less.
     */
    private ConfigHelper configHelper;
    private DecimalHelper decimalHelper;

    private MainDatabase mainDatabase;
    private Database sfDatabase;

    private long datasourceId;

    /**
     * The id must be stored before initDatabases runs, because initDatabases reads datasourceId to
     * decide whether to open the per-datasource database and helpers.
     */
    DataCommunication(long dsId) {
        datasourceId = dsId;
        initDatabases();
    }

    /**
     * Connection settings of one datasource, all filled in the constructor. When no single
     * datasources row matches the id, every field keeps its default: null strings and zero ports
     * and flags.
     */
    static class DataSourceConfig {
        public long datasourceId = 0;
        public String server;
        public int port = 0;
        public String user;
        public String password;
        public String licence;
        int aliceSetting;

        String serverInLan;
        int useServerInLan = 0;
        int lanPort = 0;
        String rawServer;
        String rawServerInLan;

        DataSourceConfig(MainDatabase mainDatabase, long datasourceId) {
            Cursor dsData = mainDatabase.getData("SELECT name, server, server_in_lan, use_server_in_lan, user, password, username, licence, lalice FROM datasources WHERE id = ?", new Long[]{datasourceId});
            boolean forceVolley = AppGlobal.getAppContext().getSharedPreferences("datasourcesActivity",
                    Context.MODE_PRIVATE).getBoolean("useVolley", false);

            // The row is used only when exactly one datasource matches. The cursor is closed at
            // the end whether or not it was used.
            if (dsData != null && dsData.getCount() == 1) {
                useServerInLan = dsData.getInt(dsData.getColumnIndex("use_server_in_lan"));

                String serverInLanTemp = Encryptor.decryptString(dsData.getString(dsData.getColumnIndex("server_in_lan")), true);
                String serverTemp = Encryptor.decryptString(dsData.getString(dsData.getColumnIndex("server")), true);

                if (!serverInLanTemp.endsWith("/")) {
                    serverInLanTemp = serverInLanTemp + "/";
                }
                if (!serverTemp.endsWith("/")) {
                    serverTemp = serverTemp + "/";
                }

                // Probe the LAN server first; the main server is only probed when the LAN one does not answer
                boolean serverInLanIsOK = false;
                try {
                    // The probe always uses plain http, even for an https address, with 2-second
                    // connect and read timeouts. Any IOException, such as a timeout, simply leaves
                    // the flag false.
                    URL url = new URL(serverInLanTemp.replaceFirst("^https", "http"));
                    HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                    huc.setConnectTimeout(2000);
                    huc.setReadTimeout(2000);
                    huc.setRequestMethod("HEAD");
                    int responseCode = huc.getResponseCode();
                    // Any 2xx or 3xx answer counts as reachable. For example, 301 passes and 404
                    // does not.
                    if (200 <= responseCode && responseCode <= 399) {
                        serverInLanIsOK = true;
                    }
                    huc.disconnect();
                } catch (IOException e) {
                }

                boolean serverIsOK = false;
                if (!serverInLanIsOK) {
                    try {
                        URL url = new URL(serverTemp.replaceFirst("^https", "http"));
                        HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                        huc.setConnectTimeout(2000);
                        huc.setReadTimeout(2000);
                        huc.setRequestMethod("HEAD");
                        int responseCode = huc.getResponseCode();
                        if (200 <= responseCode && responseCode <= 399) {
                            serverIsOK = true;
                        }
                        huc.disconnect();
                    } catch (IOException e) {
                    }
                }

                this.datasourceId = datasourceId;
                dsData.getString(dsData.getColumnIndex("name"));

                // serverIsOK is only tested when the LAN probe failed, so the branches mean: the
                // LAN address answered, so use it; otherwise the main address answered, so use it;
                // otherwise neither answered, so keep the stored use_server_in_lan choice. In
                // every case serverInLan ends up holding the other address, which is what
                // swapServers switches to, and useServerInLan is reset to match the choice.
                if (serverIsOK) {
                    useServerInLan = 0;
                    server = serverTemp;
                    serverInLan = serverInLanTemp;
                } else if (serverInLanIsOK) {
                    useServerInLan = 1;
                    server = serverInLanTemp;
                    serverInLan = serverTemp;
                } else {
                    if (useServerInLan == 0) {
                        server = serverTemp;
                        serverInLan = serverInLanTemp;
                    } else {
                        server = serverInLanTemp;
                        serverInLan = serverTemp;
                    }
                }

                if (!TextUtils.isEmpty(server)) {
                    if (!server.startsWith("http")) {
                        server = "http://" + server;
                    }

                    rawServer = server;
                    String[] parts = server.split(":");
                    switch (parts.length) {
                        case 2:
                            server = parts[0] + ":" + parts[1];
                            port = "https".equals(parts[0]) ? 443 : 80;
                            break;
                        case 3:
                            int slashPos = parts[2].indexOf("/");
                            if (slashPos > 0) {
                                server = parts[0] + ":" + parts[1] + parts[2].substring(slashPos);
                                // Integer.valueOf throws NumberFormatException when the text
                                // between the colon and the first slash is not a number, and the
                                // constructor does not catch it.
                                port = Integer.valueOf(parts[2].substring(0, slashPos));
                            } else {
                                server = parts[0] + ":" + parts[1];
                                port = Integer.valueOf(parts[2]);
                            }
                            break;
                        default:
                            server = "";
                            break;
                    }
                }

                // The same split applies to the alternate address, which stores its port in
                // lanPort.
                if (!TextUtils.isEmpty(serverInLan)) {
                    if (!serverInLan.startsWith("http")) {
                        serverInLan = "http://" + serverInLan;
                    }

                    rawServerInLan = serverInLan;
                    String[] parts = serverInLan.split(":");
                    switch (parts.length) {
                        case 2:
                            serverInLan = parts[0] + ":" + parts[1];
                            lanPort = "https".equals(parts[0]) ? 443 : 80;
                            break;
                        case 3:
                            int slashPos = parts[2].indexOf("/");
                            if (slashPos > 0) {
                                serverInLan = parts[0] + ":" + parts[1] + parts[2].substring(slashPos);
                                lanPort = Integer.valueOf(parts[2].substring(0, slashPos));
                            } else {
                                serverInLan = parts[0] + ":" + parts[1];
                                lanPort = Integer.valueOf(parts[2]);
                            }
                            break;
                        default:
                            serverInLan = "";
                            break;
                    }
                }

                // The Volley branch of sendRequest ignores the port argument, so with the
                // preference on, the raw URLs, port included, are kept as the addresses.
                if (forceVolley) {
                    server = rawServer;
                    serverInLan = rawServerInLan;
                }

                user = Encryptor.decryptString(dsData.getString(dsData.getColumnIndex("user")), true);
                password = Encryptor.decryptString(dsData.getString(dsData.getColumnIndex("password")), true);
                Encryptor.decryptString(dsData.getString(dsData.getColumnIndex("username")), true);
                licence = Encryptor.decryptString(dsData.getString(dsData.getColumnIndex("licence")), true);
                aliceSetting = dsData.getInt(dsData.getColumnIndex("lalice"));
            }
            if (dsData != null && !dsData.isClosed()) {
                dsData.close();
            }
        }

        /**
         * Swaps the active and alternate addresses, their raw forms and their ports, then flips
         * useServerInLan and writes it back to datasources. A later DataSourceConfig for this id
         * then starts from the same choice when neither probe answers.
         */
        void swapServers(MainDatabase mainDatabase) {
            String serverTemp = server;
            String rawServerTemp = rawServer;
            int portTemp = port;

            server = serverInLan;
            serverInLan = serverTemp;
            rawServer = rawServerInLan;
            rawServerInLan = rawServerTemp;
            port = lanPort;
            lanPort = portTemp;

            useServerInLan = (useServerInLan == 1) ? 0 : 1;

            mainDatabase.execSQL("UPDATE datasources SET use_server_in_lan = ? WHERE id = ?", new Object[]{useServerInLan, datasourceId});
        }

    }

    /**
     * separator is "_" only when underscoreSeparated is 1, and "." for any other value.
     * displayName starts equal to name, and fieldsJson is kept as passed.
     */
    class TableSpec {
        String name;
        String displayName;

        boolean underscoreSeparated;
        String separator;
        JSONArray fieldsJson;

        TableSpec(String name, Integer underscoreSeparated, JSONArray fieldsJson) {
            this.name = name;
            this.displayName = this.name;
            this.underscoreSeparated = (underscoreSeparated.intValue() == 1);

            if (this.underscoreSeparated) {
                this.separator = "_";
            } else {
                this.separator = ".";
            }

            this.fieldsJson = fieldsJson;
        }
    }

    /**
     * Turns a code sent for a field into a local row id. A name ending in "_id" names its table by
     * dropping the suffix, so "dealers_id" gives "SELECT id FROM dealers WHERE ", and the lookup
     * is dealer-scoped when _tables marks that table has_dealer. "fieldid" and "rate" leave the
     * table as the %T% placeholder, which resolve fills from the code's prefix. Construction reads
     * sfDatabase, so it needs initDatabases to have run with a positive id.
     */
    class FieldResolver {
        String name;
        boolean foreignKey;
        String baseQuery;
        private boolean dealerScoped = false;
        private boolean categoryLookup = false;
        String value;
        /**
         * Holds the SQL last built by resolve. It stays empty until a non-empty code is resolved.
         */
        String lastQuery = "";
        boolean flagged = false;

        FieldResolver(String name) {
            this.name = name;
            this.value = "";
            if (name.endsWith("_id")) {
                String tableName = name.substring(0, name.length() - 3);
                this.foreignKey = true;
                this.dealerScoped = sfDatabase.getBooleanValue("_tables", "has_dealer", "name", tableName, true);
                this.baseQuery = "SELECT id FROM " + tableName + " WHERE ";
            } else if (name.equals("fieldid") || name.equals("rate")) {
                this.foreignKey = true;
                this.categoryLookup = true;
                this.baseQuery = "SELECT id FROM " + "%T%" + " WHERE ";
            } else {
                this.foreignKey = false;
                this.baseQuery = "";
            }
        }

        void setValue(String value) {
            this.value = value;
        }

        /**
         * Runs the lookup and, on a match, stores the first column of the first row in value and
         * returns true. value becomes "0" and false is returned when nothing matches, when the
         * code is empty, or when a categoryLookup code has none of the known prefixes. For
         * example, "%VALUE:rates:R1" queries rates with dealers_id = dealerId and code "R1". Among
         * the prefixes, only the dealers one ignores dealerId.
         */
        boolean resolve(long dealerId, String code) {
            if (code.length() > 0) {
                boolean found = false;
                Cursor data = null;
                if (dealerScoped) {
                    lastQuery = baseQuery + " dealers_id = ? AND code = ?";
                    data = sfDatabase.getData(lastQuery, dealerId, code);
                } else if (categoryLookup) {
                    if (code.startsWith("%VALUE:dealers:")) {
                        lastQuery = baseQuery.replace("%T%", "dealers") + " code = ?";
                        data = sfDatabase.getData(lastQuery, new String[]{code.replace("%VALUE:dealers:", "")});
                    } else if (code.startsWith("%VALUE:categories:")) {
                        lastQuery = baseQuery.replace("%T%", "categories") + " dealers_id = ? AND code = ?";
                        data = sfDatabase.getData(lastQuery, dealerId, code.replace("%VALUE:categories:", ""));
                    } else if (code.startsWith("%VALUE:subcategories:")) {
                        lastQuery = baseQuery.replace("%T%", "subcategories") + " dealers_id = ? AND code = ?";
                        data = sfDatabase.getData(lastQuery, dealerId, code.replace("%VALUE:subcategories:", ""));
                    } else if (code.startsWith("%VALUE:rates:")) {
                        lastQuery = baseQuery.replace("%T%", "rates") + " dealers_id = ? AND code = ?";
                        data = sfDatabase.getData(lastQuery, dealerId, code.replace("%VALUE:rates:", ""));
                    } else if (code.startsWith("%VALUE:products:")) {
                        lastQuery = baseQuery.replace("%T%", "products") + " dealers_id = ? AND code = ?";
                        data = sfDatabase.getData(lastQuery, dealerId, code.replace("%VALUE:products:", ""));
                    }
                } else {
                    lastQuery = baseQuery + " code = ?";
                    data = sfDatabase.getData(lastQuery, new String[]{code});
                }
                // When several rows match, only the first row's id is taken.
                if (data != null && data.getCount() > 0) {
                    value = data.getString(0);
                    found = true;
                } else {
                    value = "0";
                }
                if (data != null && !data.isClosed()) {
                    data.close();
                }
                return found;
            } else {
                value = "0";
                return false;
            }
        }
    }

    /**
     * The loaders fill name with a dealer code from datasources_tables. enabled starts false.
     */
    class FieldInfo {
        public String name;
        boolean enabled;

        FieldInfo(String name) {
            this.name = name;
        }
    }

    /**
     * id comes from _tables and is 0 when the name is unknown there. fields is null when the table
     * had no dealer rows.
     */
    class TableInfo {
        public int id;
        public String name;
        String title;
        boolean withFiles;
        public FieldInfo[] fields;

        TableInfo(int id, String name, String title, boolean withFiles, FieldInfo[] fields) {
            this.id = id;
            this.name = name;
            this.title = title;
            this.withFiles = withFiles;
            this.fields = fields;
        }
    }

    /**
     * The constructor runs the full DataSourceConfig constructor, network probes included, before
     * any table is loaded. Inside this class, datasourceId is the inherited field set there, and
     * it stays 0 when no datasources row matched.
     */
    class TableLoader extends DataSourceConfig {
        TableInfo[] tables = null;

        TableLoader(Integer datasourceId) {
            super(mainDatabase, datasourceId);
        }

        /**
         * syncTables must run first so that the datasources_tables rows the loaders read reflect
         * tablesInfo. A null tablesInfo leaves those rows untouched. A null or empty name list
         * loads every downloadable or removable table of the datasource; otherwise only the named
         * tables load, in the given order.
         */
        void load(JSONArray tableNames, JSONArray tablesInfo) throws Exception {
            syncTables(datasourceId, tablesInfo);
            if (tableNames == null || tableNames.length() == 0) {
                loadTablesFromDatabase();
            } else {
                loadTablesFromNames(tableNames);
            }
        }

        /**
         * An empty table name is skipped. When fields is empty, the table is still added, but with
         * a null fields array.
         */
        private void addTable(String table, String title, Integer withFiles, ArrayList<FieldInfo> fields, ArrayList<TableInfo> tables) {
            if (table.length() > 0) {
                int id = sfDatabase.getSingleIntValue("_tables", "id", "name", table, 0);
                if (fields.size() > 0) {
                    FieldInfo[] fieldsArray = new FieldInfo[fields.size()];
                    fields.toArray(fieldsArray);
                    TableInfo newTable = new TableInfo(id, table, title, withFiles.intValue() == 1, fieldsArray);
                    tables.add(newTable);
                } else {
                    TableInfo newTable = new TableInfo(id, table, title, withFiles.intValue() == 1, null);
                    tables.add(newTable);
                }
            }
        }

        private void loadTablesFromNames(JSONArray tableNames) throws Exception {
            String title;
            String tableName;
            HashMap<String, Integer> tableTitles = AppUtils.getTableTitleResources();
            Cursor data = null;
            ArrayList<TableInfo> tables = new ArrayList<>();
            Integer withFiles = 0;

            int amount = tableNames.length();
            for (int i = 0; i < amount; i++) {
                ArrayList<FieldInfo> fields = new ArrayList<>();
                boolean found = false;
                // There is one row per dealer of the table, limited to rows that may be downloaded
                // or must be removed. with_files is read from the first row only.
                data = mainDatabase.getData("SELECT dealer, with_files FROM datasources_tables WHERE datasources_id = ? AND name = ? AND (can_download = 1 OR must_remove = 1) ORDER BY dealer", datasourceId, tableNames.getString(i));
                if (data != null && data.getCount() > 0) {
                    found = true;
                    withFiles = data.getInt(1);
                    while (!data.isAfterLast()) {
                        fields.add(new FieldInfo(data.getString(0)));
                        data.moveToNext();
                    }
                }
                if (data != null && !data.isClosed()) {
                    data.close();
                }
                // A name with no matching row is dropped, so the result can be shorter than
                // tableNames. The title comes from the string resource mapped to the name when
                // that id is positive, and is otherwise the raw name.
                if (found) {
                    tableName = tableNames.getString(i);
                    Integer valueObtained = tableTitles.get(tableName);
                    if (valueObtained != null && valueObtained > 0) {
                        title = AppGlobal.getAppContext().getString(valueObtained);
                    } else {
                        title = tableName;
                    }
                    addTable(tableName, title, withFiles, fields, tables);
                }
            }

            this.tables = new TableInfo[tables.size()];
            tables.toArray(this.tables);
        }

        private void loadTablesFromDatabase() {
            String title;
            String tableName;
            HashMap<String, Integer> tableTitles = AppUtils.getTableTitleResources();
            Cursor data = null;
            ArrayList<TableInfo> tables = new ArrayList<>();
            ArrayList<FieldInfo> fields = new ArrayList<>();
            String lastTableName = "";
            Integer lastTableTitle;
            Integer withFiles;

            // ORDER BY position, dealer keeps one table's rows adjacent as long as they share a
            // position, and syncTables writes the same pos for every dealer of a table. The loop
            // groups consecutive rows by name: rows (customers, D1), (customers, D2), (products,
            // D1) give customers with fields D1 and D2, then products with D1.
            data = mainDatabase.getData("SELECT name, dealer, with_files FROM datasources_tables WHERE datasources_id = ? AND (can_download = 1 OR must_remove = 1) ORDER BY position, dealer", new Long[]{datasourceId});
            if (data != null && data.getCount() > 0) {
                tableName = data.getString(0);
                withFiles = data.getInt(2);
                Integer valueObtained = tableTitles.get(tableName);
                if (valueObtained != null && valueObtained > 0) {
                    title = AppGlobal.getAppContext().getString(valueObtained);
                } else {
                    title = tableName;
                }
                while (!data.isAfterLast()) {
                    lastTableName = data.getString(0);
                    lastTableTitle = data.getInt(2);
                    // When the name changes, the group collected so far is added and a new one
                    // starts with the new row's title and with_files. lastTableTitle holds column
                    // 2, which is with_files.
                    if (tableName.compareTo(lastTableName) != 0) {
                        addTable(tableName, title, withFiles, fields, tables);
                        fields = new ArrayList<>();
                        valueObtained = tableTitles.get(lastTableName);
                        if (valueObtained != null && valueObtained > 0) {
                            title = AppGlobal.getAppContext().getString(valueObtained);
                            tableName = lastTableName;
                        } else {
                            tableName = lastTableName;
                            title = tableName;
                        }
                        withFiles = lastTableTitle;
                    }
                    fields.add(new FieldInfo(data.getString(1)));
                    data.moveToNext();
                }
                // After the loop, tableName has moved to the last row's name, so this adds the
                // final group.
                if (tableName.compareTo(lastTableName) == 0) {
                    addTable(tableName, title, withFiles, fields, tables);
                }
            }
            if (data != null && !data.isClosed()) {
                data.close();
            }
            // With no rows, tables becomes an empty array rather than null.
            this.tables = new TableInfo[tables.size()];
            tables.toArray(this.tables);
        }
    }

    /**
     * Acts as both the lock and the mailbox shared by the thread waiting in sendRequest and
     * Volley's listeners.
     */
    static class ResponseHolder {
        JSONObject response = null;

        JSONObject getResponse() {
            return response;
        }

        void setResponse(JSONObject response) {
            this.response = response;
        }
    }

    /**
     * Compares the strings with String.compareTo, character by character, and returns true when
     * version sorts at or after "1.00.32". For example, "1.00.32" and "1.01.00" give true, and
     * "1.00.31" gives false.
     */
    boolean isVersionAtLeast(String version) {
        int comp = "1.00.32".compareTo(version);
        return !(comp > 0);
    }

    /**
     * A null message is ignored; any other message is posted on the shared bus as a
     * DataCommunicationEvent.
     */
    void postEvent(String message) {
        if (message != null) {
            BusProvider.getInstance().post(new DataCommunicationEvent(message));
        }
    }

    public abstract void cancel();

    public abstract boolean isBusy();

    /**
     * Posts the parameters as a UTF-8 form and asks for gzip. It makes up to five attempts, each
     * on a fresh client with a 100-second socket timeout. Only failures while sending or opening
     * the response are retried. The result is always a JSONObject, with result "0" and a localized
     * message on any failure.
     */
    private static JSONObject sendPostRequest(String requestUrl, ArrayList<NameValuePair> parameters, int port) throws Exception {
        InputStream inputStream = null;
        JSONObject jsonObject = null;

        int tries;
        Exception neededVarForAnalyze = null;
        for (tries = 0; tries < 5; tries++) {
            try {
                HttpClient client = createHttpClient(port, 100000);
                HttpPost request = new HttpPost(requestUrl);
                request.addHeader("Accept-Encoding", "gzip");
                request.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
                HttpResponse response = client.execute(request);

                inputStream = response.getEntity().getContent();
                Header encoding = response.getFirstHeader("Content-Encoding");
                if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                // A successful attempt clears the exception left by an earlier failed one, so a
                // success on, say, the third try continues normally. After five failures, the last
                // exception becomes the error text.
                neededVarForAnalyze = null;
            } catch (Exception ex) {
                neededVarForAnalyze = ex;
                continue;
            }
            break;
        }
        if (neededVarForAnalyze != null) {
            jsonObject = new JSONObject(
                    "{\'result\':\'0\',\'text\':\'" + AppGlobal.getAppContext().getString(R.string.connection_error) + " " + neededVarForAnalyze.toString() + "\'}");
        }

        String response = "";
        if (jsonObject == null) {
            try {
                response = readStream(inputStream);
            } catch (Exception ex) {
                jsonObject = new JSONObject(
                        "{\'result\':\'0\',\'text\':\'" + AppGlobal.getAppContext().getString(R.string.error_processing_res) + " " + ex.toString() + "\'}");
            }
        }
        if (inputStream != null) {
            inputStream.close();
        }

        if (jsonObject == null) {
            try {
                // A body that does not start with a brace or bracket is reported as an incorrect
                // response. The report holds the text with HTML stripped and newlines removed,
                // then the first 300 raw characters in angle brackets. For example, a
                // 1000-character error page contributes characters 0 to 299.
                if (response.startsWith("{") || response.startsWith("[")) {
                    jsonObject = new JSONObject(response);
                } else {
                    String textToAdd = AppGlobal.getAppContext().getString(R.string.incorrect_response) + " " +
                            Html.fromHtml(response).toString().replace("\n", "") + " <" +
                            response.substring(0, response.length() <= 300 ? response.length() : 300) + ">";
                    jsonObject = new JSONObject().put("result", "0").put("text", textToAdd);
                }
            } catch (JSONException jsonEx) {
                jsonObject = new JSONObject().put("result", "0").put("text",
                        AppGlobal.getAppContext().getString(R.string.error_processing_data) + " " + jsonEx.getMessage());
            }
        }

        return jsonObject;
    }


    /**
     * Chooses Volley or HttpClient from the "useVolley" preference, which is read on every call.
     * The Volley path blocks the caller until a listener fires, and Volley delivers to the main
     * thread by default, so this is meant for a background thread.
     */
    static JSONObject sendRequest(String requestUrl, ArrayList<NameValuePair> parameters, int port) throws Exception {
        JSONObject jsonObject;

        boolean useVolley = AppGlobal.getAppContext().getSharedPreferences("datasourcesActivity",
                Context.MODE_PRIVATE).getBoolean("useVolley", false);
        if (useVolley) {
            final ResponseHolder responseHolder = new ResponseHolder();

            RequestQueue requestQueue = Volley.newRequestQueue(AppGlobal.getAppContext());

            // The parameters are flattened into a map, so a duplicate name keeps only its last
            // value.
            HashMap<String, String> keyValuePairs = new HashMap<>();
            for (NameValuePair keyValuePair : parameters) {
                keyValuePairs.put(keyValuePair.getName(), keyValuePair.getValue());
            }

            Request request = new VolleyRequest(Request.Method.POST, requestUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    synchronized (responseHolder) {
                        responseHolder.setResponse(response);
                        responseHolder.notifyAll();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    synchronized (responseHolder) {
                        try {
                            // If building the error JSON throws, the response stays null and
                            // sendRequest returns null.
                            responseHolder.setResponse(new JSONObject("{'result':'0','text':'" + AppGlobal.getAppContext().getString(R.string.error_processing_res) + " " + error.getMessage() + "'}"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        responseHolder.notifyAll();
                    }
                }
            }, keyValuePairs);
            // Each try times out after 20 seconds, with up to five retries and a backoff
            // multiplier of 1.1.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 5, 1.1f));

            // The request is queued while the lock is held, and wait releases that lock, so
            // neither listener can call notifyAll before this thread is waiting and no wakeup is
            // lost. Each call builds its own queue, which the finally block stops even when wait
            // is interrupted.
            synchronized (responseHolder) {
                requestQueue.add(request);

                try {
                    responseHolder.wait();
                } finally {
                    requestQueue.stop();
                }
            }

            jsonObject = responseHolder.getResponse();
        } else {
            jsonObject = sendPostRequest(requestUrl, parameters, port);
        }

        return jsonObject;
    }

    /**
     * Uploads the file with PUT as binary/octet-stream, sending the parameters as request headers
     * rather than form fields. A send failure gives "Connection error" JSON and a read failure
     * gives "Error converting result". An empty body returns null. Non-JSON text is reported like
     * sendPostRequest does, but with only its first 150 raw characters.
     */
    public static JSONObject sendFileToServerAndGetResponse(String uploadUrl, NameValuePair[] parameters, String filename, int port) throws Exception {
        InputStream inputStream;
        String response;

        try {
            HttpClient client = createHttpClient(port);
            HttpPut request = new HttpPut(uploadUrl);

            request.addHeader("Accept-Encoding", "gzip");

            File fileToSend = new File(filename);
            FileEntity entity = new FileEntity(fileToSend, "binary/octet-stream");
            request.setEntity(entity);
            for (NameValuePair keyValuePair : parameters) {
                request.addHeader(keyValuePair.getName(), keyValuePair.getValue());
            }

            HttpResponse responseRequest = client.execute(request);

            // Read whole before the connection manager is shut down below, which closes the socket
            inputStream = new org.apache.http.entity.BufferedHttpEntity(responseRequest.getEntity()).getContent();
            Header encoding = responseRequest.getFirstHeader("Content-Encoding");

            if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(inputStream);
            }
            client.getConnectionManager().shutdown();
        } catch (Exception ex) {
            return new JSONObject("{'result':'0','text':'Connection error: " + ex.toString() + "'}");
        }

        try {
            response = readStream(inputStream);
        } catch (Exception ex) {
            return new JSONObject("{'result':'0','text':'Error converting result: " + ex.toString() + "'}");
        }
        inputStream.close();

        JSONObject jsonObject = null;
        if (response.length() > 0) {
            try {
                if (response.startsWith("{") || response.startsWith("[")) {
                    jsonObject = new JSONObject(response);
                } else {
                    String textToAdd = AppGlobal.getAppContext().getString(R.string.incorrect_response) + " " +
                            Html.fromHtml(response).toString().replace("\n", "") + " <" +
                            response.substring(0, response.length() <= 150 ? response.length() : 150) + ">";
                    jsonObject = new JSONObject().put("result", "0").put("text", textToAdd);
                }
            } catch (JSONException jsonEx) {
                jsonObject = new JSONObject().put("result", "0").put("text",
                        AppGlobal.getAppContext().getString(R.string.error_processing_data) + " " + jsonEx.getMessage());
            }
        }

        return jsonObject;
    }

    /**
     * Reads the whole GET body into memory. A non-empty body is written to localFilename,
     * replacing any existing file, and true is returned. An empty body returns false and writes no
     * file. Exceptions reach the caller.
     */
    static boolean downloadFile(String fullUrl, String localFilename, int port) throws Exception {
        HttpClient client = createHttpClient(port);
        HttpGet request = new HttpGet(fullUrl);
        HttpResponse response = client.execute(request);

        byte[] in = EntityUtils.toByteArray(response.getEntity());
        if (in.length > 0) {
            FileOutputStream st = new FileOutputStream(localFilename);
            st.write(in);
            st.close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a check string of one to five random numbers from 0 to 99, joined by dots and
     * followed by their sum; for example, 17 and 40 give "17.40.57". That string, the output
     * method with the report type, three session values and one more random value are each
     * encrypted and sent as headers PAR_A to PAR_F. Returns the path of the received document, or
     * "" on any failure.
     */
    public static String getReportFromServer(int report, String ressourceFrg, int methiodOfGet, int reportType) {
        int number = (int) (5 * Math.random()) + 1;
        StringBuilder chain = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < number; i++) {
            int rand = (int) (100 * Math.random());
            chain.append(rand).append(".");
            sum += rand;
        }
        chain.append(sum);

        String ressource = "";
        try {
            // Any exception here, including one from reading AppUtils.session, is swallowed and
            // leaves ressource as "".
            ArrayList<NameValuePair> parameters = new ArrayList<>();

            parameters.add(new BasicNameValuePair("PAR_A", Encryptor.encryptString(chain.toString(), true)));
            parameters.add(new BasicNameValuePair("PAR_B", Encryptor.encryptString(methiodOfGet + "." + reportType, true)));
            parameters.add(new BasicNameValuePair("PAR_C", Encryptor.encryptString(AppUtils.session.name, true)));
            parameters.add(new BasicNameValuePair("PAR_D", Encryptor.encryptString(AppUtils.session.user, true)));
            parameters.add(new BasicNameValuePair("PAR_E", Encryptor.encryptString(AppUtils.session.userName, true)));
            parameters.add(new BasicNameValuePair("PAR_F", Encryptor.encryptString(String.valueOf(Math.random()), true)));

            ressource = sendUserDocument(parameters, ressourceFrg, methiodOfGet, reportType);
        } catch (Exception ex) {
        }

        return ressource;
    }

    /**
     * Derives the output name from the input path by removing every ".html" and adding an
     * extension. For example, "/x/report.html" with methiodOfGet 1 gives "/x/report.pdf"; any
     * other method gives ".xls" for reportType 0 and ".xlsx" otherwise. The response body is
     * written there. An empty body or any exception returns "".
     */
    private static String sendUserDocument(ArrayList<NameValuePair> parameters, String ressourceFrg, int methiodOfGet, int reportType) {
        HttpClient client;
        String result = "";
        String newFilename;
        String localFilename = ressourceFrg.replace(".html", "");

        if (methiodOfGet == 1) {
            newFilename = localFilename + ".pdf";
        } else {
            newFilename = localFilename + (reportType == 0 ? ".xls" : ".xlsx");
        }

        try {
            // Port 80 becomes the default port for both http and https on this client.
            client = createHttpClient(80);

            HttpPut request = new HttpPut("http://customers.vendor.example/getuserdocument.php");

            request.addHeader("Accept-Encoding", "gzip");

            File fileToSend = new File(ressourceFrg);
            FileEntity entity = new FileEntity(fileToSend, "binary/octet-stream");

            request.setEntity(entity);

            for (NameValuePair keyValuePair : parameters) {
                request.addHeader(keyValuePair.getName(), keyValuePair.getValue());
            }
            HttpResponse response = client.execute(request);

            byte[] in = EntityUtils.toByteArray(response.getEntity());
            if (in.length > 0) {
                FileOutputStream st = new FileOutputStream(newFilename);
                st.write(in);
                st.close();
                result = newFilename;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Uses a 180-second socket timeout when the caller gives none.
     */
    private static HttpClient createHttpClient(int port) {
        return createHttpClient(port, 180000);
    }

    /**
     * Registers both http and https with the given port as their default, so a URL without an
     * explicit port connects there. The connect timeout is fixed at 20 seconds and the read
     * timeout is connectionTimeout milliseconds. The pool allows one connection in total.
     * expect-continue is off, so a body is sent without waiting for a 100 Continue reply. The user
     * agent is set empty.
     */
    private static HttpClient createHttpClient(int port, int connectionTimeout) {
        HttpParams params;
        SchemeRegistry schemeRegistry;
        ThreadSafeClientConnManager cm;

        schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), port));
        params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, connectionTimeout);
        params.setParameter("http.conn-manager.max-total", 1);
        params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(1));
        params.setParameter("http.protocol.expect-continue", false);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUserAgent(params, "");

        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        credentialsProvider.setCredentials(
                new AuthScope("yourServerHere.com", -1),
                new UsernamePasswordCredentials("YourUserNameHere", "UserPasswordHere"));

        cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute("http.auth.credentials-provider", credentialsProvider);

        return new DefaultHttpClient(cm, params);
    }

    /**
     * Reads the whole stream as UTF-8 in 1024-character chunks. A null stream gives "". A read
     * error is not passed on: a heap dump is attempted to out-of-memory.hprof in the app's files
     * directory, and the text read so far is returned. The stream is closed before returning in
     * every non-null case.
     */
    private static String readStream(InputStream inputStream) {
        if (inputStream != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
                reader.close();
            } catch (Exception ex) {
                // Dump the heap to help diagnose out-of-memory failures while reading
                File fileDir = new File(AppGlobal.getAppContext().getFilesDir(), "out-of-memory.hprof");
                Log.v("sellforge", fileDir.getAbsolutePath());
                try {
                    Debug.dumpHprofData(fileDir.getAbsolutePath());

                } catch (Throwable throwable) {
                }
                ex.printStackTrace();
            }

            try {
                inputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return writer.toString();

        } else {
            return "";
        }
    }

    /**
     * Only the id changes here; the database handles and helpers opened for the old id stay until
     * initDatabases runs again.
     */
    void setDatasourceId(long datasourceId) {
        this.datasourceId = datasourceId;
    }

    MainDatabase getMainDatabase() {
        return mainDatabase;
    }

    Database getSellforgeDatabase() {
        return sfDatabase;
    }

    DecimalHelper getDecimalHelper() {
        return decimalHelper;
    }

    long getDatasourceId() {
        return datasourceId;
    }

    /**
     * The main database is always taken. The per-datasource database and helpers are assigned only
     * for a positive id; otherwise they keep their current values, which are null on first use.
     */
    void initDatabases() {
        mainDatabase = MainDatabase.getInstance();
        if (datasourceId > 0) {
            sfDatabase = Database.getInstance(datasourceId);
            configHelper = ConfigHelper.getInstance(sfDatabase, datasourceId);
            decimalHelper = DecimalHelper.getInstance(sfDatabase, datasourceId);
        }
    }

    ConfigHelper getConfigHelper() {
        return configHelper;
    }

    /**
     * Each tablesInfo entry holds tbl, pos, fil and a dlr array of objects with cod, ops and
     * optional xtr; a missing key throws JSONException to the caller. Each pair that saves is
     * recorded as "table:dealer". Every datasources_tables row of this datasource whose pair is
     * absent is then deleted, including pairs whose settings were rejected. For example, if the
     * server now lists products only for D1, the products row for D2 is removed.
     */
    private void syncTables(long datasourceId, JSONArray tablesInfo) throws Exception {
        //  When tablesInfo is null not do anything.
        if (tablesInfo == null) {
            return;
        }

        ArrayList<String> newTables = new ArrayList<>();
        int amount = tablesInfo.length();
        for (int i = 0; i < amount; i++) {
            JSONObject details = tablesInfo.getJSONObject(i);

            String table = details.getString("tbl");
            Integer position = details.getInt("pos");
            Integer withFiles = details.getInt("fil");
            JSONArray dealers = details.getJSONArray("dlr");
            if (dealers.length() > 0) {
                int amountDlrs = dealers.length();
                for (int j = 0; j < amountDlrs; j++) {
                    JSONObject m = dealers.getJSONObject(j);
                    String code = m.getString("cod");
                    String config = m.getString("ops");
                    // Only entries for the dealers table may carry an "xtr" category filter, and
                    // it is stored before that dealer's table settings.
                    if (table.compareTo("dealers") == 0 && m.has("xtr")) {
                        String catFilter = m.getString("xtr");
                        saveCategoryFilter(code, catFilter);
                    }
                    if (saveTableSettings(datasourceId, table, position, withFiles, code, config)) {
                        newTables.add(table + ":" + code);
                    }
                }
            }
        }
        ExtendedCursor removedData = mainDatabase.getDataExtended("SELECT id, name, dealer FROM datasources_tables WHERE datasources_id = ?", datasourceId);
        if (removedData != null && removedData.getCount() > 0) {
            while (!removedData.isAfterLast()) {
                String table = removedData.getString("name");
                String dealer = removedData.getString("dealer");
                if (!newTables.contains(table + ":" + dealer)) {
                    mainDatabase.execSQL("DELETE FROM datasources_tables WHERE id = ?", removedData.getString("id"));
                }
                removedData.moveToNext();
            }
        }
        if (removedData != null && !removedData.isClosed()) {
            removedData.close();
        }
    }

    /**
     * Stores the filter in parameters under "catfilt." plus the local dealer id; id 12 gives
     * "catfilt.12". An unknown dealer code does nothing. With no stored row, an empty filter is
     * not inserted. An existing row is updated on any difference, including a change to empty.
     */
    private void saveCategoryFilter(String code, String newCategoriesFilter) {
        int dealerId = sfDatabase.getSingleIntValue("dealers", "id",
                "code", code, 0);
        if (dealerId > 0) {
            String param = "catfilt." + dealerId;

            String actualCategoriesFilter = sfDatabase.getSingleStringValue("parameters", "value", "parameter", param);
            if (actualCategoriesFilter == null) {
                if (newCategoriesFilter.length() > 0) {
                    sfDatabase.execSQL("INSERT INTO parameters (parameter, value) VALUES (?,?)", param, newCategoriesFilter);
                }
            } else if (actualCategoriesFilter.compareTo(newCategoriesFilter) != 0) {
                sfDatabase.execSQL("UPDATE parameters SET value = ? WHERE parameter = ?", newCategoriesFilter, param);
            }
        }
    }

    /**
     * config must be exactly seven characters, or false is returned without touching the database.
     * Each character must be a digit, or Integer.valueOf throws. For example, "1010100" sets
     * can_download 1, lock_local_after_download 0, can_upload 1, lock_server_after_upload 0,
     * must_remove 1, upload_data_perm 0 and upload_files_perm 0.
     */
    private boolean saveTableSettings(long datasourceId, String table, Integer position, Integer withFiles, String dealer, String config) {
        boolean saved = false;
        if (config.length() == 7) {
            // position, with_files, can_download, lock_local_after_download, can_upload,
            // lock_server_after_upload, must_remove, upload_data_perm, upload_files_perm
            int[] fields = new int[]{position, withFiles,
                    Integer.valueOf(config.substring(0, 1)),
                    Integer.valueOf(config.substring(1, 2)),
                    Integer.valueOf(config.substring(2, 3)),
                    Integer.valueOf(config.substring(3, 4)),
                    Integer.valueOf(config.substring(4, 5)),
                    Integer.valueOf(config.substring(5, 6)),
                    Integer.valueOf(config.substring(6, 7))};

            Cursor data = mainDatabase.getData("SELECT id, position, with_files, can_download, lock_local_after_download, can_upload, lock_server_after_upload, must_remove, upload_data_perm, upload_files_perm FROM datasources_tables WHERE datasources_id = ? AND name = ? AND dealer = ?",
                    datasourceId, table, dealer);
            // A row is kept only when can_download, can_upload or must_remove is 1. Otherwise any
            // existing row is deleted and false is returned, so syncTables will not keep that pair
            // either.
            if (fields[2] == 1 || fields[4] == 1 || fields[6] == 1) {
                if (data != null && data.getCount() > 0) {
                    StringBuilder changes = new StringBuilder();
                    // Cursor columns 1 to 9 follow the same order as fields, and only the changed
                    // ones go into the SET list. For example, a stored position of 3 against a new
                    // 5, with nothing else changed, gives "position = 5", and the trailing comma
                    // is cut before running. With no change, the result is true and no query runs.
                    for (int i = 0; i < 9; i++) {
                        if (data.getInt(i + 1) != fields[i]) {
                            changes.append(data.getColumnName(i + 1)).append(" = ").append(fields[i]).append(",");
                        }
                    }
                    if (changes.length() <= 0 || mainDatabase.execSQL("UPDATE datasources_tables SET " +
                            changes.substring(0, changes.length() - 1) + " WHERE id = " + data.getInt(0))) {
                        saved = true;
                    }
                } else {
                    // A missing row is inserted, and saved takes whatever execSQL returns.
                    saved = mainDatabase.execSQL("INSERT INTO datasources_tables (datasources_id, name, dealer, position, with_files, can_download, lock_local_after_download, can_upload, lock_server_after_upload, must_remove, upload_data_perm, upload_files_perm) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                            datasourceId, table, dealer,
                            fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8]);
                }
            } else {
                if (data != null && data.getCount() > 0) {
                    mainDatabase.execSQL("DELETE FROM datasources_tables WHERE id = ?", data.getInt(data.getColumnIndex("id")));
                }
            }
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }
        return saved;
    }
}
