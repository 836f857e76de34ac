/*
 * Turns server replies into local datasource state and carries the HTTP traffic that fetches them.
 * The abstract updater keeps the main database and, for a positive datasource id, that
 * datasource's own database. It keeps the datasources_tables permission rows in step with the
 * table list the server sends, and turns them into the DatasourceTable arrays that a download
 * walks through. DatasourceInformation reads and decrypts one datasource's connection data, probes
 * its two servers and splits each into a base address and a port. The static helpers post forms,
 * send files and fetch files, and wrap every failure as a JSON object whose result is "0" with a
 * text message, so callers always get one reply shape.
 */
package com.brinerex.sellforge.communication;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.communication.events.DataUpdaterEvent;
import com.brinerex.sellforge.communication.utils.EasySSLSocketFactory;
import com.brinerex.sellforge.communication.utils.VolleyRequest;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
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
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

/**
 * Subclasses implement cancelAll and isBusy and drive the actual process, reporting progress
 * through notifyStatusChanged.
 */
public abstract class DataUpdater {
    /**
     * Both listeners start null and are set back to null by dettach or finalize, so every call on
     * them is guarded by a null check.
     */
    OnProcessFinishedListener processFinishedListener = null;
    OnStatusChangedListener statusChangedListener = null;

    /** Identificadores de posibles valores para status de process */
    public static final int PROCESS_PENDING       = 0;
    /**
     * These status codes are turned into display string resources by getProcessStatusName.
     */
    public static final int PROCESS_RUNNING       = 1;
    public static final int PROCESS_FINISHED      = 2;
    public static final int PROCESS_CANCELED      = 3;

    /**
     * A datasource id of zero or less leaves db null, so any path that touches db (dealer filters,
     * addTable, setUploadInformation) needs a positive id.
     */
    protected long datasourceId;
    protected MainDatabase dbMain;
    protected Database db;

    /**
     * The databases are resolved once here, so a subclass may use dbMain, and db when the id is
     * positive, from its own constructor onward.
     */
    protected DataUpdater(long datasourceId) {
        this.datasourceId = datasourceId;
        initDatabases();
    }

    void setStatusChangedListener(OnStatusChangedListener statusChangedListener) {
        this.statusChangedListener = statusChangedListener;
    }

    /**
     * A null status is dropped entirely; otherwise the bus event is posted first and the direct
     * listener is called after it, on the caller's thread.
     */
    void notifyStatusChanged(String status) {

        // Enviar evento a Otto (BusProvider)
        if (status != null) {
            BusProvider.getInstance().post(new DataUpdaterEvent(status));
        }

        if (statusChangedListener != null && status != null) statusChangedListener.onStatusChanged (status);
    }

    /** Limpiar listeners */
    public void dettach() {
        clearListeners();
    }

    /**
     * Clears the listeners when the object is collected, the same as dettach.
     */
    @Override
    protected void finalize() throws Throwable {
        clearListeners();
        super.finalize();
    }

    public void setOnProcessFinishedListener(OnProcessFinishedListener listener) {
        processFinishedListener = listener;
    }

    private void clearListeners () {
        processFinishedListener = null;
        statusChangedListener = null;
    }

    /**
     * The main database is always fetched; the per-datasource database is fetched only for ids
     * above zero.
     */
    private void initDatabases() {
        dbMain = MainDatabase.getInstance();
        if (datasourceId > 0) {
            db = Database.getInstance(datasourceId);
        }
    }

