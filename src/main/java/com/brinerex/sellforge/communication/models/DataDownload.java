/*
 * Downloads one datasource's table rows and then its attached files from a remote server into the
 * local databases and storage, reporting progress through postEvent and completion through a
 * DownloadFinishedEvent on the bus. Each public download call builds a JSON parameter string and
 * hands it to a DataSyncTask or FileSyncTask. Their run method works synchronously and ends by
 * calling onDataFinished or onFilesFinished. Those callbacks chain the steps: in download-all mode
 * a successful data pass starts the file pass with the same tables and the server sync date, and
 * in auto mode a successful file pass moves on to the next visible datasource. Both task kinds
 * share BaseSyncTask for the session handshake, the request parameter lists, status, and a cancel
 * flag that every long loop polls.
 */
package com.brinerex.sellforge.communication.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.communication.events.DownloadFinishedEvent;
import com.brinerex.sellforge.main.tasks.DatasourceUtilsTask;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.DecimalHelper;
import com.brinerex.sellforge.utils.Encryptor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds at most one data task and one file task at a time, and ignores a new download of either
 * kind while the matching field is set. totalSeconds is shared by every task this instance runs,
 * so the reported times add up along the whole chain.
 */
public class DataDownload extends DataCommunication
{
  
  /**
   * Set just before run and cleared by onDataFinished. Because run returns only after the task and
   * its follow-on callbacks have finished, this is null again once downloadData returns normally.
   */
  private DataSyncTask  dataTask  = null;
  
  /**
   * Same lifecycle as dataTask for the file pass; onFilesFinished clears it.
   */
  private FileSyncTask  fileTask  = null;
  
  /**
   * True when the instance was built with id 0; it then walks every visible datasource in
   * ascending id order instead of one fixed datasource.
   */
  private boolean       autoMode;
  
  /**
   * Set by downloadAll and never cleared in this class, so every later successful data pass of
   * this instance is followed by a file pass.
   */
  private boolean       downloadAllMode  = false;
  
  /**
   * Table list remembered from downloadAll and reused for the chained file pass and for each next
   * datasource in auto mode.
   */
  private String        allTables        = "";
  
  /**
   * Reset flag remembered from downloadAll, reused in the same places as allTables.
   */
  private boolean       allReset         = false;
  
  /**
   * Seconds spent in run, summed over all tasks of this instance and never reset here; each task
   * adds whole seconds, so a task of 1.9 s adds 1.
   */
  private long          totalSeconds     = 0;
  
  public DataDownload(long id)
  {
    super(id);
    
    // Auto mode starts from datasource id 0, so the first loadNextDatasource query (id > 0) finds
    // the lowest visible id.
    this.autoMode = id == 0;
  }
  
  /**
   * Only flags tasks that are running; a task that is not running is dropped from its field. A
   * running task stops at its next isCancelled check, and its run then reports the cancellation.
   */
  @Override
  public void cancel()
  {
    cancelDataTask();
    cancelFileTask();
  }
  
  /**
   * Full download of the given comma-separated tables: data first, then files, started from
   * onDataFinished once the data pass succeeds.
   */
  public void downloadAll(String tables, boolean resetAll)
  {
    this.downloadAllMode = true;
    this.allTables = tables;
    this.allReset = resetAll;
    
    downloadData(tables, resetAll);
  }
  
