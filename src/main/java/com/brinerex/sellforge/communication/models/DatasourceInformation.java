/*
 * Loads one datasource row from the main database into an object. The object holds decrypted
 * credentials, decimal-place settings and a chosen server address with its port. Before choosing,
 * it probes the LAN and WAN addresses with short HEAD requests. The JSON constructor first turns a
 * scanned key/value payload into an INSERT or UPDATE of that row and then runs the same load.
 * Afterwards, updateInfo stores the server's login reply and syncs per-dealer table permissions,
 * updateInfoLicence records licence state and flags in preferences, and changeServer swaps the
 * primary and fallback endpoints. Both constructors set mainDb before any other method uses it.
 */
package com.brinerex.sellforge.communication.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.Encryptor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatasourceInformation {
  private long id = 0;
  /**
   * 1 means the LAN address is primary and 0 means the WAN address is; changeServer flips it and
   * writes it back to the row.
   */
  private int useServerInLan = 0;
  /**
   * Taken from the explicit port in the server URL, or 443/80 from the scheme when none is given.
   */
  private int port = 0;
  private int fallbackPort = 0;
  private String datasourceName;
  private String htmlPostParameter;
  private String licence;
  private String password;
  private int numdecTotal;
  private int numdecLine;
  private int numdecUnit;
  private int numdecDisc;
  private int numdecTax;
  private int numdecMeasure;
  /**
   * After loading, holds the scheme and host (plus any path) with the port removed, unless the
   * useVolley preference keeps the full URL.
   */
  private String server;
  private String fallbackServer;
  /**
   * Trimmed, slash-terminated and scheme-prefixed address as it was before the port was split off.
   */
  private String serverUrlRaw;
  private String fallbackServerUrlRaw;
  private String sessionKey;
  private String user;
  private int userId;
  private String userName;
  private MainDatabase mainDb;
  /**
   * Per-datasource database, opened in loadDatasource; only saveDealerFilter reads it.
   */
  private Database sellforgeDb;

  /**
   * Reads an existing row; throws if the id is 0 or no row has that id.
   */
  public DatasourceInformation(long datasourceId) throws Exception {
    loadDatasource(datasourceId);
  }

  /**
   * fieldsAsText and qrNames are parallel lists: the JSON key at index i fills the column at index
   * i, so both strings must keep the same order and length.
   */
  public DatasourceInformation(JSONObject jsonData, long datasourceId) throws Exception {
    long targetId = -1;
    StringBuilder columns = new StringBuilder();
    StringBuilder values = new StringBuilder();
    ArrayList<String> valuesList = new ArrayList<>();
    String fieldsAsText = "server,server_in_lan,user,password,username,name,use_server_in_lan,auto_download,auto_upload";
    String qrNames = "srvr,srvl,user,pass,unam,name,inlan,adwn,aup";
    String[] fields = fieldsAsText.split(",");
    String[] qrNamesArray = qrNames.split(",");
    int nquestions = fields.length;
    int i;

    mainDb = MainDatabase.getInstance();

    try {
      // A dsid in the payload wins over the argument; a non-numeric dsid is caught and leaves
      // targetId at -1, so the payload is inserted as a new row.
      if (jsonData.has("dsid")) {
        targetId = Integer.valueOf(jsonData.getString("dsid"));
      } else if (datasourceId > 0) {
        targetId = datasourceId;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A positive target that has no row raises ds_x_not_found instead of inserting; targetId of -1
    // or 0 leaves id at 0, which selects the INSERT path below.
    if (targetId > 0) {
      if (mainDb.getSingleLongValue("datasources", "COUNT(*)", "id", targetId, 0) > 0) {
        id = targetId;
      }

      if (id == targetId) {
        id = targetId;
      } else {
        throw new Exception(
            AppGlobal.getAppContext().getString(R.string.ds_x_not_found, Long.valueOf(targetId)));
      }
    }

    // Only keys present in the payload contribute. For example, srvr and name with id 5 build
    // "server=?,name=?," and, after the trailing comma is cut, UPDATE datasources SET
    // server=?,name=? WHERE id = 5.
    for (i = 0; i < nquestions; i++) {
      if (jsonData.has(qrNamesArray[i])) {
        if (id > 0) {
          columns.append(fields[i]);
          columns.append("=?,");
        } else {
          columns.append(fields[i]);
          columns.append(",");
          values.append("?,");
        }
        String value = jsonData.getString(qrNamesArray[i]);
        // The first five fields (server, server_in_lan, user, password, username) arrive encrypted
        if (i <= 4) {
          value = Encryptor.decryptString(value, true);
          if (value != null) {
            // Trimming only happens when decryption returned a value; fields at index 5 and above
            // are stored exactly as received.
            value = value.trim();
          }
        }
        valuesList.add(value);
      }
    }

    // A payload with none of the known keys is rejected as an incorrect barcode, so no empty SQL
    // is ever run.
    if (columns.length() <= 0) {
      throw new Exception(
          AppGlobal.getAppContext().getString(R.string.incorrect_datasource_barcode)
      );
    } else {
      StringBuilder sql = new StringBuilder();
      if (id > 0) {
        sql.append("UPDATE datasources SET ")
            .append(columns.substring(0, columns.length() - 1)).append(" ")
            .append("WHERE id = ").append(id);
      } else {
        sql.append("INSERT INTO datasources (")
            .append(columns.substring(0, columns.length() - 1)).append(") ")
            .append("VALUES (")
            .append(values.substring(0, values.length() - 1))
            .append(")");
      }
      // Placeholders and valuesList are filled in the same loop, so their order always matches.
      mainDb.execSQL(sql.toString(), valuesList.toArray());
      if (id == 0) {
        // For an insert, the new row's id is read back so the reload below sees the merged row.
        id = mainDb.getLastInsertId();
      }
      loadDatasource(id);
    }
  }

  private void loadDatasource(long datasourceId) throws Exception {
    SharedPreferences sp =
        AppGlobal.getAppContext().getSharedPreferences("datasourcesActivity", Context.MODE_PRIVATE);
    // Read now, but applied only at the end, where it decides whether server keeps the full URL.
    boolean useVolley = sp.getBoolean("useVolley", false);

    if (datasourceId == 0) {
      throw new Exception(AppGlobal.getAppContext().getString(R.string.task_param_error));
    }
    mainDb = MainDatabase.getInstance();
    // The per-datasource database handle is opened here, before the row is read.
    sellforgeDb = Database.getInstance(datasourceId);
    ExtendedCursor data =
        mainDb.getDataExtended("SELECT * FROM datasources WHERE id = ?", datasourceId);
    if (data.moveToFirst()) {
      id = datasourceId;
      useServerInLan = data.getInt("use_server_in_lan");
      datasourceName = data.getString("name");
      // Credentials and licence are stored encrypted in the row and decrypted with the same flag
      // used when writing them.
      user = Encryptor.decryptString(data.getString("user"), true);
      password = Encryptor.decryptString(data.getString("password"), true);
      userName = Encryptor.decryptString(data.getString("username"), true);
      licence = Encryptor.decryptString(data.getString("licence"), true);
      numdecTotal = data.getInt("numdec_total");
      numdecLine = data.getInt("numdec_line");
      numdecUnit = data.getInt("numdec_unit");
      numdecDisc = data.getInt("numdec_disc");
      numdecTax = data.getInt("numdec_tax");
      numdecMeasure = data.getInt("numdec_measure");

      String ipLan = Encryptor.decryptString(data.getString("server_in_lan"), true);
      String ipWan = Encryptor.decryptString(data.getString("server"), true);

      ipLan = TextUtils.isEmpty(ipLan) ? ipLan : ipLan.trim();
      if (!ipLan.endsWith("/")) {
        ipLan = ipLan + "/";
      }
      ipWan = TextUtils.isEmpty(ipWan) ? ipWan : ipWan.trim();
      if (!ipWan.endsWith("/")) {
        ipWan += "/";
      }

      /* GET THE SERVER TO USE */
      boolean validLanIp = false;
      boolean validWanIp = false;

      try {
        // Probe with plain http (the replaceFirst turns https into http)
        URL url = new URL(ipLan.replaceFirst("^https", "http"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Each probe is bounded by 2-second connect and read timeouts, and any 200–399 status
        // counts as reachable. An address without a scheme makes new URL throw
        // MalformedURLException, an IOException, so it is caught and counts as unreachable.
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        connection.setRequestMethod("HEAD");
        int responseCode = connection.getResponseCode();
        validLanIp = (200 <= responseCode && responseCode <= 399);
        connection.disconnect();
      } catch (java.io.IOException e) {
        e.printStackTrace();
      }

      // WAN is probed only when LAN failed, so validWanIp being true already implies the LAN probe
      // failed.
      if (!validLanIp) {
        try {
          // Probe with plain http (the replaceFirst turns https into http)
          URL url = new URL(ipWan.replaceFirst("^https", "http"));
          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
          connection.setConnectTimeout(2000);
          connection.setReadTimeout(2000);
          connection.setRequestMethod("HEAD");
          int responseCode = connection.getResponseCode();
          validWanIp = (200 <= responseCode && responseCode <= 399);
          connection.disconnect();
        } catch (java.io.IOException e) {
          e.printStackTrace();
        }
      }

      // A reachable address becomes primary and the other becomes fallback. If neither answered,
      // the stored use_server_in_lan choice decides.
      if (validWanIp) {
        useServerInLan = 0;
        server = ipWan;
        fallbackServer = ipLan;
      } else if (validLanIp) {
        useServerInLan = 1;
        server = ipLan;
        fallbackServer = ipWan;
      } else if (useServerInLan == 0) {
        server = ipWan;
        fallbackServer = ipLan;
      } else {
        server = ipLan;
        fallbackServer = ipWan;
      }

      if (!TextUtils.isEmpty(server)) {
        if (!server.startsWith("http")) {
          server = "http://" + server;
        }

        serverUrlRaw = server;

        String[] serverSplit = server.split(":");
        switch (serverSplit.length) {
          case 2:
            server = serverSplit[0] + ":" + serverSplit[1];
            if ("https".equals(serverSplit[0])) {
              port = 443;
            } else {
              port = 80;
            }
            break;
          case 3:
            int slashPos = serverSplit[2].indexOf("/");
            if (slashPos > 0) {
              server = serverSplit[0] + ":" + serverSplit[1] + serverSplit[2].substring(slashPos);
              port = Integer.valueOf(serverSplit[2].substring(0, slashPos));
            } else {
              server = serverSplit[0] + ":" + serverSplit[1];
              port = Integer.valueOf(serverSplit[2]);
            }
            break;
          // Any other part count blanks server, and port keeps its earlier value.
          default:
            server = "";
        }
      }
      if (!TextUtils.isEmpty(fallbackServer)) {
        if (!fallbackServer.startsWith("http")) {
          fallbackServer = "http://" + fallbackServer;
        }

        fallbackServerUrlRaw = fallbackServer;

        // Same parsing as above, filling fallbackServer and fallbackPort.
        String[] serverSplit = fallbackServer.split(":");
        switch (serverSplit.length) {
          case 2:
            fallbackServer = serverSplit[0] + ":" + serverSplit[1];
            if ("https".equals(serverSplit[0])) {
              fallbackPort = 443;
            } else {
              fallbackPort = 80;
            }
            break;
          case 3:
            int slashPos = serverSplit[2].indexOf("/");
            if (slashPos > 0) {
              fallbackServer = serverSplit[0] + ":" + serverSplit[1] + serverSplit[2].substring(slashPos);
              fallbackPort = Integer.valueOf(serverSplit[2].substring(0, slashPos));
            } else {
              fallbackServer = serverSplit[0] + ":" + serverSplit[1];
              fallbackPort = Integer.valueOf(serverSplit[2]);
            }
            break;
          default:
            fallbackServer = "";
        }
      }

      // In Volley mode both endpoints keep their full URL with the port, so the port fields are
      // not needed by callers.
      if (useVolley) {
        server = serverUrlRaw;
        fallbackServer = fallbackServerUrlRaw;
      }
    } else {
      // The cursor is closed before throwing because the close at the end is skipped on this path.
      data.close();
      throw new Exception(
          AppGlobal.getAppContext()
              .getString(R.string.ds_x_not_found, Long.valueOf(datasourceId))
      );
    }
    data.close();
  }

  /**
   * Swaps server, raw URL and port as pairs so the three stay consistent. The flipped
   * useServerInLan is stored, so a later load with both probes failing starts from the side chosen
   * here.
   */
  public void changeServer() {
    String currentServer = server;
    String currentServerUrlRaw = serverUrlRaw;
    int currentPort = port;

    server = fallbackServer;
    fallbackServer = currentServer;

    serverUrlRaw = fallbackServerUrlRaw;
    fallbackServerUrlRaw = currentServerUrlRaw;

    port = fallbackPort;
    fallbackPort = currentPort;

    useServerInLan = (useServerInLan == 1 ? 0 : 1);
    mainDb.execSQL(
        "UPDATE datasources SET use_server_in_lan = ? WHERE id = ?",
        useServerInLan,
        id
    );
  }

  public String getHTMLPostParameter() {
    return htmlPostParameter;
  }

  public long getId() {
    return id;
  }

  public String getLicence() {
    return licence;
  }

  public String getName() {
    return datasourceName;
  }

  public String getPassword() {
    return password;
  }

  public int getPort() {
    return port;
  }

  public String getServer() {
    return server;
  }

  public String getSessionKey() {
    return sessionKey;
  }

  public String getUser() {
    return user;
  }

  public int getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public void setHTMLPostParameter(String value) {
    htmlPostParameter = value;
  }

  public void updateInfo(JSONObject jsonData) throws Exception {
    // parseInt throws on a non-numeric result; a result of 0 means the login was refused, and the
    // server's text, if sent, is appended to the error.
    userId = Integer.parseInt(jsonData.getString("result"));
    if (userId == 0) {
      String errorText;
      if (jsonData.has("text")) {
        errorText = jsonData.getString("text");
      } else {
        errorText = AppGlobal.getAppContext().getString(R.string.unknow_error);
      }
      throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + " " + errorText);
    }
    datasourceName = jsonData.getString("dsna");
    userName = jsonData.getString("name");
    licence = jsonData.getString("lic");
    numdecTotal = jsonData.getInt("nd_total");
    numdecLine = jsonData.getInt("nd_line");
    numdecUnit = jsonData.getInt("nd_unit");
    numdecDisc = jsonData.getInt("nd_disc");
    numdecTax = jsonData.getInt("nd_tax");
    numdecMeasure = jsonData.getInt("nd_measure");
    sessionKey = jsonData.getString("key");

    // Table permissions are synced before the row update, so a failure while syncing leaves the
    // stored name and decimals unchanged.
    if (jsonData.has("tables")) {
      syncTables(jsonData.getJSONArray("tables"));
    }

    // username and licence are encrypted while name is written plain, matching how loadDatasource
    // reads each column back.
    mainDb.execSQL(
        "UPDATE datasources " +
            "SET name = ?, username = ?, licence = ?, numdec_total = ?, " +
            "numdec_line = ?, numdec_unit = ?, numdec_disc = ?, numdec_tax = ?, " +
            "numdec_measure = ? " +
            "WHERE id = ?",
        datasourceName, Encryptor.encryptString(userName, true),
        Encryptor.encryptString(licence, true), numdecTotal,
        numdecLine, numdecUnit, numdecDisc, numdecTax,
        numdecMeasure, id
    );
  }

  public void updateInfoLicence(JSONObject jsonData) throws Exception {
    // 1 for licres "OK", -1 for any other licres, and 0 when licres is absent. With 0, nothing
    // below writes to the database.
    int licenseStatus = 0;
    if (jsonData.has("licres")) {
      if (jsonData.getString("licres").compareTo("OK") == 0) {
        licenseStatus = 1;
      } else {
        licenseStatus = -1;
      }
      if (jsonData.has("apkv")) {
        SharedPreferences sharedPref =
            AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
          String storedVersion = sharedPref.getString("apkNewVersion", "");
          if (storedVersion != null) {
            // A newer apkv is stored only when it differs from the stored one. When the running
            // version is not older, any stored pending version is cleared to "".
            if (AppUtils.compareVersions(AppUtils.getVersionName(), jsonData.getString("apkv")) < 0) {
              if (jsonData.optString("apkv").compareTo(storedVersion) != 0) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("apkNewVersion", jsonData.getString("apkv"));
                editor.apply();
              }
            } else if (!TextUtils.isEmpty(storedVersion)) {
              SharedPreferences.Editor editor = sharedPref.edit();
              editor.putString("apkNewVersion", "");
              editor.apply();
            }
          }
      }

      if (jsonData.has("killme")) {
        SharedPreferences sharedPref =
            AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = sharedPref.edit();
          // The kill flag is keyed by this datasource's id, e.g. killDatasource_7, and is set only
          // when licres is present.
          editor.putBoolean("killDatasource_" + id, true);
          editor.apply();
      }
    }

    if (licenseStatus != -1) {
      if (licenseStatus == 1) {
        // A valid licence records the current time in epoch seconds and, if sent, replaces the
        // server addresses. These take effect on the next loadDatasource.
        mainDb.execSQL(
            "UPDATE datasources SET lalice = ? WHERE id = ?",
            AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()), id
        );
        if (!TextUtils.isEmpty(jsonData.optString("server"))) {
          mainDb.execSQL(
              "UPDATE datasources SET server = ? WHERE id = ?",
              jsonData.optString("server").trim(), id
          );
        }
        if (!TextUtils.isEmpty(jsonData.optString("serverlan"))) {
          mainDb.execSQL(
              "UPDATE datasources SET server_in_lan = ? WHERE id = ?",
              jsonData.optString("serverlan").trim(), id
          );
        }
      }
    } else {
      // A rejected licence zeroes lalice.
      mainDb.execSQL("UPDATE datasources SET lalice = 0 WHERE id = ?", id);
    }
  }

  /**
   * Stores the dealer's filter in the per-datasource parameters table under "catfilt." plus the
   * dealer id, e.g. "catfilt.12". A code with no dealer, or a non-positive id, is ignored.
   */
  private void saveDealerFilter(String dealerCode, String filterValue) {
    Integer dealerId =
        sellforgeDb.getSingleIntValue("dealers", "id", "code", dealerCode);
    if (dealerId != null) {
      if (dealerId > 0) {
        String preferenceName = "catfilt." + dealerId.toString();
        String oldValue = sellforgeDb.getSingleStringValue("parameters", "value", "parameter", preferenceName, "");
        // With no stored value, a row is inserted only for a non-empty filter. An existing value
        // is overwritten whenever it differs, including with an empty one.
        if (TextUtils.isEmpty(oldValue)) {
          if (!TextUtils.isEmpty(filterValue)) {
            sellforgeDb.execSQL("INSERT INTO parameters (parameter, value) VALUES (?,?)", preferenceName, filterValue);
          }
        } else {
          if (oldValue.compareTo(filterValue) != 0) {
            sellforgeDb.execSQL("UPDATE parameters SET value = ? WHERE parameter = ?", filterValue, preferenceName);
          }
        }
      }
    }

  }

  /**
   * Returns true when the table/dealer pair should stay listed. tablePerms must be exactly seven
   * digits; otherwise nothing is written and false is returned.
   */
  private boolean saveTable(String tableName, Integer tablePosition, Integer withFiles, String dealerCode, String tablePerms) {
    boolean result = false;
    if (tablePerms.length() == 7) {
      int[] params = new int[9];
      // params[i] lines up with column i+1 of the SELECT below: position, with_files, then the
      // seven permission digits in column order.
      params[0] = tablePosition;
      params[1] = withFiles;
      params[2] = Integer.valueOf(tablePerms.substring(0, 1));
      params[3] = Integer.valueOf(tablePerms.substring(1, 2));
      params[4] = Integer.valueOf(tablePerms.substring(2, 3));
      params[5] = Integer.valueOf(tablePerms.substring(3, 4));
      params[6] = Integer.valueOf(tablePerms.substring(4, 5));
      params[7] = Integer.valueOf(tablePerms.substring(5, 6));
      params[8] = Integer.valueOf(tablePerms.substring(6, 7));

      ExtendedCursor datasourceTable = mainDb.getDataExtended(
          "SELECT " +
              "id, position, with_files, can_download, lock_local_after_download, " +
              "can_upload, lock_server_after_upload, must_remove, upload_data_perm, " +
              "upload_files_perm " +
              "FROM datasources_tables " +
              "WHERE datasources_id = ? AND name = ? AND dealer = ?",
          String.valueOf(id),
          tableName,
          dealerCode
      );

      // A row is kept only if can_download, can_upload or must_remove is 1. For example, "0000000"
      // deletes any existing row and returns false.
      if (params[2] == 1 || params[4] == 1 || params[6] == 1) {
        if (datasourceTable.getCount() > 0) {
          StringBuilder columns = new StringBuilder();
          for (int i = 0; i < 9; i++) {
            // Only columns whose stored value differs from params are put in the SET list. An
            // unchanged row returns true without running an UPDATE.
            if (datasourceTable.getInt(i + 1) != params[i]) {
              columns.append(datasourceTable.getColumnName(i + 1)).append(" = ").append(params[i]).append(",");
            }
          }
          if (columns.length() > 0) {
            result = mainDb.execSQL("UPDATE datasources_tables SET " + columns.substring(0, columns.length() - 1) + " WHERE id = " + datasourceTable.getInt("id"));
          } else {
            result = true;
          }
        } else {
          result = mainDb.execSQL(
              "INSERT INTO datasources_tables " +
                  "(" +
                  "datasources_id, name, dealer, position, with_files, can_download, " +
                  "lock_local_after_download, can_upload, lock_server_after_upload, " +
                  "must_remove, upload_data_perm, upload_files_perm" +
                  ") " +
                  "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
              id, tableName, dealerCode,
              params[0], params[1], params[2], params[3], params[4], params[5],
              params[6], params[7], params[8]
          );
        }
      } else {
        if (datasourceTable.getCount() > 0) {
          mainDb.execSQL("DELETE FROM datasources_tables WHERE id = ?", datasourceTable.getInt("id"));
        }
      }
      datasourceTable.close();
    }
    return result;
  }

  /**
   * Saves every table/dealer pair in the payload, then deletes this datasource's rows whose pair
   * was not saved. Tables missing from the payload, those with no dealers, and those whose save
   * returned false are removed.
   */
  private void syncTables(JSONArray tablesInfo) throws Exception {
    int i, j;

    if (tablesInfo == null) {
      return;
    }
    ArrayList<String> tablesAndDealers = new ArrayList<>();
    int nitems = tablesInfo.length();

    for (i = 0; i < nitems; i++) {
      JSONObject info = tablesInfo.getJSONObject(i);
      String tableName = info.getString("tbl");
      Integer tablePosition = info.getInt("pos");
      Integer withFiles = info.getInt("fil");
      JSONArray dealers = info.getJSONArray("dlr");
      if (dealers.length() > 0) {
        String dealerCode;
        String tablePerms;
        int dealersnitems = dealers.length();
        for (j = 0; j < dealersnitems; j++) {
          JSONObject dealer = dealers.getJSONObject(j);
          dealerCode = dealer.getString("cod");
          tablePerms = dealer.getString("ops");
          // Dealer filters are taken only from entries of the "dealers" table that carry xtr.
          if (tableName.compareTo("dealers") == 0 && dealer.has("xtr")) {
            saveDealerFilter(dealerCode, dealer.getString("xtr"));
          }
          if (saveTable(tableName, tablePosition, withFiles, dealerCode, tablePerms)) {
            // Pairs are keyed as "table:dealer", the same form the sweep below builds from each
            // stored row.
            tablesAndDealers.add(tableName + ":" + dealerCode);
          }
        }
      }
    }

    ExtendedCursor datasourcesTables =
        mainDb.getDataExtended(
            "SELECT id, name, dealer " +
                "FROM datasources_tables " +
                "WHERE datasources_id = ?",
            id
        );
    if (datasourcesTables.getCount() > 0) {
      // Walks the rows until the cursor is past the last one, deleting those whose pair is absent
      // from tablesAndDealers.
      while (!datasourcesTables.isAfterLast()) {
        if (!tablesAndDealers.contains(datasourcesTables.getString("name") + ":" + datasourcesTables.getString("dealer"))) {
          mainDb.execSQL("DELETE FROM datasources_tables WHERE id = ?", datasourcesTables.getString("id"));
        }
        datasourcesTables.moveToNext();
      }
    }
    datasourcesTables.close();
  }
}