    /** Actualizar datasources_tables con la información de tablas recibida y eliminar las no permitidas */
    protected void updateTablesAllowedInDatabase(long id, JSONArray tablesInformation) throws Exception {
        // With a null list nothing is changed, not even the removal sweep below, so existing
        // permission rows survive a reply that carries no table information.
        if (tablesInformation == null) return;

        // Holds "name:dealer" keys for every row that was inserted, updated or left unchanged, and
        // the sweep below checks against it.
        ArrayList<String> tablesAllowed = new ArrayList<>();

        for (int i = 0, n = tablesInformation.length(); i < n; i++) {
            JSONObject tableInformation = tablesInformation.getJSONObject(i);
            String name = tableInformation.getString("tbl");
            Integer position = tableInformation.getInt("pos");
            Integer withFiles = tableInformation.getInt("fil");
            JSONArray tableDealers = tableInformation.getJSONArray("dlr");

            // A table entry with an empty dealer array adds no keys, so the sweep deletes all of
            // its existing rows.
            if (tableDealers.length() > 0) {
                for (int j = 0, m = tableDealers.length(); j < m; j++) {
                    JSONObject tableDealer = tableDealers.getJSONObject(j);
                    String dealerCode = tableDealer.getString("cod");
                    String options = tableDealer.getString("ops");

                    // Only entries of the "dealers" table can carry an "xtr" value, and it is
                    // stored as that dealer's catalog filter before the permissions are applied.
                    if (name.compareTo("dealers") == 0 && tableDealer.has("xtr")) {
                        updateDealerCatalogFilter(dealerCode, tableDealer.getString("xtr"));
                    }

                    // A false result means the row was removed or could not be written, so the
                    // pair is left out of tablesAllowed and any leftover row is deleted by the
                    // sweep.
                    if (updateTablePermissions(id, name, position, withFiles, dealerCode, options)) {
                        tablesAllowed.add(name + ":" + dealerCode);
                    }
                }
            }
        }

        // Every stored row of this datasource whose name:dealer pair the server did not confirm is
        // deleted, one DELETE per row.
        Cursor cursor = dbMain.getData("SELECT id, name, dealer FROM datasources_tables WHERE datasources_id = ?", new Long[]{id});
        if (cursor != null && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                if (!tablesAllowed.contains(cursor.getString(1) + ":" + cursor.getString(2))) {
                    dbMain.execSQL("DELETE FROM datasources_tables WHERE id = ?", cursor.getInt(0));
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }

    /** Guardar el parámetro "catfilt.<id de dealer>" si cambió */
    private void updateDealerCatalogFilter(String dealerCode, String filter) {
        // The dealer code is turned into the local dealer id, which makes up the parameter name;
        // an unknown code or an id of zero or less leaves the parameters untouched.
        Integer dealerId = db.getSingleIntValue("dealers", "id", "code", dealerCode);
        if (dealerId != null && dealerId > 0) {
            String parameter = "catfilt." + dealerId.toString();
            String currentValue = db.getSingleStringValue("parameters", "value", "parameter", parameter);
            // A missing parameter is created only for a non-empty filter, whereas an existing one
            // is overwritten on any difference, including a change to an empty filter.
            if (currentValue == null) {
                if (filter.length() > 0) {
                    db.execSQL("INSERT INTO parameters (parameter, value) VALUES (?,?)", parameter, filter);
                }
            } else if (currentValue.compareTo(filter) != 0) {
                db.execSQL("UPDATE parameters SET value = ? WHERE parameter = ?", filter, parameter);
            }
        }
    }

    /** Insertar, actualizar o eliminar la fila de datasources_tables según las opciones (7 dígitos) recibidas */
    private boolean updateTablePermissions(long id, String name, Integer position, Integer withFiles, String dealer, String options) {
        boolean result = false;

        // Any options string that is not exactly seven characters long makes the method return
        // false, so the caller's sweep removes the pair.
        if (options.length() == 7) {
            // The nine values line up with the SELECT columns after id: position, with_files, then
            // the seven digits as can_download, lock_local_after_download, can_upload,
            // lock_server_after_upload, must_remove, upload_data_perm and upload_files_perm. A
            // character that is not a digit throws NumberFormatException, and it propagates to the
            // caller.
            int[] values = {position, withFiles, Integer.valueOf(options.substring(0, 1)), Integer.valueOf(options.substring(1, 2)),
                    Integer.valueOf(options.substring(2, 3)), Integer.valueOf(options.substring(3, 4)),
                    Integer.valueOf(options.substring(4, 5)), Integer.valueOf(options.substring(5, 6)),
                    Integer.valueOf(options.substring(6, 7))};

            Cursor cursor = dbMain.getData("SELECT id, position, with_files, can_download, lock_local_after_download, can_upload, lock_server_after_upload, must_remove, upload_data_perm, upload_files_perm FROM datasources_tables WHERE datasources_id = ? AND name = ? AND dealer = ?",
                    id, name, dealer);

            // Indexes 2, 4 and 6 are can_download, can_upload and must_remove. For options
            // "0000000" the existing row is deleted and false is returned; for "0010000" the row
            // is kept because can_upload is 1.
            if (values[2] != 1 && values[4] != 1 && values[6] != 1) {
                // Sin permisos de descarga, subida ni eliminación: se quita la tabla
                if (cursor != null && cursor.getCount() > 0) {
                    dbMain.execSQL("DELETE FROM datasources_tables WHERE id = ?", cursor.getInt(cursor.getColumnIndex("id")));
                }
            } else if (cursor != null && cursor.getCount() > 0) {
                // Only the columns whose stored value differs are written. A stored can_upload of
                // 0 against a new 1 gives "can_upload = 1,", and the trailing comma is cut before
                // the UPDATE runs.
                StringBuilder changes = new StringBuilder();
                for (int i = 0; i < 9; i++) {
                    // Cursor column i+1 matches values[i] because the SELECT lists the columns in
                    // the same order as the array, with id at column 0.
                    if (cursor.getInt(i + 1) != values[i]) {
                        changes.append(cursor.getColumnName(i + 1));
                        changes.append(" = ");
                        changes.append(values[i]);
                        changes.append(",");
                    }
                }
                // No differences count as success without running any SQL; otherwise the outcome
                // of the UPDATE decides the result.
                if (changes.length() <= 0 || dbMain.execSQL("UPDATE datasources_tables SET "
                        + changes.substring(0, changes.length() - 1) + " WHERE id = " + cursor.getInt(0))) {
                    result = true;
                }
            } else {
                // With no row yet for this name and dealer, a full row is inserted and the outcome
                // of the insert becomes the result.
                result = dbMain.execSQL("INSERT INTO datasources_tables (datasources_id, name, dealer, position, with_files, can_download, lock_local_after_download, can_upload, lock_server_after_upload, must_remove, upload_data_perm, upload_files_perm) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                        id, name, dealer, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8]);
            }

            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        // True means the pair is now stored with these permissions, either unchanged, updated or
        // newly inserted.
        return result;
    }

    /**
     * After construction, server and serverAlt hold the base addresses without a port, or the full
     * addresses when Volley is enabled, and port and portAlt hold the matching ports. If there is
     * no single matching datasource row, every field keeps its default: id 0, null strings and
     * zero ports.
     */
    public static class DatasourceInformation {
        public long id = 0;
        public String name, server, serverAlt, user, password, userName, licence, fullServerUri, fullServerAltUri;
        public int lalice, useServerInLan = 0, port = 0, portAlt = 0;

        /**
         * The constructor does network I/O, up to two HEAD probes of two seconds each for connect
         * and read, so it must not run where blocking is forbidden.
         */
        public DatasourceInformation(MainDatabase dbMain, long id) {

            String query;
            Cursor cursor;

            query = "SELECT name,server,server_in_lan,use_server_in_lan,user,password,username,licence,lalice FROM datasources WHERE id = ?";

            cursor = dbMain.getData(query, new Long[] {id});

            // The "useVolley" preference is read here and again in
            // sendServerRequestAndGetResponse, so both stay in step about whether full addresses
            // are needed.
            SharedPreferences preferences = AppGlobal.getAppContext().getSharedPreferences("datasourcesActivity", MODE_PRIVATE);
            boolean useVolley = preferences.getBoolean("useVolley",false);

            // Anything other than exactly one row leaves the object at its defaults.
            if (cursor != null && cursor.getCount() == 1) {
                useServerInLan = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("use_server_in_lan")));

                String server_in_lan = Encryptor.decryptString(cursor.getString(cursor.getColumnIndex("server_in_lan")), true);
                String server = Encryptor.decryptString(cursor.getString(cursor.getColumnIndex("server")), true);

                // Both addresses are made to end in "/", so a later split leaves a path of at
                // least "/" after the port.
                if (!server_in_lan.endsWith("/")) server_in_lan += "/";
                if (!server.endsWith("/")) server += "/";

                /* Verificar servidores */
                boolean serverInLanTested, serverTested = serverInLanTested = false;
                // The LAN server is probed first, and a probe that fails or throws simply leaves
                // its flag false.
                try {
                    // The probe always uses plain http in place of https, and any status from 200
                    // to 399 counts as reachable.
                    HttpURLConnection con = (HttpURLConnection) new URL(server_in_lan.replaceFirst("^https", "http")).openConnection();
                    con.setConnectTimeout(2000);
                    con.setReadTimeout(2000);
                    con.setRequestMethod("HEAD");
                    int statusCode = con.getResponseCode();
                    serverInLanTested = (200 <= statusCode && statusCode <=399);
                    con.disconnect();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }

                // The main server is probed only when the LAN server did not answer, so
                // serverTested can be true only when serverInLanTested is false.
                if (!serverInLanTested) {
                    try {
                        HttpURLConnection con = (HttpURLConnection) new URL(server.replaceFirst("^https", "http")).openConnection();
                        con.setConnectTimeout(2000);
                        con.setReadTimeout(2000);
                        con.setRequestMethod("HEAD");
                        int statusCode = con.getResponseCode();
                        serverTested = (200 <= statusCode && statusCode <=399);
                        con.disconnect();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }

                this.id = id;
                this.name = cursor.getString(cursor.getColumnIndex("name"));

                // A server that answered wins, and useServerInLan is updated to match only in
                // memory; changeServer is the only place here that writes it back. When neither
                // answered, the stored use_server_in_lan value chooses.
                if (serverTested) {
                    useServerInLan = 0;
                    this.server = server;
                    this.serverAlt = server_in_lan;
                } else if (serverInLanTested) {
                    useServerInLan = 1;
                    this.server = server_in_lan;
                    this.serverAlt = server;
                } else if (useServerInLan == 0) {
                    this.server = server;
                    this.serverAlt = server_in_lan;
                } else {
                    this.server = server_in_lan;
                    this.serverAlt = server;
                }

                if (!TextUtils.isEmpty(this.server)) {
                    if (!this.server.startsWith("http")) this.server = "http://" + this.server;

                    this.fullServerUri = this.server;

                    // With no explicit port, splitting on colons gives two parts, such as https
                    // and //srv/app/, and the port defaults to 443 for https and 80 otherwise.
                    String[] partes = this.server.split(":");
                    switch (partes.length) {
                        case 2:
                            this.server = partes[0] + ":" + partes[1];
                            this.port = "https".equals(partes[0]) ? 443 : 80;
                            break;
                        case 3:
                            int pos = partes[2].indexOf("/");
                            if (pos > 0) {
                                this.server = partes[0] + ":" + partes[1] + partes[2].substring(pos);
                                this.port = Integer.valueOf(partes[2].substring(0,pos));
                            } else {
                                this.server = partes[0] + ":" + partes[1];
                                this.port = Integer.valueOf(partes[2]);
                            }
                            break;
                        // Any other number of colons, as with a user:password prefix or an IPv6
                        // host, clears the address.
                        default:
                            this.server = "";
                            break;
                    }
                }

                // The alternate address goes through the same normalization and split as the main
                // one, filling portAlt.
                if (!TextUtils.isEmpty(this.serverAlt)) {
                    if (!this.serverAlt.startsWith("http")) this.serverAlt = "http://" + this.serverAlt;

                    this.fullServerAltUri = this.serverAlt;

                    String[] partes = this.serverAlt.split(":");
                    switch (partes.length) {
                        case 2:
                            this.serverAlt = partes[0] + ":" + partes[1];
                            this.portAlt = "https".equals(partes[0]) ? 443 : 80;
                            break;
                        case 3:
                            int pos = partes[2].indexOf("/");
                            if (pos > 0) {
                                this.serverAlt = partes[0] + ":" + partes[1] + partes[2].substring(pos);
                                this.portAlt = Integer.valueOf(partes[2].substring(0,pos));
                            } else {
                                this.serverAlt = partes[0] + ":" + partes[1];
                                this.portAlt = Integer.valueOf(partes[2]);
                            }
                            break;
                        default:
                            this.server = "";
                            break;
                    }
                }

                // The Volley path posts to the address as given and never adds a port, so it needs
                // the full addresses that still contain their ports.
                if (useVolley) {
                    this.server = this.fullServerUri;
                    this.serverAlt = this.fullServerAltUri;
                }

                // The credentials and licence are decrypted the same way as the server addresses
                // before they are stored.
                this.user = Encryptor.decryptString(cursor.getString(cursor.getColumnIndex("user")), true);
                this.password = Encryptor.decryptString(cursor.getString(cursor.getColumnIndex("password")), true);
                this.userName = Encryptor.decryptString(cursor.getString(cursor.getColumnIndex("username")), true);
                this.licence = Encryptor.decryptString(cursor.getString(cursor.getColumnIndex("licence")), true);
                this.lalice = cursor.getInt(cursor.getColumnIndex("lalice"));
            }

            // Closing the cursor in every case covers the path where the row count was not one.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        /**
         * Swapping the two servers also swaps their full addresses and ports, so every pair stays
         * consistent, and the flipped LAN flag is saved so the next construction falls back on the
         * same choice.
         */
        public void changeServer(MainDatabase dbMain) {
            String aux;

            aux = server;
            server = serverAlt;
            serverAlt = aux;

            aux = fullServerUri;
            fullServerUri = fullServerAltUri;
            fullServerAltUri = aux;

            int port = this.port;
            this.port = this.portAlt;
            this.portAlt = port;

            useServerInLan = useServerInLan == 1 ? 0 : 1;
            dbMain.execSQL("UPDATE datasources SET use_server_in_lan = ? WHERE id = ?", useServerInLan, this.id);
        }
    }

    /**
     * This and the other non-static information classes pass the outer updater's dbMain to the
     * base constructor, so they can only be created through an updater instance.
     */
    class DatasourceNamesInformation extends DatasourceInformation {
        String[] names;

        DatasourceNamesInformation(Integer datasourceId) {
            super(dbMain, datasourceId);
        }
    }

    /* Información de Datasource para descarga de datos de servidor */
    protected class DatasourceDownloadInformation extends DatasourceInformation {
        /**
         * Stays null until updateAndGetListOfTablesToProcess runs; afterwards it is an array,
         * empty when no table qualifies.
         */
        public DatasourceTable[] tablesAllowed = null;

        public DatasourceDownloadInformation(Integer datasourceId) {
            super(dbMain, datasourceId);
        }

        /** Inicialilzar y actualizar información de datasource_tables */
        public void updateAndGetListOfTablesToProcess(JSONArray tablesToGet, JSONArray tablesInformation) throws Exception {
            // The permission rows are brought up to date first, so both loaders below read the
            // server's current permissions.
            updateTablesAllowedInDatabase(id, tablesInformation);

            // An empty or missing request list means every allowed table; otherwise only the named
            // ones, in the order they were requested.
            if (tablesToGet == null || tablesToGet.length() == 0)
                loadTablesFromDatabase();
            else
                loadTablesFromNames(tablesToGet);
        }

        /**
         * Builds one DatasourceTable for each table name that has a downloadable or removable row,
         * collecting that name's dealers in dealer order.
         */
        private void loadTablesFromDatabase() {
            HashMap<String, Integer> mapOfTableDescriptionByName = AppUtils.getTableTitleResources();
            ArrayList<DatasourceTableDealer> tableDealers = new ArrayList<>();
            ArrayList<DatasourceTable> tables = new ArrayList<>();
            String currentName = "";
            String nextName = "";
            String currentNameTranslated = "";
            Integer withFiles = 0;

            // Rows are ordered by position and then dealer, so the rows of one table arrive
            // together when they share a position, which the grouping below depends on.
            Cursor cursor = dbMain.getData("SELECT name, dealer, with_files FROM datasources_tables WHERE datasources_id = ?" +
                    " AND (can_download = 1 OR must_remove = 1) ORDER BY position, dealer", new Long[]{id});
            if (cursor != null && cursor.getCount() > 0) {

                // The first row starts the first group, and its with_files value stands for the
                // whole group.
                currentName = cursor.getString(0);
                withFiles = cursor.getInt(2);

                // Traducción de nombre de la tabla para mostrar (si corresponde)
                Integer descriptionId = mapOfTableDescriptionByName.get(currentName);
                if (descriptionId != null && descriptionId > 0) currentNameTranslated = AppGlobal.getAppContext().getString(descriptionId); // Description of table
                else currentNameTranslated = currentName;

                // A run of rows with the same name collects dealers; a new name closes the current
                // group through addTable and starts a new one with its own translated name and
                // with_files value.
                while (!cursor.isAfterLast()) {
                    nextName = cursor.getString(0);
                    Integer nextWithFiles = cursor.getInt(2);

                    if (currentName.compareTo(nextName) != 0) {
                        addTable(currentName, currentNameTranslated, withFiles, tableDealers, tables);

                        tableDealers = new ArrayList<>();

                        // Traducción de nombre de la tabla para mostrar (si corresponde)
                        descriptionId = mapOfTableDescriptionByName.get(nextName);
                        if (descriptionId != null && descriptionId > 0) currentNameTranslated = AppGlobal.getAppContext().getString(descriptionId); // Description of table
                        else currentNameTranslated = nextName;

                        currentName = nextName;
                        withFiles = nextWithFiles;
                    }

                    // Every row contributes its dealer to whichever group is open after the name
                    // check above.
                    tableDealers.add (new DatasourceTableDealer(cursor.getString(1)));

                    cursor.moveToNext();
                }

                // The last group is still open when the loop ends and is added here.
                if (currentName.compareTo(nextName) == 0)
                    addTable(currentName, currentNameTranslated, withFiles, tableDealers, tables);
            }
            if (cursor != null && !cursor.isClosed()) cursor.close();

            // The list is copied into a fresh array, so an empty result gives a zero-length array
            // rather than null.
            this.tablesAllowed = new DatasourceTable[tables.size()];
            tables.toArray(this.tablesAllowed);
        }

        /**
         * Requested names are looked up one at a time; a name with no downloadable or removable
         * row is skipped without an error.
         */
        private void loadTablesFromNames(JSONArray tablesToGet) throws Exception {
            HashMap<String, Integer> mapOfTableDescriptionByName = AppUtils.getTableTitleResources();
            ArrayList<DatasourceTableDealer> tableDealers;
            ArrayList<DatasourceTable> tables = new ArrayList<>();
            Integer withFiles = 0;

            for (int i = 0, n = tablesToGet.length(); i < n; i++) {
                tableDealers = new ArrayList<>();
                boolean hasData = false;

                Cursor cursor = dbMain.getData("SELECT dealer, with_files FROM datasources_tables WHERE datasources_id = ? AND name = ? AND (can_download = 1 OR must_remove = 1) ORDER BY dealer"
                        , new Object[]{id, tablesToGet.getString(i)});
                if (cursor != null && cursor.getCount() > 0) {
                    hasData = true;
                    // with_files is taken from the first dealer row of the name, which is the
                    // lowest dealer code.
                    withFiles = cursor.getInt(1);
                    while (!cursor.isAfterLast()) {
                        tableDealers.add(new DatasourceTableDealer(cursor.getString(0)));
                        cursor.moveToNext();
                    }
                }
                if (cursor != null && !cursor.isClosed()) cursor.close();

                // The display name falls back to the raw table name when no string resource is
                // mapped to it.
                if (hasData) {
                    // Traducción de nombre de la tabla para mostrar (si corresponde)
                    String name = tablesToGet.getString(i);
                    String nameTranslated = name;
                    Integer descriptionId = mapOfTableDescriptionByName.get(name);
                    if (descriptionId != null && descriptionId > 0) nameTranslated = AppGlobal.getAppContext().getString(descriptionId); // Description of table

                    addTable(name, nameTranslated, withFiles, tableDealers, tables);
                }
            }

            this.tablesAllowed = new DatasourceTable[tables.size()];
            tables.toArray(this.tablesAllowed);
        }

        /**
         * An empty name is ignored; the table id comes from the local _tables table and is 0 when
         * the name is unknown.
         */
        private void addTable(String name, String nameTranslated, Integer withFiles, ArrayList<DatasourceTableDealer> tableDealers, ArrayList<DatasourceTable> tables) {
            if (name.length() > 0) {
                int tableId = db.getSingleIntValue("_tables", "id", "name", name, 0);
                // A table without dealers gets a null dealers array rather than an empty one, so
                // readers must check for null.
                if (tableDealers.size() > 0) {
                    DatasourceTableDealer[] dealers = new DatasourceTableDealer[tableDealers.size()];
                    tableDealers.toArray(dealers);
                    tables.add(new DatasourceTable(tableId, name, nameTranslated, withFiles == 1, dealers));
                } else
                    tables.add(new DatasourceTable(tableId, name, nameTranslated, withFiles == 1,null));
            }
        }

    }

    /* Información de Datasource para subida de archivos */
    protected class DataSourceUploadFilesInformation extends DatasourceInformation {

        /**
         * Stays null until setUploadInformation creates it, so addFile must be called only after
         * that.
         */
        public ArrayList<String> files;
        public String table = "", rowCode = "", dealerCode = "", path = "";
        public Integer rowId = 0, dealerId = 0;

        public DataSourceUploadFilesInformation(Integer datasourceId) {
            super(dbMain, datasourceId);
        }

        public void addFile(String fileFullPath) {
            this.files.add(fileFullPath);
        }

        /**
         * Resolves the row's code and, when dealerId is positive, the dealer's code from the
         * datasource database; each code is kept only when exactly one row matches, otherwise it
         * stays "".
         */
        public void setUploadInformation(String table, Integer rowId, Integer dealerId, String path) {
            this.rowId    = rowId;
            this.dealerId = dealerId;
            this.path     = path;
            this.table    = table;


            // The table name and row id are placed straight into the SQL text, so table must name
            // an existing table that has a code column.
            Cursor cursor = db.getData("SELECT code FROM " + this.table + " WHERE id = " + this.rowId);
            if (cursor.getCount() == 1) {
                this.rowCode = cursor.getString(cursor.getColumnIndex("code"));
            }
            cursor.close();

            // A dealer id of zero or less keeps dealerCode as "" and skips the lookup.
            if (dealerId > 0) {
                cursor = db.getData("SELECT code FROM dealers WHERE id = " + this.dealerId);
                if (cursor.getCount() == 1) {
                    this.dealerCode = cursor.getString(cursor.getColumnIndex("code"));
                }
                cursor.close();
            }

            // Creating the list last resets it on every call, dropping any files added before.
            this.files = new ArrayList<>();
        }
    }

    /**
     * Only the folder path and the with-files flag are kept; the tables argument is not stored.
     */
    protected class InformationOfFolderToDownload {
        String folderPath;
        boolean withFiles;

        public InformationOfFolderToDownload(String folderPath, Integer withFiles, JSONArray tables) {
            this.folderPath     = folderPath;
            this.withFiles      = withFiles == 1;
        }
    }

    protected class ImportTableFields {
        public String fieldName, lastSqlExecuted, sqlToGetDataFromOtherTable, value;
        public Boolean isKeyFromOtherTable;
        public boolean isFloat;

        public void setValue (String value) {
            this.value  = value;
        }
    }

    /**
     * withFiles is true when the stored with_files value is 1, and dealers may be null when the
     * table had no dealer rows.
     */
    protected class DatasourceTable {
        public int id;
        public String name;
        public String nameTranslated;
        public DatasourceTableDealer[] dealers;
        public boolean withFiles;

        public DatasourceTable(int id, String name, String nameTranslated, boolean withFiles, DatasourceTableDealer[] dealers) {
            this.id = id;
            this.name = name;
            this.nameTranslated = nameTranslated;
            this.withFiles = withFiles;
            this.dealers = dealers;
        }

    }

    /**
     * Only the dealer code is filled in when the object is created; hasDataToDownload starts
     * false.
     */
    protected class DatasourceTableDealer {
        public String  code;
        public boolean hasDataToDownload;

        public DatasourceTableDealer(String code) {
            this.code = code;
        }
    }

    /**
     * Depth and special-case identifiers shared by the subclasses; this class does not read them.
     */
    public static final int DEEP_ONLY_TABLE = 0;
    public static final int DEEP_DIRECT_SUBTABLES = 1;
    public static final int DEEP_ALL_SUBTABLES = 2;

    public static final int SPECIAL_CUSTOMER_CONTACT_LOCALIZATION = 1;
    public static final int SPECIAL_DEALER_CONTACT_LOCALIZATION = 2;

    public abstract void cancelAll();
    public abstract boolean isBusy();

    public interface OnProcessFinishedListener {
        public void onProcessFinished(int status);
    }

    public interface OnStatusChangedListener {
        public void onStatusChanged(String message);
    }

    /**
     * Returns the string resource for a status code, or 0 for any code outside PROCESS_PENDING to
     * PROCESS_CANCELED.
     */
    @StringRes public static int getProcessStatusName (int status) {
        switch (status) {
            case DataUpdater.PROCESS_PENDING: return R.string.pending;
            case DataUpdater.PROCESS_RUNNING: return R.string.running;
            case DataUpdater.PROCESS_FINISHED: return R.string.ended;
            case DataUpdater.PROCESS_CANCELED: return R.string.cancelled;
        }
        return 0;
    }

    /**
     * Returns the path of the saved document, or "" when the reply is empty or any step throws.
     */
    private static String uploadFileToServer(ArrayList<NameValuePair> postJSON, String file, int plaufile, int excelVersion) {
        // plaufile 1 always gives ".pdf"; otherwise excelVersion 0 gives ".xls" and any other
        // value gives ".xlsx".
        String fileExt  = plaufile == 1 ? ".pdf" : excelVersion == 0 ? ".xls" : ".xlsx";
        // The result is saved beside the input with ".html" removed, so report.html becomes
        // report.pdf when plaufile is 1.
        String fileName = file.replace(".html","") + fileExt;
        String uploadedFileName = "";

        try {
            HttpClient httpclient = getUnsecureHttpClient(80);
            HttpPut httpput = new HttpPut(NetworkClient.vendorUrl("http://customers.vendor.example/getuserdocument.php"));
            httpput.addHeader("Accept-Encoding", "gzip");
            File phpFile = new File(file);
            httpput.setEntity(new FileEntity(phpFile, "binary/octet-stream"));

            // The parameters travel as request headers, not as a form body, because the body is
            // the raw file.
            for (NameValuePair post : postJSON) {
                httpput.addHeader(post.getName(), post.getValue());
            }

            HttpResponse response = httpclient.execute(httpput);
            byte[] data = EntityUtils.toByteArray(response.getEntity());

            // The reply body is written whole over any existing file of that name.
            if (data.length > 0) {
                FileOutputStream stream = new FileOutputStream(fileName);
                stream.write(data);
                stream.close();

                return fileName;
            }

        } catch (Exception ignored) {}

        return uploadedFileName;
    }

    /**
     * Builds six encrypted header values from random numbers and the current session, uploads the
     * file and returns the saved path or "".
     */
    static public String getReportFromServer(String file, int plaufile, int excelVersion) {

        ArrayList<NameValuePair> postJSON = new ArrayList<>();
        int loops = (int) (Math.random() * 5) + 1;
        StringBuilder sum = new StringBuilder();
        int total = 0;
        int loop, value;

        for (loop = 0; loop < loops; loop++) {
            value = (int) (Math.random() * 100);
            sum.append(String.valueOf(value)).append(".");
            total += value;
        }

        sum.append(String.valueOf(total));

        try {
            // Any exception, including one from encryption or a missing session field, is
            // swallowed and leads to "".
            postJSON.add(new BasicNameValuePair("PAR_A", Encryptor.encryptString(sum.toString(),true)));
            postJSON.add(new BasicNameValuePair("PAR_B", Encryptor.encryptString(plaufile + "." + excelVersion,true)));
            postJSON.add(new BasicNameValuePair("PAR_C", Encryptor.encryptString(AppUtils.session.name,true)));
            postJSON.add(new BasicNameValuePair("PAR_D", Encryptor.encryptString(AppUtils.session.user,true)));
            postJSON.add(new BasicNameValuePair("PAR_E", Encryptor.encryptString(AppUtils.session.userName,true)));
            postJSON.add(new BasicNameValuePair("PAR_F", Encryptor.encryptString(String.valueOf(Math.random()),true)));

            String reportFile = uploadFileToServer (postJSON, file, plaufile, excelVersion);
            return reportFile;
        } catch (Exception ignored) {}

        return "";
    }

    /**
     * Reads the whole stream as UTF-8 in 1024-character chunks; a null stream gives "", and a read
     * error returns whatever text was read before it.
     */
    static public String getStringFromInputStream(InputStream is) {
        String s = "";
        if (is != null) {
            Writer writer = new StringWriter();
            try {
                char[] buffer = new char[1024];
                Reader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }

                reader.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stream is closed here even after a read failure, so callers must not read from
            // it again.
            try {
                s = writer.toString();
                is.close();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Returns true only when the body had at least one byte; network and file errors propagate to
     * the caller.
     */
    public static boolean getFileFromServer(String urlFile, String filePath, int port) throws Exception {
        HttpClient httpclient = getUnsecureHttpClient(port);
        // The port is placed into the URL only when the URL names none, see withPort.
        HttpGet httpget = new HttpGet(withPort(urlFile, port)); // Set the action you want to do
        HttpResponse response = httpclient.execute(httpget); // Executeit
        HttpEntity entity = response.getEntity();
        byte[] data = EntityUtils.toByteArray(entity);

        if (data.length > 0) {
            FileOutputStream os = new FileOutputStream(filePath);
            os.write(data);
            os.close();
            return true;
        }

        return false;
    }

    /**
     * Uses a 20 second connect timeout and a 180 second read timeout.
     */
    public static HttpClient getUnsecureHttpClient (int port) {
        return  getUnsecureHttpClient(port, 20000, 180000);
    }

    // Registrar los esquemas http y https sobre el puerto indicado
    public static HttpClient getUnsecureHttpClient(int port, int timeoutConnection, int timeoutSocket) {
        // Both schemes are registered on the same port, so the client uses one port whichever
        // scheme the URL names.
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));
        registry.register(new Scheme("https", new EasySSLSocketFactory(), port));

        HttpParams params = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used.
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);

        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        // The pool allows one connection in total and one per route, so each client carries a
        // single request at a time.
        params.setParameter("http.conn-manager.max-total", 1);
        params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(1));
        // With expect-continue off, a PUT sends its body at once without waiting for an interim
        // reply.
        params.setParameter("http.protocol.expect-continue", false);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // An empty user agent is set on every request.
        HttpProtocolParams.setUserAgent(params, "");

        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager (params, registry);

        return new DefaultHttpClient(manager, params);
    }

    /**
     * Returns the server's JSON, a result "0" object with a message on failure, or null when the
     * body is empty.
     */
    public static JSONObject sendFileToServerAndGetResponse (String queryString, NameValuePair[] postValues, String filePath, int port) throws Exception {
        JSONObject json = null;

        String response;
        InputStream is;
        String host = queryString;

        try {
            HttpClient httpclient = getUnsecureHttpClient(port);

            HttpPut httpput = new HttpPut(withPort(host, port));
            httpput.addHeader("Accept-Encoding", "gzip");
            File phpFile = new File(filePath);
            httpput.setEntity(new FileEntity(phpFile, "binary/octet-stream"));

            // As with reports, the values go into headers because the request body is the file
            // itself.
            for (NameValuePair postValue : postValues) {
                httpput.addHeader(postValue.getName(), postValue.getValue());
            }

            HttpResponse httpresponse = httpclient.execute(httpput);

            HttpEntity httpEntity = httpresponse.getEntity();
            // Read whole before the connection manager is shut down below, which closes the socket
            is = new org.apache.http.entity.BufferedHttpEntity(httpEntity).getContent();

            // A gzip body is unpacked here; the Accept-Encoding header above invites the server to
            // send one.
            Header contentEncoding = httpresponse.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(is);
            }

            // Shutting down the manager releases the client's connection, which is why the body
            // was buffered first.
            httpclient.getConnectionManager().shutdown();

        } catch (Exception ce) {
            // Any failure before the body is read becomes a result "0" object rather than an
            // exception.
            return new JSONObject("{'result':'0','text':'Connection error: " + ce.toString() + "'}");
        }

        // Convert response to string
        try {
            response = getStringFromInputStream(is);
        } catch (Exception ex) {
            return new JSONObject("{'result':'0','text':'Error converting result: " + ex.toString() + "'}");
        }

        is.close();

        // Unlike postFormWithRetries, an empty body is not turned into an error object, so the
        // method returns null.
        if (response.length() > 0) {
            try {
                // A reply that starts with neither "{" nor "[", such as an HTML error page, gives
                // a result "0" object holding the tag-stripped text and at most its first 150 raw
                // characters.
                if (!response.startsWith("{") && !response.startsWith("[")) {
                    json = new JSONObject().put("result", "0").put("text", AppGlobal.getAppContext().getString(R.string.incorrect_response) + " " + Html.fromHtml(response).toString().replace("\n","") + " <" + response.substring(0,response.length() > 150 ? 150:response.length()) + ">");
                } else {
                    json = new JSONObject(response);
                }

            } catch (JSONException e) {
                json = new JSONObject().put("result", "0").put("text", AppGlobal.getAppContext().getString(R.string.error_processing_data) + " " + e.getMessage());
            }
        }

        return json;
    }

    /** Enviar al servidor Solicitud Post y recibir respuesta en JSON */
    public static JSONObject sendServerRequestAndGetResponse(String hostUrl, ArrayList<NameValuePair> params, int port) throws Exception {

        // The preference picks the transport; the port argument is used only on the non-Volley
        // path.
        SharedPreferences preferences = AppGlobal.getAppContext().getSharedPreferences("datasourcesActivity", MODE_PRIVATE);
        boolean useVolley = preferences.getBoolean("useVolley",false);

        if (useVolley) {
            final VolleyResponseHolder result = new VolleyResponseHolder();
            RequestQueue queue = Volley.newRequestQueue(AppGlobal.getAppContext());

            HashMap<String, String> postParams = new HashMap<>();
            // A repeated parameter name keeps only its last value in the map.
            for (NameValuePair param : params) postParams.put(param.getName(), param.getValue());

            // Both listeners store a result and wake the waiting caller; an error becomes a result
            // "0" object carrying the Volley error message.
            Request<JSONObject> jsObjRequest = new VolleyRequest(Request.Method.POST, hostUrl,
                    response -> {
                        synchronized (result) {
                            result.setResponse(response);
                            result.notifyAll();
                        }
                    }, error -> {
                synchronized (result) {
                    try {
                        result.setResponse(new JSONObject("{'result':'0','text':'" + AppGlobal.getAppContext().getString(R.string.error_processing_res) + " " + error.getMessage() + "'}"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result.notifyAll();
                }
            }, postParams);

            // Each try has a 20 second timeout, up to 5 retries and a backoff multiplier of 1.1.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 5, 1.1f));

            // Esperar a que Volley entregue la respuesta o el error
            synchronized (result) {
                // The request is queued while this thread holds the lock, and the listeners need
                // the same lock, so the notify cannot come before the wait below has released it.
                queue.add(jsObjRequest);
                try {
                    // The calling thread blocks until one of the listeners has run; a new queue is
                    // created for every call and stopped afterward.
                    result.wait();
                } finally {
                    queue.stop();
                }
            }

            // This is null if the error listener's own JSON parse failed.
            return result.getResponse();
        } else
            return postFormWithRetries(hostUrl, params, port);
    }

    /** Enviar al servidor Solicitud Post al servidor */
    /** y recibir respuesta en JSON */
    private static JSONObject postFormWithRetries(String hostHttp, ArrayList<NameValuePair> postJSON, int port) throws Exception {
        // Always returns a JSON object: the server's reply, or a result "0" object for a
        // connection failure, a read failure or a reply that is not JSON.
        InputStream is = null;
        String response = "";
        JSONObject result = null;
        Exception lastResultException = null;

        // Up to five tries, each with a new client; the first request that returns a response ends
        // the loop, whatever its HTTP status.
        for (int i = 0; i < 5; i++) {
            try {

                // Each try waits up to 20 seconds to connect and 100 seconds for data.
                HttpClient httpClient = getUnsecureHttpClient(port, 20000, 100000);
                HttpPost httppost = new HttpPost(withPort(hostHttp, port));

                httppost.addHeader("Accept-Encoding", "gzip");

                httppost.setEntity(new UrlEncodedFormEntity(postJSON, "UTF-8"));

                HttpResponse httpresponse = httpClient.execute(httppost);

                HttpEntity httpEntity = httpresponse.getEntity();
                is = httpEntity.getContent();

                Header contentEncoding = httpresponse.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(is);
                }

                // Clearing the exception marks success, so an earlier failed try does not turn
                // into an error.
                lastResultException = null;
                break;
            } catch (Exception ex) {
                lastResultException = ex;
            }
        }

        // Only a failure of all five tries reaches this branch, and the message holds the last
        // exception.
        if (lastResultException != null) {
            result = new JSONObject("{'result':'0','text':'" + AppGlobal.getAppContext().getString(R.string.connection_error) + " " + lastResultException.toString() + "'}");
        }

        // Convert response to string
        if (result == null) {
            // The stream is read before it is closed below.
            try {
                response = getStringFromInputStream(is);
            } catch (Exception ex) {
                result = new JSONObject("{'result':'0','text':'" + AppGlobal.getAppContext().getString(R.string.error_processing_res) + " " + ex.toString() + "'}");
                response = "";
            }
        }

        if (is != null) is.close();

        // An empty body starts with neither bracket, so it becomes an incorrect_response object
        // with empty text; non-JSON replies are quoted up to 300 characters.
        if (result == null) {
            try {
                if (!response.startsWith("{") && !response.startsWith("[")) {
                    result = new JSONObject().put("result", "0").put("text", AppGlobal.getAppContext().getString(R.string.incorrect_response) + " " + Html.fromHtml(response).toString().replace("\n","") + " <" + response.substring(0,response.length() > 300 ? 300:response.length()) + ">");
                } else {
                    result = new JSONObject(response);
                }

            } catch (JSONException e) {
                result = new JSONObject().put("result", "0").put("text", AppGlobal.getAppContext().getString(R.string.error_processing_data) + " " + e.getMessage());
            }
        }

        return result;
    }

    boolean isVersionAtLeastMinimum (String serverVersion) {
        // The strings are compared character by character, so the result is true when
        // serverVersion sorts at or after the constant.
        return "1.00.32".compareTo(serverVersion) <= 0;
    }

    /**
     * Shared between the waiting caller and the Volley listeners, and always read and written
     * under its own lock.
     */
    private static class VolleyResponseHolder {
        JSONObject response = null;

        public JSONObject getResponse() {
            return response;
        }

        public void setResponse(JSONObject response) {
            this.response = response;
        }
    }

    /**
     * The URL with the port given for its scheme when it names none. Android's HttpClient takes a
     * URL without a port to the port its scheme was registered with (getUnsecureHttpClient);
     * HttpClient 4.3 and later take it to the scheme's standard port, so the port goes in the URL.
     */
    private static String withPort(String url, int port) {
        // A URL with no explicit port, a positive port and a host gets ":port" after its
        // authority, keeping the path and query. A URL that already has a port, a port of zero or
        // less, or a URL that cannot be parsed is returned unchanged.
        try {
            java.net.URI uri = new java.net.URI(url);
            if (uri.getPort() < 0 && port > 0 && uri.getHost() != null)
                return uri.getScheme() + "://" + uri.getRawAuthority() + ":" + port + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        } catch (java.net.URISyntaxException e) {
            e.printStackTrace();
        }
        // Returning the URL as given keeps requests working for input that could not be rebuilt.
        return url;
    }
}