  /**
   * Does nothing while a data task is still held. tables is a comma-separated list, e.g.
   * "products,customers" becomes the JSON array ["products","customers"]; an empty string leaves
   * the tables key out. resetAll asks for a full download instead of an incremental one.
   */
  public void downloadData(String tables, boolean resetAll)
  {
    if (this.dataTask == null)
    {
      if (this.autoMode)
      {
        // Moves to the next visible datasource after the current one; when none is left the id is
        // -1 and the whole auto run ends with the finished status.
        loadNextDatasource();
        if(getDatasourceId() <= 0)
        {
          // 2 = finished OK
          BusProvider.getInstance().post(new DownloadFinishedEvent(2));
          return;
        }
        else
        {
          initDatabases();
        }
      }
      
      JSONObject param = new JSONObject();
      JSONArray tablesParam = new JSONArray();
      try
      {
        param.put("datasource", getDatasourceId());
        
        if(tables.length() > 0)
        {
          String[] itemsTables = tables.split(",");
          for(String t : itemsTables)
          {
            tablesParam.put(t);
          }
          
          param.put("tables", tablesParam);
        }
        param.put("reset", resetAll);
        
        dataTask = new DataSyncTask();
        // Runs synchronously; by the time this returns, onDataFinished has already run and may
        // have chained the file pass and further datasources.
        dataTask.run(param.toString());
      }
      catch (Exception e)
      {
        // A failure while building the parameters or starting the task is reported as text and
        // then as a finished-with-error status through the normal callback.
        postEvent(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" + e.getMessage());
        // 3 = finished with error
        onDataFinished(3, 0);
      }
    }
  }
  
  /**
   * lastSyncDate is sent as "date", so the file task stores the server date already obtained by
   * the data pass instead of asking for a new one.
   */
  public void downloadFiles(String tables, boolean resetAll, int lastSyncDate)
  {
    if (this.fileTask == null)
    {
      JSONObject param = new JSONObject();
      JSONArray tablesParam = new JSONArray();
      try
      {
        param.put("datasource", getDatasourceId());
        if(tables.length() > 0)
        {
          String[] itemsTables = tables.split(",");
          for(String t : itemsTables)
          {
            tablesParam.put(t);
          }
          
          param.put("tables", tablesParam);
        }
        param.put("reset", resetAll);
        param.put("date", lastSyncDate);
        
        fileTask = new FileSyncTask();
        fileTask.run(param.toString());
      }
      catch (Exception e)
      {
        postEvent(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" + e.getMessage());
        onDataFinished(3, 0);
      }
    }
  }
  
  /**
   * A task object that has finished, failed or was cancelled does not count as busy; only one
   * reporting the running status does.
   */
  @Override
  public boolean isBusy()
  {
    // Status 1 = running
    if (this.dataTask != null)
    {
      if (this.dataTask.getStatus() == PROCESS_RUNNING)
      {
        return true;
      }
    }
    
    if (this.fileTask != null)
    {
      if (this.fileTask.getStatus() == PROCESS_RUNNING)
      {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * The id is set to -1 before the cursor is read, so a null cursor or an empty result leaves -1,
   * which downloadData treats as the end of the auto run.
   */
  private void loadNextDatasource()
  {
    Cursor reader = getMainDatabase().getData("SELECT id FROM datasources WHERE id > ? AND invisible = 0 ORDER BY id ASC LIMIT 0, 1", new Long[] { getDatasourceId() });
    setDatasourceId(-1);
    if (reader != null)
    {
      if (reader.getCount() > 0)
      {
        setDatasourceId(reader.getInt(0));
      }
      
      reader.close();
    }
  }
  
  /**
   * If there is no file task or it is not running, the field is cleared so a later download can
   * start; otherwise only its cancel flag is set and the field stays until run ends.
   */
  private void cancelFileTask()
  {
    if (this.fileTask == null || this.fileTask.getStatus() != PROCESS_RUNNING)
    {
      this.fileTask = null;
      return;
    }
    
    postEvent(AppGlobal.getAppContext().getString(R.string.cancelling_conn));
    this.fileTask.cancelTask();
  }
  
  /**
   * Same rule as cancelFileTask for the data task.
   */
  private void cancelDataTask()
  {
    if (this.dataTask == null || this.dataTask.getStatus() != PROCESS_RUNNING)
    {
      this.dataTask = null;
      return;
    }
    
    postEvent(AppGlobal.getAppContext().getString(R.string.cancelling_conn));
    this.dataTask.cancelTask();
  }
  
  /**
   * Clears the data slot first so that a follow-on or later call can create a new task. In
   * download-all mode a successful pass starts the file pass, which then posts the final event;
   * any other status, cancellation included, is posted at once.
   */
  private void onDataFinished(int status, int syncDate)
  {
    this.dataTask = null;
    
    if(this.downloadAllMode && status == PROCESS_FINISHED)
    {
      downloadFiles(this.allTables, this.allReset, syncDate);
      return;
    }
    
    BusProvider.getInstance().post(new DownloadFinishedEvent(status));
  }
  
  /**
   * In auto mode a successful file pass calls downloadData again, which selects the next
   * datasource; the chain ends with status 2 once none is left. Any other case posts the file
   * pass's status.
   */
  private void onFilesFinished(int status)
  {
    this.fileTask = null;
    if(this.autoMode && status == PROCESS_FINISHED)
    {
      downloadData(this.allTables, this.allReset);
      return;
    }
    
    BusProvider.getInstance().post(new DownloadFinishedEvent(status));
  }
  
  /**
   * Shared state of one sync session: the TableLoader with server, port, credentials and table
   * list, the session key returned by connect, the action chosen by setMode and the date sent with
   * each request. initLoader must run before any method that reads the loader, and connect before
   * any method that sends the key.
   */
  private abstract class BaseSyncTask
  {
    private Context           context       = AppGlobal.getAppContext();
    
    /**
     * Set by cancelTask or by connect on an old server version; read by every loop through
     * isCancelled and never cleared.
     */
    private boolean           cancelled     = false;
    
    // 0 = not started, 1 = running, 2 = finished OK, 3 = finished with error or cancelled
    private int               status        = PROCESS_PENDING;
    
    private TableLoader       loader;
    
    /**
     * Session key from the connect reply; sent with every later request, and used in the file
     * download URL and the temp zip name.
     */
    private String            key;
    
    /**
     * Action name sent as field a by baseParams and requestParams; set only by setMode.
     */
    private String            action;
    
    // 0 = data, 1 = files
    private int               mode;
    
    /**
     * Download date of the current table and dealer: the stored date, 0 on reset, or -1 when no
     * datasources_tables row exists. requestParams sends it as field e.
     */
    private int               date;
    
    BaseSyncTask()
    {
    }
    
    /**
     * Builds the login request. Every row of the local parameters table goes into a JSON object
     * under userparam, which is sent as field f only when at least one row exists. Fields a to e
     * carry the fixed "helo" command, the user, the password, the action and the app version code,
     * each passed through Encryptor.encryptString.
     */
    private ArrayList<NameValuePair> baseParams()
    {
      ArrayList<NameValuePair> nvps = new ArrayList<>();
      
      ExtendedCursor reader = getSellforgeDatabase().getDataExtended("SELECT parameter, value FROM parameters");
      
      JSONObject parameters = new JSONObject();
      JSONObject extraParams = new JSONObject();
      
      if(reader != null)
      {
        while (!reader.isAfterLast())
        {
          try
          {
            // A row that cannot be added is printed and skipped, so one bad row does not stop the
            // others.
            parameters.put(reader.getString("parameter"), reader.getString("value"));
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          reader.moveToNext();
        }
        reader.close();
        
        try
        {
          if (parameters.length() > 0)
          {
            extraParams.put("userparam", parameters);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      
      nvps.add(new BasicNameValuePair("a", Encryptor.encryptString("helo", true)));
      nvps.add(new BasicNameValuePair("b", Encryptor.encryptString(this.loader.user, true)));
      nvps.add(new BasicNameValuePair("c", Encryptor.encryptString(this.loader.password, true)));
      nvps.add(new BasicNameValuePair("d", Encryptor.encryptString(this.action, true)));
      nvps.add(new BasicNameValuePair("e", Encryptor.encryptString(String.valueOf(AppUtils.getVersionCode()), true)));
      if(extraParams.length() > 0)
      {
        nvps.add(new BasicNameValuePair("f", Encryptor.encryptString(extraParams.toString(), true)));
      }
      
      return nvps;
    }
    
    /**
     * Closes the session identified by key; only the command and the key are sent.
     */
    private ArrayList<NameValuePair> endParams()
    {
      ArrayList<NameValuePair> nvps = new ArrayList<>();
      
      nvps.add(new BasicNameValuePair("a", Encryptor.encryptString("enddownload", true)));
      nvps.add(new BasicNameValuePair("b", Encryptor.encryptString(this.key, true)));
      
      return nvps;
    }
    
    void log(String message)
    {
      postEvent(message);
    }
    
    Context getContext()
    {
      return this.context;
    }
    
    /**
     * Mode 0 picks the table-data action and any other value the table-files action; the same mode
     * also picks the action names in receivedParams and infoParams and whether requestParams sends
     * an offset.
     */
    void setMode(int dataMode)
    {
      this.mode = dataMode;
      
      if(this.mode == 0)
      {
        this.action = "gettabledata";
      }
      else
      {
        this.action = "gettablefiles";
      }
    }
    
    void setDate(int dataDate)
    {
      this.date = dataDate;
    }
    
    void setStatus(int iStatus)
    {
      this.status = iStatus;
    }
    
    String getServer()
    {
      return this.loader.server;
    }
    
    TableInfo[] getTables()
    {
      return this.loader.tables;
    }
    
    int getDate()
    {
      return this.date;
    }
    
    int getStatus()
    {
      return this.status;
    }
    
    String getKey()
    {
      return this.key;
    }
    
    boolean isCancelled()
    {
      return this.cancelled;
    }
    
    /**
     * Demo when the licence is empty or aliceSetting is 0, or when aliceSetting lies more than 30
     * days (2,592,000 seconds) from now in either direction; e.g. a value 2,600,000 seconds old
     * counts as demo, one 2,500,000 seconds old does not.
     */
    boolean isDemo()
    {
      boolean isDemo = false;
      
      if(this.loader.licence.length() == 0 || this.loader.aliceSetting == 0)
      {
        isDemo = true;
      }
      
      if(!isDemo && (Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - this.loader.aliceSetting) > (60 * 60 * 24 * 30)))
      {
        isDemo = true;
      }
      
      return isDemo;
    }
    
    /**
     * Tells the server the download session is over; called only after every table was processed
     * without cancellation.
     */
    void sendEnd() throws Exception
    {
      log(this.context.getString(R.string.sending_end));
      
      ArrayList<NameValuePair> nvps = endParams();
      
      sendRequest(this.loader.server + "/getuserdata.php", nvps, this.loader.port);
    }
    
    void cancelTask()
    {
      this.cancelled = true;
    }
    
    long getLoaderDatasourceId()
    {
      return this.loader.datasourceId;
    }
    
    int getPort()
    {
      return this.loader.port;
    }
    
    /**
     * Builds a new TableLoader for the given datasource and drops the previous one; connect calls
     * it again after the licence check so the retry uses a freshly built loader.
     */
    void initLoader(int loaderId)
    {
      this.loader = new TableLoader(loaderId);
    }
    
    /**
     * Appends buff to a per-day file in the datasource's logs folder, named
     * upd_<year>_<month>_<day><subFix><table>.txt with the month made 1-based (Calendar.MONTH
     * counts from 0) and no zero padding. A null or empty buffer writes nothing, and write
     * failures are printed and otherwise ignored.
     */
    void writeLog(String table, String subFix, StringBuilder buff)
    {
      if(buff != null && buff.length() > 0)
      {
        try
        {
          Calendar calendar = Calendar.getInstance();
          int year = calendar.get(Calendar.YEAR);
          int month = calendar.get(Calendar.MONTH) + 1;
          int day = calendar.get(Calendar.DAY_OF_MONTH);
          String fileName = AppUtils.getDatasourcePath(getLoaderDatasourceId()) + "/logs/upd_" + year + "_" + month + "_" + day + subFix + table + ".txt";
          BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, true));
          int count = buff.length();
          for(int i = 0; i < count; i++)
          {
            writer.write(buff.charAt(i));
          }
          writer.flush();
          writer.close();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    
    /**
     * Uses the reply's text field, or the generic unknown-error string when the reply has none.
     */
    String errorText(JSONObject json)
    {
      return json.optString("text", this.context.getString(R.string.unknow_error));
    }
    
    /**
     * Opens the session in up to four attempts: the current server, the swapped server, then,
     * after a licence check when the device is online and a rebuilt loader, that loader's server
     * and if needed the swapped one again. Only a non-zero result counts as success, and after the
     * last failure it throws with the server's text. It also keeps the session key, cancels the
     * task on an old server version and loads the table list.
     */
    JSONObject connect(JSONArray serverTables) throws Exception
    {
      ArrayList<NameValuePair> nvps = baseParams();
      
      JSONObject json = sendRequest(this.loader.server + "/getuserdata.php", nvps, this.loader.port);
      
      // A reply without a result field defaults to "0" and so counts as a failed connection.
      if (Integer.parseInt(json.optString("result", "0")) == 0)
      {
        log(this.context.getString(R.string.cant_connect) + ": " + errorText(json));
        // Switch to the alternate server (the swap is saved in the main database)
        this.loader.swapServers(getMainDatabase());
        
        log(this.context.getString(R.string.connecting_server) + " (2)");
        
        // Retry the connection
        json = sendRequest(this.loader.server + "/getuserdata.php", nvps, this.loader.port);
      }
      
      if (Integer.parseInt(json.optString("result", "0")) == 0)
      {
        // If connection fail and device has internet, connect to server to check licence
        if (AppUtils.hasNetworkAccess(AppGlobal.getAppContext()))
        {
          // The bundle passes the datasource id and a datasourceProcess value of 5 to
          // DatasourceUtilsTask; any failure of checkLicence is printed and the retry still goes
          // ahead.
          Bundle bundle = new Bundle();
          bundle.putLong("datasourceId", getLoaderDatasourceId());
          bundle.putInt("datasourceProcess", 5);
          try
          {
            DatasourceUtilsTask task = new DatasourceUtilsTask(bundle, null);
            task.checkLicence();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        
        // Retry connection
        initLoader((int) getLoaderDatasourceId());
        json = sendRequest(this.loader.server + "/getuserdata.php", nvps, this.loader.port);
        if (Integer.parseInt(json.optString("result", "0")) == 0)
        {
          log(this.context.getString(R.string.cant_connect) + ": " + errorText(json));
          // Switch to the alternate server (the swap is saved in the main database)
          this.loader.swapServers(getMainDatabase());
          
          log(this.context.getString(R.string.connecting_server) + " (2)");
          json = sendRequest(this.loader.server + "/getuserdata.php", nvps, this.loader.port);
        }
      }
      
      String title = json.optString("name");
      // The key is read before the result check, so it is replaced, possibly with an empty string,
      // even when the method then throws.
      this.key = json.optString("key");
      
      if (Integer.parseInt(json.optString("result", "0")) == 0)
      {
        throw new Exception(this.context.getString(R.string.user_error) + ": " + errorText(json));
      }
      
      // An old server version is not thrown as an error: the task is flagged cancelled and the
      // reply returned, so execute stops at its next cancellation check and run reports a
      // cancellation.
      if (!isVersionAtLeast(json.optString("vserver")))
      {
        log(this.context.getString(R.string.old_server_version));
        this.cancelled = true;
        return json;
      }
      
      // In data mode the loader receives the server's own table list from the reply; in file mode
      // only the tables requested by the caller.
      if (mode == 0)
      {
        this.loader.load(serverTables, json.optJSONArray("tables"));
      }
      else
      {
        this.loader.load(serverTables, null);
      }
      
      log(this.context.getString(R.string.connected) + " " + this.context.getString(R.string.user_name) + ": " + title);
      
      return json;
    }
    
    /**
     * Reports the outcome of one table and dealer: e is "1" when this is the last dealer of the
     * table, and f is a stats summary such as "[INS: 3, ACT: 1, BORR: 0, IGN: 5, ERR:0]".
     */
    ArrayList<NameValuePair> receivedParams(String tableName, String foreignKey, boolean finished, String result)
    {
      ArrayList<NameValuePair> nvps = new ArrayList<>();
      
      if (mode == 0)
      {
        nvps.add(new BasicNameValuePair("a", Encryptor.encryptString("tabledatareceived", true)));
      }
      else
      {
        nvps.add(new BasicNameValuePair("a", Encryptor.encryptString("tablefilesreceived", true)));
      }
      nvps.add(new BasicNameValuePair("b", Encryptor.encryptString(this.key, true)));
      nvps.add(new BasicNameValuePair("c", Encryptor.encryptString(tableName, true)));
      nvps.add(new BasicNameValuePair("d", Encryptor.encryptString(foreignKey, true)));
      nvps.add(new BasicNameValuePair("e", Encryptor.encryptString((finished ? "1" : "0"), true)));
      nvps.add(new BasicNameValuePair("f", Encryptor.encryptString(result, true)));
      
      return nvps;
    }
    
    /**
     * Asks which dealers of a table have changes; here foreignKey carries the dealer@date list
     * built by loadLocalDates rather than a single dealer.
     */
    ArrayList<NameValuePair> infoParams(String tableName, String foreignKey)
    {
      ArrayList<NameValuePair> nvps = new ArrayList<>();
      
      if (mode == 0)
      {
        nvps.add(new BasicNameValuePair("a", Encryptor.encryptString("gettableinfo", true)));
      }
      else
      {
        nvps.add(new BasicNameValuePair("a", Encryptor.encryptString("gettablefilesinfo", true)));
      }
      nvps.add(new BasicNameValuePair("b", Encryptor.encryptString(getKey(), true)));
      nvps.add(new BasicNameValuePair("c", Encryptor.encryptString(tableName, true)));
      nvps.add(new BasicNameValuePair("d", Encryptor.encryptString(foreignKey, true)));
      
      return nvps;
    }
    
    /**
     * Requests one table and dealer since date. In data mode f carries offset, the number of rows
     * already received for that dealer, so the server can page; in file mode the offset is not
     * sent.
     */
    ArrayList<NameValuePair> requestParams(String tableToDownload, String foreignKey, Integer offset)
    {
      ArrayList<NameValuePair> nvps = new ArrayList<>();
      
      nvps.add(new BasicNameValuePair("a", Encryptor.encryptString(action, true)));
      nvps.add(new BasicNameValuePair("b", Encryptor.encryptString(key, true)));
      nvps.add(new BasicNameValuePair("c", Encryptor.encryptString(tableToDownload, true)));
      nvps.add(new BasicNameValuePair("d", Encryptor.encryptString(foreignKey, true)));
      nvps.add(new BasicNameValuePair("e", Encryptor.encryptString(String.valueOf(date), true)));
      if(mode == 0)
      {
        nvps.add(new BasicNameValuePair("f", Encryptor.encryptString(String.valueOf(offset), true)));
      }
      
      return nvps;
    }
  }
  
  /**
   * Counters for one scope, such as a dealer, a table or a whole task. borrowed counts removed
   * rows or files, ignored counts items that needed no change.
   */
  private static class SyncStats
  {
    int inserted = 0;
    int updated = 0;
    int borrowed = 0;
    int ignored = 0;
    int errors = 0;
    
    String summaryFull()
    {
      return "[INS: " + this.inserted + ", ACT: " + this.updated + ", BORR: " + this.borrowed + ", IGN: " + this.ignored + ", ERR:" + this.errors + "]";
    }
    
    /**
     * Omits updated, which only the data task ever counts.
     */
    String summaryShort()
    {
      return "[INS: " + this.inserted + ", BORR: " + this.borrowed + ", IGN: " + this.ignored + ", ERR:" + this.errors + "]";
    }
    
    public void reset()
    {
      this.inserted = 0;
      this.updated = 0;
      this.borrowed = 0;
      this.ignored = 0;
      this.errors = 0;
    }

    /**
     * Formats the counters with a string resource that takes five numbers in the order inserted,
     * updated, borrowed, ignored, errors.
     */
    String fullMessage(Context context)
    {
      return context.getString(
              R.string.result_update_audse,
              this.inserted,
              this.updated,
              this.borrowed,
              this.ignored,
              this.errors);
    }

    /**
     * Same as fullMessage with four numbers, updated left out.
     */
    String shortMessage(Context context)
    {
      return context.getString(
              R.string.result_update_cdse,
              this.inserted,
              this.borrowed,
              this.ignored,
              this.errors);
    }
  }
  
  /**
   * Downloads table rows for one datasource. For each table it asks which dealers changed, then
   * for each dealer requests rows in chunks and applies links, deletions and inserts or updates
   * before reporting back. Chunk and statement state lives in fields, so the helpers must run in
   * the order syncTable calls them.
   */
  private class DataSyncTask extends BaseSyncTask
  {
    /**
     * Column names of the current chunk, in the same order as each row array in dataRows.
     */
    private JSONArray         fieldNames;
    
    private JSONArray         dataRows;
    
    /**
     * Codes deleted on the server for the current chunk; null when the reply has none.
     */
    private JSONArray         serverDeletes;
    
    /**
     * Objects pairing a local id (_id_owner) with the code the server assigned to it.
     */
    private JSONArray         dataLinks;
    
    /**
     * Server date from the first reply of this run that carries one; stored as each table's
     * date_datadownload and passed on to the file pass.
     */
    private int               syncDate     = 0;
    
    /**
     * Full download requested by the caller: dates go out as 0, server deletes are not applied and
     * rows not received are removed afterwards.
     */
    private boolean           reset;
    
    /**
     * Server request, per chunk, to rebuild the current table and dealer; cleared after
     * cleanupRows.
     */
    private boolean           resetTable;
    
    private boolean           hasMoreRows;
    
    private boolean           mustRemove;
    
    /**
     * Size of the latest chunk only.
     */
    private Integer           rowCount;
    
    /**
     * Sum of all chunks for the current dealer; it is also the offset of the next request.
     */
    private Integer           totalRows;
    
    private Integer           tableRecordId;
    
    /**
     * One per received column, in fieldNames order; they carry the current row's values into
     * insertSql and updateRow.
     */
    private FieldResolver[]   resolvers;
    
    /**
     * Position of the code column in the received fields, -1 before prepareStatements finds it.
     */
    private Integer           codeIndex;
    
    /**
     * Position of dealers_id in the received fields, or -1 when the table has no such column in
     * this reply.
     */
    private Integer           dealerIndex;
    
    private String            insertSql;
    
    private String            selectSql;
    
    private String            errorMessage;
    
    SyncStats                 stats        = new SyncStats();
    
    /**
     * For products and customers only, lines of "dealerId,newId" for rows inserted during a dated
     * download, written to the _dat_ log after the table.
     */
    private StringBuilder     idMapping;
    
    /**
     * Rows per committed transaction, chosen per table in syncAllTables.
     */
    private int               batchSize = 100;
    
    /**
     * Set when a row was inserted in the current table; for the dealers table it stops
     * markTableDone from saving the date.
     */
    private boolean           emptyData;
    
    private DataSyncTask()
    {
      super();
    }
    
    /**
     * Result 0 is a server error with text, and a missing result (default -1) a malformed reply.
     * Otherwise the first date seen becomes syncDate and the dealers array is returned, possibly
     * null.
     */
    private JSONArray parseDealers(JSONObject json) throws Exception
    {
      int result = json.optInt("result", -1);
      if (result == 0)
      {
        throw new Exception(this.getContext().getString(R.string.data_error) + " " + errorText(json));
      }
      
      if (result == -1)
      {
        throw new Exception(this.getContext().getString(R.string.data_error) + " " + this.getContext().getString(R.string.result_not_found_response));
      }
      
      if (this.syncDate == 0)
      {
        this.syncDate = json.optInt("date");
      }
      
      return json.optJSONArray("dealers");
    }
    
    private void loadLocalDates(TableInfo t) throws Exception
    {
      Cursor reader;
      ArrayList<NameValuePair> nvps;
      JSONObject json;
      JSONArray dealers;
      StringBuilder localDates = new StringBuilder();
      
      for (FieldInfo f : t.fields)
      {
        String fieldcode;
        
        if (this.reset)
        {
          fieldcode = f.name;
          localDates.append(fieldcode);
          localDates.append("@");
          localDates.append("0|");
        }
        else
        {
          reader = getMainDatabase().getData("SELECT date_datadownload FROM datasources_tables WHERE datasources_id = ? AND name = ? AND dealer = ?", getLoaderDatasourceId(), t.name, f.name);
          if (reader != null && reader.getCount() > 0)
          {
            fieldcode = f.name;
            localDates.append(fieldcode);
            localDates.append("@");
            localDates.append(reader.getInt(0));
            localDates.append("|");
          }
          
          if (reader != null && !reader.isClosed())
          {
            reader.close();
          }
        }
      }
      
      if(localDates.length() > 0)
      {
        nvps = infoParams(t.name, localDates.toString());
        
        json = sendRequest(getServer() + "/getuserdata.php", nvps, getPort());
        
        dealers = parseDealers(json);
        
        if(dealers != null)
        {
          String dealersData = dealers.toString();
          for(FieldInfo f : t.fields)
          {
            f.enabled = dealersData.contains("\"" + f.name + "\"");
          }
        }
        
      }
    }
    
    /**
     * Stores one chunk reply. totalRows grows by numrows, e.g. chunks of 500 and 200 rows give 500
     * and then 700, and loadRows sends that value as the next offset. morerows equal to 1 keeps
     * syncTable's loop going, and reset "1" marks the table for cleanup.
     */
    private void parseResponse(JSONObject json, String code) throws Exception
    {
      int result = json.optInt("result", -1);
      
      if (result == 0)
      {
        throw new Exception(getContext().getString(R.string.data_error) + " " + errorText(json));
      }
      
      if (result == -1)
      {
        throw new Exception(getContext().getString(R.string.data_error) + " " + getContext().getString(R.string.result_not_found_response));
      }
      
      this.rowCount = json.optInt("numrows");
      this.totalRows = this.totalRows.intValue() + this.rowCount;
      int more = json.optInt("morerows");
      this.hasMoreRows = (more == 1);
      
      if(this.rowCount > 0)
      {
        log(getContext().getString(R.string.num_rows) + " [" + code + "]: " + this.rowCount.toString());
      }
      
      this.fieldNames = json.optJSONArray("fields");
      this.dataRows = json.optJSONArray("data");
      this.serverDeletes = json.optJSONArray("delete");
      this.dataLinks = json.optJSONArray("datalink");
      this.resetTable = (json.optString("reset").compareTo("1") == 0) ? true : false;
    }
    
    /**
     * Finds the local row by code, scoped to the dealer when dealerId is above 0, and archives it.
     * Returns false when no row matches or the delete removed nothing.
     */
    private boolean deleteIfExists(String table, int tableId, long dealerId, String id)
    {
      boolean ok = false;
      
      Integer dataId = 0;
      
      if(dealerId > 0)
      {
        dataId = getSellforgeDatabase().getSingleIntValue(table, "id", new String[] {"dealers_id", "code"}, new String[] {String.valueOf(dealerId), id}, 0);
      }
      else
      {
        dataId = getSellforgeDatabase().getSingleIntValue(table, "id", "code", id, 0);
      }
      
      if(dataId > 0)
      {
        ok = moveToGarbage(table, tableId, dataId, dealerId, id);
      }
      
      return ok;
    }
    
    /**
     * Records the row in _garbage with its old id and code, flagged server_deleted, before
     * deleting it, so later lookups by code can still reach that old id. The recheck by id skips
     * rows that are already gone.
     */
    private boolean moveToGarbage(String table, int tableId, Integer oldId, long dealerId, String id)
    {
      boolean ok = false;

      Integer dataId = getSellforgeDatabase().getSingleIntValue(table, "id", "id", oldId.toString());
      if(dataId != null)
      {
        // Keep a record of the deleted row before removing it
        getSellforgeDatabase().execSQL("INSERT INTO _garbage (_tables_id, dealers_id, oldid, code, server_deleted) VALUES (?, ?, ?, ?, 1)", tableId, dealerId, oldId, id);
        
        ok = (getSellforgeDatabase().delete(table, oldId.intValue()) > 0);
      }
      
      return ok;
    }
    
    /**
     * Applies the chunk's server deletions inside transactions, counting each removed row as
     * borrowed in both the task stats and the given totals. Empty codes are skipped, and an
     * exception abandons the rest of the list and is logged.
     */
    private void removeDeleted(TableInfo table, long dealerId, String dealerCode, SyncStats totals)
    {
      String id;
      int count;
      
      if(isCancelled())
      {
        return;
      }
      
      try
      {
        count = this.serverDeletes.length();
        
        log(this.getContext().getString(R.string.deleting) + " " + table.title + "." + dealerCode + " " + this.getContext().getString(R.string.num_rows) + ": " + count);
        
        getSellforgeDatabase().getWritableDatabase().beginTransaction();
        
        for (int i = 0; i < count && !isCancelled(); i++)
        {
          id = this.serverDeletes.getString(i);
          
          if (id.length() > 0)
          {
            if(deleteIfExists(table.name, table.id, dealerId, id))
            {
              this.stats.borrowed++;
              totals.borrowed++;
            }
            
            // Commits at index 0 and then every batchSize entries, e.g. with 100 after entries 0,
            // 100 and 200, and opens a new transaction each time.
            if (i % this.batchSize == 0)
            {
              getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
              getSellforgeDatabase().getWritableDatabase().endTransaction();
              getSellforgeDatabase().getWritableDatabase().beginTransaction();
            }
          }
        }
        
        getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
        getSellforgeDatabase().getWritableDatabase().endTransaction();
      }
      catch (Exception e)
      {
        log("!D.E.DR: T=" + table.title + ", D=" + dealerCode + ", M=" + e.getMessage() );
        log(getContext().getString(R.string.error_deleting) + " " + e.getMessage());
      }
    }
    
    /**
     * Sets the code of each local row named by _id_owner to the code from the server, committing
     * and logging progress every batchSize rows.
     */
    private void linkRecords(String table, String title, String code)
    {
      int count;
      
      if(isCancelled())
      {
        return;
      }
      
      try
      {
        String prefix = getContext().getString(R.string.linking) + " " + title + "." + code + " ";
        count = this.dataLinks.length();

        log(prefix + count + " " + getContext().getString(R.string.rows));
        
        getSellforgeDatabase().getWritableDatabase().beginTransaction();
        
        for (int i = 0; i < count && !isCancelled(); i++)
        {
          JSONObject row = this.dataLinks.getJSONObject(i);
          
          String sql = "UPDATE " + table + " SET code = ? WHERE id = ?";
          getSellforgeDatabase().execSQL(sql, row.getString("code"), row.getString("_id_owner"));
          
          if(i % this.batchSize == 0)
          {
            getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
            getSellforgeDatabase().getWritableDatabase().endTransaction();
            log(" " + prefix + getContext().getString(R.string.rows) + ": " + i);
            getSellforgeDatabase().getWritableDatabase().beginTransaction();
          }
        }
        
        getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
        getSellforgeDatabase().getWritableDatabase().endTransaction();
        
        log(prefix + count + " " + getContext().getString(R.string.rows));
      }
      catch (Exception e)
      {
        log("!D.E.ELNLRFS: T=" + title + ",D=" + code + ",M=" + e.getMessage());
        log(getContext().getString(R.string.linking_error) + " " + e.getMessage());
      }
    }
    
    /**
     * Syncs one table for one dealer. A missing datasources_tables row skips it; must_remove
     * archives the dealer's rows instead. Otherwise it fetches chunks until the server reports no
     * more rows, then may clean up after a server reset and saves the table's date.
     */
    private void syncTable(TableInfo table, long dealerId, String dealerCode, SyncStats totals) throws Exception
    {
      if (!loadTableState(table.name, table.title, dealerCode))
      {
        return;
      }
      
      if (this.mustRemove)
      {
        archiveByCode(table.name, table.id, dealerId, dealerCode);
        markTableDone(table.name);
        return;
      }
      
      int chunkNumber = 1;
      // Cleared before the loop so a cancelled first loadRows, which returns without parsing, ends
      // the loop after one pass.
      this.hasMoreRows = false;
      do
      {
        loadRows(table.name, dealerCode);
        
        if(this.dataLinks != null)
        {
          linkRecords(table.name, table.title, dealerCode);
        }
        
        // During a full reset, deletes are left to cleanupRows, which removes everything not
        // received.
        if (this.serverDeletes != null && !this.reset && !this.resetTable)
        {
          removeDeleted(table, dealerId, dealerCode, totals);
        }
        
        if (this.fieldNames != null && this.dataRows != null)
        {
          prepareStatements(table.name);
          
          importRows(table.name, table.title, dealerId, dealerCode, totals);
        }
        
        if (this.hasMoreRows)
        {
          logStats(this.getContext().getString(R.string.part) + " " + chunkNumber, totals);
        }
        
        if(isCancelled())
        {
          break;
        }
        
        chunkNumber++;
      }
      while (this.hasMoreRows);
      
      // When every received row failed, e.g. 10 errors for 10 rows, the date is not saved, so the
      // next run asks for the same rows again.
      if(totals.errors != 0)
      {
        if(totals.errors >= this.totalRows)
        {
          return;
        }
      }
      
      // A server-requested reset is cleaned up here per dealer; a caller reset is cleaned up once
      // per table in syncAllTables.
      if (this.resetTable && !this.reset)
      {
        log(this.getContext().getString(R.string.reset) + ": " + table.title + "." + dealerCode);
        cleanupRows(table.name, dealerId, totals);
        this.resetTable = false;
      }
      
      markTableDone(table.name);
    }
    
    /**
     * Requests the next chunk, using the rows received so far as the offset; a cancelled task
     * sends nothing and leaves the previous chunk fields unchanged.
     */
    private void loadRows(String tableToDownload, String foreignKey) throws Exception
    {
      ArrayList<NameValuePair> nvps;
      JSONObject json;
      
      if(isCancelled())
      {
        return;
      }
      
      nvps = requestParams(tableToDownload, foreignKey, this.totalRows);
      
      json = sendRequest(getServer() + "/getuserdata.php", nvps, getPort());
      
      parseResponse(json, foreignKey);
    }
    
    /**
     * Applies the settings part of the connect reply to the local parameters. fieldsToCheck maps
     * each reply key to the parameter name it updates, e.g. marginpc to orders.marginPercent.
     */
    private void applySettings(@NonNull JSONObject json)
    {
      HashMap<String, String> fieldsToCheck = new HashMap<>();
      fieldsToCheck.put("marginpc", "orders.marginPercent");
      fieldsToCheck.put("marginlock", "orders.marginLocked");
      fieldsToCheck.put("marginmarker", "orders.marginMarker");
      fieldsToCheck.put("lockcust", "lock_customers");
      fieldsToCheck.put("lockdeal", "lock_dealers");
      fieldsToCheck.put("lockprod", "lock_products");
      fieldsToCheck.put("lockrep", "lock_reports");
      fieldsToCheck.put("stats", "save_usestats");
      fieldsToCheck.put("lang", "user_language");
      
      String tmpVal;
      int tmpInt;
      
      // resetparam clears the parameters table, and a userparam object replaces it again, so the
      // mapped keys below are applied on top of what those two steps leave.
      if (json.has("resetparam"))
      {
        getSellforgeDatabase().delete("parameters");
      }
      
      if(json.has("hideprod"))
      {
        tmpInt = json.optInt("hideprod");
        getConfigHelper().setParamValue(getSellforgeDatabase(), "app.hideProducts", tmpInt);
        
        // Hiding products also turns off the display of inactive products.
        if(tmpInt == 1)
        {
          getConfigHelper().setParamValue(getSellforgeDatabase(), "app.showInactiveProducts", 0);
        }
      }
      
      if(json.has("hidecust"))
      {
        tmpInt = json.optInt("hidecust");
        getConfigHelper().setParamValue(getSellforgeDatabase(), "app.hideCustomers", tmpInt);
        
        if(tmpInt == 1)
        {
          getConfigHelper().setParamValue(getSellforgeDatabase(), "app.showInactiveCustomers", 0);
        }
      }
      
      if (json.has("userparam"))
      {
        String userparam = json.optString("userparam");
        try
        {
          JSONObject parameters = new JSONObject(userparam);
          Iterator<String> keys = parameters.keys();
          // cv is reused; each put replaces the previous key and value before the next insert.
          ContentValues cv = new ContentValues();
          getSellforgeDatabase().delete("parameters");
          while (keys.hasNext())
          {
            try
            {
              String key = keys.next();
              cv.put("parameter", key);
              cv.put("value", parameters.optString(key));
              getSellforgeDatabase().insert("parameters", cv);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      
      // Each mapped key is inserted when the stored value is missing or empty, updated when it
      // differs, and left alone when equal.
      for (Map.Entry<String, String> leyenda : fieldsToCheck.entrySet())
      {
        if (json.has(leyenda.getKey()))
        {
          tmpVal = getSellforgeDatabase().getSingleStringValue("parameters", "value", "parameter", leyenda.getValue(), "");
          String newval = json.optString(leyenda.getKey()).trim();
          if (TextUtils.isEmpty(tmpVal))
          {
            getSellforgeDatabase().execSQL("INSERT INTO parameters (parameter, value) VALUES (?,?)", leyenda.getValue(), newval);
          }
          else if (tmpVal.compareTo(newval) != 0)
          {
            getSellforgeDatabase().execSQL("UPDATE parameters SET value = ? WHERE parameter = ?", newval, leyenda.getValue());
          }
        }
      }
    }
    
    /**
     * Updates the datasource's decimal counts, but only those that the reply sets to a different
     * value than the current DecimalHelper value.
     */
    private void applyDecimals(@NonNull JSONObject json)
    {
      StringBuilder sql = new StringBuilder();
      ArrayList<Object> parameters = new ArrayList<>();
      
      int tmpInt;
      DecimalHelper helper = getDecimalHelper();
      
      // Decimal kinds: 0 = total, 1 = line, 2 = unit, 3 = discount, 4 = tax, 5 = measure
      tmpInt = json.optInt("nd_total", helper.getValue(0));
      if (tmpInt != helper.getValue(0))
      {
        sql.append("numdec_total = ?,");
        parameters.add(tmpInt);
      }
      
      // Unit precision is kind 2 and line precision kind 1, so the checks here do not follow index
      // order.
      tmpInt = json.optInt("nd_unit", helper.getValue(2));
      if (tmpInt != helper.getValue(2))
      {
        sql.append("numdec_unit = ?,");
        parameters.add(tmpInt);
      }
      
      tmpInt = json.optInt("nd_line", helper.getValue(1));
      if (tmpInt != helper.getValue(1))
      {
        sql.append("numdec_line = ?,");
        parameters.add(tmpInt);
      }
      
      tmpInt = json.optInt("nd_disc", helper.getValue(3));
      if (tmpInt != helper.getValue(3))
      {
        sql.append("numdec_disc = ?,");
        parameters.add(tmpInt);
      }
      
      tmpInt = json.optInt("nd_tax", helper.getValue(4));
      if (tmpInt != helper.getValue(4))
      {
        sql.append("numdec_tax = ?,");
        parameters.add(tmpInt);
      }
      
      tmpInt = json.optInt("nd_measure", helper.getValue(5));
      if (tmpInt != helper.getValue(5))
      {
        sql.append("numdec_measure = ?,");
        parameters.add(tmpInt);
      }
      
      // Each changed column adds "name = ?," and one value, and the trailing comma is cut; e.g.
      // only nd_unit changing to 3 gives "UPDATE datasources SET numdec_unit = ? WHERE id = ?"
      // with values [3, id].
      if(sql.length() > 0 && parameters.size() > 0)
      {
        parameters.add((int) getLoaderDatasourceId());
        getMainDatabase().execSQL("UPDATE datasources SET " + sql.substring(0, sql.length() - 1) + " WHERE id = ?", parameters.toArray());
      }
    }
    
    /**
     * Stores mindatedoc in the parameters table like the mapped settings, then uses it to remove
     * orders and invoices dated before it.
     */
    private void applyMinDate(@NonNull JSONObject json)
    {
      if (json.has("mindatedoc"))
      {
        String tmpVal = getSellforgeDatabase().getSingleStringValue("parameters", "value", "parameter", "mindatedoc", "");
        String newval = json.optString("mindatedoc");
        if (TextUtils.isEmpty(tmpVal))
        {
          getSellforgeDatabase().execSQL("INSERT INTO parameters (parameter, value) VALUES (?,?)", "mindatedoc", newval);
        }
        else if (tmpVal.compareTo(newval) != 0)
        {
          getSellforgeDatabase().execSQL("UPDATE parameters SET value = ? WHERE parameter = ?", newval, "mindatedoc");
        }
        
        // Remove documents older than the minimum date
        
        if(AppUtils.isInteger(newval))
        {
          int oldestDate = Integer.parseInt(newval);
          // A value of 0 turns the removal off.
          if(oldestDate != 0)
          {
            // A negative value is relative to now
            if(oldestDate < 0)
            {
              // e.g. -2592000 means 30 days before the current time in epoch seconds.
              oldestDate += AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis());
            }
            
            // A one-row probe avoids running the delete statements when nothing is old enough.
            Cursor reader = getSellforgeDatabase().getData("SELECT id FROM orders_header WHERE date_order < " + oldestDate + " LIMIT 0, 1");
            if(reader != null)
            {
              if(reader.getCount() > 0)
              {
                String[] queries = new String[3];
                // Only orders with status above 1 are removed; lines and footers whose header no
                // longer exists are removed after it.
                queries[0] = "DELETE FROM orders_header WHERE date_order < " + oldestDate + " AND status > 1";
                queries[1] = "DELETE FROM orders_line WHERE orders_header_id NOT IN (SELECT id FROM orders_header)";
                queries[2] = "DELETE FROM orders_footer WHERE orders_header_id NOT IN (SELECT id FROM orders_header)";

                getSellforgeDatabase().execMultipleSQL(queries);
              }
              
              reader.close();
            }
            
            reader = getSellforgeDatabase().getData("SELECT id FROM invoices_header WHERE date_invoice < " + oldestDate + " LIMIT 0, 1");
            if(reader != null)
            {
              if(reader.getCount() > 0)
              {
                String queries[] = new String[4];
                // Every invoice before the date is removed, then lines, footers and charges whose
                // header no longer exists.
                queries[0] = "DELETE FROM invoices_header WHERE date_invoice < " + oldestDate;
                queries[1] = "DELETE FROM invoices_line WHERE invoices_header_id NOT IN (SELECT id FROM invoices_header)";
                queries[2] = "DELETE FROM invoices_footer WHERE invoices_header_id NOT IN (SELECT id FROM invoices_header)";
                queries[3] = "DELETE FROM invoices_charge WHERE invoices_header_id NOT IN (SELECT id FROM invoices_header)";

                getSellforgeDatabase().execMultipleSQL(queries);
              }
              
              reader.close();
            }
          }
        }
      }
    }
    
    private void logStats(String title, SyncStats totals)
    {
      log(title.concat(" ").concat(totals.summaryFull()));
    }
    
    /**
     * Imports the current chunk. Each row fills the resolvers, is looked up by [dealer,] code and
     * then updated or inserted; during a reset its key also goes into _rows_to_maintain. A row
     * with the wrong column count throws, which abandons the rest of the chunk and is logged.
     */
    private void importRows(String table, String title, long dealerId, String dealerCode, SyncStats totals)
    {
      if(isCancelled())
      {
        return;
      }
      
      try
      {
        String tval;
        String[] sqlValues;
        JSONArray values;
        Cursor c;
        ContentValues cv = new ContentValues(2);
        
        int counter;
        int rowCount = this.dataRows.length();
        
        getSellforgeDatabase().getWritableDatabase().beginTransaction();
        
        for (counter = 0; counter < rowCount && !isCancelled(); counter++)
        {
          // Lookup values: [dealers_id,] code
          sqlValues = new String[this.dealerIndex >= 0 ? 2 : 1];
          
          values = this.dataRows.optJSONArray(counter);
          if (values == null || values.length() != this.resolvers.length)
          {
            throw new Exception(getContext().getString(R.string.number_fields_nomatch));
          }
          
          // Pre-resolve local values
          for (int i = 0; i < this.resolvers.length; i++)
          {
            if (this.resolvers[i].foreignKey)
            {
              continue;
            }
            
            this.resolvers[i].setValue(values.getString(i));
            
            // The last slot always holds code, giving [code] or [dealer, code], the order of
            // selectSql's placeholders.
            if (i == this.codeIndex)
            {
              sqlValues[sqlValues.length - 1] = this.resolvers[i].value;
            }
          }
          
          // Pre-Resolve foreign values
          boolean priorsOk = true;
          for (int i = 0; i < this.resolvers.length; i++)
          {
            if (!this.resolvers[i].foreignKey)
            {
              continue;
            }
            
            // The dealers_id column always takes the id of the dealer being synced, not the value
            // from the server.
            if(i == this.dealerIndex)
            {
              this.resolvers[i].setValue(String.valueOf(dealerId));
              sqlValues[0] = this.resolvers[i].value;
              continue;
            }
            
            tval = values.getString(i);
            // An empty foreign value becomes 0 without a lookup.
            if (tval.length() <= 0)
            {
              this.resolvers[i].setValue("0");
              continue;
            }
            
            // A failed lookup marks the whole row as an error and skips it; the resolver's queries
            // are logged for diagnosis.
            if (!this.resolvers[i].resolve(dealerId, tval))
            {
              log("!D.SVFOT: T=" + title + ", D=" + dealerId + ", CD=" + dealerCode + ", F=" + this.resolvers[i].name + ", S=" + this.resolvers[i].baseQuery + ", LS=" + this.resolvers[i].lastQuery + ", V=" + tval);
              priorsOk = false;
              break;
            }
          }
          
          if (priorsOk)
          {
            c = getSellforgeDatabase().getData(this.selectSql, sqlValues);
            if (c != null && c.getCount() > 0)
            {
              updateRow(table, c, totals);
            }
            else
            {
              insertRow(dealerId, totals);
              this.emptyData = true;
            }
            
            if (c != null && !c.isClosed())
            {
              c.close();
            }
            
            // Received keys are kept so cleanupRows can remove the local rows the server no longer
            // sent.
            if(this.resetTable || this.reset)
            {
              cv.clear();
              cv.put("dealers_id", dealerId);
              cv.put("code", this.resolvers[this.codeIndex].value);
              getSellforgeDatabase().insert("_rows_to_maintain", cv);
            }
          }
          else
          {
            this.stats.errors++;
            totals.errors++;
          }
          
          if (counter % this.batchSize == 0)
          {
            getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
            getSellforgeDatabase().getWritableDatabase().endTransaction();
            
            // Shows rows from earlier chunks plus the position in this one, e.g. a second chunk of
            // 500 after 500 rows logs "500 + 100" at counter 100.
            this.log(" " + title + "." + dealerCode + " " + getContext().getString(R.string.rows) + ": " + (this.totalRows - this.rowCount) + " + " + (counter));
            
            getSellforgeDatabase().getWritableDatabase().beginTransaction();
          }
        }

        getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
        getSellforgeDatabase().getWritableDatabase().endTransaction();
      }
      catch (Exception e)
      {
        this.log("!D.E.IAIR: T=" + title + ", D=" + dealerCode + ", M=" + e.getMessage());
        this.log(this.getContext().getString(R.string.error_importing_x, title + "." + dealerCode) + " " + e.getMessage());
      }
    }
    
    /**
     * Writes only the columns whose value changed and counts the row as updated, or as ignored
     * when nothing changed. Columns absent from the cursor are skipped, so code, which selectSql
     * never selects, is never rewritten.
     */
    private void updateRow(String table, Cursor c, SyncStats totals)
    {
      ContentValues cv = new ContentValues();
      int colIndex;
      
      for (FieldResolver r : this.resolvers)
      {
        colIndex = c.getColumnIndex(r.name);
        if(colIndex < 0)
        {
          continue;
        }
        
        // FLOAT columns compare as numbers, so "1.50" and a stored 1.5 are equal; an empty value
        // is written as 0.0 without comparing.
        if(r.flagged)
        {
          if(TextUtils.isEmpty(r.value))
          {
            cv.put(r.name, 0.0d);
          }
          else
          {
            if(c.getDouble(colIndex) != Double.parseDouble(r.value))
            {
              cv.put(r.name, r.value);
            }
          }
        }
        else
        {
          if (!TextUtils.equals(c.getString(colIndex), r.value))
          {
            cv.put(r.name, r.value);
          }
        }
      }
      if (cv.size() > 0)
      {
        getSellforgeDatabase().update(table, cv, c.getLong(c.getColumnIndex("id")));
        this.stats.updated++;
        totals.updated++;
      }
      else
      {
        this.stats.ignored++;
        totals.ignored++;
      }
    }
    
    /**
     * Binds every resolver value in column order to insertSql. On success, dated downloads of
     * products or customers log the new id; on failure the statement and values are logged and
     * counted as an error.
     */
    private void insertRow(long dealerId, SyncStats totals)
    {
      String[] sqlValues = new String[this.resolvers.length];
      
      for (int i = 0; i < this.resolvers.length; i++)
      {
        sqlValues[i] = this.resolvers[i].value;
      }
      
      if (getSellforgeDatabase().execSQL(this.insertSql, sqlValues))
      {
        if(this.idMapping != null && this.getDate() > 0)
        {
          this.idMapping.append(dealerId).append(",").append(getSellforgeDatabase().getLastInsertId()).append("\n");
        }
        
        this.stats.inserted++;
        totals.inserted++;
      }
      else
      {
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < this.resolvers.length; i++)
        {
          buff.append("[").append(i).append(this.resolvers[i].value).append("]");
        }
        
        this.log("!D.INR: S=" + this.insertSql + ", P=" + buff.toString());
        
        this.stats.errors++;
        totals.errors++;
      }
    }
    
    /**
     * Builds the lookup and insert statements for the current chunk's columns and marks FLOAT
     * columns. e.g. fields [code, name, dealers_id] give "SELECT id,name,dealers_id  FROM t WHERE
     * dealers_id = ? AND code = ?" and "INSERT INTO t (code,name,dealers_id) VALUES (?,?,?) ".
     * Throws when no code column was sent.
     */
    private void prepareStatements(String table) throws Exception
    {
      if(isCancelled())
      {
        return;
      }
      
      String fName;
      StringBuilder select = new StringBuilder();
      StringBuilder insertFields = new StringBuilder();
      StringBuilder insertValues = new StringBuilder();
      Cursor reader;
      
      this.codeIndex = -1;
      this.dealerIndex = -1;
      
      select.append("SELECT id,");
      insertFields.append("INSERT INTO ");
      insertFields.append(table);
      insertFields.append(" (");
      insertValues.append("VALUES (");
      
      this.resolvers = new FieldResolver[this.fieldNames.length()];
      
      // Only columns declared exactly as FLOAT are compared as numbers in updateRow.
      reader = getSellforgeDatabase().getData("PRAGMA table_info(" + table + ")");
      HashMap<String, Boolean> floatFields = new HashMap<>();
      if(reader != null)
      {
        if(reader.moveToFirst())
        {
          while (!reader.isAfterLast())
          {
            if(reader.getString(reader.getColumnIndex("type")).compareTo("FLOAT") == 0)
            {
              floatFields.put(reader.getString(reader.getColumnIndex("name")), true);
            }
            reader.moveToNext();
          }
        }
        reader.close();
      }
      
      int count = this.fieldNames.length();
      for (int i = 0; i < count; i++)
      {
        fName = this.fieldNames.getString(i);
        this.resolvers[i] = new FieldResolver(fName);
        this.resolvers[i].flagged = floatFields.containsKey(fName);
        if (fName.compareTo("code") == 0)
        {
          this.codeIndex = i;
        }
        else
        {
          select.append(fName);
          select.append(",");
          if(fName.compareTo("dealers_id") == 0)
          {
            this.dealerIndex = i;
          }
        }
        insertFields.append(fName);
        insertFields.append(",");
        insertValues.append("?,");
      }
      
      if (this.codeIndex == -1)
      {
        throw new Exception(getContext().getString(R.string.data_no_code));
      }
      
      // Turns the trailing comma into a space; with code as the only field this leaves "SELECT id
      // ".
      select.setCharAt(select.length() - 1, " ".toCharArray()[0]);
      select.append(" FROM ");
      select.append(table);
      select.append(" WHERE ");
      if (this.dealerIndex >= 0)
      {
        select.append("dealers_id = ? AND ");
      }
      select.append("code = ?");
      
      insertFields.replace(insertFields.length() - 1, insertFields.length(), ") ");
      insertValues.replace(insertValues.length() - 1, insertValues.length(), ") ");
      
      this.insertSql = insertFields.append(insertValues.toString()).toString();
      this.selectSql = select.toString();
    }
    
    /**
     * Saves the server date and the local time for the table row read by loadTableState. The
     * dealers table keeps its old date when a dealer was inserted in this pass.
     */
    private void markTableDone(String table)
    {
      if(table.compareTo("dealers") != 0
              || !this.emptyData)
      {
        getMainDatabase().execSQL("UPDATE datasources_tables SET datasources_id = ?, date_datadownload = ?, date_local_datadownload = strftime('%s','now') WHERE id = ?", getLoaderDatasourceId(), this.syncDate, this.tableRecordId);
      }
    }
    
    /**
     * Deletes the table's rows whose code was not received in this reset, then empties
     * _rows_to_maintain; if that list is empty nothing is deleted. With dealerId above 0 only that
     * dealer's rows are checked and the match includes the dealer; with 0 any row with the same
     * code counts. Rows with an empty code are never removed.
     */
    private void cleanupRows(String table, long dealerId, SyncStats totals)
    {
      if(isCancelled())
      {
        return;
      }
      
      int deletedCount = 0;
      
      Cursor reader = getSellforgeDatabase().getData("SELECT * FROM _rows_to_maintain LIMIT 0, 1");
      if(reader == null)
      {
        return;
      }
      
      if(reader.getCount() == 0)
      {
        reader.close();
        return;
      }
      
      reader.close();
      
      getSellforgeDatabase().getWritableDatabase().beginTransaction();
      
      // The temporary index speeds the join and is dropped again in the same transaction.
      getSellforgeDatabase().execSQL("CREATE INDEX IF NOT EXISTS [_rows_to_maintain_idx] ON [_rows_to_maintain] (dealers_id, code)");
      // For the dealers table the list is only cleared; no dealer rows are removed here.
      if(table.compareTo("dealers") != 0)
      {
        // Delete the rows that were not received again
        deletedCount = getSellforgeDatabase().delete(table, "id IN (SELECT a.id FROM " + table + " a LEFT JOIN _rows_to_maintain b ON " + (dealerId > 0 ?  "b.dealers_id = a.dealers_id AND " : "") + "b.code = a.code WHERE " + (dealerId > 0 ? "a.dealers_id = " + dealerId + " AND " : "") + " a.code <> '' AND b.dealers_id IS NULL)", null);
      }
      getSellforgeDatabase().delete("_rows_to_maintain");
      getSellforgeDatabase().execSQL("DROP INDEX IF EXISTS [_rows_to_maintain_idx]");
      
      getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
      getSellforgeDatabase().getWritableDatabase().endTransaction();
      
      totals.borrowed += deletedCount;
      this.stats.borrowed += deletedCount;
    }
    
    /**
     * Reads the table's datasources_tables row for this datasource and dealer. It sets
     * tableRecordId, mustRemove and the request date (stored date, or 0 on reset). A missing row
     * or a read error sets the date to -1 and returns false.
     */
    private boolean loadTableState(String table, String title, String dealerCode)
    {
      boolean ok = false;
      
      Cursor reader = null;
      try
      {
        reader = getMainDatabase().getData("SELECT id, date_datadownload, lock_local_after_download, must_remove FROM datasources_tables WHERE datasources_id = ? AND name = ? AND dealer = ?", new String[] { String.valueOf(getLoaderDatasourceId()), table, dealerCode });
        if (reader != null && reader.getCount() > 0)
        {
          this.tableRecordId = reader.getInt(reader.getColumnIndex("id"));
          if (this.reset)
          {
            setDate(0);
          }
          else
          {
            setDate(reader.getInt(reader.getColumnIndex("date_datadownload")));
          }
          this.mustRemove = (reader.getInt(reader.getColumnIndex("must_remove")) == 1);
        }
        else
        {
          this.tableRecordId = 0;
          this.mustRemove = false;
          setDate(-1);
        }
        
        ok = (this.tableRecordId > 0);
      }
      catch (Exception e)
      {
        log("!D.E.GIFT: T=" + title + ", D=" + dealerCode + ", M=" + e.getMessage());
        this.tableRecordId = 0;
        this.mustRemove = false;
        setDate(-1);
      }
      finally
      {
        if (reader != null && !reader.isClosed())
        {
          reader.close();
        }
      }
      
      return ok;
    }
    
    /**
     * Sends the table's cumulative totals so far, not just those of this dealer.
     */
    private void sendTableResult(String table, String dealer, boolean finished, SyncStats totals) throws Exception
    {
      ArrayList<NameValuePair> nvps = receivedParams(table, dealer, finished, totals.summaryFull());
      sendRequest(getServer() + "/getuserdata.php", nvps, getPort());
    }
    
    /**
     * Moves the dealer's rows to _garbage: for the dealers table the row with this code, for other
     * tables the rows of this dealer, or the whole table when dealerId is 0.
     */
    private void archiveByCode(String table, int tableId, long dealerId, String dealerCode)
    {
      if(isCancelled())
      {
        return;
      }
      
      String sql = "SELECT id, code FROM " + table;
      String[] oldVals = null;
      Cursor reader;
      
      if(table.compareTo("dealers") == 0)
      {
        sql += " WHERE code = ?";
        oldVals = new String[] {dealerCode};
      }
      else
      {
        if(dealerId > 0)
        {
          sql += " WHERE dealers_id = ?";
          oldVals = new String[] {String.valueOf(dealerId)};
        }
      }
      // Rows move 5000 at a time; each pass deletes what it read, so the same query returns the
      // next block until none is left.
      sql += " LIMIT 0, 5000";
      
      // Move the rows in blocks until none is left
      while(true)
      {
        reader = getSellforgeDatabase().getData(sql, oldVals);
        if(reader == null)
        {
          return;
        }
        
        if(reader.getCount() > 0)
        {
          getSellforgeDatabase().getWritableDatabase().beginTransaction();
          while(!reader.isAfterLast())
          {
            moveToGarbage(table, tableId, reader.getInt(0), dealerId, reader.getString(1));
            
            reader.moveToNext();
          }
          reader.close();
          
          getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
          getSellforgeDatabase().getWritableDatabase().endTransaction();
        }
        else
        {
          reader.close();
          break;
        }
      }
    }
    
    /**
     * Runs the whole data pass on the calling thread, adds its time to totalSeconds, posts a
     * summary and hands the status and syncDate to onDataFinished. Errors and cancellations both
     * end with the cancelled status, and only the message tells them apart.
     */
    public void run(String params)
    {
      setStatus(PROCESS_RUNNING);
      
      long startRunningSecs = SystemClock.elapsedRealtime();
      
      Boolean taskOk = execute(params);

      totalSeconds += ((SystemClock.elapsedRealtime() - startRunningSecs) / 1000);
      
      String result;
      if (isCancelled())
      {
        setStatus(PROCESS_CANCELED);
        result = getContext().getString(R.string.proc_cancelled_after_x_sec, totalSeconds);
      }
      else if (!taskOk)
      {
        setStatus(PROCESS_CANCELED);
        result = getContext().getString(R.string.proc_error_after_x_sec, totalSeconds) + "\n" + this.stats.fullMessage(this.getContext()) + "\n[" + this.errorMessage + "]";
      }
      else
      {
        setStatus(PROCESS_FINISHED);
        result = getContext().getString(R.string.proc_finished_in_x_sec, totalSeconds) + "\n\n" + this.stats.fullMessage(this.getContext()) + "\n";
      }
      
      postEvent(result);
      
      onDataFinished(getStatus(), this.syncDate);
    }
    
    /**
     * Connects, refuses demo licences, applies the settings, decimals and minimum date from the
     * reply, syncs every table, then closes the session and stamps the last download time. Any
     * exception is kept in errorMessage and logged, and the method returns false.
     */
    private Boolean execute(String params)
    {
      try
      {
        JSONObject parser = new JSONObject(params);
        this.syncDate = 0;
        this.reset = parser.optBoolean("reset");
        
        setMode(0);
        
        initLoader(parser.optInt("datasource"));
        
        if(this.isCancelled())
        {
          return false;
        }
        
        log(getContext().getString(R.string.connecting_server));
        
        JSONObject json = connect(parser.optJSONArray("tables"));
        
        if(isDemo())
        {
          log(getContext().getString(R.string.option_not_available_demo));
          return false;
        }
        
        applySettings(json);
        applyDecimals(json);
        applyMinDate(json);
        
        String code = json.optString("support_action");
        if(!TextUtils.isEmpty(code))
        {
          // Runs the server-supplied statement as is on the local database.
          getSellforgeDatabase().execSQL(code);
        }
        
        if(this.isCancelled())
        {
          return false;
        }
        
        syncAllTables();
        
        if (this.isCancelled())
        {
          return false;
        }
        
        sendEnd();
        
        updateLastDownload();
        
        return true;
      }
      catch (Exception t)
      {
        this.errorMessage = t.getMessage();
        this.log("!D.E.DIB: M=" + this.errorMessage);
        this.log(this.errorMessage);
      }
      
      return false;
    }
    
    /**
     * Loops over the loader's tables and, inside each, over its dealer entries, syncing or
     * archiving each one. After a table it commits any open transaction, writes the id mapping log
     * and, during a reset, removes rows that were not received.
     */
    private void syncAllTables() throws Exception
    {
      SyncStats tableTotals = new SyncStats();
      SyncStats totals = new SyncStats();

      Integer tempInt;
      Integer rowsTotal;
      boolean zeroFound = false;
      TableInfo[] tables = getTables();
      for (TableInfo table : tables)
      {
        if (this.isCancelled())
        {
          break;
        }
        
        this.emptyData = false;
        
        log(this.getContext().getString(R.string.table) + ": " + table.title.toUpperCase());
        
        loadLocalDates(table);
        
        totals.reset();
        
        rowsTotal = 0;

        zeroFound = false;

        // Tables matched by the first list commit every 400 rows, by the second every 200, the
        // rest every 100; the match is a substring test on the name followed by a comma.
        if ("barcodes,discounts_line,customers_products,products_sizes_colours,rates_prices,boxes_units,".contains(table.name + ","))
        {
          this.batchSize = 400;
        }
        else if ("customers_dealers,customers_contacts,customers_banks,products,".contains(table.name + ","))
        {
          this.batchSize = 200;
        }
        else
        {
          this.batchSize = 100;
        }

        if(table.name.compareTo("products") == 0 || table.name.compareTo("customers") == 0)
        {
          this.idMapping = new StringBuilder();
        }
        else
        {
          this.idMapping = null;
        }

        // total counts the dealer entries that can be synced: every enabled entry of the dealers
        // table, otherwise enabled entries that are global (empty name) or name a dealer present
        // locally. When done reaches it, the report says finished; e.g. with three such dealers
        // only the third sends finished=1.
        int total = 0;
        int done = 0;
        boolean lastOne = false;
        for (FieldInfo field : table.fields)
        {
          if (field.enabled)
          {
            if(table.name.compareTo("dealers") == 0)
            {
              total++;
              continue;
            }

            if (TextUtils.isEmpty(field.name) || getSellforgeDatabase().getSingleIntValue("dealers", "id", "code", field.name, 0) > 0)
            {
              total++;
            }
          }
        }

        long dealerId;
        String dealerCode;
        for (FieldInfo field : table.fields)
        {
          if (this.isCancelled())
          {
            return;
          }

          dealerId = 0;

          zeroFound = false;

          // In the dealers table each entry is a dealer row itself, so dealerId stays 0.
          if(table.name.compareTo("dealers") == 0)
          {
            dealerCode = field.name;
          }
          else
          {
            if (TextUtils.isEmpty(field.name))
            {
              dealerCode = "";
            }
            else
            {
              dealerCode = field.name;
              dealerId = getSellforgeDatabase().getSingleIntValue("dealers", "id", "code", dealerCode, 0);

              // If dealer is not present yet
              if(dealerId == 0)
              {
                // Search in garbage
                tempInt = getSellforgeDatabase().getSingleIntValue("_tables", "id", "name", "dealers", 0);
                if(tempInt > 0)
                {
                  // Archived dealers sit in _garbage with dealers_id 0, so their old local id is
                  // found by code; a dealer known nowhere is skipped.
                  dealerId = getSellforgeDatabase().getSingleIntValue("_garbage", "oldid", new String[] { "_tables_id", "dealers_id", "code" }, new String[] { tempInt.toString(), "0", field.name }, 0);
                }
                if(dealerId == 0)
                {
                  continue;
                }
                
                // Dealer only known from the garbage table
                zeroFound = true;
              }
              else
              {
                zeroFound = false;
              }
            }
          }
          
          if (!TextUtils.isEmpty(dealerCode))
          {
            log(table.title.concat(" [").concat(dealerCode).concat("] …"));
          }
          
          // Disabled entries and dealers known only from _garbage take the else branch, which can
          // only archive.
          if(field.enabled && !zeroFound)
          {
            this.rowCount = 0;
            this.totalRows = 0;
            
            tableTotals.reset();
            
            this.resetTable = false;
            
            syncTable(table, dealerId, dealerCode, tableTotals);
            
            if (this.isCancelled())
            {
              return;
            }

            done++;
            if(done >= total)
            {
              lastOne = true;
            }

            // Accumulates rows for the table total; totalRows itself is reset before each dealer.
            rowsTotal = rowsTotal + this.totalRows;
            
            totals.inserted += tableTotals.inserted;
            totals.updated += tableTotals.updated;
            totals.borrowed += tableTotals.borrowed;
            totals.ignored += tableTotals.ignored;
            totals.errors += tableTotals.errors;

            sendTableResult(table.name, dealerCode, lastOne, totals);
            
            logStats("OK", tableTotals);
            
            if (this.isCancelled())
            {
              return;
            }
          }
          else
          {
            // For entries not synced, the rows are archived when the dealer was archived or the
            // table row is marked must_remove.
            if (loadTableState(table.name, table.title, dealerCode))
            {
              if (zeroFound || this.mustRemove)
              {
                log(" " + getContext().getString(R.string.deleting) + " " + table.title + " " + dealerCode);
                archiveByCode(table.name, table.id, dealerId, dealerCode);
                log(getContext().getString(R.string.deleted) + " [" + (zeroFound ? "1," : "0,") + (this.mustRemove ? "1]" : "0]"));
              }
            }
          }
        }

        // Force commit
        if(getSellforgeDatabase().getWritableDatabase().inTransaction())
        {
          getSellforgeDatabase().getWritableDatabase().setTransactionSuccessful();
          getSellforgeDatabase().getWritableDatabase().endTransaction();
        }

        // Writes the id mapping for products or customers; other tables pass null, which writes
        // nothing.
        writeLog(table.name, "_dat_", this.idMapping);
        this.idMapping = null;
        
        if (this.isCancelled())
        {
          return;
        }
        
        // A full reset cleans the whole table once, with dealerId 0.
        if (this.reset)
        {
          tableTotals.borrowed = 0;
          log(this.getContext().getString(R.string.reset).concat(": ").concat(table.title));
          cleanupRows(table.name, 0, tableTotals);
          totals.borrowed += tableTotals.borrowed;
        }

        this.totalRows = rowsTotal;
        
        logStats(this.getContext().getString(R.string.table_x_finished, table.title), totals);
      }
    }
    
    private void updateLastDownload()
    {
      getMainDatabase().execSQL("UPDATE datasources SET date_lastdownload = strftime('%s','now') WHERE id = ?", getLoaderDatasourceId());
    }
  }
  
  /**
   * Downloads and removes the files attached to table rows. For each table with files it asks
   * which dealers changed, fetches the lists of files to delete and to add, and applies them in
   * local folders named after local record ids. The server is told after each dealer, and the
   * local date is saved only when it confirms.
   */
  private class FileSyncTask extends BaseSyncTask
  {
    /**
     * Taken from the "date" parameter when the caller passes one, otherwise from the first reply
     * that carries a date.
     */
    private int               syncDate = 0;
    
    private JSONArray         addFiles;
    
    private JSONArray         deleteFiles;
    
    private boolean           reset;
    
    private boolean           lastChunk;
    
    private boolean           mustRemove;
    
    /**
     * datasources_tables row of the current table and dealer; 0 when none exists and -1 after a
     * read error.
     */
    private Integer           tableRecordId;
    
    /**
     * Local id of the current dealer, possibly an old id found in _garbage; 0 for global entries
     * and the dealers table.
     */
    private Integer           dealerLocalId;
    
    /**
     * Dealer id from the server's file info reply, used only to fill the server path.
     */
    private Integer           serverDealerId;
    
    private String            dealerCode;
    
    private Integer           numRows;
    
    private Integer           recordId;
    
    /**
     * Path, files and naming for one entry of the add or del lists.
     */
    private TableSpec         spec;
    
    TableInfo                 table;
    
    private String            selectSql;
    
    /**
     * For products only, lines of "localDealerId,recordId" for files copied during a dated
     * download.
     */
    private StringBuilder     fileLog;
    
    private String            errorMessage;
    
    SyncStats                 stats        = new SyncStats();
    
    /**
     * Handles the current table and dealer: archived dealers or must_remove empty the folders;
     * otherwise deletions run first, then additions. Returns false without work when there is no
     * datasources_tables row, and false when cancelled inside a file loop.
     */
    private boolean syncFileTable(SyncStats totals) throws Exception
    {
      ArrayList<JSONArray> filesBlock;
      int length;
      int index;
      int fileCount;
      int fileIndex;
      
      if (loadRecord())
      {
        if (this.mustRemove)
        {
          deleteFolders();
        }
        else
        {
          fetchFileInfo();
          
          if (this.deleteFiles != null)
          {
            length = this.deleteFiles.length();
            for (index = 0; index < length; index++)
            {
              this.log(this.getContext().getString(R.string.deleting) + this.table.title + "." + this.dealerCode);
              
              applyTableSpec(this.deleteFiles.getJSONObject(index));
              applyDealerPaths();
              
              buildSelect();
              
              if (this.dealerLocalId > 0)
              {
                AppUtils.createDealerFolders(getLoaderDatasourceId(), this.dealerLocalId);
              }
              
              fileCount = this.spec.fieldsJson.length();
              int lastPercent = 0;
              int currentPercent = 0;
              for (fileIndex = 0; fileIndex < fileCount; fileIndex++)
              {
                deleteFile(this.spec.fieldsJson.getJSONArray(fileIndex), totals);
                
                if (this.isCancelled())
                {
                  return false;
                }
                
                // Integer percent, e.g. index 20 of 45 gives 44; it is logged only when it
                // changes.
                currentPercent = (fileIndex * 100 / fileCount);
                if (currentPercent != lastPercent)
                {
                  lastPercent = currentPercent;
                  this.log(" " + this.getContext().getString(R.string.deleting) + table.title + "." + dealerCode + ": " + lastPercent + "%");
                }
              }
            }
          }
          
          if (this.addFiles != null)
          {
            length = this.addFiles.length();
            for (index = 0; index < length; index++)
            {
              applyTableSpec(this.addFiles.getJSONObject(index));
              applyDealerPaths();
              
              buildSelect();
              
              if (this.dealerLocalId > 0)
              {
                AppUtils.createDealerFolders(getLoaderDatasourceId(), this.dealerLocalId);
              }
              
              fileCount = this.spec.fieldsJson.length();
              filesBlock = new ArrayList<>();
              int lastPercent = 0;
              int currentPercent = 0;
              // Download the files in blocks of 20
              for (fileIndex = 0; fileIndex < fileCount; fileIndex++)
              {
                // The block is flushed before the 21st file is added, so 45 files download as
                // blocks of 20, 20 and 5, the last one after the loop.
                if (filesBlock.size() >= 20)
                {
                  downloadFileBatch(filesBlock, totals);
                  
                  filesBlock.clear();
                  
                  currentPercent = (fileIndex * 100 / fileCount);
                  if (currentPercent != lastPercent)
                  {
                    lastPercent = currentPercent;
                    this.log(" " + table.title + "." + dealerCode + ": " + currentPercent + "% [" + (fileIndex) + "/" + fileCount + "]");
                  }
                }
                
                filesBlock.add(this.spec.fieldsJson.getJSONArray(fileIndex));
                
                if (this.isCancelled())
                {
                  return false;
                }
              }
              
              if (filesBlock.size() > 0)
              {
                downloadFileBatch(filesBlock, totals);
              }
            }
          }
        }
        return true;
      }
      else
      {
        return false;
      }
    }
    
    /**
     * Same checks as the data task's parseDealers; when execute received a date from the data
     * pass, syncDate is already set and kept.
     */
    private JSONArray parseDealers(JSONObject json) throws Exception
    {
      int result = json.optInt("result", -1);
      if (result == 0)
      {
        throw new Exception(this.getContext().getString(R.string.data_error) + " " + errorText(json));
      }
      
      if (result == -1)
      {
        throw new Exception(this.getContext().getString(R.string.data_error) + " " + this.getContext().getString(R.string.result_not_found_response));
      }
      
      if (this.syncDate == 0)
      {
        this.syncDate = json.optInt("date");
      }
      
      return json.optJSONArray("dealers");
    }
    
    /**
     * Loops over tables that have files and, inside each, over its dealer entries. The counting
     * and dealer lookup follow the data task's syncAllTables, but a dealer known nowhere is logged
     * as not found. After each table the products file log is written, also when cancelled.
     */
    private void syncFileTables() throws Exception
    {
      SyncStats tableTotals = new SyncStats();
      SyncStats totals = new SyncStats();
      TableInfo[] tables = getTables();
      int totalDealers;
      
      Integer tempInt = 0;
      boolean zeroFound = false;
      
      for (TableInfo table : tables)
      {
        if (!table.withFiles)
        {
          continue;
        }
        
        if (this.isCancelled())
        {
          return;
        }
        
        this.table = table;
        
        log(getContext().getString(R.string.table) + ": " + this.table.title.toUpperCase());
        
        loadLocalDates(this.table);
        
        totals.reset();
        
        if (this.table.name.compareTo("products") == 0)
        {
          this.fileLog = new StringBuilder();
        }
        else
        {
          this.fileLog = null;
        }
        this.lastChunk = false;

        totalDealers = 0;
        int totalFinished = 0;
        for(FieldInfo f: table.fields)
        {
          if(!f.enabled)
          {
            continue;
          }

          if (table.name.compareTo("dealers") == 0)
          {
            totalDealers++;
            continue;
          }

          if (TextUtils.isEmpty(f.name) || getSellforgeDatabase().getSingleIntValue("dealers", "id", "code", f.name, 0) > 0)
          {
            totalDealers++;
          }
        }
        
        for (FieldInfo field : this.table.fields)
        {
          if (this.isCancelled())
          {
            return;
          }
          
          if (this.table.name.compareTo("dealers") == 0)
          {
            this.dealerCode = field.name;
            this.dealerLocalId = 0;
            zeroFound = false;
          }
          else
          {
            if (TextUtils.isEmpty(field.name))
            {
              this.dealerCode = "";
              this.dealerLocalId = 0;
              zeroFound = false;
            }
            else
            {
              this.dealerCode = field.name;
              this.dealerLocalId = getSellforgeDatabase().getSingleIntValue("dealers", "id", "code", this.dealerCode, 0);
              if(this.dealerLocalId == 0)
              {
                tempInt = getSellforgeDatabase().getSingleIntValue("_tables", "id", "name", "dealers", 0);
                if(tempInt > 0)
                {
                  this.dealerLocalId = getSellforgeDatabase().getSingleIntValue("_garbage", "oldid", new String[] { "_tables_id", "dealers_id", "code" }, new String[] { tempInt.toString(), "0", this.dealerCode }, 0);
                }
                if(this.dealerLocalId == 0)
                {
                  log("!F.DETW: T=" + this.table.title + ",D=" + this.dealerCode + " NotFound");
                  log(this.getContext().getString(R.string.table) + " " + this.table.title + ": " + this.getContext().getString(R.string.dealer_not_found) + " [" + this.dealerCode + "]");
                  continue;
                }
                
                // Dealer only known from the garbage table
                zeroFound = true;
              }
              else
              {
                zeroFound = false;
              }
              
            }
          }

          if (!TextUtils.isEmpty(this.dealerCode))
          {
            log(getContext().getString(R.string.prepare_download_x, table.title + " " + "[" + dealerCode + "] "));
          }
          else
          {
            log(getContext().getString(R.string.prepare_download_x, table.title + " "));
          }
          
          if(field.enabled && !zeroFound)
          {
            tableTotals.reset();
            
            if (syncFileTable(tableTotals))
            {
              // Files to download table OK
              if (!TextUtils.isEmpty(this.dealerCode))
              {
                log(this.getContext().getString(R.string.table) + " " + this.table.title + " [" + this.dealerCode + "] " + this.getContext().getString(R.string.updated));
              }
              else
              {
                log(this.getContext().getString(R.string.table) + " " + this.table.title + " " + this.getContext().getString(R.string.updated));
              }

              totalFinished++;
              if(totalFinished >= totalDealers)
              {
                this.lastChunk = true;
              }
              
              totals.inserted += tableTotals.inserted;
              totals.borrowed += tableTotals.borrowed;
              totals.ignored += tableTotals.ignored;
              totals.errors += tableTotals.errors;
              
              sendFilesReceived(totals);
              
              logStats("OK", tableTotals);
            }
            else
            {
              // Files to download skipped
              log(this.getContext().getString(R.string.files_from_x_skipped, table.title + "." + dealerCode));
            }
          }
          else
          {
            // Entries not synced only have their folders emptied, when the dealer was archived or
            // the table row is marked must_remove.
            if (loadRecord() && (zeroFound || this.mustRemove))
            {
              deleteFolders();
            }
          }
          
          if (this.isCancelled())
          {
            writeLog(table.name, "_fil_", this.fileLog);
            this.fileLog = null;
            return;
          }
        }
        
        logStats(this.getContext().getString(R.string.table_x_finished, this.table.title), totals);
        writeLog(this.table.name, "_fil_", this.fileLog);
        this.fileLog = null;
      }
    }
    
    /**
     * Reads the table row with the files date. It sets tableRecordId, mustRemove and the request
     * date (stored date, or 0 on reset). A missing row sets the date to -1 and returns false.
     */
    private boolean loadRecord()
    {
      boolean ok = false;
      
      ExtendedCursor reader = null;
      try
      {
        reader = getMainDatabase().getDataExtended("SELECT id, date_filesdownload, must_remove FROM datasources_tables WHERE datasources_id = ? AND name = ? AND dealer = ?", String.valueOf(getLoaderDatasourceId()), this.table.name, this.dealerCode);
        if (reader == null || reader.getCount() == 0)
        {
          this.tableRecordId = 0;
          this.mustRemove = false;
          setDate(-1);
          return false;
        }
        
        this.tableRecordId = reader.getInt("id");
        this.mustRemove = reader.getBoolean("must_remove");
        if (this.reset)
        {
          setDate(0);
        }
        else
        {
          setDate(reader.getInt("date_filesdownload"));
        }
        
        ok = (this.tableRecordId > 0);
      }
      catch (Exception e)
      {
        log("!F.E.GIFT: E=" + e.getMessage());
        this.tableRecordId = -1;
        this.mustRemove = false;
        setDate(-1);
      }
      finally
      {
        if (reader != null && !reader.isClosed())
        {
          reader.close();
        }
      }
      
      return ok;
    }
    
    /**
     * Saves the server date for the table row and stamps the datasource's last download time.
     */
    private void saveFileState()
    {
      getMainDatabase().execSQL("UPDATE datasources_tables SET datasources_id = ?, date_filesdownload = ?, date_local_filesdownload = strftime('%s','now') WHERE id = ?", getLoaderDatasourceId(), this.syncDate, this.tableRecordId);
      getMainDatabase().execSQL("UPDATE datasources SET date_lastdownload = strftime('%s','now') WHERE id = ?", getLoaderDatasourceId());
    }
    
    private void applyTableSpec(JSONObject json) throws Exception
    {
      this.spec = new TableSpec(json.getString("path"), json.getInt("multiple"), json.getJSONArray("files"));
    }
    
    /**
     * The spec path holds an %ID% placeholder: local folders use the local dealer id and server
     * requests the server one, e.g. "dealers/%ID%/products/images_main" with local 4 and server 17
     * becomes "dealers/4/..." locally and "dealers/17/..." on the server. displayName must be
     * built before name is overwritten.
     */
    private void applyDealerPaths()
    {
      if (this.dealerLocalId <= 0)
      {
        return;
      }
      
      // Local folders use the local dealer id, server paths the server one
      this.spec.displayName = this.spec.name.replace("%ID%", this.dealerLocalId.toString());
      this.spec.name = this.spec.name.replace("%ID%", this.serverDealerId.toString());
    }
    
    /**
     * Looks up a record by code, scoped to the local dealer with its id written into the
     * statement.
     */
    private void buildSelect()
    {
      StringBuilder select = new StringBuilder();
      
      select.append("SELECT id FROM ");
      select.append(this.table.name);
      select.append(" WHERE ");
      if (this.dealerLocalId > 0)
      {
        select.append("dealers_id = ");
        select.append(this.dealerLocalId);
        select.append(" AND ");
      }
      select.append("code = ?");
      
      this.selectSql = select.toString();
    }
    
    /**
     * Reports the table's cumulative totals; only a result of "1" saves the local files date, and
     * anything else, a null reply included, throws and ends the file pass.
     */
    private void sendFilesReceived(SyncStats totals) throws Exception
    {
      ArrayList<NameValuePair> nvps = receivedParams(this.table.name, this.dealerCode, this.lastChunk, totals.summaryShort());
      JSONObject json = sendRequest(getServer() + "/getuserdata.php", nvps, getPort());
      
      if (json != null)
      {
        if (json.optString("result").compareTo("1") == 0)
        {
          saveFileState();
        }
        else
        {
          throw new Exception(getContext().getString(R.string.data_error) + " " + errorText(json));
        }
      }
      else
      {
        throw new Exception(getContext().getString(R.string.data_error) + " NULL");
      }
    }
    
    /**
     * Empties the local folders that hold the current table's files; dealer folders use the local
     * dealer id. Tables not listed have no folders and leave nothing to do.
     */
    private void deleteFolders()
    {
      ArrayList<String> folders = new ArrayList<>();
      
      switch (this.table.name)
      {
        case "customers":
          
          folders.add("customers/images_main");
          folders.add("customers/images_alt");
          folders.add("customers/files");
          break;
        
        case "customers_contacts":
          
          folders.add("customers/contacts/images_main");
          folders.add("customers/contacts/images_alt");
          folders.add("customers/contacts/files");
          break;
        
        case "products":
          
          folders.add("dealers/%ID%/products/images_main".replace("%ID%", this.dealerLocalId.toString()));
          folders.add("dealers/%ID%/products/images_alt".replace("%ID%", this.dealerLocalId.toString()));
          folders.add("dealers/%ID%/products/media".replace("%ID%", this.dealerLocalId.toString()));
          folders.add("dealers/%ID%/products/files".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "categories":
          
          folders.add("dealers/%ID%/categories/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "subcategories":
          
          folders.add("dealers/%ID%/subcategories/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "brands":
          
          folders.add("dealers/%ID%/brands/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "collections":
          
          folders.add("dealers/%ID%/collections/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "compositions":
          
          folders.add("dealers/%ID%/compositions/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "dealers_contacts":
          
          folders.add("dealers/%ID%/contacts/images_main".replace("%ID%", this.dealerLocalId.toString()));
          folders.add("dealers/%ID%/contacts/images_alt".replace("%ID%", this.dealerLocalId.toString()));
          folders.add("dealers/%ID%/contacts/files".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "orders_header":
          
          folders.add("dealers/%ID%/orders/files".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "sizes":
          
          folders.add("dealers/%ID%/sizes/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "colours":
          
          folders.add("dealers/%ID%/colours/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "invoices_header":
          
          folders.add("dealers/%ID%/invoices/files".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "invoices_charge":
          
          folders.add("dealers/%ID%/charges/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
        
        case "products_sizes_colours":
          
          folders.add("dealers/%ID%/sizes_colours/images_main".replace("%ID%", this.dealerLocalId.toString()));
          break;
      }
      
      if (folders.size() > 0)
      {
        String local;
        File f;
        for (String folder : folders)
        {
          local = AppUtils.getDatasourcePath(getLoaderDatasourceId()) + "/" + folder;
          f = new File(local);
          if (f.exists())
          {
            AppUtils.emptyFolder(f);
          }
        }
      }
    }
    
    /**
     * In file mode requestParams does not send the offset, so numRows here has no effect on the
     * request.
     */
    private void fetchFileInfo() throws Exception
    {
      ArrayList<NameValuePair> nvps = requestParams(this.table.name, this.dealerCode, this.numRows);
      JSONObject json = sendRequest(getServer() + "/getuserdata.php", nvps, getPort());
      parseFileInfo(json);
    }
    
    /**
     * Same result checks as parseDealers, then stores the row count, the server dealer id and the
     * add and del lists, either of which may be null.
     */
    private void parseFileInfo(JSONObject json) throws Exception
    {
      int result = json.optInt("result", -1);
      if (result == 0)
      {
        throw new Exception(getContext().getString(R.string.data_error) + " " + errorText(json));
      }
      
      if (result == -1)
      {
        throw new Exception(getContext().getString(R.string.data_error) + " " + getContext().getString(R.string.result_not_found_response));
      }
      
      this.numRows = json.optInt("numrows");
      this.serverDealerId = json.optInt("dealer");
      
      log(this.getContext().getString(R.string.num_rows) + " [" + this.dealerCode + "]: " + this.numRows.toString());
      
      this.addFiles = json.optJSONArray("add");
      this.deleteFiles = json.optJSONArray("del");
    }
    
    private void loadLocalDates(TableInfo t) throws Exception
    {
      ArrayList<NameValuePair> nvps;
      JSONObject json;
      JSONArray dealers;
      StringBuilder localDates = new StringBuilder();
      
      for (FieldInfo f : t.fields)
      {
        String fieldcode;
        
        if (this.reset)
        {
          fieldcode = f.name;
          localDates.append(fieldcode);
          localDates.append("@");
          localDates.append("0|");
        }
        else
        {
          Cursor reader = getMainDatabase().getData("SELECT date_filesdownload FROM datasources_tables WHERE datasources_id = ? AND name = ? AND dealer = ?", new String[] { String.valueOf(getLoaderDatasourceId()), t.name, f.name });
          if (reader != null && reader.getCount() > 0)
          {
            fieldcode = f.name;
            localDates.append(fieldcode);
            localDates.append("@");
            localDates.append(reader.getInt(0));
            localDates.append("|");
          }
          
          if (reader != null && !reader.isClosed())
          {
            reader.close();
          }
        }
      }
      
      if (localDates.length() > 0)
      {
        nvps = infoParams(t.name, localDates.toString());
        
        json = sendRequest(getServer() + "/getuserdata.php", nvps, getPort());
        
        dealers = parseDealers(json);
        
        if (dealers != null)
        {
          String dealersData = dealers.toString();
          for (FieldInfo f : t.fields)
          {
            if (dealersData.contains("\"" + f.name + "\""))
            {
              f.enabled = true;
            }
            else
            {
              f.enabled = false;
            }
          }
        }
      }
    }
    
    /**
     * Maps a server file to its local name: the record with the file's code, live or archived in
     * _garbage, gives the id, and the part of fileName from the first separator onward is kept.
     * e.g. if the separator were "_", "ABC_1.jpg" for record 42 becomes "42_1.jpg". An empty
     * result means the file is skipped.
     */
    private String resolveFileName(String fileName, String fileCode, SyncStats syncTotals, boolean skipLogOnError)
    {
      String newName = "";
      Cursor reader;
      
      this.recordId = 0;
      
      reader = getSellforgeDatabase().getData(this.selectSql, new String[] {fileCode});
      if (reader != null && reader.getCount() > 0)
      {
        this.recordId = reader.getInt(0);
      }
      else
      {
        if (reader != null)
        {
          reader.close();
        }
        
        reader = getSellforgeDatabase().getData("SELECT oldid FROM _garbage WHERE _tables_id = ? AND dealers_id = ? AND code = ?", String.valueOf(this.table.id), this.dealerLocalId, fileCode);
        if (reader != null && reader.getCount() > 0)
        {
          this.recordId = reader.getInt(0);
        }
      }
      
      if (reader != null)
      {
        reader.close();
      }
      
      if (this.recordId > 0)
      {
        int lastSeparator = fileName.indexOf(this.spec.separator);
        if (lastSeparator >= 0)
        {
          newName = this.recordId.toString() + fileName.substring(lastSeparator);
        }
        else
        {
          log("!F.GLFN: S=" + this.spec.separator + ", N=" + fileName);
          
          this.stats.errors++;
          syncTotals.errors++;
        }
      }
      else
      {
        // Deletions pass true, so a file whose record no longer exists is not counted as an error.
        if(!skipLogOnError)
        {
          log("!F.E.GLFN: S=" + fileName + ", R=" + fileCode + ", D=" + this.dealerLocalId);
          
          this.stats.errors++;
          syncTotals.errors++;
        }
      }
      
      return newName;
    }
    
    /**
     * Fetches one block of files as a single zip and copies each extracted file to its local name.
     * Files with no local record, or already present at the expected size, are left out of the
     * request. Up to five download attempts are made, 2 s apart, before the last error is thrown.
     */
    private void downloadFileBatch(ArrayList<JSONArray> filesBlock, SyncStats batchTotals) throws Exception
    {
      String fileName;
      String shortFileName;
      String localFile;
      ArrayList<String[]> convertedList = new ArrayList<>();
      StringBuilder fileList = new StringBuilder();
      boolean ok;
      String file;
      String fileToUnzip;
      File f;
      
      String url = getServer() + "/getuserfile.php?action=downloadfile&key=" + getKey() + "&path=" + URLEncoder.encode(this.spec.name, "utf-8") + "&multiple=1&file=";
      
      int expectedSize;
      for (JSONArray row : filesBlock)
      {
        fileName = row.getString(0);
        shortFileName = row.getString(1);
        
        if(row.length() == 3)
        {
          expectedSize = row.getInt(2);
        }
        else
        {
          expectedSize = 0;
        }

        // Report files keep the server name and log record id 0.
        if(this.table.name.compareTo("reports") == 0)
        {
          this.recordId = 0;
          shortFileName = fileName;
        }
        else
        {
          shortFileName = resolveFileName(fileName, shortFileName, batchTotals, false);
        }
        
        if (TextUtils.isEmpty(shortFileName))
        {
          continue;
        }
        
        localFile = AppUtils.getDatasourcePath(getLoaderDatasourceId()) + "/" + this.spec.displayName + "/" + shortFileName;
        f = new File(localFile);
        // Existing files are skipped when no size check applies or the size already matches
        if (f.exists() && expectedSize != 0)
        {
          // A negative size skips any existing file; a zero or missing size never skips it, so it
          // is fetched again; any other size skips only on an exact length match.
          if(expectedSize <= 0)
          {
            continue;
          }

          if(expectedSize == f.length())
          {
            continue;
          }
        }

        convertedList.add(new String[] {fileName, shortFileName, localFile, recordId.toString()});
        
        fileList.append(URLEncoder.encode(row.getString(0), "utf-8"));
        fileList.append(",");
      }
      
      // When no file of the block needs fetching, the whole block counts as ignored.
      if (convertedList.size() == 0)
      {
        this.stats.ignored += filesBlock.size();
        batchTotals.ignored += filesBlock.size();
        return;
      }
      
      // The zip is named after the session key, so each block reuses and then deletes the same
      // temp file.
      fileToUnzip = AppUtils.getStorageRoot() + "/temp/" + getKey() + ".zip";
      
      int count = 0;
      Exception lastException = null;
      
      while (count < 5)
      {
        try
        {
          if (!downloadFile(url + fileList.toString(), fileToUnzip, getPort()))
          {
            this.log("!F.DWFFF: R=" + this.spec.name + ", ZIP=" + fileToUnzip + ", FILES=" + fileList.toString());
            
            this.stats.errors += filesBlock.size();
            batchTotals.errors += filesBlock.size();
            
            throw new Exception(this.getContext().getString(R.string.error_download_file) + " " + fileToUnzip);
          }
          else
          {
            // If download is OK, exit from the loop
            lastException = null;
            break;
          }
        }
        catch (Exception e)
        {
          lastException = e;
          SystemClock.sleep(2000);
          count++;
          continue;
        }
      }
      
      if(lastException != null)
      {
        throw lastException;
      }
      
      // A non-zero return from unzip counts as success.
      ok = (AppUtils.unzip(fileToUnzip, AppUtils.getStorageRoot() + "/temp") != 0);
      if (!ok)
      {
        throw new Exception(this.getContext().getString(R.string.error_unzipping));
      }
      
      try
      {
        f = new File(fileToUnzip);
        f.delete();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      // A failed copy is counted as an error for that file only; the temp copy is deleted either
      // way.
      for (String[] fileNames : convertedList)
      {
        file = AppUtils.getStorageRoot() + "/temp/" + fileNames[0];
        
        try
        {
          AppUtils.copyFile(file, fileNames[2]);
          if(this.fileLog != null && this.getDate() > 0)
          {
            this.fileLog.append(this.dealerLocalId.toString()).append(",").append(fileNames[3]).append("\n");
          }
          this.stats.inserted++;
          batchTotals.inserted++;
        }
        catch (Exception e)
        {
          this.log("!F.DWFFC: R=" + this.spec.name + ", FROM=" + fileNames[0] + ", TON=" + fileNames[1] + ", TOF=" + fileNames[2]);
          
          this.stats.errors++;
          batchTotals.errors++;
        }
        
        try
        {
          f = new File(file);
          f.delete();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

      }
    }
    
    /**
     * Removes one local file named the same way as for downloads: a delete counts as borrowed, a
     * missing file as ignored, and a failed delete as an error.
     */
    private void deleteFile(JSONArray row, SyncStats batchTotals) throws Exception
    {
      String fileName = row.getString(0);
      String shortFileName = row.getString(1);

      if(this.table.name.compareTo("reports") == 0)
      {
        shortFileName = fileName;
      }
      else
      {
        shortFileName = resolveFileName(fileName, shortFileName, batchTotals, true);
      }
      
      if (TextUtils.isEmpty(shortFileName))
      {
        return;
      }
      
      String localFile = AppUtils.getDatasourcePath(getLoaderDatasourceId()) + "/" + this.spec.displayName + "/" + shortFileName;
      File f = new File(localFile);
      if (f.exists())
      {
        if (f.delete())
        {
          this.stats.borrowed++;
          batchTotals.borrowed++;
        }
        else
        {
          this.log("!F.DLFFF: F=" + shortFileName);
          this.stats.errors++;
          batchTotals.errors++;
        }
      }
      else
      {
        this.stats.ignored++;
        batchTotals.ignored++;
      }
    }
    
    private void logStats(String title, SyncStats totals)
    {
      log(title.concat(" ").concat(totals.summaryShort()));
    }
    
    /**
     * Runs the whole file pass on the calling thread, adds its time to totalSeconds, posts a
     * summary and hands the status to onFilesFinished; errors and cancellations both end with the
     * cancelled status.
     */
    public void run(String params)
    {
      setStatus(PROCESS_RUNNING);
      
      long startRunningSecs = SystemClock.elapsedRealtime();
      
      Boolean taskOk = execute(params);
      
      totalSeconds += ((SystemClock.elapsedRealtime() - startRunningSecs) / 1000);
      
      String result;
      if (isCancelled())
      {
        setStatus(PROCESS_CANCELED);
        result = getContext().getString(R.string.proc_cancelled_after_x_sec, totalSeconds);
      }
      else if (!taskOk)
      {
        setStatus(PROCESS_CANCELED);
        result = getContext().getString(R.string.proc_error_after_x_sec, totalSeconds) + "\n" + this.stats.shortMessage(this.getContext()) + "\n[" + this.errorMessage + "]";
      }
      else
      {
        setStatus(PROCESS_FINISHED);
        result = getContext().getString(R.string.proc_finished_in_x_sec, totalSeconds) + "\n\n" + this.stats.shortMessage(this.getContext()) + "\n";
      }
      
      postEvent(result);
      
      onFilesFinished(getStatus());
    }
    
    /**
     * Connects in file mode, refuses demo licences, processes every table with files and closes
     * the session. Any exception is kept in errorMessage and logged, and the method returns false.
     */
    private Boolean execute(String params)
    {
      try
      {
        JSONObject quest = new JSONObject(params);
        this.syncDate = 0;
        this.reset = quest.optBoolean("reset");
        setMode(1);

        initLoader(quest.optInt("datasource"));
        
        // A date passed by the data pass is kept, so parseDealers does not replace it and
        // saveFileState stores that date.
        if (quest.has("date"))
        {
          this.syncDate = quest.getInt("date");
        }
        
        if (isCancelled())
        {
          return false;
        }
        
        log(getContext().getString(R.string.connecting_server));
        
        connect(quest.optJSONArray("tables"));
        
        if(isDemo())
        {
          log(getContext().getString(R.string.option_not_available_demo));
          return false;
        }
        
        if (isCancelled())
        {
          return false;
        }
        
        syncFileTables();
        
        if (isCancelled())
        {
          return false;
        }
        
        sendEnd();
        
        return true;
      }
      catch (Exception t)
      {
        this.errorMessage = t.getMessage();
        this.log("!F.E.DIB: M=" + this.errorMessage);
        this.log(this.errorMessage);
      }
      
      return false;
    }
  }
}
