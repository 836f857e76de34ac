/*
 * Holds one data-source record: server addresses, credentials, licence data and decimal settings,
 * kept in a local table and used to talk to a remote server. A record is created or updated from
 * scanned JSON, or read back by id; either way it ends in loadFromDb, which rebuilds the URLs,
 * picks whichever server answers and creates the HTTP client. Later server replies pass through
 * applyServerResponse and applyLicenseResponse, which write fields back to the same row; the first
 * also rebuilds the per-dealer table permissions. Request builders pack values under short keys,
 * each run through Encryptor.
 */
package com.brinerex.sellforge.communication.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.communication.NetworkClient;
import com.brinerex.sellforge.communication.security.ConnectionSecurity;
import com.brinerex.sellforge.communication.security.ConnectionType;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.Encryptor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSource {
    /**
     * Row id in the datasources table; 0 means no row is known yet, which the first constructor
     * uses to choose INSERT over UPDATE.
     */
    private long dsId=0;
    private int resultCode;
    private String dsName;
    private String serverUrl;
    private String serverInLanUrl;
    /**
     * 1 when the LAN address is the active one in serverUrl, 0 when the main address is; persisted
     * as use_server_in_lan.
     */
    private int useServerInLan=0;
    private String user;
    private String password;
    private String username;
    private String licence;
    private long licenceCheckTime;
    /**
     * Decimal counts received from the server in applyServerResponse and read back in loadFromDb.
     */
    private int numDecTotal;
    private int numDecLine;
    private int numDecUnit;
    private int numDecDisc;
    private int numDecTax;
    private int numDecMeasure;
    private String apiKey;
    /**
     * Port of the active server, which pairs with serverUrl; serverInLanPort pairs with
     * serverInLanUrl, and both pairs swap together.
     */
    private int serverPort =0;
    private int serverInLanPort=0;

    private OkHttpClient httpClient;

    private MainDatabase database;
    /**
     * Per-data-source helper from DatabaseHelper.getInstance(dsId), set only in loadFromDb;
     * syncDealerFilter reads dealers and parameters through it.
     */
    private DatabaseHelper settings;


    // DATASOURCE CREATION FROM BARCODE ----------------------------------------------------------------------------------- //

    /**
     * Creates a DataSource instance starting from a JSON object passed as parameter.
     * DataSource attributes are loaded from JSON and SQL insert or update is started depending
     * if passed json object contains the "dsid" attribute and his value.
     */
    public DataSource(JSONObject jsonObj, long dsId) throws Exception {
        StringBuilder sqlFields = new StringBuilder();
        StringBuilder sqlValues = new StringBuilder();
        ArrayList<String> values = new ArrayList<>();

        String[] fields = {"server", "server_in_lan", "user", "password", "username", "name",
                "use_server_in_lan", "auto_download", "auto_upload"};
        String[] codeFields = {"srvr", "srvl", "user", "pass", "unam", "name", "inlan", "adwn", "aup"};

        // Stays -1 when neither "dsid" nor a positive dsId is given, or when "dsid" fails to
        // parse, so the record is then inserted as new.
        long id = -1;

        this.database = MainDatabase.getInstance();

        // take the datasource id from json or, if missing, from the passed parameter
        try {
            if (jsonObj.has("dsid")) {
                // A non-numeric "dsid" throws here, is caught below and leaves id at -1, which
                // turns the call into an insert.
                id = Integer.parseInt(jsonObj.getString("dsid"));
            } else if (dsId > 0) {
                id = dsId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check if datasource already exists and if it is equal to that passed
        if(id > 0) {
            // An id that is given must already exist: for example dsid "7" with no row 7 leaves
            // this.dsId at 0 and the next check throws.
            if (this.database.selectLong("datasources", "COUNT(*)", "id", id, 0) > 0) {
                this.dsId = id;
            }
            if (this.dsId != id) {
                throw new Exception(AppGlobal.getAppContext().getString(R.string.ds_x_not_found, id));
            }
        }

        // fill arrays with passed parameters
        for (int i=0; i<9; i++) {
            if (jsonObj.has(codeFields[i])) {
                // add to sql: fields or fields and values
                if (this.dsId > 0) {
                    sqlFields.append(fields[i]).append("=?,");
                } else {
                    sqlFields.append(fields[i]).append(",");
                    sqlValues.append("?,");
                }

                // add to values
                String value = jsonObj.getString(codeFields[i]);
                // Only the first five codes (server, LAN server, user, password, username) go
                // through decryptString and trim; a null result is stored as is.
                if (i<=4) {
                    // decode server, lan server, user, password and username parameters
                    value = Encryptor.decryptString(value, true);
                    if (value != null) {
                        value = value.trim();
                    }
                }
                values.add(value);
            }
        }

        // extra check and force https reading
        if (jsonObj.has("srvr")) {
            String srvtmp = jsonObj.getString("srvr");
            if (srvtmp.startsWith("https")) {
                // Only the raw, still encoded "srvr" value is checked for an https prefix here;
                // the 443 port and HTTPS type are handed to ConnectionSecurity.
                ConnectionSecurity.applyConnection(srvtmp, 443, ConnectionType.HTTPS);
            }
        }

        // check values
        if (sqlFields.length() <= 0) {
            throw new Exception(AppGlobal.getAppContext().getString(R.string.incorrect_datasource_barcode));
        }

        // generate sql to insert or update DataSource and exec statement
        StringBuilder sql = new StringBuilder();
        if (this.dsId > 0) {
            sql.append("UPDATE datasources SET ");
            // The trailing comma is cut off; for an existing row 3 with srvr and name present this
            // yields "UPDATE datasources SET server=?,name=? WHERE id = 3".
            sql.append(sqlFields.substring(0, sqlFields.length() - 1));
            sql.append(" ");
            sql.append("WHERE id = ");
            sql.append(this.dsId);
        } else {
            sql.append("INSERT INTO datasources (");
            sql.append(sqlFields.substring(0, sqlFields.length() - 1));
            sql.append(") ");
            sql.append("VALUES (");
            sql.append(sqlValues.substring(0, sqlValues.length() - 1));
            sql.append(")");
        }
        // The values list holds one entry per placeholder, in the same order as the fields
        // appended above.
        this.database.execute(sql.toString(), values.toArray());

        if (this.dsId == 0) {
            // if it's an insert then remember last id
            this.dsId = this.database.lastInsertId();
        }

        // read from local database
        this.loadFromDb(this.dsId);
    }

    // DATASOURCE CREATION FROM DB DATA ------------------------------------------------------------------------------------ //

    public DataSource(long DsId) throws Exception {
        // Throws when the id is 0 or no row matches.
        this.loadFromDb(DsId);
    }

    // PUBLIC GETTERS ------------------------------------------------------------------------------------------------------ //

    public long getId() {
        return this.dsId;
    }

    public int getResultCode() { return this.resultCode; }

    public String getDsName() {
        return this.dsName;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    /**
     * Returns the same reference as getServerUrl.
     */
    public String getServerUrlCopy() {
        return this.serverUrl;
    }

    public String getServerInLanUrl() {
        return this.serverInLanUrl;
    }

    public String getUser() {
        return this.user;
    }

    public String getPassword() {
        return this.password;
    }

    public String getLicence() {
        return this.licence;
    }

    public long getLicenceCheckTime() {
        return this.licenceCheckTime;
    }

    /**
     * Port of the active server, which may be the LAN one after loadFromDb or toggleServerInLan.
     */
    public int getPort(){
        return this.serverPort;
    }

    // PUBLIC METHODS ------------------------------------------------------------------------------------------------------ //

    public HashMap<String, String> buildUserInfoParams() {
        HashMap<String, String> params;

        params = new HashMap<String, String>();
        params.put("a", Encryptor.encryptString("getuserinfo", true));
        params.put("b", Encryptor.encryptString(this.user, true));
        params.put("c", Encryptor.encryptString(this.password, true));

        return params;
    }

    /**
     * Same key layout as buildUserInfoParams, with the action "getaction" under key "a".
     */
    public HashMap<String, String> buildActionParams() {
        HashMap<String, String> params;

        params = new HashMap<String, String>();
        params.put("a", Encryptor.encryptString("getaction", true));
        params.put("b", Encryptor.encryptString(this.user, true));
        params.put("c", Encryptor.encryptString(this.password, true));

        return params;
    }

    /**
     * Sends the active server URL, username, licence, device id and device class, then a
     * description string under "g" built below.
     */
    public HashMap<String, String> buildLicCheckParams() {
        HashMap<String, String> params;

        params = new HashMap<String, String>();
        params.put("a", Encryptor.encryptString("checklic", true));
        params.put("b", Encryptor.encryptString(this.serverUrl, true));
        params.put("c", Encryptor.encryptString(this.username, true));
        params.put("d", Encryptor.encryptString(this.licence, true));
        params.put("e", Encryptor.encryptString(AppGlobal.deviceId, true));
        params.put("f", Encryptor.encryptString(AppGlobal.multiPane ? "Tablet" : "Phone", true));
        // send screen density and diagonal
        StringBuilder tabletParam = new StringBuilder();
        // Builds text such as "v<version>, API: 30, 1920x1080 [3.0 - 4.6'']"; if the display
        // lookup fails the string stops after the API part.
        tabletParam.append("v").append(AppUtils.getVersionName())
                .append(", ").append("API: ").append(android.os.Build.VERSION.SDK_INT)
                .append(", ");
        try {
            WindowManager window = (WindowManager) AppGlobal.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (window != null) {
                Display display = window.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                // Diagonal in inches from pixels over dots per inch: 1080x1920 at 480 dpi gives
                // 2.25 and 4.0, so sqrt(5.0625 + 16) is about 4.59, formatted "4.6".
                double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
                double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
                double screenInches = Math.sqrt(x + y);
                // "#.#" keeps at most one decimal; the comma replacement below forces a dot for
                // locales that format decimals with a comma.
                NumberFormat numberFormat = new DecimalFormat("#.#");
                // The larger dimension is always written first, so portrait and landscape produce
                // the same text.
                if (metrics.widthPixels > metrics.heightPixels) {
                    tabletParam.append(metrics.widthPixels).append("x").append(metrics.heightPixels)
                            .append(" [").append(metrics.density).append(" - ")
                            .append(numberFormat.format(screenInches).replace(",", ".")).append("'']");
                } else {
                    tabletParam.append(metrics.heightPixels).append("x").append(metrics.widthPixels)
                            .append(" [").append(metrics.density).append(" - ")
                            .append(numberFormat.format(screenInches).replace(",", ".")).append("'']");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("g", Encryptor.encryptString(tabletParam.toString(), true));

        return params;
    }

    public String getKey() {
        return this.apiKey;
    }

    /**
     * Swaps the active address and port with the alternate pair, flips the flag, rebuilds the
     * client for the new active URL and saves the flag.
     */
    public void toggleServerInLan() {
        String tmpServer = this.serverUrl;
        int tmpPort = this.serverPort;
        this.serverUrl = this.serverInLanUrl;
        this.serverInLanUrl = tmpServer;
        this.serverPort = this.serverInLanPort;
        this.serverInLanPort = tmpPort;
        this.useServerInLan = this.useServerInLan == 1 ? 0 : 1;

        // init data connection
        try {
            this.httpClient = NetworkClient.createClient(this.serverUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the object keeps working with a null client; callers of getHttpClient
            // must handle null.
            this.httpClient = null;
        }

        // save new use of inlan server
        this.database.execute("UPDATE datasources SET use_server_in_lan = ? WHERE id = ?",
                this.useServerInLan, this.dsId);
    }

    /**
     * A "result" of 0 means refusal and ends in an exception carrying the server text; any other
     * number is stored in resultCode and the reply is applied.
     */
    public void applyServerResponse(JSONObject json) throws Exception {
        // A missing or non-numeric "result" throws here before any field changes.
        this.resultCode = Integer.parseInt(json.getString("result"));

        if (this.resultCode == 0) {
            String errorText;

            if (json.has("text")) {
                errorText = json.getString("text");
            } else {
                errorText = AppGlobal.getAppContext().getString(R.string.unknow_error);
            }

            throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + " " + errorText);
        } else {
            // Each of these reads throws JSONException when its key is missing, leaving the fields
            // set so far changed in memory but the row not updated.
            this.dsName = json.getString("dsna");
            this.username = json.getString("name");
            this.licence = json.getString("lic");

            this.numDecTotal = json.getInt("nd_total");
            this.numDecLine = json.getInt("nd_line");
            this.numDecUnit = json.getInt("nd_unit");
            this.numDecDisc = json.getInt("nd_disc");
            this.numDecTax = json.getInt("nd_tax");
            this.numDecMeasure = json.getInt("nd_measure");

            this.apiKey = json.getString("key");

            // synchronize tables access
            if (json.has("tables")) {
                // Runs before the row update below, so an exception while syncing tables leaves
                // the datasources row untouched.
                this.syncTables(json.getJSONArray("tables"));
            }

            // update local database
            String query = "UPDATE datasources SET name = ?, username = ?, licence = ?, numdec_total = ?, "
                    + "numdec_line = ?, numdec_unit = ?, numdec_disc = ?, numdec_tax = ?, numdec_measure = ? "
                    + "WHERE id = ?";

            // The username is encrypted before storage and read back with decryptString in
            // loadFromDb; the licence goes through Encryptor.decryptString here.
            this.database.execute(query, dsName, Encryptor.encryptString(username, true),
                    Encryptor.decryptString(licence, true),
                    numDecTotal, numDecLine, numDecUnit,
                    numDecDisc, numDecTax, numDecMeasure, dsId);
        }
    }

    /**
     * Returns true only when "licres" is exactly "OK"; any other or missing value resets the
     * licence check time to 0 in memory and in the row.
     */
    public boolean applyLicenseResponse(JSONObject json) throws Exception {
        String licRes = json.optString("licres", "");
        boolean isLic = false;

        if (licRes.compareTo("OK") == 0) {
            // Stored as epoch seconds via AppUtils.toEpochSeconds in column lalice.
            this.licenceCheckTime = AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
            this.database.execute("UPDATE datasources SET lalice = ? WHERE id = ?", this.licenceCheckTime, this.dsId);
            // Server addresses from the reply overwrite the row only when non-empty; the in-memory
            // URLs stay as they are until the next loadFromDb.
            if (!TextUtils.isEmpty(json.optString("server"))) {
                this.database.execute("UPDATE datasources SET server = ? WHERE id = ?", json.optString("server").trim(), this.dsId);
            }
            if (!TextUtils.isEmpty(json.optString("serverlan"))) {
                this.database.execute("UPDATE datasources SET server_in_lan = ? WHERE id = ?", json.optString("serverlan").trim(), this.dsId);
            }
            isLic = true;
        } else {
            this.licenceCheckTime = 0;
            this.database.execute("UPDATE datasources SET lalice = 0 WHERE id = ?", this.dsId);
        }

        if (json.has("apkv")) {
            // The preferences file "sellforgePref" is shared with the kill flag below;
            // "apkNewVersion" holds a pending newer version, empty when none.
            SharedPreferences prefs = AppGlobal.getAppContext().getSharedPreferences("sellforgePref", 0);
            String apkNewVersion = prefs.getString("apkNewVersion", "");
            if (apkNewVersion != null) {
                // The stored version is set only when the running version is lower, compared
                // component by component as numbers, than "apkv". Otherwise a pending value is cleared.
                if (AppUtils.compareVersions(AppUtils.getVersionName(), json.getString("apkv")) < 0) {
                    // Writes only when the value changes, so repeated identical replies cause no
                    // extra preference writes.
                    if (json.optString("apkv").compareTo(apkNewVersion) != 0) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("apkNewVersion", json.getString("apkv"));
                        editor.apply();
                    }
                } else {
                    if (!TextUtils.isEmpty(apkNewVersion)) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("apkNewVersion", "");
                        editor.apply();
                    }
                }
            }
        }

        // remote datasource termination
        if (json.has("killme")) {
            String prefKey = "killDatasource_" + this.dsId;
            SharedPreferences prefs = AppGlobal.getAppContext().getSharedPreferences("sellforgePref", 0);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean(prefKey, true);
            editor.apply();
        }

        return isLic;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    // PRIVATE METHODS ----------------------------------------------------------------------------------------------------- //

    private void loadFromDb(long dsId) throws Exception {
        if (dsId == 0) {
            throw new Exception(AppGlobal.getAppContext().getString(R.string.task_param_error));
        }

        this.database = MainDatabase.getInstance();
        settings = DatabaseHelper.getInstance(dsId);

        String query = "SELECT * FROM datasources WHERE id = ?";

        // The cursor is closed on both the found and the not-found branches.
        NamedCursor rs = this.database.queryRow(query, new Long[]{dsId});

        if (rs.moveToFirst()) {
            this.dsId = dsId;

            this.useServerInLan = rs.readInt("use_server_in_lan");
            this.dsName = rs.readString("name");
            this.user = Encryptor.decryptString(rs.readString("user"), true);
            this.password = Encryptor.decryptString(rs.readString("password"), true);
            this.username = Encryptor.decryptString(rs.readString("username"), true);
            this.licenceCheckTime = rs.readLong("lalice");
            this.licence = Encryptor.decryptString(rs.readString("licence"), true);
            this.numDecTotal = rs.readInt("numdec_total");
            this.numDecLine = rs.readInt("numdec_line");
            this.numDecUnit = rs.readInt("numdec_unit");
            this.numDecDisc = rs.readInt("numdec_disc");
            this.numDecTax = rs.readInt("numdec_tax");
            this.numDecMeasure = rs.readInt("numdec_measure");
            // Stored values are decoded before use; a row with empty server fields leaves the
            // related URL fields unset.
            String srvLan = Encryptor.decryptString(rs.readString("server_in_lan"), true);
            String srv = Encryptor.decryptString(rs.readString("server"), true);

            // compose server in lan url
            if (!TextUtils.isEmpty(srvLan)) {
                srvLan = srvLan.trim();
                if (!srvLan.startsWith("http")) {
                    srvLan = "http://" + srvLan;
                }
                if (!srvLan.endsWith("/")) {
                    srvLan = srvLan + "/";
                }
            }
            // compose server url
            if (!TextUtils.isEmpty(srv)) {
                srv = srv.trim();
                if (!srv.startsWith("http")) {
                    srv = "http://" + srv;
                }
                if (!srv.endsWith("/")) {
                    srv = srv + "/";
                }
            }

            // split server in lan url into url and port
            if (!TextUtils.isEmpty(srvLan)) {
                String[] split = srvLan.split(":");
                switch (split.length) {
                    case 2: {
                        this.serverUrl = split[0] + ":" + split[1];
                        if ("https".equals(split[0])) {
                            this.serverPort = 443;
                        } else {
                            this.serverPort = 80;
                        }
                        break;
                    }
                    case 3: {
                        int slashPos = split[2].indexOf("/");
                        if (slashPos > 0) {
                            this.serverUrl = split[0] + ":" + split[1] + split[2].substring(slashPos);
                            this.serverPort = Integer.parseInt(split[2].substring(0, slashPos));
                        } else {
                            this.serverUrl = split[0] + ":" + split[1];
                            this.serverPort = Integer.parseInt(split[2]);
                        }
                        break;
                    }
                    // Any other number of colons, such as an IPv6 literal, leaves an empty URL and
                    // the previous port.
                    default: {
                        this.serverUrl = "";
                        break;
                    }
                }
            }

            // split server url into url and port
            if (!TextUtils.isEmpty(srv)) {
                // Same parsing as above, for the main address, into the alternate pair.
                String[] split = srv.split(":");
                switch (split.length) {
                    case 2: {
                        this.serverInLanUrl = split[0] + ":" + split[1];
                        if ("https".equals(split[0])) {
                            this.serverInLanPort = 443;
                        } else {
                            this.serverInLanPort = 80;
                        }
                        break;
                    }
                    case 3: {
                        int slashPos = split[2].indexOf("/");
                        if (slashPos > 0) {
                            this.serverInLanUrl = split[0] + ":" + split[1] + split[2].substring(slashPos);
                            this.serverInLanPort = Integer.parseInt(split[2].substring(0, slashPos));
                        } else {
                            this.serverInLanUrl = split[0] + ":" + split[1];
                            this.serverInLanPort = Integer.parseInt(split[2]);
                        }
                        break;
                    }
                    default: {
                        this.serverInLanUrl = "";
                        break;
                    }
                }
            }

            // check if is reachable server in lan
            boolean isServerInLanReachable;
            boolean isServerReachable;

            // The LAN address is tried first; the main server is probed only when the LAN one does
            // not answer.
            isServerInLanReachable = NetworkClient.isReachable(srvLan);

            if (isServerInLanReachable) {
                isServerReachable = false;
            } else {
                // check if is reachable server
                isServerReachable = NetworkClient.isReachable(srv);
            }

            // set up server urls and connection type
            if (isServerReachable) {
                // toggle servers
                String tmpServer = this.serverUrl;
                int tmpPort = this.serverPort;
                this.useServerInLan = 0;
                this.serverUrl = this.serverInLanUrl;
                this.serverPort = this.serverInLanPort;
                this.serverInLanUrl = tmpServer;
                this.serverInLanPort = tmpPort;
            } else if (isServerInLanReachable) {
                this.useServerInLan = 1;
            } else if (this.useServerInLan == 0) {
                // toggle servers
                String tmpServer = this.serverUrl;
                int tmpPort = this.serverPort;
                this.serverUrl = this.serverInLanUrl;
                this.serverPort = this.serverInLanPort;
                this.serverInLanUrl = tmpServer;
                this.serverInLanPort = tmpPort;
            }

            // init data connection
            this.httpClient = NetworkClient.createClient(this.serverUrl);
        } else {
            rs.close();
            throw new Exception(AppGlobal.getAppContext().getString(R.string.ds_x_not_found, dsId));
        }

        rs.close();
    }

    /**
     * Each table entry with its dealers is applied through syncTable; afterwards every local row
     * for this record whose "name:dealer" pair was not confirmed is deleted.
     */
    private void syncTables(JSONArray tables) throws Exception {
        JSONArray dealers;
        JSONObject table, dealer;
        ArrayList<String> serverTables = new ArrayList<>();
        NamedCursor rs;
        String tmpName;
        String tmpDealer;
        boolean result;

        // abort if no tables to sync
        if (tables == null) {
            return;
        }

        int tot = tables.length();
        for (int i = 0; i < tot; i++) {
            // get json element and extract main params
            table = tables.getJSONObject(i);
            tmpName = table.getString("tbl"); // table name
            Integer tmpPosition = table.getInt("pos"); // order position
            Integer tmpFiles = table.getInt("fil"); // with files flag
            dealers = table.getJSONArray("dlr"); // dealers children array
            // A table with an empty dealer list adds no keys, so all its local rows are deleted in
            // the cleanup below.
            if (dealers.length() > 0) {
                for (int d = 0, l = dealers.length(); d < l; d++) {
                    // get json element and extract main params
                    dealer = dealers.getJSONObject(d);
                    tmpDealer = dealer.getString("cod"); // dealer code associated to current table
                    String tmpOps = dealer.getString("ops"); // operation permissions: 7 chars, 0 false, 1 true

                    // Only entries of the "dealers" table carry a category filter, applied per
                    // dealer code through the per-record settings database.
                    if (tmpName.compareTo("dealers") == 0 && dealer.has("xtr")) {
                        this.syncDealerFilter(tmpDealer, dealer.getString("xtr"));
                    }

                    // sync table content
                    result = this.syncTable(tmpName, tmpPosition, tmpFiles, tmpDealer, tmpOps);

                    // remember if table with dealer was created
                    if (result) {
                        // Only pairs for which syncTable returned true are kept; denied, malformed
                        // or failed entries are removed by the cleanup.
                        serverTables.add(tmpName + ":" + tmpDealer);
                    }
                }
            }
        }

        // get local tables to delete
        String sql = "SELECT id, name, dealer FROM datasources_tables WHERE datasources_id = ?";
        // Reads every table row of this record to compare against the confirmed keys.
        rs = this.database.queryRow(sql, new Long[]{this.dsId});

        // delete tables
        if (rs.getCount() > 0) {
            while (!rs.isAfterLast()) {
                // The key format must match the one built above, for example "orders:D01".
                tmpName = rs.readString("name") + ":" + rs.readString("dealer");
                if (!serverTables.contains(tmpName)) {
                    this.database.execute("DELETE FROM datasources_tables WHERE id = ?", rs.readString("id"));
                }
                rs.moveToNext();
            }
        }

        rs.close();
    }

    /**
     * Stores the filter under the parameter "catfilt.<dealer id>"; nothing happens when the dealer
     * code is not found in the settings database.
     */
    private void syncDealerFilter(String dealerCode, String catFilter) {
        // get dealer id by code
        Integer dealerId = this.settings.selectInteger("dealers", "id", "code", dealerCode);
        if (dealerId != null && dealerId > 0) {
            String key = "catfilt." + dealerId.toString();
            String currFilter = this.settings.selectString("parameters", "value", "parameter", key, "");
            // An empty incoming filter never creates a row, but it does overwrite an existing
            // non-empty one in the branch below.
            if (TextUtils.isEmpty(currFilter)) {
                if (!TextUtils.isEmpty(catFilter)) {
                    settings.execute("INSERT INTO parameters (parameter, value) VALUES (?,?)", new Object[]{key, catFilter});
                }
            } else {
                if (currFilter.compareTo(catFilter) != 0) {
                    settings.execute("UPDATE parameters SET value = ? WHERE parameter = ?", new Object[]{catFilter, key});
                }
            }
        }
    }

    /**
     * Inserts, updates or deletes one row of datasources_tables for the given table and dealer;
     * returns true when the row is present and current afterwards.
     */
    private boolean syncTable(String name, Integer pos, Integer fil, String dealer, String ops) {
        boolean result = false;
        StringBuilder sqlSet;
        NamedCursor rs;

        // Fewer than seven permission characters skips all work and returns false; a non-digit
        // character makes parseInt throw.
        if (ops.length() >= 7) {
            // position, with files, then the seven permission flags from ops
            int[] permissions = new int[]{pos, fil, Integer.parseInt(ops.substring(0, 1)), Integer.parseInt(ops.substring(1, 2)),
                    Integer.parseInt(ops.substring(2, 3)), Integer.parseInt(ops.substring(3, 4)), Integer.parseInt(ops.substring(4, 5)),
                    Integer.parseInt(ops.substring(5, 6)), Integer.parseInt(ops.substring(6, 7))};

            // search if table with dealer exists and in positive case check difference between permissions
            rs = this.database.rawQueryRow("SELECT id, position, with_files, can_download, lock_local_after_download, "
                            + "can_upload, lock_server_after_upload, must_remove, upload_data_perm, upload_files_perm "
                            + "FROM datasources_tables WHERE datasources_id = ? AND name = ? AND dealer = ?",
                    new String[]{String.valueOf(this.dsId), name, dealer});

            // The row is kept when download, upload or remove is allowed; for example ops
            // "0000100" keeps it through must_remove, while "0101011" deletes it.
            if (permissions[2] == 1 || permissions[4] == 1 || permissions[6] == 1) {
                // table must be present
                if (rs.getCount() <= 0) {
                    // the table don't exists -> insert table
                    result = this.database.execute("INSERT INTO datasources_tables (datasources_id, name, dealer, position, "
                                    + "with_files, can_download, lock_local_after_download, can_upload, lock_server_after_upload, "
                                    + "must_remove, upload_data_perm, upload_files_perm) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                            this.dsId, name, dealer, permissions[0], permissions[1], permissions[2], permissions[3],
                            permissions[4], permissions[5], permissions[6], permissions[7], permissions[8]);
                } else {
                    // check permissions

                    // add and execute the update
                    sqlSet = new StringBuilder();
                    // Column i+1 of the cursor lines up with permissions[i], and only the
                    // differing columns go into the SET list.
                    for (int i = 0; i < 9; i++) {
                        int value = rs.getInt(i + 1);
                        if (value != permissions[i]) {
                            sqlSet.append(rs.getColumnName(i + 1))
                                    .append(" = ").append(permissions[i])
                                    .append(",");
                        }
                    }
                    if (sqlSet.length() > 0) {
                        result = this.database.execute("UPDATE datasources_tables SET "
                                + sqlSet.substring(0, sqlSet.length() - 1) + " WHERE id = " + rs.readInt("id"));
                    } else {
                        // An unchanged row counts as confirmed, so syncTables keeps it.
                        result = true;
                    }
                }
            } else {
                // table must be deleted
                if (rs.getCount() > 0) {
                    // A removed row returns false, so the pair is also left out of the confirmed
                    // list in syncTables.
                    this.database.execute("DELETE FROM datasources_tables WHERE id = ?", rs.readInt("id"));
                }
            }
            rs.close();
        }
        return result;
    }

}
