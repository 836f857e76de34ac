package com.brinerex.sellforge.communication.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.communication.ApiResponse;
import com.brinerex.sellforge.communication.NetworkClient;
import com.brinerex.sellforge.communication.events.DownloadFinishedEvent;
import com.brinerex.sellforge.main.tasks.DatasourceUtilsTask;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;
import com.brinerex.sellforge.utils.Encryptor;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatasourceSync2 extends DatasourceSync {
    //<editor-fold desc="< VARIABLES >">
    private final boolean allDatasources;
    private long elapsedSeconds;
    private TableDataTask dataTask;
    private FileDownloadTask fileTask;
    private boolean retryPending;
    private String retryTables;
    private boolean retryReset;
    //</editor-fold>

    //<editor-fold desc="< CONSTRUCTOR >">
    public DatasourceSync2(long datasourceId) {
        super(datasourceId);
        elapsedSeconds = 0;
        dataTask = null;
        fileTask = null;
        retryPending = false;
        retryTables = "";
        retryReset = false;
        allDatasources = datasourceId == 0;
    }
    //</editor-fold>

    //<editor-fold desc="< PUBLIC METHODS >">
    public void cancelTasks() {
        cancelDataTask();
        cancelFileTask();
    }

    public boolean isRunning() {
        return (dataTask != null && dataTask.getState() == 1) || (fileTask != null && fileTask.getState() == 1);
    }

    public void startDataTask(String tables, boolean reset) {
        // CHECK IF PROCESS IS ALREADY RUNNING
        if (dataTask != null) {
            return;
        }
        if (allDatasources) {
            // GET THE NEXT AVAILABLE DATASOURCE
            loadNextDatasourceId();
            // IF DATASOURCE IS NOT FOUND
            if (getDatasourceId() <= 0) {
                // SEND THE NOTIFICATION
                SharedClientHolder.getClient().post(new DownloadFinishedEvent(2));
                // EXIT
                return;
            }
            // PREPARE THE NEW DATASOURCE
            initialize();
        }
        // INITIALIZE JSON OBJECTS TRANSFERRED TO THE TASK
        JSONObject o = new JSONObject();
        JSONArray t = new JSONArray();
        // WRAP IN A TRY/CATCH
        try {
            // ADD DATASOURCE ID
            o.put("datasource", getDatasourceId());
            // IF A TABLE LIST IS PROVIDED
            if (tables.length() > 0) {
                // GET INDIVIDUAL TABLES
                String[] tbls = tables.split(",");
                // FOR EACH ENTRY
                for (String tbl : tbls) {
                    // ADD TO JSON ARRAY
                    t.put(tbl);
                }
                // ADD TABLES TO MAIN OBJECT
                o.put("tables", t);
            }
            // ADD FLAGS AND PASS RESPONSIBILITY TO THE TASK
            o.put("reset", reset);
            // START THE TASK
            dataTask = new TableDataTask();
            dataTask.execute(o.toString());
        } catch (Exception error) {
            // LOG
            postMessage(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" + error.getMessage());
            // CLOSE THE TASK
            onDataTaskEnded(3, 0);
        }
    }

    public void startFileTask(String tables, boolean reset, int date) {
        // CHECK IF PROCESS IS ALREADY RUNNING
        if (fileTask != null) {
            return;
        }
        // INITIALIZE JSON OBJECTS TRANSFERRED TO THE TASK
        JSONObject o = new JSONObject();
        JSONArray t = new JSONArray();
        // WRAP IN A TRY/CATCH
        try {
            // ADD DATASOURCE ID
            o.put("datasource", getDatasourceId());
            // IF A TABLE LIST IS PROVIDED
            if (tables.length() > 0) {
                // GET INDIVIDUAL TABLES
                String[] tbls = tables.split(",");
                // FOR EACH ENTRY
                for (String tbl : tbls) {
                    // ADD TO JSON ARRAY
                    t.put(tbl);
                }
                // ADD TABLES TO MAIN OBJECT
                o.put("tables", t);
            }
            // ADD FLAGS AND PASS RESPONSIBILITY TO THE TASK
            o.put("reset", reset);
            // ADD DATE TO CHECK FOR MODIFIED FILES ONLY
            o.put("date", date);
            // START THE TASK
            fileTask = new FileDownloadTask();
            fileTask.execute(o.toString());
        } catch (Exception error) {
            // LOG
            postMessage(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" + error.getMessage());
            // CLOSE THE TASK
            onFileTaskEnded(3);
        }
    }

    public void scheduleRetry(String tables, boolean reset) {
        // FLAG TO QUEUE THE DOWNLOAD OF ASSOCIATED FILES AFTER DATA DOWNLOAD IS FINISHED
        retryPending = true;
        // SAVE PARAMETERS
        retryTables = tables;
        retryReset = reset;
        // START DOWNLOAD
        startDataTask(tables, reset);
    }
    //</editor-fold>

    //<editor-fold desc="< PRIVATE METHODS >">
    private void onDataTaskEnded(int status, int date) {
        // WIPE THE REFERENCE SO THAT A NEW TASK CAN BE STARTED
        dataTask = null;
        // IF FILES ARE QUEUED AND PROCESS COMPLETED
        if (retryPending && status == 2) {
            // START FILE TASK
            startFileTask(retryTables, retryReset, date);
        } else {
            // SEND NOTIFICATION THAT DOWNLOAD HAS FINISHED
            SharedClientHolder.getClient().post(new DownloadFinishedEvent(status));
        }
    }

    private void onFileTaskEnded(int status) {
        // WIPE THE REFERENCE SO THAT A NEW TASK CAN BE STARTED
        fileTask = null;
        // IF ALL DATASOURCES SHOULD BE PROCESSED AND PROCESS COMPLETED
        if (allDatasources && status == 2) {
            // START DATA TASK FOR THE NEXT DATASOURCE
            startDataTask(retryTables, retryReset);
        } else {
            // SEND NOTIFICATION THAT DOWNLOAD HAS FINISHED
            SharedClientHolder.getClient().post(new DownloadFinishedEvent(status));
        }
    }

    private void loadNextDatasourceId() {
        // PREPARE QUERY FOR THE NEXT DATASOURCE
        Cursor c = getSession().query("SELECT id FROM datasources WHERE id > ? AND invisible = 0 ORDER BY id ASC LIMIT 0, 1", new Long[] {
                getDatasourceId()
        });
        // SET DEFAULT ID (NONE FOUND)
        setDatasourceId(-1);
        // IF QUERY WAS SUCCESSFUL
        if (c != null) {
            // IF A RECORD WAS FOUND
            if (c.getCount() > 0) {
                setDatasourceId(c.getInt(0));
            }
            // CLOSE CURSOR
            c.close();
        }
    }

    private void cancelDataTask() {
        // ONLY IF A TASK IS RUNNING
        if (dataTask == null || dataTask.getState() != 1) {
            dataTask = null;
            return;
        }
        // NOTIFY THAT THE TASK IS CANCELLING (MIGHT TAKE SOME TIME)
        postMessage(AppGlobal.getAppContext().getString(R.string.cancelling_conn));
        // SET THE PROCESS TO CANCEL
        dataTask.cancel();
    }

    private void cancelFileTask() {
        // ONLY IF A TASK IS RUNNING
        if (fileTask == null || fileTask.getState() != 1) {
            fileTask = null;
            return;
        }
        // NOTIFY THAT THE TASK IS CANCELLING (MIGHT TAKE SOME TIME)
        postMessage(AppGlobal.getAppContext().getString(R.string.cancelling_conn));
        // SET THE PROCESS TO CANCEL
        fileTask.cancel();
    }
    //</editor-fold>

    //<editor-fold desc="< PRIVATE CLASS - SYNC STATS >">
    private static class SyncStats {
        //<editor-fold desc="< VARIABLES >">
        int inserted;
        int updated;
        int borrowed;
        int ignored;
        int errors;
        //</editor-fold>

        //<editor-fold desc="< CONSTRUCTOR >">
        SyncStats() {
            inserted = 0;
            updated = 0;
            borrowed = 0;
            ignored = 0;
            errors = 0;
        }
        //</editor-fold>

        //<editor-fold desc="< PUBLIC METHODS >">
        public void reset() {
            inserted = 0;
            updated = 0;
            borrowed = 0;
            ignored = 0;
            errors = 0;
        }

        String toLogString() {
            return  "[INS: " + inserted + ", " +
                    "ACT: " + updated + ", " +
                    "BORR: " + borrowed + ", " +
                    "IGN: " + ignored + ", " +
                    "ERR:" + errors + "]";
        }

        String toMessage(Context c) {
            return c.getString(R.string.result_update_audse,
                    inserted, updated, borrowed, ignored, errors);
        }

        String toShortLogString() {
            return  "[INS: " + inserted + ", " +
                    "BORR: " + borrowed + ", " +
                    "IGN: " + ignored + ", " +
                    "ERR:" + errors + "]";
        }

        String toShortMessage(Context c) {
            return c.getString(R.string.result_update_cdse,
                    inserted, borrowed, ignored, errors);
        }
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold desc="< PRIVATE CLASS - TASK BASE >">
    private abstract class SyncTaskBase {
        //<editor-fold desc="< VARIABLES >">
        private final Context context;
        private DatasourceSync.DatasourceConnection datasource;
        private int mode;
        private int state;
        private boolean cancelled;
        private String action;
        private String userKey;
        private int lastDate;
        //</editor-fold>

        //<editor-fold desc="< CONSTRUCTOR >">
        SyncTaskBase() {
            context = AppGlobal.getAppContext();
            cancelled = false;
            state = 0;
        }
        //</editor-fold>

        //<editor-fold desc="< UI THREAD METHODS >">
        void logMessage(String text) {
            postMessage(text);
        }
        //</editor-fold>

        //<editor-fold desc="< GENERIC METHODS >">
        void setState(int value) {
            state = value;
        }

        void cancel() {
            cancelled = true;
        }

        void connect(int id) throws Exception {
            datasource = new DatasourceConnection(id);
        }

        void setMode(int value) {
            mode = value;
            // MODE 0 DOWNLOADS DATA, ANY OTHER DOWNLOADS FILES
            if (mode == 0) {
                action = "gettabledata";
            } else {
                action = "gettablefiles";
            }
        }

        void setLastDate(int value) {
            lastDate = value;
        }
        //</editor-fold>

        //<editor-fold desc="< GETTERS >">
        Context getContext() {
            return context;
        }

        DataSource getDatasource() {
            return datasource;
        }

        int getState() {
            return state;
        }

        long getConnectedDatasourceId() {
            return datasource.getId();
        }

        DatasourceSync.TableInfo[] getTables() {
            return datasource.tables;
        }

        int getLastDate() {
            return lastDate;
        }

        String getUserKey() {
            return userKey;
        }

        boolean isOutdated() {
            // NO LICENCE OR LICENCE NOT CHECKED FOR MORE THAN 30 DAYS
            return  (datasource.getLicence().length() == 0 || datasource.getLicenceCheckTime() == 0) ||
                    Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - datasource.getLicenceCheckTime()) > 60 * 60 * 24 * 30;
        }

        boolean isCancelled() {
            return cancelled;
        }
        //</editor-fold>

        //<editor-fold desc="< CALLS FOR THE TASK >">
        void writeLog(String tableName, String suffix, StringBuilder logText) {
            if (logText == null || logText.length() <= 0) {
                return;
            }
            try {
                Calendar c = Calendar.getInstance();
                String path = AppUtils.getDatasourcePath(getConnectedDatasourceId()) + "/logs/upd_" +
                        c.get(Calendar.YEAR) +
                        "_" + (c.get(Calendar.MONTH) + 1) +
                        "_" + c.get(Calendar.DAY_OF_MONTH) +
                        suffix + tableName + ".txt";
                BufferedWriter bw = new BufferedWriter(new FileWriter(path, true));
                int len = logText.length();
                for (int i = 0; i < len; i++) {
                    bw.write(logText.charAt(i));
                }
                bw.flush();
                bw.close();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        void notifyEnd(int type) {
            // NOTIFY THAT SENDING LOGS
            logMessage(context.getString(R.string.sending_end));
            // SEND DATA
            NetworkClient.requestJsonFor(
                    datasource, "getuserdata.php",
                    buildEndParams(type));
        }

        JSONObject authenticate(JSONArray tables) throws Exception {
            // GET USER PARAMS
            HashMap<String, String> postParams = buildUserParams();
            // MAKE REQUEST ASKING FOR TABLE INFO
            ApiResponse response = NetworkClient.requestJsonFor(
                    datasource, "getuserdata.php", postParams);
            // IF THE REQUEST FAILED
            if (response.success) {
                // LOG SERVER ERROR MESSAGE
                logMessage(context.getString(R.string.cant_connect) + ": " + response.message);
                // TOGGLE SERVER IN LAN
                datasource.toggleServerInLan();
                // NOTIFY THAT TRYING TO CONNECT TO THE SERVER AGAIN
                logMessage(context.getString(R.string.connecting_server) + " (2)");
                // TRY TO CALL THE SERVER AGAIN
                response = NetworkClient.requestJsonFor(datasource, "getuserdata.php", postParams);
            }
            // IF THE REQUEST STILL FAILED
            if (response.success) {
                // IF LICENSE NEEDS TO BE UPDATED
                if (AppUtils.needsLicenceCheck(AppGlobal.getAppContext())) {
                    // PASS PARAMETERS IN BUNDLE
                    Bundle bundle = new Bundle();
                    bundle.putLong("datasourceId", getConnectedDatasourceId());
                    bundle.putInt("datasourceProcess", 5);
                    // CHECK THE LICENCE
                    try {
                        DatasourceUtilsTask task = new DatasourceUtilsTask(bundle, null);
                        task.checkLicence();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
                // RECONNECT TO THE DATASOURCE
                connect((int) getConnectedDatasourceId());
                // TRY TO GET DATA FROM THE SERVER
                response = NetworkClient.requestJsonFor(datasource, "getuserdata.php", postParams);
                // IF THE REQUEST FAILED
                if (response.success) {
                    // LOG SERVER ERROR MESSAGE
                    logMessage(context.getString(R.string.cant_connect) + ": " + response.message);
                    // TOGGLE SERVER IN LAN
                    datasource.toggleServerInLan();
                    // NOTIFY THAT TRYING TO CONNECT TO THE SERVER AGAIN
                    logMessage(context.getString(R.string.connecting_server) + " (2)");
                    // TRY TO CALL THE SERVER AGAIN
                    response = NetworkClient.requestJsonFor(datasource, "getuserdata.php", postParams);
                }
            }
            // IF THE REQUEST FAILED AGAIN
            if (response.success) {
                // ERROR
                throw new Exception(context.getString(R.string.user_error) + ": " + response.message);
            } else {
                // GET USER NAME
                String name = response.json.optString("name");
                // SAVE AUTHORIZATION KEY
                userKey = response.json.optString("key");
                // CHECK THE VERSION OF THE SERVER
                if (!isVersionAtLeast(response.json.optString("vserver"))) {
                    // NOTIFY
                    logMessage(context.getString(R.string.old_server_version));
                    // CANCEL THE TASK BEFORE IT STARTS
                    cancelled = true;
                    return response.json;
                }
                // APPLY INFO IN THE JSON FRAGMENT OR PREPARE ARRAY IF NOT PASSED
                if (mode == 0) {
                    datasource.apply(tables, response.json.optJSONArray("tables"));
                } else {
                    datasource.apply(tables, null);
                }
                // NOTIFY THAT CONNECTED TO SERVER
                logMessage(context.getString(R.string.connected) + " " + context.getString(R.string.user_name) + ": " + name);
                // RETURN SETTINGS
                return response.json;
            }
        }

        HashMap<String, String> buildDataParams(String tableName, String dealerRef, boolean done, String result) {
            // CREATE MAP OF POST PARAMETERS
            HashMap<String, String> p = new HashMap<>();
            // SET REQUIRED KEYS
            if (mode == 0) {
                p.put("a", Encryptor.encryptString("tabledatareceived", true));
            } else {
                p.put("a", Encryptor.encryptString("tablefilesreceived", true));
            }
            p.put("b", Encryptor.encryptString(userKey, true));
            p.put("c", Encryptor.encryptString(tableName, true));
            p.put("d", Encryptor.encryptString(dealerRef, true));
            p.put("e", Encryptor.encryptString(done ? "1" : "0", true));
            p.put("f", Encryptor.encryptString(result, true));
            // RETURN TRANSFORMED REQUEST
            return p;
        }

        HashMap<String, String> buildTableInfoParams(String tableName, String dealerRef) {
            // CREATE MAP OF POST PARAMETERS
            HashMap<String, String> p = new HashMap<>();
            // SET REQUIRED KEYS
            if (mode == 0) {
                p.put("a", Encryptor.encryptString("gettableinfo", true));
            } else {
                p.put("a", Encryptor.encryptString("gettablefilesinfo", true));
            }
            p.put("b", Encryptor.encryptString(getUserKey(), true));
            p.put("c", Encryptor.encryptString(tableName, true));
            p.put("d", Encryptor.encryptString(dealerRef, true));
            // RETURN TRANSFORMED REQUEST
            return p;
        }

        HashMap<String, String> buildRequestParams(String tableName, String dealerRef, Integer nextRow) {
            // CREATE MAP OF POST PARAMETERS
            HashMap<String, String> postParams = new HashMap<>();
            // SET REQUIRED KEYS
            postParams.put("a", Encryptor.encryptString(action, true));
            postParams.put("b", Encryptor.encryptString(userKey, true));
            postParams.put("c", Encryptor.encryptString(tableName, true));
            postParams.put("d", Encryptor.encryptString(dealerRef, true));
            // BUILD AND APPEND LAST IMPORT DATE
            postParams.put("e", Encryptor.encryptString(String.valueOf(lastDate), true));
            // BUILD AND APPEND NEXT ROW
            if (mode == 0) {
                postParams.put("f", Encryptor.encryptString(String.valueOf(nextRow), true));
            }
            // RETURN TRANSFORMED REQUEST
            return postParams;
        }

        private HashMap<String, String> buildEndParams(int type) {
            // CREATE MAP OF POST PARAMETERS
            HashMap<String, String> postParams = new HashMap<>();
            // SET REQUIRED KEYS
            postParams.put("a", Encryptor.encryptString("enddownload", true));
            postParams.put("b", Encryptor.encryptString(userKey, true));
            postParams.put("c", Encryptor.encryptString(type == 0 ? "D" : "F", true));
            // RETURN TRANSFORMED REQUEST
            return postParams;
        }

        private HashMap<String, String> buildUserParams() {
            HashMap<String, String> postParams = new HashMap<>();
            // GET PARAMETER LIST
            NamedCursor c = getDatabase().queryRow("SELECT parameter, value FROM parameters");
            // SET CONTAINER FOR PARAMETERS
            JSONObject p = new JSONObject();
            JSONObject o = new JSONObject();
            if (c != null) {
                // WHILE CURSOR HAS RECORDS
                while (!c.isAfterLast()) {
                    // PUT THE PARAMETER IN JSON OBJECT
                    try {
                        p.put(c.readString("parameter"), c.readString("value"));
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    // MOVE TO NEXT RECORD
                    c.moveToNext();
                }
                // CLOSE CURSOR
                c.close();
                // TRY TO PUT IT ALL IN A JSON OBJECT
                try {
                    if (p.length() > 0) {
                        o.put("userparam", p);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            // SETUP MAP OF USER CREDENTIALS
            postParams.put("a", Encryptor.encryptString("helo", true));
            postParams.put("b", Encryptor.encryptString(datasource.getUser(), true));
            postParams.put("c", Encryptor.encryptString(datasource.getPassword(), true));
            // ADD ACTION
            postParams.put("d", Encryptor.encryptString(action, true));
            // ADD APPLICATION VERSION
            postParams.put("e", Encryptor.encryptString(String.valueOf(AppUtils.getVersionCode()), true));
            // IF WE HAVE PARAMS
            if (o.length() > 0) {
                postParams.put("f", Encryptor.encryptString(o.toString(), true));
            }
            // RETURN RESULTS
            return postParams;
        }
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold desc="< PRIVATE CLASS - FILES DOWNLOAD TASK >">
    private class FileDownloadTask extends SyncTaskBase {
        //<editor-fold desc="< VARIABLES >">
        private String error;
        private boolean reset;
        private JSONArray addFiles;
        private JSONArray delFiles;
        private StringBuilder logBuilder;
        private Integer dealerId;
        private Integer dealerRowId;
        private String dealerCode;
        DatasourceSync.TableInfo table;
        private Integer numRows;
        private DatasourceSync.TableDefinition fileEntry;
        private Integer localId;
        private boolean mustRemove;
        private String selectQuery;
        SyncStats stats;
        private Integer currentRowId;
        private boolean tableDone;

        private Integer date;
        //</editor-fold>

        //<editor-fold desc="< CONSTRUCTOR >">
        private FileDownloadTask() {
            super();
            stats = new SyncStats();
            date = 0;
        }
        //</editor-fold>

        //<editor-fold desc="< DOWNLOAD TASK >">
        public void execute(String json) {
            // START WORK
            Boolean success;
            setState(1);
            // TELL HOW LONG THE PROCESS TOOK
            long t1 = SystemClock.elapsedRealtime();
            success = process(json);
            long t2 = SystemClock.elapsedRealtime();
            // ADD THIS RUN TO THE TOTAL TIME
            elapsedSeconds += (t2 - t1) / 1000;
            String msg;
            // IF PROCESS WAS CANCELLED
            if (isCancelled()) {
                setState(3);
                // SHOW MESSAGE
                msg = getContext().getString(R.string.proc_cancelled_after_x_sec, elapsedSeconds);
            } else if (success) {
                setState(2);
                // SHOW MESSAGE
                msg = getContext().getString(R.string.proc_finished_in_x_sec, elapsedSeconds) +
                        "\n\n" +
                        stats.toShortMessage(getContext()) +
                        "\n";
            } else {
                setState(3);
                // SHOW MESSAGE
                msg = getContext().getString(R.string.proc_error_after_x_sec, elapsedSeconds) +
                        "\n" +
                        stats.toShortMessage(getContext()) +
                        "\n[" + error + "]";
            }
            // SHOW MESSAGE
            postMessage(msg);
            // NOTIFY THAT THE TASK ENDED
            onFileTaskEnded(getState());
        }

        private Boolean process(String json) {
            try {
                // GET PARAMETERS
                JSONObject jo = new JSONObject(json);
                // INITIALIZE VARIABLES
                date = 0;
                reset = jo.optBoolean("reset");
                setMode(1);
                // CONNECT TO THE DATASOURCE
                connect(jo.optInt("datasource"));
                // READ DATE
                if (jo.has("date")) {
                    date = jo.getInt("date");
                }
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    return false;
                }
                // NOTIFY THAT CONNECTING TO THE SERVER
                logMessage(getContext().getString(R.string.connecting_server));
                // AUTHENTICATE
                authenticate(jo.optJSONArray("tables"));
                // CHECK IF LICENCE IS OUTDATED
                if (isOutdated()) {
                    // NOTIFY
                    logMessage(getContext().getString(R.string.option_not_available_demo));
                    return false;
                }
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    return false;
                }
                // DOWNLOAD TABLE FILES
                syncTables();
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    return false;
                }
                // NOTIFY END TO THE SERVER
                notifyEnd(1);
                // RETURN SUCCESS
                return true;
            } catch (Exception error) {
                // SET ERROR MESSAGE
                this.error = error.getMessage();
                // LOG
                logMessage("!F.E.DIB: M=" + this.error);
                logMessage(this.error);
                // EXIT
                return false;
            }
        }
        //</editor-fold>

        //<editor-fold desc="< FILE SYNC METHODS >">
        private void syncTables() throws Exception {
            int j;
            TableInfo t;
            // DECLARE INSTANCES TO TRACK NUMBER OF FILES
            SyncStats tblStats = new SyncStats();
            SyncStats filStats = new SyncStats();
            // DO FOR EACH TABLE
            for (TableInfo table : getTables()) {
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    break;
                }
                // SAVE REFERENCE
                t = table;
                // SKIP TABLES WITHOUT FILES
                if (!t.withFiles) {
                    continue;
                }
                // SAVE TABLE
                this.table = t;
                // NOTIFY TABLE
                logMessage(getContext().getString(R.string.table) + ": " + this.table.displayName.toUpperCase());
                // CHECK DEALERS ONLY FROM THE TABLE SERVER SIDE FOR THIS DATASOURCE
                markDealerFlags(t);
                // FREE ANY PRIOR TABLE STATS
                tblStats.reset();
                // IF IS PRODUCTS TABLE
                if (this.table.name.compareTo("products") == 0) {
                    // CREATE A LOG TO KEEP TRACK OF HOW MANY FILES WERE DOWNLOADED
                    logBuilder = new StringBuilder();
                } else {
                    logBuilder = null;
                }
                // ASSUME TABLE IS NOT DONE
                tableDone = false;
                // GET NUMBER OF SELECTED DEALERS
                int tmpDlr = 0;
                // FOR EACH DEALER
                for (DatasourceSync.DealerRef d : t.dealers) {
                    // IF ENABLED
                    if (d.enabled) {
                        // IF COMPANY (SKIP DEALER CHECK)
                        if (this.table.name.compareTo("dealers") == 0) {
                            tmpDlr++;
                            continue;
                        }
                        // CHECK IF DEALER IS AVAILABLE
                        if (TextUtils.isEmpty(d.dealer) ||
                                getDatabase().selectInteger("dealers", "id", "code",  d.dealer, 0) > 0) {
                            tmpDlr++;
                        }
                    }
                }
                // DO FOR EACH OF THE SUPPORTED DEALERS
                j = 0;
                boolean isDealerGarbage;
                for (DatasourceSync.DealerRef d : t.dealers) {
                    // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                    if (isCancelled()) {
                        return;
                    }
                    // IF IS COMPANY-WIDE RECORD
                    if (this.table.name.compareTo("dealers") == 0) {
                        // SET REFERENCE TO THE DEALER CODE
                        dealerCode = d.dealer;
                        // ASSIGN 0 TO THE DEALER ROW REFERENCE
                        dealerRowId = 0;
                        // THIS DEALER IS NOT IN THE GARBAGE
                        isDealerGarbage = false;
                    } else {
                        // IF AN ACTUAL DEALER CODE IS GIVEN
                        if (!TextUtils.isEmpty(d.dealer)) {
                            // SET REFERENCE TO THE DEALER REFERENCE ID
                            dealerCode = d.dealer;
                            // CHECK IF THE DEALER EXISTS
                            dealerRowId = getDatabase().selectInteger("dealers", "id", "code",  dealerCode, 0);
                            // IF DEALER CANNOT BE LOCATED
                            if (dealerRowId == 0) {
                                // LOOK FOR THE DEALER IN THE GARBAGE
                                Integer id = getDatabase().selectInteger("_tables", "id", "name", "dealers", 0);
                                if (id > 0) {
                                    dealerRowId = getDatabase().selectInteger("_garbage", "oldid", new String[] {"_tables_id", "dealers_id", "code"}, new String[] {
                                            id.toString(), "0", dealerCode
                                    }, 0);
                                }
                                if (dealerRowId == 0) {
                                    // SKIP FILE DOWNLOAD
                                    logMessage("!F.DETW: T=" + this.table.displayName + ",D=" + dealerCode + " NotFound");
                                    // NOTIFY
                                    logMessage(getContext().getString(R.string.table) + " " + this.table.displayName + ": " +
                                            getContext().getString(R.string.dealer_not_found) + " [" + dealerCode + "]");
                                    continue;
                                }
                                // DEALER WAS FOUND IN THE GARBAGE
                                isDealerGarbage = true;
                            } else {
                                isDealerGarbage = false;
                            }
                        } else {
                            // NO DEALER CODE
                            dealerCode = "";
                            dealerRowId = 0;
                            // THIS DEALER IS NOT IN THE GARBAGE
                            isDealerGarbage = false;
                        }
                    }
                    if (!TextUtils.isEmpty(dealerCode)) {
                        logMessage(getContext().getString(R.string.prepare_download_x, this.table.displayName + " [" + dealerCode + "] "));
                    } else {
                        logMessage(getContext().getString(R.string.prepare_download_x, this.table.displayName + " "));
                    }
                    // IF DEALER IS SELECTED
                    if (d.enabled && !isDealerGarbage) {
                        filStats.reset();
                        if (!syncFiles(filStats)) {
                            logMessage(getContext().getString(R.string.files_from_x_skipped, this.table.displayName + "." + dealerCode));
                        } else {
                            // MARK PROCESS AS COMPLETED
                            if (!TextUtils.isEmpty(dealerCode)) {
                                logMessage(getContext().getString(R.string.table) + " " + this.table.displayName + " [" + dealerCode + "] " + getContext().getString(R.string.updated));
                            } else {
                                logMessage(getContext().getString(R.string.table) + " " + this.table.displayName + " " + getContext().getString(R.string.updated));
                            }
                            // IF THIS IS THE LAST DEALER SELECTED
                            if (++j >= tmpDlr) {
                                tableDone = true;
                            }
                            // ADD DIFFERENCE TO THE TABLE COUNTER (COUNTER FOR ALL DEALERS)
                            tblStats.inserted += filStats.inserted;
                            tblStats.borrowed += filStats.borrowed;
                            tblStats.ignored += filStats.ignored;
                            tblStats.errors += filStats.errors;
                            // SEND STATS TO THE SERVER AND SAVE THE DOWNLOAD DATE
                            saveProgress(tblStats);
                            logWithStats("OK", filStats);
                        }
                    } else {
                        // IF ALLOWED TO REMOVE FILES
                        if (loadLocalRow() && (isDealerGarbage || mustRemove)) {
                            // DELETE LOCAL FILES OF THIS EXCLUDED DEALER
                            deleteLocalFiles();
                        }
                    }
                    // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME IN NEXT CYCLE
                    if (isCancelled()) {
                        // WRITE LOG IF ANY
                        writeLog(this.table.name, "_fil_", logBuilder);
                        // DELETE CONTENTS
                        logBuilder = null;
                        return;
                    }
                }
                logWithStats(getContext().getString(R.string.table_x_finished, this.table.displayName), tblStats);
                // WRITE LOG IF ANY
                writeLog(this.table.name, "_fil_", logBuilder);
                // DELETE CONTENTS
                logBuilder = null;
            }
        }

        private boolean syncFiles(SyncStats filStats) throws Exception {
            int i;
            // LOAD THE LOCAL ENTRY OF THIS DEALER
            if (!loadLocalRow()) {
                return false;
            }
            // IF LOCAL FILES MUST BE REMOVED
            if (mustRemove) {
                // REMOVE LOCAL FILES FROM THE CURRENT DEALER
                deleteLocalFiles();
            } else {
                // GET FILE CHANGES FROM THE SERVER SPECIFIC TO THIS DEALER
                fetchRowCount();
                // ARRAY OBJECTS TO STORE FILE NAMES
                ArrayList<JSONArray> files;
                // DELETE FILES TO REMOVE
                if (delFiles != null) {
                    int numRecords = delFiles.length();
                    for (i = 0; i < numRecords; i++) {
                        // NOTIFY
                        logMessage(getContext().getString(R.string.deleting) +
                                this.table.displayName + "." + dealerCode);
                        // LOAD FILE TO DELETE
                        setFileEntry(delFiles.getJSONObject(i));
                        // POINT TABLE NAME AND DIRECTORY TO ACTUAL DEALERS_ID
                        updatePathIds();
                        // BUILD QUERY TO READ THE INTERNAL RECORD IDS
                        buildIdQuery();
                        // IF CURRENT FILE IS ASSIGNED TO A DEALER
                        if (dealerRowId > 0) {
                            AppUtils.removeDealerDir(getConnectedDatasourceId(), dealerRowId);
                        }
                        // ENUMERATE FILES TO DELETE
                        int percentId = 0;
                        int numFiles = fileEntry.dealers.length();
                        for (int j = 0; j < numFiles; j++) {
                            // DELETE THE FILE
                            deleteFile(fileEntry.dealers.getJSONArray(j), filStats);
                            // IF PROCESS WAS CANCELLED EXIT
                            if (isCancelled()) {
                                return false;
                            }
                            // CHECK PROGRESS
                            int percent = j * 100 / numFiles;
                            if (percent != percentId) {
                                percentId = percent;
                                // LOG
                                logMessage(" " + getContext().getString(R.string.deleting) + table.displayName + "." + dealerCode + ": " + percentId + "%");
                            }
                        }
                    }
                }
                // IF FILES TO DOWNLOAD FOR THIS DEALER EXIST, DOWNLOAD THEM
                if (addFiles != null) {
                    int numRecords = addFiles.length();
                    for (i = 0; i < numRecords; i++) {
                        // READ CURRENT FILE TO PROCESS
                        setFileEntry(addFiles.getJSONObject(i));
                        // POINT TABLE NAME AND DIRECTORY TO ACTUAL DEALERS_ID
                        updatePathIds();
                        // BUILD QUERY TO READ THE INTERNAL RECORD IDS
                        buildIdQuery();
                        // IF CURRENT FILE IS ASSIGNED TO A DEALER
                        if (dealerRowId > 0) {
                            AppUtils.removeDealerDir(getConnectedDatasourceId(), dealerRowId);
                        }
                        // INITIALIZE ARRAY THAT HOLDS THE LIST
                        files = new ArrayList<>();
                        // ENUMERATE FILES TO DOWNLOAD (A MAXIMUM OF 20 FILES PER REQUEST)
                        int percentId = 0;
                        int numFiles = fileEntry.dealers.length();
                        for (int j = 0; j < numFiles; j++) {
                            // IF THE BATCH IS FULL
                            if (files.size() >= 20) {
                                // DOWNLOAD THIS SET OF FILES
                                downloadFileBatch(files, filStats);
                                // CLEAR CONTAINER TO SEND NEW FILES TO THE NEXT REQUEST
                                files.clear();
                                // PROGRESS
                                int percent = j * 100 / numFiles;
                                if (percent != percentId) {
                                    percentId = percent;
                                    // LOG
                                    logMessage(" " + table.displayName + "." + dealerCode + ": " + percentId + "% [" + j + "/" + numFiles + "]");
                                }
                            }
                            // ADD CURRENT FILE
                            files.add(fileEntry.dealers.getJSONArray(j));
                            // IF PROCESS WAS CANCELLED EXIT
                            if (isCancelled()) {
                                return false;
                            }
                        }
                        // IF ANY FILE REMAINS TO DOWNLOAD
                        if (files.size() > 0) {
                            // DOWNLOAD FILES
                            downloadFileBatch(files, filStats);
                        }
                    }
                }
            }
            return true;
        }

        private void markDealerFlags(DatasourceSync.TableInfo t) throws Exception {
            // DEALER/DATE LIST SENT TO THE SERVER
            StringBuilder valueHolder = new StringBuilder();
            // LOOP AROUND ALL DEALERS
            for (DatasourceSync.DealerRef d : t.dealers) {
                // IF DATA SHOULD BE RESET
                if (reset) {
                    // FORCE A RESET
                    valueHolder.append(d.dealer);
                    valueHolder.append("@");
                    valueHolder.append("0");
                    valueHolder.append("|");
                } else {
                    // GET THE DATE OF THE LAST FILES DOWNLOAD
                    Cursor c = getSession().query(
                            "SELECT date_filesdownload " +
                                    "FROM datasources_tables " +
                                    "WHERE datasources_id = ? AND name = ? AND dealer = ?",
                            new String[] {
                                    String.valueOf(getConnectedDatasourceId()), t.name, d.dealer
                            });
                    if (c != null && c.getCount() > 0) {
                        // APPEND THIS DEALER
                        valueHolder.append(d.dealer);
                        valueHolder.append("@");
                        // SAVE THE LAST UPDATE DATE FOR THIS TABLE
                        valueHolder.append(c.getInt(0));
                        valueHolder.append("|");
                    }
                    // CLOSE CURSOR
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }
            // IF A DATE STRING WAS BUILT
            if (valueHolder.length() > 0) {
                // PASS DEALERS/DATES FOR THAT TABLE AND LOAD SERVER INDICATORS
                HashMap<String, String> postParams = buildTableInfoParams(t.name, valueHolder.toString());
                // MAKE REQUEST WITH THE PROVIDED PARAMETERS
                ApiResponse response = NetworkClient.requestJsonFor(getDatasource(), "getuserdata.php", postParams);
                // IF THE REQUEST FAILED
                if (response.success) {
                    throw new Exception(getContext().getString(R.string.data_error) + " " + response.message);
                }
                // SAVE UPDATE DATE IF NOT ALREADY SET
                if (date == 0) {
                    date = response.json.optInt("date");
                }
                // GET DEALER INFO FOR THIS TABLE
                JSONArray dlr = response.json.optJSONArray("dealers");
                // IF AVAILABLE
                if (dlr != null) {
                    // GET CONTENT
                    String dlrStr = dlr.toString();
                    // ENUMERATE ALL REMOTE DEALERS
                    for (DealerRef dlrRef : t.dealers) {
                        // FLAG WHETHER DOWNLOAD FOR THIS OR NOT
                        dlrRef.enabled = dlrStr.contains("\"" + dlrRef.dealer + "\"");
                    }
                }
            }
        }

        private void logWithStats(String msg, SyncStats filStats) {
            logMessage(msg.concat(" ").concat(filStats.toShortLogString()));
        }

        private boolean loadLocalRow() {
            NamedCursor c = null;
            try {
                // LOAD LOCAL DEALER ENTRY
                c = getSession().rawQueryRow(
                        "SELECT id, date_filesdownload, must_remove " +
                                "FROM datasources_tables " +
                                "WHERE datasources_id = ? AND name = ? AND dealer = ?",
                        new String[]{
                                String.valueOf(getConnectedDatasourceId()), table.name, dealerCode
                        });
                // IF THE RECORD EXISTS
                if (c != null && c.getCount() > 0) {
                    // KEEP RECORD ID
                    localId = c.readInt("id");
                    // GET PARAMS
                    mustRemove = c.readBoolean("must_remove");
                    // IF RESET IS REQUESTED
                    if (reset) {
                        setLastDate(0);
                    } else {
                        setLastDate(c.readInt("date_filesdownload"));
                    }
                } else {
                    // EMPTY ROW ID
                    localId = 0;
                    // DEFAULT VALUE
                    mustRemove = false;
                    // FORCE RESET
                    setLastDate(-1);
                }
            } catch (Exception error) {
                // LOG
                logMessage("!F.E.GIFT: E=" + error.getMessage());
                // FORCE FAILURE
                localId = -1;
                // DEFAULT VALUE
                mustRemove = false;
                // RESET
                setLastDate(-1);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            return localId > 0;
        }

        private void fetchRowCount() throws Exception {
            // QUERY THE SERVER TO GET THE COUNT OF REMOTE ROWS TO DOWNLOAD
            HashMap<String, String> postParams = buildRequestParams(table.name, dealerCode, numRows);
            // MAKE REQUEST WITH THE PROVIDED PARAMETERS
            ApiResponse response = NetworkClient.requestJsonFor(getDatasource(), "getuserdata.php", postParams);
            // IF THE REQUEST FAILED
            if (response.success) {
                throw new Exception(getContext().getString(R.string.data_error) + " " + response.message);
            }
            // GET NUMBER OF ROWS
            numRows = response.json.optInt("numrows");
            // GET DEALER ID USED IN THE REMOTE PATHS
            dealerId = response.json.optInt("dealer");
            // LOG RECORD COUNT
            if (dealerCode.length() > 0) {
                logMessage(getContext().getString(R.string.num_rows) + " [" + dealerCode + "]: " + numRows.toString());
            } else {
                logMessage(getContext().getString(R.string.num_rows) + ": " + numRows.toString());
            }
            // READ ARRAYS OF DATA
            addFiles = response.json.optJSONArray("add");
            delFiles = response.json.optJSONArray("del");
        }

        private void setFileEntry(JSONObject jo) throws Exception {
            // CREATE NEW FILE DEFINITION
            fileEntry = new TableDefinition(
                    jo.getString("path"),
                    jo.getInt("multiple"),
                    jo.getJSONArray("files"));
        }

        private void updatePathIds() {
            // POINT TABLE NAME AND DIRECTORY TO ACTUAL DEALERS_ID
            if (dealerRowId > 0) {
                // REPLACE LOCAL DIRECTORY ID
                fileEntry.alias = fileEntry.name.replace("%ID%", dealerRowId.toString());
                // REPLACE REMOTE DIRECTORY ID (CAN BE DIFFERENT THAN DEALERS_ID)
                fileEntry.name = fileEntry.name.replace("%ID%", dealerId.toString());
            }
        }

        private void buildIdQuery() {
            // BUILD QUERY TO GET THE RECORD ID
            StringBuilder s = new StringBuilder();
            // CREATE THE COMMAND TO EXTRACT THE ID IF AVAILABLE
            s.append("SELECT id FROM ");
            s.append(table.name);
            s.append(" WHERE ");
            // IF DEALER ID IS DETECTED
            if (dealerRowId > 0) {
                // ADD DEALER ID IN THE WHERE CLAUSE
                s.append("dealers_id = ");
                s.append(dealerRowId);
                s.append(" AND ");
            }
            // ADD CODE PLACEHOLDER
            s.append("code = ?");
            // SAVE QUERY
            selectQuery = s.toString();
        }

        private void downloadFileBatch(ArrayList<JSONArray> files, SyncStats filStats) throws Exception {
            int i;
            String file;
            String code;
            String path;
            // COMMA SEPARATED LIST OF FILES TO DOWNLOAD
            StringBuilder sep = new StringBuilder();
            // PREPARE POST PARAMETER MAP
            HashMap<String, String> postParams = new HashMap<>();
            ContentValues cv = new ContentValues();
            // FILL IN REST OF PARAMETERS
            postParams.put("action", Encryptor.encryptString("downloadfile", true));
            postParams.put("key", Encryptor.encryptString(getUserKey(), true));
            postParams.put("path", Encryptor.encryptString(URLEncoder.encode(this.fileEntry.name, "utf-8"), true));
            postParams.put("multiple", Encryptor.encryptString("1", true));
            // CREATE ARRAYS OF REMOTE NAME, LOCAL NAME, LOCAL PATH AND ROW ID
            ArrayList<String[]> list;
            list = new ArrayList<>();
            // ENUMERATE FILES TO FIND THE ONES THAT NEED TO BE DOWNLOADED
            for (JSONArray f : files) {
                int size = 0;
                // GET FILENAME
                file = f.getString(0);
                // GET CODE
                code = f.getString(1);
                // GET SIZE
                if (f.length() == 3) {
                    size = f.getInt(2);
                }
                // REPORTS KEEP THE REMOTE FILE NAME
                if (this.table.name.compareTo("reports") == 0) {
                    currentRowId = 0;
                    code = file;
                } else {
                    // RESOLVE THE LOCAL FILE NAME
                    code = resolveFileName(file, code, filStats, false);
                }
                // IF A LOCAL FILE NAME COULD BE FOUND
                if (!TextUtils.isEmpty(code)) {
                    // BUILD LOCAL PATH
                    path = AppUtils.getDatasourcePath(getConnectedDatasourceId()) + "/" + this.fileEntry.alias + "/" + code;
                    File f1 = new File(path);
                    // IF THIS IS THE PRODUCTS TABLE AND FILE IS AN ALTERNATE IMAGE
                    if (this.table.name.compareTo("products") == 0 && this.fileEntry.alias.endsWith("images_alt")) {
                        // IF THE IMAGE IS NOT REGISTERED YET
                        if (getDatabase().selectLong("_products_images_alt",
                                "id", new String[]{"dealers_id", "filename"},
                                new String[]{dealerRowId.toString(), code}, 0) == 0) {
                            // SET FIELDS
                            cv.put("dealers_id", dealerRowId);
                            cv.put("products_id", currentRowId);
                            cv.put("filename", code);
                            // INSERT THE ALTERNATE IMAGE RECORD
                            getDatabase().insert("_products_images_alt", cv);
                        }
                    }
                    // IF FILE DOES NOT EXIST ON DISK, HAS NO SIZE GIVEN OR HAS A DIFFERENT SIZE ADD IT TO THE DOWNLOAD
                    if (!f1.exists() || size == 0 || (size > 0 && size != f1.length())) {
                        // ADD THE ENTRY
                        list.add(new String[]{file, code, path, currentRowId.toString()});
                        // APPEND TO FILE NAME LIST
                        sep.append(URLEncoder.encode(f.getString(0), "utf-8")).append(",");
                    }
                }
            }
            // SAVE LIST OF FILES TO DOWNLOAD
            postParams.put("file", Encryptor.encryptString(sep.toString(), true));
            // IF NO FILE NEEDS TO DOWNLOAD
            if (list.size() == 0) {
                // ALL FILES WERE IGNORED
                stats.ignored += files.size();
                // SAVE STATS FOR THE DOWNLOAD TABLE INFO
                filStats.ignored += files.size();
                // EXIT AS THERE'S NOTHING TO DO
                return;
            }
            // BUILD DIRECTORY THAT FILES WILL BE SAVED TO
            String baseDir = AppUtils.getStorageRoot() + "/temp";
            String zipName = baseDir + "/" + getUserKey() + ".zip";
            // TRY A NUMBER OF TIMES TO DOWNLOAD THE FILE FROM THE SERVER
            Exception error = null;
            for (i = 0; i < 5; i++) {
                // TRY TO DOWNLOAD THE ZIP FILE TO THE PROVIDED LOCATION
                try {
                    // REQUEST THE SERVER TO GET THE FILE REQUESTED
                    ApiResponse response = NetworkClient.requestTextFor(
                            getDatasource(),
                            "getuserfile.php",
                            postParams,
                            zipName);
                    // CHECK IF DOWNLOAD FAILED
                    if (response.success) {
                        // LOG
                        logMessage("!F.DWFFF: R=" + this.fileEntry.name + ", ZIP=" + zipName + ", FILES=" + sep.toString());
                        // ASSUME ALL FILES WERE ERRORS
                        stats.errors += files.size();
                        // SAVE STATS FOR THE DOWNLOAD TABLE INFO
                        filStats.errors += files.size();
                        // THROW A NEW DOWNLOAD EXCEPTION
                        throw new Exception(getContext().getString(R.string.error_download_file) + " " + zipName);
                    } else {
                        // CLEAR THE ERROR OF PRIOR ATTEMPTS
                        error = null;
                        break;
                    }
                } catch (Exception ex) {
                    error = ex;
                    // WAIT BEFORE THE NEXT ATTEMPT
                    SystemClock.sleep(2000);
                }
            }
            // IF FINALLY AN EXCEPTION OCCURRED DURING DOWNLOAD
            if (error != null) {
                throw error;
            }
            // UNZIP RETURNED FILE IN THE TEMPORARY FOLDER
            if (AppUtils.unzip(zipName, baseDir) == 0) {
                throw new Exception(getContext().getString(R.string.error_unzipping));
            }
            // DELETE THE DOWNLOADED ZIP FILE
            try {
                file = zipName;
                new File(file).delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // MOVE FILES TO THEIR FINAL DESTINATION
            for (String[] ar : list) {
                try {
                    // MOVE THE FILE IN ITS FINAL DESTINATION
                    AppUtils.moveFile(baseDir + "/" + ar[0], ar[2]);
                    // IF SHOULD BE ADDED IN THE LOG
                    if (logBuilder != null && getLastDate() > 0) {
                        // APPEND FOR LOG
                        logBuilder
                                .append(dealerRowId.toString())
                                .append(",")
                                .append(ar[3])
                                .append("\n");
                    }
                    // COUNT THE DOWNLOADED FILE
                    stats.inserted++;
                    // INCREMENT STAT TRACKER FOR THE CURRENT DEALER
                    filStats.inserted++;
                } catch (Exception internal) {
                    // LOG AS ERROR
                    logMessage("!F.DWFFC: R=" + this.fileEntry.name + ", FROM=" + ar[0] + ", TON=" + ar[1] + ", TOF=" + ar[2]);
                    stats.errors++;
                    // INCREMENT STAT TRACKER FOR THE CURRENT DEALER
                    filStats.errors++;
                }
                // DELETE TEMP FILE
                try {
                    file = baseDir + "/" + ar[0];
                    new File(file).delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        private void deleteFile(JSONArray array, SyncStats filStats) throws Exception {
            String file;
            String code;
            String path;
            // GET FILENAME
            file = array.getString(0);
            // GET CODE
            code = array.getString(1);
            // REPORTS KEEP THE REMOTE FILE NAME
            if (this.table.name.compareTo("reports") != 0) {
                // RESOLVE THE LOCAL FILE NAME
                file = resolveFileName(file, code, filStats, true);
            }
            // IF A LOCAL FILE NAME COULD BE FOUND
            if (!TextUtils.isEmpty(file)) {
                // BUILD LOCAL PATH
                path = AppUtils.getDatasourcePath(getConnectedDatasourceId()) + "/" + this.fileEntry.alias + "/" + file;
                File f1 = new File(path);
                // IF THIS IS THE PRODUCTS TABLE AND FILE IS AN ALTERNATE IMAGE
                if (this.table.name.compareTo("products") == 0 && this.fileEntry.alias.endsWith("images_alt")) {
                    // REMOVE FROM THE LIST
                    getDatabase().delete("_products_images_alt",
                            "dealers_id = ? AND filename = ?", new String[] {
                                    String.valueOf(dealerRowId),
                                    file
                            });
                }
                // IF FILE EXISTS ON DISK
                if (f1.exists()) {
                    // IF FILE CAN BE DELETED
                    if (f1.delete()) {
                        // COUNT THE DELETED FILE
                        stats.borrowed++;
                        // INCREMENT STAT TRACKER FOR THE CURRENT DEALER
                        filStats.borrowed++;
                    } else {
                        // LOG FAILURE
                        logMessage("!F.DLFFF: F=" + file);
                        stats.errors++;
                        // INCREMENT STAT TRACKER FOR THE CURRENT DEALER
                        filStats.errors++;
                    }
                } else {
                    // COUNT AS IGNORED
                    stats.ignored++;
                    // INCREMENT STAT TRACKER FOR THE CURRENT DEALER
                    filStats.ignored++;
                }
            }
        }

        private String resolveFileName(String file, String code, SyncStats filStats, boolean ignoreNotFound) {
            // LOCAL FILE NAME, EMPTY IF IT CANNOT BE RESOLVED
            String name = "";
            // RECORD ID FOR THIS FILE
            currentRowId = 0;
            // FIND THE LOCAL RECORD ASSIGNED TO THIS FILE
            Cursor cursor = getDatabase().query(selectQuery, new String[] {
                    code
            });
            // IF A RECORD EXISTS IN THE DATABASE
            if (cursor != null && cursor.getCount() > 0) {
                // GET THE ACTUAL ROW ID
                currentRowId = cursor.getInt(0);
            } else {
                // IF CURSOR STILL EXISTS
                if (cursor != null) {
                    // CLOSE
                    cursor.close();
                }
                // LOOK IN THE GARBAGE TABLE
                cursor = getDatabase().query(
                        "SELECT oldid FROM _garbage " +
                                "WHERE _tables_id = ? AND dealers_id = ? AND code = ?",
                        String.valueOf(table.id), dealerRowId, code);
                // IF FOUND
                if (cursor != null && cursor.getCount() > 0) {
                    // USE THE OLD ID
                    currentRowId = cursor.getInt(0);
                }
            }
            // IF CURSOR IS STILL OPEN
            if (cursor != null) {
                // CLOSE
                cursor.close();
            }
            // IF A RECORD EXISTS IN THE DATABASE OR GARBAGE
            if (currentRowId > 0) {
                // FIND THE SEPARATOR OF THE FILE DEFINITION
                int sepPos = file.indexOf(fileEntry.separator);
                // IF SEPARATOR IS FOUND
                if (sepPos >= 0) {
                    // RECONSTRUCT FILE NAME USING THE ROW ID
                    name = currentRowId.toString() + file.substring(sepPos);
                } else {
                    // NOTIFY
                    logMessage("!F.GLFN: S=" + fileEntry.separator + ", N=" + file);
                    // COUNT AS ERROR
                    stats.errors++;
                    // SAVE STATS FOR THE DOWNLOAD TABLE INFO
                    filStats.errors++;
                }
            } else if (!ignoreNotFound) {
                // NOTIFY
                logMessage("!F.E.GLFN: S=" + file + ", R=" + code + ", D=" + dealerRowId);
                stats.errors++;
                // SAVE STATS FOR THE DOWNLOAD TABLE INFO
                filStats.errors++;
            }
            return name;
        }

        private void deleteLocalFiles() {
            // DIRECTORIES TO DELETE
            ArrayList<String> s = new ArrayList<>();
            switch (table.name) {
                case "brands":
                    s.add("dealers/%ID%/brands/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "categories":
                    s.add("dealers/%ID%/categories/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "subcategories":
                    s.add("dealers/%ID%/subcategories/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "compositions":
                    s.add("dealers/%ID%/compositions/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "collections":
                    s.add("dealers/%ID%/collections/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "sizes":
                    s.add("dealers/%ID%/sizes/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "colours":
                    s.add("dealers/%ID%/colours/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "customers":
                    s.add("customers/images_main");
                    s.add("customers/images_alt");
                    s.add("customers/files");
                    break;
                case "customers_contacts":
                    s.add("customers/contacts/images_main");
                    s.add("customers/contacts/images_alt");
                    s.add("customers/contacts/files");
                    break;
                case "dealers_contacts":
                    s.add("dealers/%ID%/contacts/images_main".replace("%ID%", dealerRowId.toString()));
                    s.add("dealers/%ID%/contacts/images_alt".replace("%ID%", dealerRowId.toString()));
                    s.add("dealers/%ID%/contacts/files".replace("%ID%", dealerRowId.toString()));
                    break;
                case "products":
                    s.add("dealers/%ID%/products/images_main".replace("%ID%", dealerRowId.toString()));
                    s.add("dealers/%ID%/products/images_alt".replace("%ID%", dealerRowId.toString()));
                    s.add("dealers/%ID%/products/media".replace("%ID%", dealerRowId.toString()));
                    s.add("dealers/%ID%/products/files".replace("%ID%", dealerRowId.toString()));
                    break;
                case "products_sizes_colours":
                    s.add("dealers/%ID%/sizes_colours/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "invoices_charge":
                    s.add("dealers/%ID%/charges/images_main".replace("%ID%", dealerRowId.toString()));
                    break;
                case "invoices_header":
                    s.add("dealers/%ID%/invoices/files".replace("%ID%", dealerRowId.toString()));
                    break;
                case "orders_header":
                    s.add("dealers/%ID%/orders/files".replace("%ID%", dealerRowId.toString()));
                    break;
                default:
                    break;
            }
            // DELETE FILES
            if (s.size() > 0) {
                for (String p : s) {
                    // LOAD THE OBJECT REFERENCE
                    File dir = new File(AppUtils.getDatasourcePath(getConnectedDatasourceId()) + "/" + p);
                    // IF THE DIRECTORY EXISTS
                    if (dir.exists()) {
                        // PERFORM DIRECTORY DELETE
                        AppUtils.deleteRecursive(dir);
                        // REMOVE LIST OF ALTERNATE PRODUCT IMAGES FOR THE CURRENT DEALER
                        if ("products".compareTo(table.name) == 0 && p.endsWith("images_alt")) {
                            // ASK TO DROP
                            getDatabase().delete("_products_images_alt",
                                    "dealers_id = ?", new String[] {
                                            String.valueOf(dealerRowId)
                                    });
                        }
                    }
                }
            }
        }

        private void saveProgress(SyncStats tblStats) throws Exception {
            // SEND THE STATS OF THE TABLE TO THE SERVER
            HashMap<String, String> postParams = buildDataParams(table.name, dealerCode, tableDone, tblStats.toShortLogString());
            ApiResponse response = NetworkClient.requestJsonFor(getDatasource(), "getuserdata.php", postParams);
            // IF THE REQUEST FAILED
            if (response.success) {
                throw new Exception(getContext().getString(R.string.data_error) + " " + response.message);
            }
            // THE SERVER MUST CONFIRM THE STATS
            if (response.json.optString("result").compareTo("1") != 0) {
                throw new Exception(getContext().getString(R.string.data_error) + " NULL");
            }
            // SAVE THE DOWNLOAD DATE OF THE TABLE
            getSession().query(
                    "UPDATE datasources_tables " +
                            "SET datasources_id = ?, date_filesdownload = ?, date_local_filesdownload = strftime('%s','now') " +
                            "WHERE id = ?", getConnectedDatasourceId(), date, localId);
            // SAVE THE LAST DOWNLOAD DATE OF THE DATASOURCE
            getSession().query(
                    "UPDATE datasources SET date_lastdownload = strftime('%s','now') WHERE id = ?", getConnectedDatasourceId());
        }
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold desc="< PRIVATE CLASS - DATA DOWNLOAD TASK >">
    private class TableDataTask extends SyncTaskBase {
        //<editor-fold desc="< VARIABLES >">
        private String error;
        private boolean reset;
        private Integer date;
        private boolean needsReset;
        private JSONArray fields;
        private boolean mustRemove;
        private Integer numRows;
        private JSONArray data;
        private JSONArray deleteRows;
        private JSONArray dataLinks;
        private Integer totalRows;
        private boolean moreRows;
        private Integer localId;
        private DatasourceSync.ForeignKeyResolver[] columns;
        private String insertQuery;
        private Integer codeIndex;
        private Integer dealerIndex;
        private String selectQuery;
        private StringBuilder logBuilder;
        private int batchSize;
        private boolean insertedAny;
        private boolean batchFailed;

        SyncStats stats;
        //</editor-fold>

        //<editor-fold desc="< CONSTRUCTOR >">
        private TableDataTask() {
            super();
            stats = new SyncStats();
            date = 0;
            batchSize = 100;
        }
        //</editor-fold>

        //<editor-fold desc="< DOWNLOAD TASK >">
        public void execute(String json) {
            // START WORK
            Boolean success;
            setState(1);
            // TELL HOW LONG THE PROCESS TOOK
            long t1 = SystemClock.elapsedRealtime();
            success = process(json);
            long t2 = SystemClock.elapsedRealtime();
            // ADD THIS RUN TO THE TOTAL TIME
            elapsedSeconds += (t2 - t1) / 1000;
            String msg;
            // IF PROCESS WAS CANCELLED
            if (isCancelled()) {
                setState(3);
                // SHOW MESSAGE
                msg = getContext().getString(R.string.proc_cancelled_after_x_sec, elapsedSeconds);
            } else if (success) {
                setState(2);
                // SHOW MESSAGE
                msg = getContext().getString(R.string.proc_finished_in_x_sec, elapsedSeconds) +
                        "\n\n" +
                        stats.toMessage(getContext()) +
                        "\n";
            } else {
                setState(3);
                // SHOW MESSAGE
                msg = getContext().getString(R.string.proc_error_after_x_sec, elapsedSeconds) +
                        "\n" +
                        stats.toMessage(getContext()) +
                        "\n[" + error + "]";
            }
            // SHOW MESSAGE
            postMessage(msg);
            // NOTIFY THAT THE TASK ENDED
            onDataTaskEnded(getState(), date);
        }

        private Boolean process(String json) {
            try {
                // GET PARAMETERS
                JSONObject jo = new JSONObject(json);
                // INITIALIZE VARIABLES
                date = 0;
                reset = jo.optBoolean("reset");
                setMode(0);
                // CONNECT TO THE DATASOURCE
                connect(jo.optInt("datasource"));
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    return false;
                }
                // NOTIFY THAT CONNECTING TO THE SERVER
                logMessage(getContext().getString(R.string.connecting_server));
                // AUTHENTICATE
                JSONObject response = authenticate(jo.optJSONArray("tables"));
                // CHECK IF LICENCE IS OUTDATED
                if (isOutdated()) {
                    // NOTIFY
                    logMessage(getContext().getString(R.string.option_not_available_demo));
                    return false;
                }
                // APPLY SERVER SIDE FLAGS TO LOCAL SETTINGS
                applySettings(response);
                // APPLY DECIMAL PLACES INFORMATION TO THE DATASOURCE
                applyNumDecimals(response);
                // APPLY MINIMUM DATE AND REMOVE LOCAL DATA BASED ON THAT
                applyMinDate(response);
                // EXECUTE ANY ADDITIONAL ACTION REQUIRED
                String action = response.optString("support_action");
                if (!TextUtils.isEmpty(action)) {
                    // EXECUTE IF ANY
                    getDatabase().execute(action);
                }
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    return false;
                }
                // DOWNLOAD TABLE DATA
                syncTables();
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    return false;
                }
                // NOTIFY END TO THE SERVER
                notifyEnd(0);
                // SAVE THE LAST DOWNLOAD DATE
                updateLastDownload();
                // RETURN SUCCESS
                return true;
            } catch (Exception error) {
                // SET ERROR MESSAGE
                this.error = error.getMessage();
                // LOG
                logMessage("!D.E.DIB: M=" + this.error);
                logMessage(this.error);
                // EXIT
                return false;
            }
        }
        //</editor-fold>

        //<editor-fold desc="< DATA SYNC METHODS >">
        private void syncTables() throws Exception {
            // DECLARE INSTANCES TO TRACK NUMBER OF ROWS
            SyncStats tblStats = new SyncStats();
            SyncStats rowStats = new SyncStats();
            Integer tmpRow;
            // DO FOR EACH TABLE
            for (TableInfo t : getTables()) {
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    return;
                }
                insertedAny = false;
                // NOTIFY TABLE
                logMessage(getContext().getString(R.string.table) + ": " + t.displayName.toUpperCase());
                // CHECK DEALERS ONLY FROM THE TABLE SERVER SIDE FOR THIS DATASOURCE
                markDealerFlags(t);
                // FREE ANY PRIOR TABLE STATS
                tblStats.reset();
                // SET THE TRANSACTION BATCH SIZE OF THE TABLE
                if ("barcodes,discounts_line,customers_products,products_sizes_colours,rates_prices,boxes_units,".contains(t.name + ",")) {
                    batchSize = 400;
                } else if ("customers_dealers,customers_contacts,customers_banks,products,".contains(t.name + ",")) {
                    batchSize = 200;
                } else {
                    batchSize = 100;
                }
                // IF TABLE ACCEPTS LOGGING
                if (t.name.compareTo("products") == 0 ||
                        t.name.compareTo("customers") == 0) {
                    // CREATE A LOG TO KEEP TRACK OF HOW MANY ROWS WERE DOWNLOADED
                    logBuilder = new StringBuilder();
                } else {
                    logBuilder = null;
                }
                // GET NUMBER OF SELECTED DEALERS
                int tmpDlr = 0;
                tmpRow = 0;
                // FOR EACH DEALER
                for (DatasourceSync.DealerRef d : t.dealers) {
                    // IF ENABLED
                    if (d.enabled) {
                        // IF COMPANY (SKIP DEALER CHECK)
                        if (t.name.compareTo("dealers") == 0) {
                            tmpDlr++;
                            continue;
                        }
                        // CHECK IF DEALER IS AVAILABLE
                        if (TextUtils.isEmpty(d.dealer) ||
                                getDatabase().selectInteger("dealers", "id", "code",  d.dealer, 0) > 0) {
                            tmpDlr++;
                        }
                    }
                }
                // DO FOR EACH OF THE SUPPORTED DEALERS
                long dealerRowId;
                String code;
                boolean dealerExcluded;
                int j = 0;
                for (DatasourceSync.DealerRef d : t.dealers) {
                    // IF PROCESS WAS CANCELLED EXIT
                    if (isCancelled()) {
                        return;
                    }
                    // IF IS COMPANY-WIDE RECORD
                    if (t.name.compareTo("dealers") == 0) {
                        // SET REFERENCE TO THE DEALER CODE
                        code = d.dealer;
                        // ASSIGN 0 TO THE DEALER ROW REFERENCE
                        dealerRowId = 0;
                        // DEALER IS NOT EXCLUDED
                        dealerExcluded = false;
                    } else {
                        // IF AN ACTUAL DEALER CODE IS GIVEN
                        if (!TextUtils.isEmpty(d.dealer)) {
                            // SET REFERENCE TO THE DEALER REFERENCE ID
                            code = d.dealer;
                            // CHECK IF THE DEALER EXISTS
                            dealerRowId = getDatabase().selectInteger("dealers", "id", "code",  code, 0);
                            // IF DEALER CANNOT BE LOCATED
                            if (dealerRowId == 0) {
                                // LOOK FOR THE DEALER IN THE GARBAGE
                                Integer id = getDatabase().selectInteger("_tables", "id", "name", "dealers", 0);
                                if (id > 0) {
                                    dealerRowId = getDatabase().selectInteger("_garbage", "oldid", new String[] {"_tables_id", "dealers_id", "code"}, new String[] {
                                            id.toString(), "0", code
                                    }, 0);
                                }
                                if (dealerRowId == 0) {
                                    // SKIP THIS DEALER
                                    continue;
                                }
                                // DEALER WAS FOUND IN THE GARBAGE
                                dealerExcluded = true;
                            } else {
                                // DEALER IS AVAILABLE
                                dealerExcluded = false;
                            }
                        } else {
                            // NO DEALER CODE
                            code = "";
                            dealerRowId = 0;
                            // DEALER IS NOT EXCLUDED
                            dealerExcluded = false;
                        }
                    }
                    // IF CODE IS SUPPLIED
                    if (!TextUtils.isEmpty(code)) {
                        logMessage(t.displayName.concat(" [").concat(code).concat("] …"));
                    }
                    // DO FOR SELECTED DEALERS
                    if (d.enabled && !dealerExcluded) {
                        // RESET COUNTERS AND FLAGS OF THIS DEALER
                        numRows = 0;
                        totalRows = 0;
                        rowStats.reset();
                        needsReset = false;
                        batchFailed = false;
                        // IMPORT FROM SERVER
                        syncTable(t, dealerRowId, code, rowStats);
                        // IF PROCESS WAS CANCELLED EXIT
                        if (isCancelled()) {
                            return;
                        }
                        // MOVE COUNTER
                        j++;
                        // CHECK IF THIS IS THE LAST DEALER TO DOWNLOAD
                        boolean flush = j >= tmpDlr;
                        // KEEP TOTALS
                        tmpRow += totalRows;
                        tblStats.inserted += rowStats.inserted;
                        tblStats.updated += rowStats.updated;
                        tblStats.borrowed += rowStats.borrowed;
                        tblStats.ignored += rowStats.ignored;
                        tblStats.errors += rowStats.errors;
                        // SEND STATS TO THE SERVER
                        sendStats(t.name, code, flush, tblStats);
                        logWithStats("OK", rowStats);
                        // IF PROCESS WAS CANCELLED EXIT
                        if (isCancelled()) {
                            return;
                        }
                    } else {
                        // IF ALLOWED TO REMOVE ROWS
                        if (loadRowState(t.name, t.displayName, code) && (dealerExcluded || mustRemove)) {
                            // NOTIFY
                            logMessage(" " + getContext().getString(R.string.deleting) + " " + t.displayName + " " + code);
                            // DELETE ALL ENTRIES FOR THIS DEALER
                            removeRow(t.name, t.id, dealerRowId, code);
                            // NOTIFY
                            logMessage(getContext().getString(R.string.deleted) + " [" + (dealerExcluded ? "1," : "0,") + (mustRemove ? "1]" : "0]"));
                        }
                    }
                }
                // CLOSE PENDING TRANSACTIONS
                if (getDatabase().getWritableDatabase().inTransaction()) {
                    // END THE TRANSACTION
                    getDatabase().getWritableDatabase().setTransactionSuccessful();
                    getDatabase().getWritableDatabase().endTransaction();
                }
                // WRITE LOG IF ANY
                writeLog(t.name, "_dat_", logBuilder);
                // DELETE CONTENTS
                logBuilder = null;
                // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                if (isCancelled()) {
                    return;
                }
                // DELETE OBSOLETE RECORDS (MUST COME AFTER UPDATES AND INSERTS)
                if (reset) {
                    // CLEAR COUNTER
                    rowStats.borrowed = 0;
                    // NOTIFY
                    logMessage(getContext().getString(R.string.reset).concat(": ").concat(t.displayName));
                    // DELETE LOCAL ROWS NOT SENT BY THE SERVER
                    deleteStale(t.name, 0, rowStats);
                    // ACCUMULATE RESULTS FOR ALL DEALERS
                    tblStats.borrowed += rowStats.borrowed;
                }
                // SET TOTALS
                totalRows = tmpRow;
                logWithStats(getContext().getString(R.string.table_x_finished, t.displayName), tblStats);
            }
        }

        private void syncTable(DatasourceSync.TableInfo t, long dealerRowId, String code, SyncStats rowStats) throws Exception {
            // LOAD THE LOCAL ENTRY OF THIS DEALER
            if (!loadRowState(t.name, t.displayName, code)) {
                return;
            }
            // IF THE LOCAL TABLE DATA OF THIS DEALER MUST BE REMOVED
            if (mustRemove) {
                removeRow(t.name, t.id, dealerRowId, code);
                // SAVE THE DOWNLOAD DATE
                markDownloaded(t.name);
                // EXIT
                return;
            }
            // ASSUME THIS IS THE LAST BATCH
            moreRows = false;
            int lastPart = 1;
            // DOWNLOAD ALL BATCHES
            while (!isCancelled()) {
                // READ DATA FROM THE SERVER
                fetchRows(t.name, code);
                // IF LINKS ARE PROVIDED
                if (dataLinks != null) {
                    // UPDATE THE CODES OF THE LINKED ROWS
                    linkRows(t.name, t.displayName, code);
                }
                // DELETE ROWS ONLY IF THEY ARE NOT IN RESET MODE
                if (deleteRows != null && !reset && !needsReset) {
                    // DELETE ROW BASED ON CODE
                    deleteRows(t, dealerRowId, code, rowStats);
                }
                // IF DATA IS PROVIDED
                if (fields != null && data != null) {
                    // BUILD THE QUERIES FOR THE RECEIVED COLUMNS
                    prepareColumns(t.name);
                    // IMPORT THIS DATA BATCH
                    insertRows(t.name, t.displayName, dealerRowId, code, rowStats);
                }
                // NOTIFY PROGRESS OF THE PART
                if (moreRows) {
                    logWithStats(getContext().getString(R.string.part) + " " + lastPart, rowStats);
                }
                // IF PROCESS WAS CANCELLED EXIT
                if (isCancelled()) {
                    break;
                }
                // ADVANCE COUNTER TO THE NEXT BATCH
                lastPart++;
                // REPEAT WHILE THERE ARE MORE ROWS
                if (!moreRows) {
                    break;
                }
            }
            // IF ALL ROWS FAILED OR A BATCH WAS CUT SHORT, DO NOT SAVE THE DOWNLOAD
            if (batchFailed || (rowStats.errors != 0 && rowStats.errors >= totalRows)) {
                return;
            }
            // IF THE SERVER REQUESTED A RESET
            if (needsReset && !reset) {
                // NOTIFY
                logMessage(getContext().getString(R.string.reset).concat(": ").concat(t.displayName) + "." + code);
                // DELETE LOCAL ROWS NOT SENT BY THE SERVER
                deleteStale(t.name, dealerRowId, rowStats);
                // TURN OFF FLAG
                needsReset = false;
            }
            // SAVE THE DOWNLOAD DATE
            markDownloaded(t.name);
        }

        private void applySettings(JSONObject response) {
            // CREATE FLAG MAP LINKING PROPERTIES TO SETTINGS
            HashMap<String, String> flags = new HashMap<>();
            flags.put("marginpc", "orders.marginPercent");
            flags.put("marginlock", "orders.marginLocked");
            flags.put("marginmarker", "orders.marginMarker");
            flags.put("lockcust", "lock_customers");
            flags.put("lockdeal", "lock_dealers");
            flags.put("lockprod", "lock_products");
            flags.put("lockrep", "lock_reports");
            flags.put("stats", "save_usestats");
            flags.put("lang", "user_language");
            // IF RESET PARAMETERS IS AVAILABLE
            if (response.has("resetparam")) {
                // REMOVE CURRENT PARAMETERS
                getDatabase().deleteAll("parameters");
            }
            // IF PRODUCTS SHOULD BE HIDDEN
            if (response.has("hideprod")) {
                // READ VALUE
                int value = response.optInt("hideprod");
                // SAVE LOCAL COPY
                getFiles().setIntSetting(getDatabase(), "app.hideProducts", value);
                // TURN OFF THE DISPLAY OF INACTIVE ITEMS
                if (value == 1) {
                    // SAVE VALUE
                    getFiles().setIntSetting(getDatabase(), "app.showInactiveProducts", 0);
                }
            }
            // IF CUSTOMERS SHOULD BE HIDDEN
            if (response.has("hidecust")) {
                // READ VALUE
                int value = response.optInt("hidecust");
                // SAVE LOCAL COPY
                getFiles().setIntSetting(getDatabase(), "app.hideCustomers", value);
                // TURN OFF THE DISPLAY OF INACTIVE ITEMS
                if (value == 1) {
                    // SAVE VALUE
                    getFiles().setIntSetting(getDatabase(), "app.showInactiveCustomers", 0);
                }
            }
            // CHECK IF CUSTOM USER PARAMETERS ARE PROVIDED
            if (response.has("userparam")) {
                String p = response.optString("userparam");
                // TRY TO DECODE PARAMETERS AND REPLACE THE LOCAL ONES
                try {
                    JSONObject o = new JSONObject(p);
                    // GET KEYS
                    Iterator<String> iter = o.keys();
                    // PREPARE INFORMATION
                    ContentValues cv = new ContentValues();
                    // DROP LOCAL PARAMETERS
                    getDatabase().deleteAll("parameters");
                    // FOR EACH ENTRY
                    while (iter.hasNext()) {
                        try {
                            String k = iter.next();
                            cv.put("parameter", k);
                            cv.put("value", o.optString(k));
                            getDatabase().insert("parameters", cv);
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            // DO FOR MATCHING FLAGS
            for (Map.Entry<String, String> field : flags.entrySet()) {
                // IF KEY IS FOUND
                if (response.has(field.getKey())) {
                    // GET THE CURRENT VALUE
                    String value = getDatabase().selectString("parameters", "value", "parameter",  field.getValue(), "");
                    // GET TRIMMED VALUE
                    String tmp = response.optString(field.getKey()).trim();
                    // ENTRY IS MISSING
                    if (TextUtils.isEmpty(value)) {
                        // ADD PARAMETER
                        getDatabase().execute("INSERT INTO parameters (parameter, value) VALUES (?,?)",
                                field.getValue(), tmp);
                    } else {
                        // IF CHANGED
                        if (value.compareTo(tmp) != 0) {
                            // UPDATE PARAMETERS
                            getDatabase().execute("UPDATE parameters SET value = ? WHERE parameter = ?",
                                    tmp, field.getValue());
                        }
                    }
                }
            }
        }

        private void applyNumDecimals(JSONObject response) {
            // COLUMNS AND VALUES TO UPDATE
            StringBuilder s = new StringBuilder();
            ArrayList<Object> values = new ArrayList<>();
            DecimalPlacesCache decimals = getTransfer();
            // COMPARE EACH NUMBER OF DECIMALS WITH THE CURRENT ONE
            int total = response.optInt("nd_total", decimals.getDefaultDecimals(0));
            if (total != decimals.getDefaultDecimals(0)) {
                s.append("numdec_total = ?,");
                values.add(total);
            }
            int unit = response.optInt("nd_unit", decimals.getDefaultDecimals(2));
            if (unit != decimals.getDefaultDecimals(2)) {
                s.append("numdec_unit = ?,");
                values.add(unit);
            }
            int line = response.optInt("nd_line", decimals.getDefaultDecimals(1));
            if (line != decimals.getDefaultDecimals(1)) {
                s.append("numdec_line = ?,");
                values.add(line);
            }
            int disc = response.optInt("nd_disc", decimals.getDefaultDecimals(3));
            if (disc != decimals.getDefaultDecimals(3)) {
                s.append("numdec_disc = ?,");
                values.add(disc);
            }
            int tax = response.optInt("nd_tax", decimals.getDefaultDecimals(4));
            if (tax != decimals.getDefaultDecimals(4)) {
                s.append("numdec_tax = ?,");
                values.add(tax);
            }
            int measure = response.optInt("nd_measure", decimals.getDefaultDecimals(5));
            if (measure != decimals.getDefaultDecimals(5)) {
                s.append("numdec_measure = ?,");
                values.add(measure);
            }
            // IF ANY VALUE CHANGED
            if (s.length() > 0 && values.size() > 0) {
                values.add((int) getConnectedDatasourceId());
                // SAVE THE NEW VALUES IN THE DATASOURCE
                getSession().query("UPDATE datasources SET " + s.substring(0, s.length() - 1) + " WHERE id = ?",
                        values.toArray());
            }
        }

        private void applyMinDate(JSONObject response) {
            // MINIMUM DATE OF THE DOCUMENTS KEPT LOCALLY
            if (response.has("mindatedoc")) {
                // GET THE CURRENT VALUE
                String value = getDatabase().selectString("parameters", "value", "parameter",  "mindatedoc", "");
                // GET THE NEW VALUE
                String tmp = response.optString("mindatedoc");
                // ENTRY IS MISSING
                if (TextUtils.isEmpty(value)) {
                    // ADD PARAMETER
                    getDatabase().execute("INSERT INTO parameters (parameter, value) VALUES (?,?)",
                            "mindatedoc", tmp);
                } else {
                    // IF CHANGED
                    if (value.compareTo(tmp) != 0) {
                        // UPDATE PARAMETERS
                        getDatabase().execute("UPDATE parameters SET value = ? WHERE parameter = ?",
                                tmp, "mindatedoc");
                    }
                }
                // IF THE VALUE IS NUMERIC
                if (AppUtils.isNumeric(tmp)) {
                    // GET NUMERIC VALUE
                    int num = Integer.parseInt(tmp);
                    // VALID VALUE
                    if (num != 0) {
                        // NEGATIVE VALUES ARE RELATIVE TO THE CURRENT TIME
                        if (num < 0) {
                            num += AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
                        }
                        // CHECK FOR ORDERS THAT ARE BEFORE THE SPECIFIED DATE
                        Cursor c = getDatabase().query(
                                "SELECT id " +
                                        "FROM orders_header " +
                                        "WHERE date_order < " + num + " " +
                                        "LIMIT 0, 1");
                        // IF QUERY WAS SUCCESSFUL
                        if (c != null) {
                            // IF THE LIST HAS RECORDS
                            if (c.getCount() > 0) {
                                // DELETE OLD ORDERS AND THEIR ORPHAN ROWS
                                String[] queries = new String[] {
                                    "DELETE " +
                                            "FROM orders_header " +
                                            "WHERE date_order < " + num + " AND status > 1",
                                    "DELETE " +
                                            "FROM orders_line " +
                                            "WHERE orders_header_id NOT IN (SELECT id FROM orders_header)",
                                    "DELETE " +
                                            "FROM orders_footer " +
                                            "WHERE orders_header_id NOT IN (SELECT id FROM orders_header)"
                                };
                                getDatabase().executeBatch(queries);
                            }
                            // CLOSE LIST
                            c.close();
                        }
                        // CHECK FOR INVOICES THAT ARE BEFORE THE SPECIFIED DATE
                        c = getDatabase().query(
                                "SELECT id " +
                                        "FROM invoices_header " +
                                        "WHERE date_invoice < " + num + " " +
                                        "LIMIT 0, 1");
                        // IF QUERY WAS SUCCESSFUL
                        if (c != null) {
                            // IF THE LIST HAS RECORDS
                            if (c.getCount() > 0) {
                                // DELETE OLD INVOICES AND THEIR ORPHAN ROWS
                                String[] queries = new String[] {
                                        "DELETE " +
                                                "FROM invoices_header " +
                                                "WHERE date_invoice < " + num,
                                        "DELETE " +
                                                "FROM invoices_line " +
                                                "WHERE invoices_header_id NOT IN (SELECT id FROM invoices_header)",
                                        "DELETE " +
                                                "FROM invoices_footer " +
                                                "WHERE invoices_header_id NOT IN (SELECT id FROM invoices_header)",
                                        "DELETE " +
                                                "FROM invoices_charge " +
                                                "WHERE invoices_header_id NOT IN (SELECT id FROM invoices_header)"
                                };
                                getDatabase().executeBatch(queries);
                            }
                            // CLOSE LIST
                            c.close();
                        }
                    }
                }
            }
        }

        private void insertRows(String tableName, String tableDisplayName, long dealerRowId, String dealerCode, SyncStats rowStats) {
            // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
            if (isCancelled()) {
                return;
            }
            // WRAP IN A TRY/CATCH
            try {
                // CONTENT VALUES OF THE ROWS TO MAINTAIN
                ContentValues cv = new ContentValues(2);
                // NUMBER OF SOURCE DATA
                int numRecords = data.length();
                // PREPARE VARIABLES
                Cursor c;
                JSONArray row;
                // COLLECT INSERT/UPDATE IN TRANSACTIONS
                getDatabase().getWritableDatabase().beginTransaction();
                for (int i = 0; i < numRecords; i++) {
                    // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
                    if (isCancelled()) {
                        // END THE TRANSACTION
                        getDatabase().getWritableDatabase().setTransactionSuccessful();
                        getDatabase().getWritableDatabase().endTransaction();
                        return;
                    }
                    // PREPARE PARAMETERS
                    String[] params = new String[dealerIndex >= 0 ? 2 : 1];
                    // GET CURRENT OBJECT
                    row = data.optJSONArray(i);
                    // CHECK VALUES
                    if (row == null || row.length() != columns.length) {
                        throw new Exception(getContext().getString(R.string.number_fields_nomatch));
                    }
                    // PARSE ALL NON-REFERENCE COLUMNS
                    for (int j = 0; j < columns.length; j++) {
                        if (!columns[j].isReference) {
                            // PUT VALUE
                            columns[j].setValue(row.getString(j));
                            // IF THIS IS THE CODE FIELD
                            if (j == codeIndex) {
                                // PUT IN BASIC INFORMATION TO FIND RECORD IN THE DATABASE
                                params[params.length - 1] = columns[j].value;
                            }
                        }
                    }
                    // ALL REFERENCES MUST BE RESOLVED
                    boolean ok = true;
                    // PARSE ALL REFERENCE COLUMNS
                    for (int j = 0; j < columns.length; j++) {
                        if (!columns[j].isReference) {
                            continue;
                        }
                        // IF THIS IS THE DEALERS IDENTIFIER FIELD
                        if (j == dealerIndex) {
                            // USE THE PREVIOUSLY RESOLVED ID VALUE
                            columns[j].setValue(String.valueOf(dealerRowId));
                            // PUT IN BASIC INFORMATION TO FIND RECORD IN THE DATABASE
                            params[0] = columns[j].value;
                            continue;
                        }
                        // GET EXTERNAL VALUE
                        String val = row.getString(j);
                        // IF A VALUE IS GIVEN
                        if (val.length() > 0) {
                            // RESOLVE FOREIGN KEY
                            ok = columns[j].resolve(dealerRowId, val);
                            // IF FOREIGN KEY COULD NOT BE RESOLVED
                            if (!ok) {
                                // LOG ERROR
                                logMessage("!D.SVFOT: T=" + tableDisplayName +
                                        ", D=" + dealerRowId +
                                        ", CD=" + dealerCode +
                                        ", F=" + columns[j].column +
                                        ", S=" + columns[j].queryTemplate +
                                        ", LS=" + columns[j].lastQuery +
                                        ", V=" + val);
                                break;
                            }
                        } else {
                            // RESET TO ZERO
                            columns[j].setValue("0");
                        }
                    }
                    // IF ROW CAN GET UPDATED
                    if (ok) {
                        // FIND THE LOCAL ROW
                        c = getDatabase().query(selectQuery, params);
                        // CHECK RECORDS
                        if (c != null && c.getCount() > 0) {
                            // UPDATE THE LOCAL RECORD
                            updateRow(tableName, c, rowStats);
                        } else {
                            // INSERT NEW ROW
                            insertRow(dealerRowId, rowStats);
                            // FLAG
                            insertedAny = true;
                        }
                        // CLOSE CURSOR
                        if (c != null && !c.isClosed()) {
                            c.close();
                        }
                        // IF IN RESET MODE
                        if (reset || needsReset) {
                            // KEEP THE CODE OF THE ROW IN THE TEMPORARY TABLE OF ROWS TO MAINTAIN
                            cv.clear();
                            cv.put("dealers_id", dealerRowId);
                            cv.put("code", columns[codeIndex].value);
                            getDatabase().insert("_rows_to_maintain", cv);
                        }
                    } else {
                        // COUNT AS ERROR
                        stats.errors++;
                        rowStats.errors++;
                    }
                    // COMMIT TRANSACTION EVERY BATCH
                    if (i % batchSize == 0) {
                        // END THE TRANSACTION
                        getDatabase().getWritableDatabase().setTransactionSuccessful();
                        getDatabase().getWritableDatabase().endTransaction();
                        // LOG THAT WE ARE PROCESSING
                        logMessage(" " + tableDisplayName + "." + dealerCode + " " + getContext().getString(R.string.rows) + ": " + (totalRows - numRows) + " + " + i);
                        // START NEW TRANSACTION
                        getDatabase().getWritableDatabase().beginTransaction();
                    }
                }
                // END THE TRANSACTION
                getDatabase().getWritableDatabase().setTransactionSuccessful();
                getDatabase().getWritableDatabase().endTransaction();
            } catch (Exception error) {
                // LOG
                logMessage("!D.E.IAIR: T=" + tableDisplayName + ", D=" + dealerCode + ", M=" + error.getMessage());
                // NOTIFY ERROR
                logMessage(getContext().getString(R.string.error_importing_x, tableDisplayName + "." + dealerCode) + " " + error.getMessage());
                // COUNT AS ERROR AND SAVE NO DOWNLOAD DATE, SO THE REST OF THE BATCH IS FETCHED AGAIN
                stats.errors++;
                rowStats.errors++;
                batchFailed = true;
            }
        }

        private void insertRow(long dealerRowId, SyncStats rowStats) {
            // CREATE STRING ARRAY TO EXECUTE INSERT QUERY
            String[] params = new String[columns.length];
            // NUMBER OF COLUMNS
            int numRecords = columns.length;
            // PUSH RECORD
            for (int i = 0; i < numRecords; i++) {
                // PUT VALUE
                params[i] = columns[i].value;
            }
            // EXECUTE THE QUERY
            if (getDatabase().execute(insertQuery, (Object[]) params)) {
                // IF SHOULD BE ADDED IN THE LOG
                if (logBuilder != null && getLastDate() > 0) {
                    // APPEND FOR LOG
                    logBuilder.append(dealerRowId).append(",").append(getDatabase().lastInsertId()).append("\n");
                }
                // COUNT THE INSERTED ROW
                stats.inserted++;
                // INCREMENT STAT TRACKER FOR THE CURRENT DEALER
                rowStats.inserted++;
            } else {
                // PREPARE TO BUILD ERROR PARAMETERS
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    s.append("[").append(i).append(columns[i].value).append("]");
                }
                // LOG
                logMessage("!D.INR: S=" + insertQuery + ", P=" + s.toString());
                // ADVANCE ERROR COUNTER
                stats.errors++;
                // INCREMENT STAT TRACKER FOR THE CURRENT DEALER
                rowStats.errors++;
            }
        }

        private void updateRow(String tableName, Cursor c, SyncStats rowStats) {
            // VALUES TO UPDATE
            ContentValues cv = new ContentValues();
            // FOR EACH PARAMETER
            int iValue;
            for (ForeignKeyResolver k: columns) {
                // GET COLUMN INDEX IN THE CURRENT RECORD
                iValue = c.getColumnIndex(k.column);
                // IF FIELD IS FOUND IN THE CURSOR
                if (iValue >= 0) {
                    // IF IS A FLOAT COLUMN
                    if (k.matched) {
                        // IF VALUE IS EMPTY
                        if (TextUtils.isEmpty(k.value)) {
                            // SET ZERO
                            cv.put(k.column, 0.0);
                        } else if (c.getDouble(iValue) != Double.parseDouble(k.value)) {
                            // IF FIELDS DON'T MATCH
                            cv.put(k.column, k.value);
                        }
                    } else {
                        // CHECK A STANDARD VALUE
                        if (c.getString(iValue).compareTo(k.value) != 0) {
                            // ADD RECORD
                            cv.put(k.column, k.value);
                        }
                    }
                }
            }
            // IF FIELDS NEED UPDATE
            if (cv.size() > 0) {
                // APPLY UPDATE
                getDatabase().updateById(tableName, cv, c.getLong(c.getColumnIndex("id")));
                // LOG AS UPDATE
                stats.updated++;
                rowStats.updated++;
            } else {
                // LOG AS IGNORED
                stats.ignored++;
                rowStats.ignored++;
            }
        }

        private void deleteStale(String tableName, long dealerRowId, SyncStats rowStats) {
            if (isCancelled()) {
                return;
            }
            // NUMBER OF DELETED ROWS
            int result = 0;
            // CHECK IF THERE ARE ROWS TO MAINTAIN
            Cursor c = getDatabase().query(
                    "SELECT * " +
                            "FROM _rows_to_maintain " +
                            "LIMIT 0, 1");
            if (c == null) {
                return;
            }
            // IF NO ROWS TO MAINTAIN EXIST, DO NOT TOUCH THE TABLE
            if (c.getCount() == 0) {
                c.close();
                return;
            }
            // CLOSE CURSOR
            c.close();
            // COLLECT DELETE IN TRANSACTIONS
            getDatabase().getWritableDatabase().beginTransaction();
            // CREATE INDEX
            getDatabase().execute("CREATE INDEX IF NOT EXISTS [_rows_to_maintain_idx] ON [_rows_to_maintain] (dealers_id, code)");
            // DEALERS ARE NOT DELETED HERE
            if (tableName.compareTo("dealers") != 0) {
                // DELETE ROWS THAT ARE NOT IN THE ROWS TO MAINTAIN
                result = getDatabase().delete(tableName,
                        "id IN (" +
                                "SELECT a.id " +
                                "FROM " + tableName + " a " +
                                    "LEFT JOIN _rows_to_maintain b ON " +
                                    (dealerRowId > 0 ? "b.dealers_id = a.dealers_id AND " : "") + "b.code = a.code " +
                                "WHERE " +
                                (dealerRowId > 0 ? "a.dealers_id = " + dealerRowId + " AND " : "") + " a.code <> '' AND " +
                                "b.dealers_id IS NULL" + ")", null);
            }
            // DELETE TEMP TABLE
            getDatabase().deleteAll("_rows_to_maintain");
            // DROP INDEX
            getDatabase().execute("DROP INDEX IF EXISTS [_rows_to_maintain_idx]");
            // END THE TRANSACTION
            getDatabase().getWritableDatabase().setTransactionSuccessful();
            getDatabase().getWritableDatabase().endTransaction();
            // ADD TO DELETED
            rowStats.borrowed += result;
            stats.borrowed += result;
        }

        private void deleteRows(DatasourceSync.TableInfo t, long dealerRowId, String code, SyncStats rowStats) {
            if (isCancelled()) {
                return;
            }
            // WRAP IN A TRY/CATCH
            try {
                // NUMBER OF SOURCE DATA
                int numRecords = deleteRows.length();
                String c;
                // LOG
                logMessage(getContext().getString(R.string.deleting) + " " + t.displayName + "." + code + " " + getContext().getString(R.string.num_rows) + ": " + numRecords);
                // COLLECT DELETE IN TRANSACTIONS
                getDatabase().getWritableDatabase().beginTransaction();
                for (int i = 0; i < numRecords; i++) {
                    // IF PROCESS WAS CANCELLED EXIT
                    if (isCancelled()) {
                        break;
                    }
                    // GET CODE
                    c = deleteRows.getString(i);
                    if (c.length() > 0) {
                        // REMOVE
                        if (deleteRowByCode(t.name, t.id, dealerRowId, c)) {
                            stats.borrowed++;
                            rowStats.borrowed++;
                        }
                        // COMMIT TRANSACTION EVERY BATCH
                        if (i % batchSize == 0) {
                            // END THE TRANSACTION
                            getDatabase().getWritableDatabase().setTransactionSuccessful();
                            getDatabase().getWritableDatabase().endTransaction();
                            // START NEW TRANSACTION
                            getDatabase().getWritableDatabase().beginTransaction();
                        }
                    }
                }
                // END THE TRANSACTION
                getDatabase().getWritableDatabase().setTransactionSuccessful();
                getDatabase().getWritableDatabase().endTransaction();
            } catch (Exception error) {
                // LOG
                logMessage("!D.E.DR: T=" + t.displayName + ", D=" + code + ", M=" + error.getMessage());
                // NOTIFY ERROR
                logMessage(getContext().getString(R.string.error_deleting) + " " + error.getMessage());
            }
        }

        private void removeRow(String tableName, int tableId, long dealerRowId, String code) {
            // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
            if (isCancelled()) {
                return;
            }
            // PREPARE QUERY
            String query = "SELECT id, code FROM " + tableName;
            String[] params = null;
            // DEALERS ARE IDENTIFIED BY CODE
            if (tableName.compareTo("dealers") == 0) {
                query = query + " WHERE code = ?";
                params = new String[] {code};
            } else {
                // IF DEALER IS SPECIFIED
                if (dealerRowId > 0) {
                    query = query + " WHERE dealers_id = ?";
                    params = new String[] {String.valueOf(dealerRowId)};
                }
            }
            // READ IN BATCHES OF 5000 ROWS
            query = query + " LIMIT 0, 5000";
            // REPEAT UNTIL NO ROWS ARE LEFT
            Cursor c;
            while ((c = getDatabase().query(query, params)) != null) {
                // IF NO MORE ROWS
                if (c.getCount() <= 0) {
                    // CLOSE CURSOR
                    c.close();
                    // EXIT WHILE LOOP
                    break;
                }
                // PREPARE BATCH UPDATE MODE
                getDatabase().getWritableDatabase().beginTransaction();
                // MOVE EACH ROW TO THE GARBAGE AND DELETE IT
                while (!c.isAfterLast()) {
                    archiveRow(tableName, tableId, c.getInt(0), dealerRowId, c.getString(1));
                    // MOVE TO THE NEXT ENTRY IF ANY
                    c.moveToNext();
                }
                // CLOSE CURSOR
                c.close();
                // END THE TRANSACTION
                getDatabase().getWritableDatabase().setTransactionSuccessful();
                getDatabase().getWritableDatabase().endTransaction();
            }
        }

        private boolean deleteRowByCode(String tableName, int tableId, long dealerRowId, String code) {
            // FIND THE LOCAL ROW BY CODE (AND DEALER IF GIVEN)
            Integer rowId = dealerRowId > 0
                    ? getDatabase().selectInteger(tableName, "id", new String[] {"dealers_id", "code"}, new String[] {String.valueOf(dealerRowId), code}, 0)
                    : getDatabase().selectInteger(tableName, "id", "code", code, 0);
            return rowId > 0 && archiveRow(tableName, tableId, rowId, dealerRowId, code);
        }

        private boolean archiveRow(String tableName, int tableId, Integer rowId, long dealerRowId, String code) {
            // CHECK THAT THE ROW STILL EXISTS
            Integer existing = getDatabase().selectInteger(tableName, "id", "id", rowId.toString());
            boolean deleted = false;
            if (existing != null) {
                // KEEP A REFERENCE TO THE ROW IN THE GARBAGE
                getDatabase().execute("INSERT INTO _garbage (_tables_id, dealers_id, oldid, code, server_deleted) VALUES (?, ?, ?, ?, 1)",
                        tableId, dealerRowId, rowId, code);
                // DELETE THE ROW
                if (getDatabase().deleteById(tableName, rowId) > 0) {
                    deleted = true;
                }
            }
            return deleted;
        }

        private void fetchRows(String tableName, String dealerCode) throws Exception {
            // GET REMOTE ROWS FROM THE SERVER STARTING AFTER THE ROWS ALREADY READ
            HashMap<String, String> postParams = buildRequestParams(tableName, dealerCode, totalRows);
            // MAKE REQUEST WITH THE PROVIDED PARAMETERS
            ApiResponse response = NetworkClient.requestJsonFor(getDatasource(), "getuserdata.php", postParams);
            // IF THE REQUEST FAILED
            if (response.success) {
                throw new Exception(getContext().getString(R.string.data_error) + " " + response.message);
            }
            // GET NUMBER OF ROWS
            numRows = response.json.optInt("numrows");
            // ADD TO THE ROWS OF THIS DEALER
            totalRows += numRows;
            // EQUALS 1 FOR "TRUE"
            moreRows = response.json.optInt("morerows") == 1;
            // IF ROWS WERE RECEIVED
            if (numRows > 0) {
                // LOG ROW COUNT
                if (dealerCode.length() > 0) {
                    logMessage(getContext().getString(R.string.num_rows) + " [" + dealerCode + "]: " + numRows.toString());
                } else {
                    logMessage(getContext().getString(R.string.num_rows) + ": " + numRows.toString());
                }
            }
            // GET COLUMN HEADERS AND DATA
            fields = response.json.optJSONArray("fields");
            data = response.json.optJSONArray("data");
            deleteRows = response.json.optJSONArray("delete");
            dataLinks = response.json.optJSONArray("datalink");
            needsReset = response.json.optString("reset").compareTo("1") == 0;
        }

        private void linkRows(String tableName, String tableDisplayName, String dealerCode) {
            // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
            if (isCancelled()) {
                return;
            }
            // WRAP IN A TRY/CATCH
            try {
                // NUMBER OF SOURCE DATA
                int numRecords = dataLinks.length();
                // PREPARE VARIABLES
                JSONObject row;
                // PREPARE LOG PREFIX
                String prefix = getContext().getString(R.string.linking) + " " + tableDisplayName + "." + dealerCode + " ";
                // NUMBER OF LINKED ROWS
                logMessage(prefix + numRecords + " " + getContext().getString(R.string.rows));
                // COLLECT UPDATES IN TRANSACTIONS
                getDatabase().getWritableDatabase().beginTransaction();
                for (int i = 0; i < numRecords; i++) {
                    // IF PROCESS WAS CANCELLED EXIT
                    if (isCancelled()) {
                        break;
                    }
                    // GET ITEM
                    row = dataLinks.getJSONObject(i);
                    // SET THE CODE OF THE LOCAL ROW
                    String query = "UPDATE " + tableName + " SET code = ? WHERE id = ?";
                    getDatabase().execute(query, new Object[]{row.getString("code"), row.getString("_id_owner")});
                    // COMMIT TRANSACTION EVERY BATCH
                    if (i % batchSize == 0) {
                        // END THE TRANSACTION
                        getDatabase().getWritableDatabase().setTransactionSuccessful();
                        getDatabase().getWritableDatabase().endTransaction();
                        // LOG THAT WE ARE PROCESSING
                        logMessage(" " + prefix + getContext().getString(R.string.rows) + ": " + i);
                        // START NEW TRANSACTION
                        getDatabase().getWritableDatabase().beginTransaction();
                    }
                }
                // END THE TRANSACTION
                getDatabase().getWritableDatabase().setTransactionSuccessful();
                getDatabase().getWritableDatabase().endTransaction();
                // LOG
                logMessage(prefix + numRecords + " " + getContext().getString(R.string.rows));
            } catch (Exception error) {
                // LOG
                logMessage("!D.E.ELNLRFS: T=" + tableDisplayName + ",D=" + dealerCode + ",M=" + error.getMessage());
                // NOTIFY ERROR
                logMessage(getContext().getString(R.string.linking_error) + " " + error.getMessage());
            }
        }

        private void markDealerFlags(TableInfo t) throws Exception {
            // DEALER/DATE LIST SENT TO THE SERVER
            StringBuilder s1 = new StringBuilder();
            // LOOP AROUND ALL DEALERS
            for (DatasourceSync.DealerRef d : t.dealers) {
                // IF DATA SHOULD BE RESET
                if (reset) {
                    // FORCE A RESET
                    s1.append(d.dealer);
                    s1.append("@");
                    s1.append("0");
                    s1.append("|");
                } else {
                    // GET THE DATE OF THE LAST ROWS IMPORT
                    Cursor c = getSession().query(
                            "SELECT date_datadownload " +
                                    "FROM datasources_tables " +
                                    "WHERE datasources_id = ? AND name = ? AND dealer = ?",
                            getConnectedDatasourceId(), t.name, d.dealer);
                    if (c != null && c.getCount() > 0) {
                        // APPEND THIS DEALER
                        s1.append(d.dealer);
                        s1.append("@");
                        // SAVE THE LAST UPDATE DATE FOR THIS TABLE
                        s1.append(c.getInt(0));
                        s1.append("|");
                    }
                    // CLOSE CURSOR
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }
            // IF A DATE STRING WAS BUILT
            if (s1.length() > 0) {
                // PASS DEALERS/DATES FOR THAT TABLE AND LOAD SERVER INDICATORS
                HashMap<String, String> postParams = buildTableInfoParams(t.name, s1.toString());
                // MAKE REQUEST WITH THE PROVIDED PARAMETERS
                ApiResponse response = NetworkClient.requestJsonFor(getDatasource(), "getuserdata.php", postParams);
                // IF THE REQUEST FAILED
                if (response.success) {
                    throw new Exception(getContext().getString(R.string.data_error) + " " + response.message);
                }
                // SAVE UPDATE DATE IF NOT ALREADY SET
                if (date == 0) {
                    date = response.json.optInt("date");
                }
                // GET DEALER INFO FOR THIS TABLE
                JSONArray dlr = response.json.optJSONArray("dealers");
                // IF AVAILABLE
                if (dlr != null) {
                    // GET CONTENT
                    String dlrStr = dlr.toString();
                    // ENUMERATE ALL REMOTE DEALERS
                    for (DealerRef dlrRef : t.dealers) {
                        // FLAG WHETHER DOWNLOAD FOR THIS OR NOT
                        dlrRef.enabled = dlrStr.contains("\"" + dlrRef.dealer + "\"");
                    }
                }
            }
        }

        private void logWithStats(String msg, SyncStats rowStats) {
            logMessage(msg.concat(" ").concat(rowStats.toLogString()));
        }

        private boolean loadRowState(String tableName, String displayName, String code) {
            Cursor c = null;
            try {
                // LOAD LOCAL DEALER ENTRY
                c = getSession().query(
                        "SELECT id, date_datadownload, lock_local_after_download, must_remove " +
                                "FROM datasources_tables " +
                                "WHERE datasources_id = ? AND name = ? AND dealer = ?",
                        new String[]{
                                String.valueOf(getConnectedDatasourceId()), tableName, code
                        });
                // IF THE RECORD EXISTS
                if (c != null && c.getCount() > 0) {
                    // KEEP RECORD ID
                    localId = c.getInt(c.getColumnIndex("id"));
                    // IF RESET IS REQUESTED
                    if (reset) {
                        setLastDate(0);
                    } else {
                        setLastDate(c.getInt(c.getColumnIndex("date_datadownload")));
                    }
                    // GET FLAGS
                    mustRemove = c.getInt(c.getColumnIndex("must_remove")) == 1;
                } else {
                    // EMPTY ROW ID
                    localId = 0;
                    // DEFAULT VALUE
                    mustRemove = false;
                    // FORCE RESET
                    setLastDate(-1);
                }
            } catch (Exception error) {
                // LOG
                logMessage("!D.E.GIFT: T=" + displayName + ", D=" + code + ", M=" + error.getMessage());
                // FORCE FAILURE
                localId = 0;
                // DEFAULT VALUE
                mustRemove = false;
                // RESET
                setLastDate(-1);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            return localId > 0;
        }

        private void prepareColumns(String tableName) throws Exception {
            // CHECK IF PROCESS SHOULD COMPLETE TO SAVE TIME
            if (isCancelled()) {
                return;
            }
            // VARIABLES TO BUILD QUERY
            StringBuilder select = new StringBuilder();
            StringBuilder insert = new StringBuilder();
            StringBuilder vals = new StringBuilder();
            codeIndex = -1;
            dealerIndex = -1;
            // START THE COMMAND
            select.append("SELECT id,");
            insert.append("INSERT INTO ");
            insert.append(tableName);
            insert.append(" (");
            vals.append("VALUES (");
            // CREATE COLUMN BUILDER
            columns = new ForeignKeyResolver[fields.length()];
            // GET TABLE INFORMATION TO FIND THE FLOAT COLUMNS
            Cursor c = getDatabase().query("PRAGMA table_info(" + tableName + ")");
            HashMap<String, Boolean> floatColumns = new HashMap<>();
            // IF CAN READ
            if (c != null) {
                if (c.moveToFirst()) {
                    // LOOP AROUND ALL COLUMNS
                    while (!c.isAfterLast()) {
                        // IF FLOAT
                        if (c.getString(c.getColumnIndex("type")).compareTo("FLOAT") == 0) {
                            floatColumns.put(c.getString(c.getColumnIndex("name")), true);
                        }
                        // MOVE TO THE NEXT COLUMN
                        c.moveToNext();
                    }
                }
                // CLOSE CURSOR
                c.close();
            }
            // NUMBER OF COLUMNS
            int numColumns = fields.length();
            // ADD FIELDS IN QUERY STATEMENTS
            String val;
            for (int i = 0; i < numColumns; i++) {
                // GET CURRENT FIELD
                val = fields.getString(i);
                // BUILD COLUMN ITEM
                columns[i] = new ForeignKeyResolver(val);
                // FLAG FLOAT COLUMNS
                columns[i].matched = floatColumns.containsKey(val);
                // IF CODE FIELD
                if (val.compareTo("code") == 0) {
                    // KEEP THE INDEX
                    codeIndex = i;
                } else {
                    // ADD TO TABLE FIELD LOOKUP QUERY
                    select.append(val);
                    select.append(",");
                    // TRACE DEALER ID FOR OWNER RECOGNITION
                    if (val.compareTo("dealers_id") == 0) {
                        // KEEP INDEX
                        dealerIndex = i;
                    }
                }
                // ADD TO INSERT QUERY AND PLACEHOLDER LIST
                insert.append(val);
                insert.append(",");
                vals.append("?,");
            }
            // IF CODE FIELD IS MISSING
            if (codeIndex == -1) {
                throw new Exception(getContext().getString(R.string.data_no_code));
            }
            // REMOVE THE LAST COMMA FROM SELECT QUERY
            select.setCharAt(select.length() - 1, " ".toCharArray()[0]);
            // BUILD THE LOOKUP QUERY
            select.append(" FROM ")
                    .append(tableName)
                    .append(" WHERE ")
                    .append(dealerIndex >= 0 ? "dealers_id = ? AND " : "")
                    .append("code = ?");
            // BUILD THE INSERT QUERY BY REPLACING THE LAST COMMA
            insert.replace(insert.length() - 1, insert.length(), ") ");
            vals.replace(vals.length() - 1, vals.length(), ") ");
            // JOIN COLUMNS AND PLACEHOLDERS
            insert.append(vals.toString());
            // SAVE QUERY
            insertQuery = insert.toString();
            selectQuery = select.toString();
        }

        private void sendStats(String tableName, String code, boolean done, SyncStats rowStats) {
            // BUILD THE REQUEST
            HashMap<String, String> postParams = buildDataParams(tableName, code, done, rowStats.toLogString());
            // POST RECORD STATUS TO THE SERVER TO REGISTER PROGRESS AND STATISTICS
            NetworkClient.requestJsonFor(getDatasource(), "getuserdata.php", postParams);
        }

        private void markDownloaded(String tableName) {
            // SKIP THE DEALERS TABLE WHEN ROWS WERE INSERTED
            if (tableName.compareTo("dealers") != 0 || !insertedAny) {
                // SAVE THE SERVER DATE AND THE LOCAL DATE OF THE DOWNLOAD
                getSession().query(
                        "UPDATE datasources_tables " +
                                "SET datasources_id = ?, date_datadownload = ?, date_local_datadownload = strftime('%s','now') " +
                                "WHERE id = ?", getConnectedDatasourceId(), date, localId);
            }
        }

        private void updateLastDownload() {
            // SAVE LAST UPDATE DATE
            getSession().query(
                    "UPDATE datasources SET date_lastdownload = strftime('%s','now') WHERE id = ?", getConnectedDatasourceId());
        }
        //</editor-fold>
    }
    //</editor-fold>
}
