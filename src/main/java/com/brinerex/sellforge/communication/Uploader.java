/*
 * Runs three kinds of upload to a remote server, each on its own AsyncTask: rows of a table with
 * their related subtables (orders and charges serialized by their model classes), contact
 * coordinates with a map image, and a list of files for one row. Each task parses the JSON string
 * its starter built and applies a demo check. It then performs a handshake that returns a session
 * key, sends each row or file with that key, and ends with an end-of-upload message. A set task
 * field blocks its starter; onPostExecute reports FINISHED or CANCELED to the listeners, then
 * clears the field. Cancelling only sets a flag that the background code checks between steps.
 */
package com.brinerex.sellforge.communication;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.communication.events.UploaderEvent;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderHeader2;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.Encryptor;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds at most one task of each kind at a time. AsyncTask expects execute to be called on the UI
 * thread, and the finish callbacks run there too, so the task and listener fields below are meant
 * to be read and written from that thread.
 */
public class Uploader extends DataUpdater
{
  
  //--Listeners--
  private OnUploadSpecialFinishedListener specialFinishedListener = null;
  /**
   * Called by notifyFilesFinished after a files upload ends; while it is null only
   * processFinishedListener hears about the end of a files upload.
   */
  private OnUploadFilesFinishedListener filesFinishedListener = null;
  
  //--Tasks--
  private SpecialUploadTask specialTask = null;
  /**
   * Non-null from uploadData until postFinishedEvent clears it, which keeps a second row upload
   * from starting meanwhile; cancelUploadData clears it at once only when the task is not running.
   */
  private DataUploadTask dataTask = null;
  /**
   * Same role for files: uploadFiles returns false while this is set, and notifyFilesFinished or
   * clearListeners set it back to null.
   */
  private FilesUploadTask filesTask = null;
  //  ***************************  CONSTRUCTOR  **************************
  public Uploader(long DatasourceId)
  { //--Constructor desde cero
    // Passes the datasource id to DataUpdater; the tasks read it back as datasourceId when their
    // starter builds the JSON argument, and no task exists until a starter is called.
    super(DatasourceId);
  }
  
  //  ************************  PUBLIC METHODS  ************************

  @Override
  public void cancelAll()
  { //--Cancel all unfinished tasks
    // Cancels in the order data, files, special: cancelUploadData handles the row task,
    // clearListeners the files task and initDatabases the special task. Each one either flags a
    // running task to stop or drops an idle one.
    cancelUploadData();
    clearListeners();
    initDatabases();
  }
  
  /**
   * A running task is not stopped here; it keeps going until it next checks its cancelled flag,
   * and dataTask stays set until its onPostExecute calls postFinishedEvent.
   */
  public void cancelUploadData()
  { //--Cancel data upload
    if (dataTask != null && dataTask.getState() == PROCESS_RUNNING)
    { //--Task is already running
      notifyStatusChanged(AppGlobal.getAppContext().getString(R.string.cancelling_conn));
      dataTask.requestCancel();
    }else{ //--Task not running
      // Dropping a task that is not running lets the next uploadData create a fresh one, which is
      // needed because an AsyncTask instance cannot be executed twice.
      dataTask = null;
    }
  }
  
  /**
   * True while any of the three tasks is between onPreExecute and onPostExecute. A task whose
   * field is still set but whose state is already FINISHED or CANCELED does not count.
   */
  @Override
  public boolean isBusy()
  { //--Check if the object is working
    boolean result = false;
    if (dataTask != null && dataTask.getState() == PROCESS_RUNNING) result = true;
    if (filesTask != null && filesTask.getState() == PROCESS_RUNNING) result = true;
    if (specialTask != null && specialTask.getState() == PROCESS_RUNNING)result = true;
    return result;
  }
  
  /**
   * Does nothing, without any message, if a row task already exists. Otherwise it packs the
   * arguments into one JSON string, the single parameter doInBackground receives. Example:
   * uploadData("customers", {5, 9}, 1) builds
   * {"datasource":<id>,"table":"customers","rows":[5,9],"deep":1}, and parseParameters later reads
   * the rows back as the strings "5" and "9". An empty rowIds array still runs the handshake and
   * the end message, with zero rows sent.
   */
  public void uploadData(String table, int[] rowIds, int deep)
  { //--Start rows upload
    //IN: table = table name, rowIds = row ids
    //    deep = non-zero to include the related subtables (for example "orders_header" has "orders_line" & "orders_footer")
    if (dataTask == null)
    {
      try
      { //--Create json
        JSONObject jsn =  new JSONObject();
        JSONArray jrw = new JSONArray();
        for(int row : rowIds) jrw.put(row);
        jsn.put("datasource", datasourceId);
        jsn.put("table", table);
        jsn.put("rows", jrw);
        jsn.put("deep", deep);
        //--Start tasks
        dataTask = new DataUploadTask();
        dataTask.execute(jsn.toString());  //(Will call doInBackground)
      }catch(Exception e){
        // Failures while building the JSON or starting the task are only shown as a status
        // message; no finish listener is called in this case.
        notifyStatusChanged(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" +e.getMessage());
      }
    }
  }

  /**
   * Runs on the UI thread from FilesUploadTask.onPostExecute with PROCESS_FINISHED or
   * PROCESS_CANCELED; the files listener is told first, then the general processFinishedListener.
   */
  private void notifyFilesFinished(int state)
  {
    if (filesFinishedListener != null)
    {
      filesFinishedListener.onUploadFilesFinished(state);
    }
    if (processFinishedListener != null)
    {
      processFinishedListener.onProcessFinished(state);
    }
    // Cleared last, so a listener that calls uploadFiles from inside its callback still finds the
    // old task and gets false.
    filesTask = null;
  }

  /**
   * Returns true only when a new FilesUploadTask was started; false means a files task is already
   * set or the JSON could not be built. A null fileNames array throws inside the try and ends as
   * false with a status message. A null rowId or dealerId is dropped by JSONObject.put, so the
   * task later fails in parseParameters when getInt finds no such key.
   */
  public boolean uploadFiles(String table, Integer rowId, Integer dealerId, String path, String[] fileNames)
  { //--Start files upload
    //IN: table = table name, rowId = row id, dealerId = dealer row id, path = path to folder with files, fileNames = List of file names
    boolean result = false;
    if (filesTask == null)
    {
      JSONObject jsn =  new JSONObject();
      JSONArray jrw = new JSONArray();
      try
      { //--Create json
        jsn.put("datasource", datasourceId);
        jsn.put("table", table);
        jsn.put("rowid", rowId);
        jsn.put("dealerid", dealerId);
        jsn.put("path", path);
        for (String curFile : fileNames) jrw.put(curFile);
        jsn.put("files", jrw);
        filesTask = new FilesUploadTask();
        filesTask.execute(jsn.toString());  //(Will call FilesUploadTask.doInBackground)
        // Set only after execute returns, so an exception thrown by execute leaves the result
        // false.
        result = true;
      }catch(Exception e){
        notifyStatusChanged(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" +e.getMessage());
      }
    }
    return result;
  }
  //  *******************************  PRIVATE METHODS  **********************************
  private void notifySpecialFinished(int state)
  {
    // Called from SpecialUploadTask.onPostExecute on the UI thread; the special listener is told
    // before processFinishedListener, and specialTask is cleared only afterwards, so uploadSpecial
    // called from either callback is ignored.
    if (specialFinishedListener != null)
    {
      specialFinishedListener.onUploadSpecialFinished(state);
    }
    if (processFinishedListener != null)
    {
      processFinishedListener.onProcessFinished(state);
    }
    specialTask = null;
  }

  /**
   * The only place in this class where the special listener is assigned; passing null stops that
   * notification while processFinishedListener is still called.
   */
  void setSpecialFinishedListener(OnUploadSpecialFinishedListener specialFinishedListener)
  {
    this.specialFinishedListener = specialFinishedListener;
  }

  /**
   * Finish path of the row task. The UploaderEvent with the final state is posted on the shared
   * bus first, then processFinishedListener is called, and dataTask is cleared last so uploadData
   * calls made from that listener are ignored.
   */
  private void postFinishedEvent(int state)
  {
    BusProvider.getInstance().post(new UploaderEvent(UploaderEvent.Type.FINISHED, state));
    if (processFinishedListener != null)
    {
      processFinishedListener.onProcessFinished(state);
    }
    dataTask = null;
  }

  /**
   * Applies the same rule to specialTask as cancelUploadData applies to dataTask. A running task
   * is flagged and specialTask stays set until notifySpecialFinished; an idle one is dropped.
   */
  private void initDatabases()
  { //--Cancel special upload
    if (specialTask != null && specialTask.getState() == PROCESS_RUNNING)
    {
      notifyStatusChanged(AppGlobal.getAppContext().getString(R.string.cancelling_conn));
      specialTask.requestCancel();
    }else{
      specialTask = null;
    }
    
  }
  /**
   * Starts the coordinate upload. The type must be one of the SPECIAL_* values that
   * SpecialUploadTask.doInBackground switches on, and any other value ends that task with
   * special_type_error. Example: uploadSpecial(SPECIAL_DEALER_CONTACT_LOCALIZATION, {12}) builds
   * {"datasource":<id>,"type":<that constant>,"rows":[12]}. Nothing happens if a special task
   * already exists.
   */
  void uploadSpecial(int type, int[] rowIds)
  { //--Upload special data
    if (specialTask == null)
    {
      JSONObject jsn =  new JSONObject();
      try
      { //--Create json
        JSONArray jrw = new JSONArray();
        for(int row : rowIds) jrw.put(row);
        jsn.put("datasource", datasourceId);
        jsn.put("type", type);
        jsn.put("rows", jrw);
        //--Start task
        specialTask = new SpecialUploadTask();
        specialTask.execute(jsn.toString());  //(Will call doInBackground)
      }catch(Exception e){
        notifyStatusChanged(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" +e.getMessage());
      }
    }
  }

  /**
   * Cancels or drops the files task, with the same running-versus-idle rule as cancelUploadData.
   */
  private void clearListeners()
  { //--Cancel files upload
    if (filesTask != null && filesTask.getState() == PROCESS_RUNNING)
    {
      notifyStatusChanged(AppGlobal.getAppContext().getString(R.string.error_init_task));
      filesTask.requestCancel();
    }else{
      filesTask = null;
    }
  }
  //*********************************  INTERNAL CLASSES  ********************************
  
  private class DataUploadTask extends AsyncTask<String, String, Boolean> 
  {
    //-- Variables --
    private Long startTime;
    /**
     * startTime and endTime come from elapsedRealtime, which keeps counting through device sleep
     * and ignores wall-clock changes, so the duration shown in onPostExecute stays right even if
     * the clock is changed during an upload.
     */
    private Long endTime;
    //--Process data
    private String command;
    private String errorMessage;
    private Uploader.DatasourceNamesInformation dataSourceInfo;
    /**
     * PENDING until onPreExecute, RUNNING during the upload, then FINISHED or CANCELED in
     * onPostExecute; isBusy and the cancel methods read it through getState.
     */
    private int state = PROCESS_PENDING;
    private String table;
    /**
     * Set to "setexported" by sendRowsToServer when the server rejects a row but flags it that
     * way. uploadOrder and uploadCharge reset it before each send and, when it is set, mark the
     * row exported locally.
     */
    private String exportCommand;
    private Integer deep;
    /**
     * Filled by buildTableJson with each table label it serializes, replaced by a new list in
     * performUploadStart, and read by updateUploadDates to stamp upload dates.
     */
    private ArrayList<String> processedTables;
    //--Process results
    private String secretKey;
    /**
     * Numeric "result" code of the latest handshake reply: 0 means refused and makes
     * checkServerResponse throw. Several methods declare a local boolean with the same name, which
     * hides this field inside them.
     */
    private Integer result;
    private Integer rowsSent;
    private String remoteName;
    /**
     * Reset and then set from the "lockrows" flag on each successful sendRowsToServer, and read
     * right after that call, so it reflects the most recent successful send.
     */
    private boolean lockRows = false;
    /**
     * Cooperative stop flag, raised by requestCancel or by checkServerResponse on an outdated
     * server version. The background steps test it between rows and before sending, so a request
     * already under way is never interrupted.
     */
    private boolean cancelled = false;
    /**
     * Code the server assigns in a "newcode" field; uploadAllRows clears it before every row so a
     * code from one row is not stored on the next.
     */
    private String newCode = "";

    //-- Public --
    
    //--Control the process
    private int getState(){return state;}; //Task state
    
    //--Events
    @Override
    protected void onPreExecute()
    { //--Run on UI thread
      // onPreExecute runs on the calling thread inside execute, so the state is already RUNNING
      // when uploadData returns and isBusy reports true at once.
      state = PROCESS_RUNNING;
      startTime = SystemClock.elapsedRealtime();    
    }
    
    /**
     * Runs on a background thread: parses the JSON argument, applies the demo check, then runs the
     * handshake, the rows and the end message through performUploadStart. Every exception is
     * caught here, whether from JSON, number parsing or the server. Its message is shown, kept in
     * errorMessage for onPostExecute, and the task returns false.
     */
    @Override
    protected Boolean doInBackground(String... jsntrings)
    { //--Run on another thread
      boolean result = false;
      try
      {
        // Reset before parsing so onPostExecute can report a count even when parsing fails.
        rowsSent = 0;
        parseParameters(jsntrings);
        //--Check DEMO timeout (30 days in seconds)
        boolean demo = false;
        // Demo mode when no licence string is stored or lalice is 0; demo mode makes no server
        // contact and the task returns false.
        if (dataSourceInfo.licence.length() == 0 || dataSourceInfo.lalice == 0) demo = true;
        // The limit 2592000 is 30 × 86400 seconds and the difference is taken as an absolute
        // value. So a lalice 31 days in the past (2678400 seconds away) and one 31 days in the
        // future both fall back to demo.
        if (!demo && Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis())- dataSourceInfo.lalice) > 2592000) demo = true;
        if (demo)
        { //--DEMO
          publishProgress(AppGlobal.getAppContext().getString(R.string.option_not_available_demo));
        }else if (cancelled){
          result = false;
        }else if (dataSourceInfo.id > 0){
          //---Start uploading
          result = performUploadStart();
        }else{
          // Reached when the datasource id is 0 or negative; the id is put into the message.
          publishProgress(AppGlobal.getAppContext().getString(R.string.ds_x_not_found, dataSourceInfo.id));
          result = false;
        }
      }catch(Exception e){
        errorMessage = e.getMessage();
        publishProgress(errorMessage);
        result = false;
      }
      return result;
    }

    /**
     * publishProgress is always called here with one string, so only values[0] is read; the calls
     * arrive on the UI thread in posting order.
     */
    @Override  //this is used for show details info on screen - Run on UI thread
    protected void onProgressUpdate(String... values)
    { //--One parameter mandatory --   Send progress to GUI
      notifyStatusChanged(values[0]);
    }
    
    /**
     * Elapsed time is cut to whole seconds by integer division, e.g. 12,750 ms shows as 12. The
     * message priority is cancelled, then success, then error. On error, rowsSent is the number of
     * rows fully uploaded and marked before the failure.
     */
    @Override
    protected void onPostExecute(Boolean result) 
    { //--Run on UI thread   Return result to main application loop
      endTime = SystemClock.elapsedRealtime();
      long execSecs = (endTime - startTime) / 1000;
      String message = "";
      if (cancelled)
      {
        message = AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, execSecs);
      }else if (result){
        message = AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, execSecs) + " " +
            AppGlobal.getAppContext().getString(R.string.num_rows) + ": " + rowsSent;
      }else{
        message = AppGlobal.getAppContext().getString(R.string.proc_error_after_x_sec, execSecs) + " \n" +
            AppGlobal.getAppContext().getString(R.string.probably_x_rows_sent, rowsSent) + " " +
            AppGlobal.getAppContext().getString(R.string.check_log) + "\n[" + errorMessage + "]";
      }
      notifyStatusChanged(message);
      // An error without a cancel is also reported as PROCESS_CANCELED; only an uncancelled true
      // result becomes PROCESS_FINISHED.
      if ((!cancelled) && result)
      {
        this.state = PROCESS_FINISHED;
      }else{
        this.state = PROCESS_CANCELED;
      }
      // Must follow the state assignment, because postFinishedEvent passes this state on and then
      // clears dataTask.
      postFinishedEvent(this.state);
    }

    //-- Private --
    
    private void requestCancel()
    { //--Request the task to stop
      // Only raises the flag and does not call AsyncTask.cancel, so onPostExecute still runs and
      // reports the cancelled outcome.
      cancelled = true;
    }
    
    /**
     * Reads only arguments[0], the JSON built by uploadData; a missing key throws a JSONException
     * that doInBackground turns into an error result.
     */
    private void parseParameters(String[] arguments) throws Exception
    { //--Parse parameters
      JSONObject jobj = new JSONObject(arguments[0]);
      // The command is fixed for this task and goes into both the handshake and every row request.
      this.command = "puttabledata";
      this.table = jobj.getString("table");
      deep = jobj.getInt("deep");
      dataSourceInfo = new DatasourceNamesInformation(jobj.getInt("datasource"));
      JSONArray jrows = jobj.getJSONArray("rows");
      // The names array of the datasource object is reused to hold the row ids as strings;
      // uploadAllRows walks it in the order given.
      dataSourceInfo.names = new String[jrows.length()];
      for (int frw = 0, rws = jrows.length(); frw < rws; frw++)
      {
        dataSourceInfo.names[frw] = jrows.getString(frw);
      }
    }
    
    /**
     * Body of a row request: keys "a" to "d" carry the command, the session key, the table label
     * and the JSON payload, each passed through Encryptor.encryptString with true. secretKey is
     * set only by checkServerResponse, so the handshake must succeed first.
     */
    private ArrayList<NameValuePair> buildSendParams(String fieldsJson)
    { //-- create parameters
      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("a", Encryptor.encryptString(command, true)));
      params.add(new BasicNameValuePair("b", Encryptor.encryptString(secretKey, true)));
      params.add(new BasicNameValuePair("c", Encryptor.encryptString(table, true)));
      params.add(new BasicNameValuePair("d", Encryptor.encryptString(fieldsJson, true)));
      return params;
    }

    /**
     * Handshake request with the literal "helo", the datasource user and password, the command,
     * the table and the app version code in keys "a" to "f"; no session key exists yet at this
     * point.
     */
    private ArrayList<NameValuePair> buildHandshakeParams()
    { //-- create parameters
      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("a", Encryptor.encryptString("helo", true)));
      params.add(new BasicNameValuePair("b", Encryptor.encryptString(dataSourceInfo.user, true)));
      params.add(new BasicNameValuePair("c", Encryptor.encryptString(dataSourceInfo.password, true)));
      params.add(new BasicNameValuePair("d", Encryptor.encryptString(command, true)));
      params.add(new BasicNameValuePair("e", Encryptor.encryptString(table, true)));
      params.add(new BasicNameValuePair("f", Encryptor.encryptString(String.valueOf(AppUtils.getVersionCode()), true)));
      return params;
    }
    
    /**
     * Closes the session named by secretKey; sendEndUpload does not look at the reply.
     */
    private ArrayList<NameValuePair> buildEndParams()
    { //-- create parameters
      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("a", Encryptor.encryptString("endupload", true)));
      params.add(new BasicNameValuePair("b", Encryptor.encryptString(secretKey, true)));
      return params;
    }
    
    /**
     * Uses the server's "text" field when present, otherwise the unknow_error string, so every
     * refusal message has some explanation.
     */
    private String getErrorText(JSONObject response) throws Exception
    { //--Get Error message
      String result;
      if (response.has("text"))
      {
        result = response.getString("text");
      }else {
        result = AppGlobal.getAppContext().getString(R.string.unknow_error);
      }
      return result;
    }
    
    /**
     * Sends the handshake to the current server. On a zero "result" it switches the datasource
     * with changeServer and repeats the same request once. The second reply goes to
     * checkServerResponse, which throws if it is still zero; a non-zero first reply skips the
     * retry.
     */
    private void sendHandshake() throws Exception
    { //--First contact with server
      String success;
      //--Start parameters
      ArrayList<NameValuePair> params = buildHandshakeParams();
      //--Send task
      JSONObject response = sendServerRequestAndGetResponse(dataSourceInfo.server + "/putuserdata.php", params, dataSourceInfo.port);
      //--Check response
      success = response.getString("result");
      // Integer.valueOf throws NumberFormatException for a non-numeric "result", which ends the
      // task through doInBackground's catch without a retry.
      result = Integer.valueOf(success);
      if (result.intValue() == 0)
      { //--Error connecting server, change server and try again
        publishProgress(AppGlobal.getAppContext().getString(R.string.cant_connect) + ": " + getErrorText(response));
        // The retry reads dataSourceInfo.server and port again, so it reaches whatever server
        // changeServer left in them.
        dataSourceInfo.changeServer(dbMain);
        //--Try again
        publishProgress(AppGlobal.getAppContext().getString(R.string.connecting_server) + " (2)");
        response = sendServerRequestAndGetResponse(dataSourceInfo.server + "/putuserdata.php", params, dataSourceInfo.port);
      }
      checkServerResponse(response);
    }

    /**
     * Accepts the session only if "result" is non-zero, the server version passes
     * isVersionAtLeastMinimum and "tableallowed" is exactly "1". The name and key are stored
     * before the version check. A failing version check sets cancelled instead of throwing, so the
     * run ends as cancelled rather than as an error.
     */
    private void checkServerResponse(JSONObject response) throws Exception
    { //--Check server response
      result = Integer.valueOf(response.getString("result"));
      if (result.intValue() == 0)
      {
        throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + ": " + getErrorText(response));
      }else{
        remoteName = response.getString("name");
        secretKey = response.getString("key");
        if (!isVersionAtLeastMinimum(response.getString("vserver")))
        { //--App version is older or NOT supported anymore by server
          publishProgress(AppGlobal.getAppContext().getString(R.string.old_server_version));
          cancelled = true;
        }else if (response.has("tableallowed") && (response.getString("tableallowed").compareTo("1") == 0)){

        }else{
          // Covers both a missing "tableallowed" and any value other than "1".
          throw new Exception(AppGlobal.getAppContext().getString(R.string.error_table_x_not_allowed, table));
        }
      }
    }
    
    /**
     * The reply is not checked, but a network failure here still throws and turns the whole run
     * into an error after all rows were sent.
     */
    private void sendEndUpload() throws Exception
    { //--Send end of upload message
      publishProgress(AppGlobal.getAppContext().getString(R.string.sending_end));
      //--Start parameters
      ArrayList<NameValuePair> params = buildEndParams();
      //--Send task
      sendServerRequestAndGetResponse(dataSourceInfo.server + "/putuserdata.php", params, dataSourceInfo.port);
    }
    
    /**
     * Turns a cursor into {"table","numrows","fields","data"}, where data holds one array of
     * strings per row in the order of fields. Columns starting with "_" and the date_exported,
     * locked and date_serverupdated columns are left out. date_localupdated goes out under the
     * name date_serverupdated, and id under _id_owner. Example: columns id, code, customers_id,
     * date_localupdated, _date_sent give fields
     * ["_id_owner","code","customers_id","date_serverupdated"].
     */
    private JSONObject buildTableJson(String tableName, Cursor data) throws Exception
    { //--Build JSON object for one table with all its rows
      // The label is recorded before any row is read, so a table counts as processed for
      // updateUploadDates even when it has no rows.
      processedTables.add(tableName);
      ArrayList<String> columnsList = new ArrayList<String>();
      JSONArray jarray;
      JSONArray jrows;
      String value = "";
      String fieldName = "";
      JSONArray fieldsArray = new JSONArray();
      //--Table fields (cols)
      for(String field : data.getColumnNames())
      { //--Store table fields names
        if ((field.substring(0, 1).compareTo("_") != 0) && (field.compareTo("date_exported") != 0)  && (field.compareTo("locked") != 0) && (field.compareTo("date_serverupdated") != 0))
        { //--Skip system fields, "date_exported"
          if (field.compareTo("date_localupdated") == 0)
          { //--Set field "date_serverupdated" (to remote server), field "date_localupdated" (from client) is changed
            fieldsArray.put("date_serverupdated");
            // columnsList keeps the cursor-side name so the value is read from date_localupdated,
            // while fieldsArray names it for the server.
            columnsList.add("date_localupdated");
          }else if (field.compareTo("id") == 0)
          { //--Change "id" to "_id_owner"
            fieldsArray.put("_id_owner");
            columnsList.add(field);
          }else{
            fieldsArray.put(field);
            columnsList.add(field);
          }
        }
      }
      //--First, we set tablename and fields names
      JSONObject jouter = new JSONObject();
      jouter.put("table", tableName);
      // numrows is the cursor's row count as a string, e.g. "3" for three rows.
      jouter.put("numrows", String.valueOf(data.getCount()));
      jouter.put("fields", fieldsArray);
      jarray = new JSONArray();
      // Starts at the cursor's current position, so the caller must hand over a cursor already on
      // its first row. An empty cursor reports isAfterLast as true and yields an empty data array.
      // The cursor is left after its last row.
      while(!data.isAfterLast()) 
      { //--Table records (rows)
        jrows = new JSONArray();
        //--Build a jrows for every data row
        for (int idx=0; idx < columnsList.size(); idx++)
        { //--For every column in current row
          fieldName = columnsList.get(idx);
          // Every value is read as a string, and SQL NULL becomes an empty string before the
          // foreign-key check.
          value = data.getString(data.getColumnIndex(fieldName));
          if (value == null) value = "";
          //--foreign keys (ID)
          if (fieldName.endsWith("_id"))
          { //--Foreign key to ID, get his value
            // Columns ending in "_id" are foreign keys: the name without "_id" is the referenced
            // table, and the value is replaced by that row's code, or by its id if the code is
            // NULL or empty. Example: customers_id = "14" looks up customers row 14 and sends its
            // code, say "C7", or "14" if that code is blank. No single match, or an empty value,
            // sends "0".
            if (value.length()>0)
            {
              String remTable = fieldName.substring(0, fieldName.length()-3);
              // The lookup cursor is read at once, so it too must come back on its first row; it
              // is closed whether or not exactly one row matched.
              Cursor dataRet = db.getData("SELECT id, code FROM " + remTable + " WHERE id = " + value);
              if (dataRet.getCount() == 1)
              {
                if (!dataRet.isNull(1) && dataRet.getString(1).length()!=0)
                { //--Get code
                  value = dataRet.getString(1);
                }else{ //--Get id
                  value = dataRet.getString(0);
                }
              }else{
                value = "0";  //Put zero to disable foreign key in the server
              }
              dataRet.close();
            }else{ //--Disable foreign key
              value = "0";
            }
          }
          jrows.put(value);
        }
        jarray.put(jrows);
        data.moveToNext();
      }
      jouter.put("data", jarray);
      return jouter;
    }
    
    /**
     * Builds the payload for one row of the task's table. With deep non-zero and the table
     * dealers, customers or orders_header, the result is a JSON array. It starts with the main
     * table object, followed by the related tables, each selected by its foreign key to rowId.
     * Example for orders_header: [orders_header, orders_footer, orders_line].
     */
    private String buildTableJsonString(String rowId, Cursor data) throws Exception
    { //--Build JSONobject with all subtables for a row and convert to string
      //OUT: A JSONObject with all linked fields
      JSONObject jouter = null;
      JSONArray jarray = new JSONArray();
      // Uses the task's table field, so this serializes whichever table the task was started with;
      // the data cursor must belong to that table.
      jouter = buildTableJson(table, data);
      if (deep.intValue() != 0)
      { //--Upload subtables
        publishProgress(AppGlobal.getAppContext().getString(R.string.checking_subtables));
        Cursor linkdata;
        switch(table)
        {
          case "dealers":
            jarray.put(jouter);
            //--Get data for linked table: dealers_contacts
            linkdata = db.getData("SELECT * FROM dealers_contacts WHERE dealers_id = " + rowId);
            jouter = buildTableJson("dealers_contacts", linkdata);
            jarray.put(jouter);
            linkdata.close();
            break;
          case "customers":
            jarray.put(jouter);
            //--Get data for linked table: custormers_contacts
            linkdata = db.getData("SELECT * FROM customers_contacts WHERE customers_id = " + rowId);
            jouter = buildTableJson("custormers_contacts", linkdata);
            jarray.put(jouter);
            linkdata.close();
            break;
          case "orders_header":
            //--Set status = 2 on all rows
            JSONArray fieldsArray = jouter.getJSONArray("fields");
            int fieldsCount = fieldsArray.length();
            int posKey = 0;
            // Finds the index of "status" in the output field list; when there is none, posKey
            // ends equal to fieldsCount and no row is changed.
            while (posKey < fieldsCount)
            {
              if (fieldsArray.optString(posKey).compareTo("status") == 0) break;
              posKey++;
            }
            if (posKey < fieldsCount)
            { //--Reget pointer to data
              JSONArray jrows = jouter.getJSONArray("data");
              int totalRows = jrows.length();
              for (int row = 0; row < totalRows; row++)
              { //--For all rows
                // JSONArray.put with an index replaces the value at that position. Example: fields
                // [_id_owner, code, status] give posKey 2, and each row's third value becomes the
                // string "2" before the header object is added to the array.
                jrows.getJSONArray(row).put(posKey, String.valueOf(2));
              }
            }
            jarray.put(jouter);
            //--Get data for linked table: orders_footer
            linkdata = db.getData("SELECT * FROM orders_footer WHERE orders_header_id = " + rowId);
            jouter = buildTableJson("orders_footer", linkdata);
            jarray.put(jouter);
            linkdata.close();
            //--Get data for linked table: orders_line
            linkdata = db.getData("SELECT * FROM orders_line WHERE orders_header_id = " + rowId);
            jouter = buildTableJson("orders_line", linkdata);
            jarray.put(jouter);
            linkdata.close();
            break;
        }
      }
      return jarray.toString();
    }

    /**
     * Stamps each table label in processedTables with the current Unix time in seconds, from
     * SQLite's strftime('%s','now'), on its datasources_tables row for this datasource. It also
     * sets date_lastupload on the datasource itself. It is called only after every row was sent
     * and the end message went out.
     */
    private void updateUploadDates()
    { //--Save upload dates to all processed tables for this datasource
      String table;
      for (int frw = 0; frw < processedTables.size(); frw++)
      { //--Save date of upload
        table = processedTables.get(frw);
        // The local variable table hides the task's field inside this loop, so the field keeps its
        // value.
        dbMain.execSQL("UPDATE datasources_tables SET date_dataupload = strftime('%s','now'), date_local_dataupload = strftime('%s','now') WHERE datasources_id = ? AND name = ?", dataSourceInfo.id, table);
        dbMain.execSQL("UPDATE datasources SET date_lastupload = strftime('%s','now') WHERE id = ?", dataSourceInfo.id);
      }
    }

    /**
     * Processes rows strictly in order and stops at the first row that fails to upload or to be
     * marked exported; later rows are not tried. Dispatch is by table: orders_header goes through
     * uploadOrder, invoices_charge through uploadCharge, and any other table through uploadRow.
     */
    private boolean uploadAllRows() throws Exception
    { //--Send data for all rows under table & deep
      //OUT: (boolean) Rows sent ok (true)
      for (String rowId : dataSourceInfo.names)
      {
        newCode = "";
        // Shows the position of the row being sent: for the first of three rows rowsSent is still
        // 0, so the text ends in "1/3".
        publishProgress(AppGlobal.getAppContext().getString(R.string.sending_data) + " " + (rowsSent+1) + "/" + dataSourceInfo.names.length);
        switch(table)
        {
          case "orders_header":
            if (!uploadOrder(rowId)) return false;
            // A row counts in rowsSent only when both the upload and the local marking succeed.
            if (!markExported(rowId)) return false;
            rowsSent++;  //one row
            break;
          case "invoices_charge":
            if (!uploadCharge(rowId)) return false;
            if (!markExported(rowId)) return false;
            rowsSent++;  //one row
            break;
          default:
            if (!uploadRow(rowId)) return false;
            if (!markExported(rowId)) return false;
            rowsSent++;  //one row
            break;
        }
        // Cancel is checked only after a row is finished, so a cancel during a row lets that row
        // complete and then stops before the next one.
        if (cancelled) return false;
      }
      return true;
    }

    /**
     * Collects the files of one row from its dealer folder and sends them one by one, returning
     * true when there is nothing to send. For orders_header the folder is <datasource
     * path>/dealers/<dealer id>/orders/files/, with <row>_signature.png if present and every file
     * starting <row>_photo. For invoices_charge it is .../dealers/<dealer
     * id>/charges/images_main/, with the <row>_photo files only. Example: order 37 of dealer 5
     * sends 37_signature.png and 37_photo1.jpg from dealers/5/orders/files/.
     */
    private boolean uploadImages(String rowId) throws Exception
    { //--Upload the files linked to a row (order signature and photos, charge photos)
      // Stays 0 when the row has no dealer, the default given to getSingleLongValue; for any table
      // not in the switch the list stays empty and nothing is sent.
      Long dealerId = 0L;
      String filePath = "";
      String fileType = "";
      ArrayList<String> imagesList = new ArrayList<String>();
      String fileName = "";
      FilenameFilter filter;
      File[] imageFiles;
      switch (table)
      {
        case "orders_header":
          dealerId = db.getSingleLongValue("orders_header", "dealers_id", "id", rowId, 0L);
          // The %ID% placeholder is replaced inside the relative part before the datasource path
          // is put in front.
          filePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/orders/files".replace("%ID%", String.valueOf(dealerId)) + "/";
          fileType = "files";
          fileName = rowId + "_signature.png";
          if (new File(filePath + fileName).exists()) imagesList.add(fileName);
          //--Get photo files to upload
          final String invoicesPrefix = rowId + "_photo";
          // The underscore in the prefix keeps row 37 from picking up files of row 370, since
          // "370_photo" does not start with "37_photo".
          filter = (file, name) -> name.startsWith(invoicesPrefix);
          // listFiles returns null when the folder does not exist, which is treated as having no
          // photos.
          imageFiles = new File(filePath).listFiles(filter);
          if (imageFiles != null) { //--Send files
            for (File file : imageFiles) imagesList.add(file.getName());
          }
          break;
        case "invoices_charge":
          dealerId = db.getSingleLongValue("invoices_charge", "dealers_id", "id", rowId, 0L);
          filePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/charges/images_main".replace("%ID%", String.valueOf(dealerId)) + "/";
          final String imagesPrefix = rowId + "_photo";
          filter = (file, name) -> name.startsWith(imagesPrefix);
          imageFiles = new File(filePath).listFiles(filter);
          if (imageFiles != null) { //--Send images
            for (File file : imageFiles) imagesList.add(file.getName());
          }
          fileType = "images_main";
          break;
      }
      // The dealer code is looked up once and sent with every file of the row.
      String dealerCode = db.getSingleStringValue("dealers", "code", "id", String.valueOf(dealerId));
      for (String currFileName : imagesList)
      { //--Send all files
        NameValuePair paramA = new BasicNameValuePair("PAR_A",Encryptor.encryptString(table,true));
        // For row files PAR_B is an empty string, PAR_C carries the dealer code and PAR_G the row
        // id; all seven values are encrypted the same way as the row requests.
        NameValuePair paramB = new BasicNameValuePair("PAR_B",Encryptor.encryptString("",true));
        NameValuePair paramC = new BasicNameValuePair("PAR_C",Encryptor.encryptString(dealerCode,true));
        NameValuePair paramD = new BasicNameValuePair("PAR_D",Encryptor.encryptString(currFileName,true));
        NameValuePair paramE = new BasicNameValuePair("PAR_E",Encryptor.encryptString(secretKey,true));
        NameValuePair paramF = new BasicNameValuePair("PAR_F",Encryptor.encryptString(fileType ,true)); //folder
        NameValuePair paramG = new BasicNameValuePair("PAR_G",Encryptor.encryptString(rowId, true)); //row id
        NameValuePair[] files = new NameValuePair[7];
        files[0] = paramA;
        files[1] = paramB;
        files[2] = paramC;
        files[3] = paramD;
        files[4] = paramE;
        files[5] = paramF;
        files[6] = paramG;
        //--Try to upload
        JSONObject responseData = sendFileToServerAndGetResponse(dataSourceInfo.server + "/putuserfile.php",files, filePath + currFileName, dataSourceInfo.port);
        // A reply without "fileuploaded", or with any value other than "OK", stops the loop. Files
        // already sent stay sent, and the row is not marked exported.
        if (responseData.has("fileuploaded"))
        { //--Server return a json object
          if (responseData.getString("fileuploaded").compareTo("OK") != 0)
          {
            publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_file) + ": " + responseData.getString("info"));
            return false;
          }
        }else{
          publishProgress(AppGlobal.getAppContext().getString(R.string.incorrect_response));
          return false;
        }
      }
      return true;
    }

    /**
     * Stamps _date_sent on the main row, also writing status = 2 for orders_header and
     * invoices_charge, and with deep non-zero stamps the related rows. Returns false when
     * db.execSQL reports failure for the main row. With deep non-zero it also returns false when a
     * subtable update fails or the table is not one listed in the second switch, and either makes
     * uploadAllRows stop.
     */
    private boolean markExported(String rowId)
    { //--Mark row as sent, also subtables
      String sqlStatement;
      // The millisecond time is turned into epoch seconds once, so the main row and its subtables
      // carry the same timestamp.
      String curTime = String.valueOf(AppUtils.toEpochSeconds(new Date().getTime()));
      sqlStatement = "UPDATE " + table + " SET _date_sent = " + curTime;
      switch(table)
      {
        case "orders_header":
          sqlStatement += ", status = " + 2;
          break;
        case "invoices_charge":
          sqlStatement += ", status = 2";
          break;
      }
      // rowId is written straight into the SQL text, so it must be the plain numeric id taken from
      // the task's row list.
      sqlStatement += " WHERE id = " + rowId;
      // When deep is 0, only the main row is updated and the row counts as sent.
      if (!db.execSQL(sqlStatement))
      { //--Main row not updated
        return false;
      }else if (deep.intValue() != 0){
        //--Update all subtables
        boolean result = false;
        // invoices_charge has no subtables to stamp and succeeds here; orders_header needs both
        // its footer update and its line update to succeed.
        switch(table)
        {
          case "orders_header":
            if (db.execSQL("UPDATE orders_footer SET _date_sent = " + curTime + " WHERE orders_header_id = " + rowId))
            {
              if (db.execSQL("UPDATE orders_line SET _date_sent = " + curTime + " WHERE orders_header_id = " + rowId))
              {
                result = true;
              }
            }
            break;
          case "customers":
            if (db.execSQL("UPDATE customers_contacts SET _date_sent = " + curTime + " WHERE customers_id = " + rowId))
            {
              result = true;
            }
            break;
          case "dealers":
            if (db.execSQL("UPDATE dealers_contacts SET _date_sent = " + curTime + " WHERE dealers_id = " + rowId))
            {
              result = true;
            }
            break;
          case "invoices_charge":
            result = true;
            break;
        }
        if (!result) return false;
      }
      return true;
    }
    
    /**
     * Used by uploadAllRows for tables other than orders_header and invoices_charge. It reads the
     * row by id, builds the table and subtable JSON, sends it, uploads any linked files and locks
     * the row if the server asked. It returns false with a status message when the row is missing,
     * the send fails or a file fails. The cursor is closed before any network call.
     */
    private boolean uploadRow(String rowId) throws Exception
    { //--Upload a row
      Cursor data;
      String fieldsJson; 
      // For orders_header the order is backed up, gets an "exp" usage stat and has validateTotals
      // run before the row is read below.
      if (table.compareTo("orders_header") == 0)
      { //--Save orders to backup before upload
        OrderEntry order = new OrderEntry(Long.valueOf(rowId));
        OrderHeader2 header = order.getHeader();
        if  (header.getOrderId() > 0)
        {
          publishProgress(AppGlobal.getAppContext().getString(R.string.do_backup));
          AppUtils.backupOrder(order.getHeaderId());
          header.addUsestat("exp", false);  //--Add "exported" stats
          order.validateTotals();
        }
      }
      //--
      String sql = "SELECT * FROM " + table + " WHERE id = " + rowId;
      data = db.getData(sql);
      // A null cursor and an empty result both count as row not found.
      if (data != null && data.getCount() > 0)
      {
        // The table must have a code column; otherwise getColumnIndex gives -1 and the read
        // throws, ending the run as an error.
        String code = data.getString(data.getColumnIndex("code"));
        publishProgress(AppGlobal.getAppContext().getString(R.string.code) + ": " + code);
        //--Build table & subtables json, add data rows
        fieldsJson = buildTableJsonString(rowId, data); //JSONObject with all linked fields
        data.close();
        // Checked after the JSON is built and before anything is sent, so a cancel here sends
        // nothing for this row.
        if (cancelled) return false;
        //--Send table & subtables fields
        publishProgress(AppGlobal.getAppContext().getString(R.string.sending_to_server));
        if (sendRows(fieldsJson))
        {
          //--Send linked files to server
          if (uploadImages(rowId))
          {
            // lockRows was just set from this row's send reply, so locking follows the server's
            // answer for this row.
            if (lockRows) lockRow(rowId);
            publishProgress(AppGlobal.getAppContext().getString(R.string.data_sent));
          }else{
            return false;
          }
        }else{
          publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_data));
          return false;
        }
      }else{
        publishProgress(AppGlobal.getAppContext().getString(R.string.row_not_found));
        if (data != null) data.close();
        return false;
      }
      return true;
    }

    /**
     * Passes no order header, so a "grandtotal" in the reply is shown as the server total without
     * any comparison.
     */
    private boolean sendRows(String fieldsJson) throws Exception
    {
      return sendRowsToServer(fieldsJson, null);
    }
    
    /**
     * Order matters: the handshake sets secretKey and may raise cancelled, and rows are sent only
     * if not cancelled. The end message and local upload dates are written only after every row
     * succeeded. A cancel at any point turns the final result into false.
     */
    private boolean performUploadStart() throws Exception
    { //--Try to upload data to the remote server
      boolean result = true;
      publishProgress(AppGlobal.getAppContext().getString(R.string.initializing));
      sendHandshake();
      if (!cancelled)
      {
        publishProgress(AppGlobal.getAppContext().getString(R.string.name) + ": " + remoteName);
        publishProgress(AppGlobal.getAppContext().getString(R.string.sending_to_server) + " " + dataSourceInfo.name);
        if (!cancelled)
        { //--Upload all rows
          // A new list per run, so dates are stamped only for tables serialized in this run.
          processedTables = new ArrayList<String>();
          result = uploadAllRows();
          if (result)
          {
            sendEndUpload();
            updateUploadDates();
          }
        }
      }
      if (cancelled) result = false;
      return result;
    }
    
    /**
     * Sends one payload with the current session key and table label, and returns true only if the
     * reply has "dataupdated" equal to "OK". On success it records lockrows and newcode and posts
     * one message with the server's code and grand total. On failure it keeps the server text in
     * errorMessage and notes a "setexported" flag in exportCommand.
     */
    private boolean sendRowsToServer(String jsnData, OrderHeader2 header) throws Exception
    { //--Send rows data to server
      //OUT: (boolean) Send data successfully (true), error (false)
      boolean result = false;
      JSONObject nvp;
      //--Start parameters
      ArrayList<NameValuePair> postParams = buildSendParams(jsnData);
      //--Send task
      nvp = DataUpdater.sendServerRequestAndGetResponse(dataSourceInfo.server + "/putuserdata.php", postParams, dataSourceInfo.port);
      if (nvp.has("dataupdated") && nvp.getString("dataupdated").compareTo("OK") == 0)
      { //--OK, all data saved on server
        result = true;
        // Reset first, so a reply without "lockrows" means no locking for this row.
        lockRows = false;
        if (nvp.has("lockrows") && nvp.getString("lockrows").compareTo("1") == 0) lockRows = true;
        //--Check special cases
        StringBuilder sb = new StringBuilder();
        if (nvp.has("newcode"))
        {
          newCode = nvp.optString("newcode", "");
          // The label follows the table value at send time: orders_header and Xorders_header use
          // order_code, invoices_charge uses invoice_code, and any other value adds no line.
          switch(table)
          {
            case "orders_header":
            case "Xorders_header":
            {
              sb.append(AppGlobal.getAppContext().getString(R.string.order_code)).append(": ").append(newCode);
              break;
            }
            case "invoices_charge":
            {
              sb.append(AppGlobal.getAppContext().getString(R.string.invoice_code)).append(": ").append(newCode);
              break;
            }
          }
        }
        if (nvp.has("grandtotal"))
        { //--Add Grand-Total from server
          if (sb.length() > 0) sb.append("\n\n");
          if (header != null)
          {
            // The server total is parsed with the dealer's decimal count and compared with the
            // header total over the open range server − 1 to server + 1. Example: a server total
            // of 125.40 gives 124.40 to 126.40. A tablet total of 125.90 shows only the server
            // total; 127.00, or exactly 126.40, shows a warning with both totals.
            BigDecimal bd2 = AppUtils.toBigDecimal(nvp.getString("grandtotal"), AppUtils.decimals.getDealerDecimals(header.getDealerId(), 0));
            BigDecimal bd = header.getGrandTotal();
            //--Check small differences server vs client
            BigDecimal maxMin = AppUtils.subtract(bd2, BigDecimal.ONE);
            BigDecimal minMax = AppUtils.add(bd2, BigDecimal.ONE);
            if(bd.compareTo(maxMin) > 0 && bd.compareTo(minMax) < 0)
            { //--Diference less than 1 --> OK
              sb.append(AppGlobal.getAppContext().getString(R.string.server_order_total)).append(" ").append(nvp.getString("grandtotal")).append(AppUtils.settings.currency);
            }else{ //--Show diference
              sb.append(AppGlobal.getAppContext().getString(R.string.warning).toUpperCase()).append("!!!\n");
              sb.append(AppGlobal.getAppContext().getString(R.string.server_order_tablet)).append(" ").append(header.getGrandTotal()).append(AppUtils.settings.currency).append("\n");
              sb.append(AppGlobal.getAppContext().getString(R.string.server_order_total)).append(" ").append(nvp.getString("grandtotal")).append(AppUtils.settings.currency).append("\n\n");
            }
          }else{ //--Server is the only source
            sb.append(AppGlobal.getAppContext().getString(R.string.server_order_total)).append(" ").append(nvp.getString("grandtotal")).append(AppUtils.settings.currency);
          }
        }
        // Code and total go out together as one progress message, separated by a blank line when
        // both are present.
        if (sb.length() > 0)
        { //--Show warning
          publishProgress(sb.toString());
        }
      }else{
        result = false;
        // errorMessage is shown by onPostExecute only if the whole run ends in error.
        errorMessage = getErrorText(nvp);
        //SPECIAL CODE CHECK (on server)
        if (nvp.has("setexported"))
        { //--Server return a good code (already exported)
          exportCommand = "setexported";
        }
      }
      return result;
    }
    
    /**
     * Sets locked = 1 on the main row. Only if that update succeeded and deep is non-zero does it
     * lock the related rows, whose update results are ignored.
     */
    private void lockRow(String rowId)
    { //--Lock the row and its subtables
      publishProgress(AppGlobal.getAppContext().getString(R.string.locking_rows));
      //--Main table
      if (db.execSQL("UPDATE " + table + " SET locked = 1 WHERE id = " + rowId))
      { //--Lock all subtables
        if (deep.intValue() != 0)
        {
          switch(table)
          {
            case "orders_header":
              db.execSQL("UPDATE orders_footer SET locked = 1 WHERE orders_header_id = " + rowId);
              db.execSQL("UPDATE orders_line SET locked = 1 WHERE orders_header_id = " + rowId);
              break;
            case "customers":
              db.execSQL("UPDATE customers_contacts SET locked = 1 WHERE customers_id = " + rowId);
              break;
            case "dealers":
              db.execSQL("UPDATE dealers_contacts SET locked = 1 WHERE dealers_id = " + rowId);
              break;
          }
        }
      }
    }
  
    /**
     * Orders are serialized by OrderEntry.toJson instead of being read from the row. The order is
     * backed up, stamped with the "exp" usage stat and has validateTotals run before toJson. The
     * header is passed to sendRowsToServer so its grand total can be compared with the server's.
     */
    private boolean uploadOrder(String rowId) throws Exception
    {
      boolean result = true;
      OrderEntry order = new OrderEntry(Long.valueOf(rowId));
      OrderHeader2 header = order.getHeader();
      // A getOrderId of 0 or less means the order could not be loaded, which is reported as row
      // not found.
      if  (header.getOrderId() > 0)
      {
        //--Save orders to backup before upload
        AppUtils.backupOrder(order.getHeaderId());
        header.addUsestat("exp", false);  //--Add "exported" stats
        order.validateTotals();
        publishProgress(AppGlobal.getAppContext().getString(R.string.code) + ": " + header.getCode() + " / " + header.getOrderId() + "\n"
            + header.getDealerName() + " / " + header.getCustomerName() + " / " + header.getGrandTotal().toPlainString() + AppUtils.settings.currency);
        //--Build table & subtables json, add data rows
        String fieldsJson  = order.toJson(); //JSONObject with all linked fields
        // An empty JSON string is shown together with the order's summary text, and the row fails
        // without contacting the server.
        if (fieldsJson.length() == 0)
        {
          publishProgress(order.getSummaryText());
          result = false;
        }else{
          if (cancelled) return false;
          //--Send table & subtables fields
          publishProgress(AppGlobal.getAppContext().getString(R.string.sending_to_server));
          // The label Xorders_header is used only for this request; buildSendParams sends it as
          // key "c".
          table = "Xorders_header";  //Send as raw order
          exportCommand = "";  //Reset result code
          if (sendRowsToServer(fieldsJson, header))
          { //--Upload signature and photos
            // table must be back to orders_header before uploadImages and markExported, because
            // both choose folders and SQL from this field.
            table = "orders_header";  //RESTORE
            if (uploadImages(rowId))
            { //--Save the code given by the server
              if (!TextUtils.isEmpty(newCode))
              {
                // Stores the server's code on the order only when the reply carried a non-empty
                // "newcode".
                db.execSQL("UPDATE orders_header SET code = :code WHERE id = :id", newCode, rowId);
              }
              if (lockRows) lockRow(rowId);
              publishProgress(AppGlobal.getAppContext().getString(R.string.data_sent));
            }else  result = false;
          }else{
            // Restored before markExported, which builds its UPDATE from table. On "setexported"
            // the row is marked sent locally, yet false is still returned, so uploadAllRows stops
            // here and does not count this row.
            table = "orders_header";  //RESTORE
            //--Check special codes
            if (exportCommand.compareTo("setexported") == 0) markExported(rowId);
            publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_data));
            result = false;
          }
        }
      }else{ //--Order not found
        publishProgress(AppGlobal.getAppContext().getString(R.string.row_not_found));
        result = false;
      }
      return result;
    }
    
    /**
     * Same flow as uploadOrder for a charge. The charge and its invoice header must both load with
     * positive ids. The charge is backed up, serialized with toJSONString and sent under the label
     * Xinvoices_charge, then its photos are uploaded and the server code is stored. No header is
     * passed on, so any grand total is shown without comparison.
     */
    private boolean uploadCharge(String rowId) throws Exception
    {
      boolean result = true;
      InvoiceChargeEntry charge = new InvoiceChargeEntry(Long.valueOf(rowId));
      // The invoice is loaded through the charge's header id and is used for the existence check
      // and for the code, dealer and customer names in the progress text.
      InvoiceHeaderEntry invoice = new InvoiceHeaderEntry(charge.getInvoiceHeaderId());
      if  (invoice.getId() > 0 && charge.getId() > 0)
      {
        //--Save charge to backup before upload
        AppUtils.backupCharge(charge.getId());
        publishProgress(AppGlobal.getAppContext().getString(R.string.code) + ": " + invoice.getCode() + " / " + charge.getId() + "\n"
            + invoice.getDealerName() + " / " + invoice.getCustomerName() + " / " + charge.getTotal()  + AppUtils.settings.currency);
        //--Build table & subtables json, add data rows
        String fieldsJson  = charge.toJSONString(); //JSONObject with all linked fields
        if (fieldsJson.length() == 0)
        {
          publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_data));
          result = false;
        }else{
          if (cancelled) return false;
          //--Send table & subtables fields
          publishProgress(AppGlobal.getAppContext().getString(R.string.sending_to_server));
          table = "Xinvoices_charge";  //Send as raw charge
          exportCommand = "";  //Reset result code
          if (sendRows(fieldsJson))
          { //--Upload photos
            // Restored before uploadImages, whose switch matches invoices_charge, and before any
            // markExported or lockRow call.
            table = "invoices_charge";
            if (uploadImages(rowId))
            { //--Save the code given by the server
              if (newCode.length() > 0)
              {
                // Stores the server's code on the charge only when the reply carried a non-empty
                // one.
                db.execSQL("UPDATE invoices_charge SET code = ? WHERE id = ?", newCode, rowId);
              }
              if (lockRows) lockRow(rowId);
              publishProgress(AppGlobal.getAppContext().getString(R.string.data_sent));
            }else  result = false;
          }else{
            table = "invoices_charge";
            //--Check special codes
            if (exportCommand.compareTo("setexported") == 0) markExported(rowId);
            publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_data));
            result = false;
          }
        }
      }else{ //--Charge not found
        publishProgress(AppGlobal.getAppContext().getString(R.string.row_not_found));
        result = false;
      }
      return result;
    }
  }
  //-----------------------------------------------------------------------------
  
  private class SpecialUploadTask extends AsyncTask<String, String, Boolean> 
  {
    /**
     * elapsedRealtime timestamps for the whole-seconds duration shown in onPostExecute.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Connection data for the datasource, with its names array reused to hold the contact row ids
     * as strings.
     */
    private Uploader.DatasourceNamesInformation dataSourceInfo;
    private String errorMessage;
    private String command;
    /**
     * One of the SPECIAL_* constants; it selects table and folder in doInBackground and the SQL in
     * uploadRow, and is sent to the server where the row task sends a table name.
     */
    private Integer type;
    private String table;
    /**
     * Relative folder of the map images, chosen together with table in doInBackground; uploadRow
     * builds the full path from it and uploadMapFile sends only its last segment.
     */
    private String folder;
    //--Process results
    private String secretKey;
    private Integer result;
    private Integer rowsSent;
    /**
     * Same lifecycle as the row task: PENDING, RUNNING from onPreExecute, FINISHED or CANCELED in
     * onPostExecute.
     */
    private int state = PROCESS_PENDING;
    /**
     * Raised by requestCancel or by an outdated server version; tested after each row and before
     * each send.
     */
    private boolean cancelled = false;
    private String remoteName;
    //-- Public --
    
    //--Control the process
    private int getState(){return state;}; //Task state
    
    //--Events
    @Override
    protected void onPreExecute()
    { 
      // Runs inside execute on the calling thread, so isBusy sees RUNNING as soon as uploadSpecial
      // returns.
      state = PROCESS_RUNNING;
      startTime = SystemClock.elapsedRealtime();    
    }
    
    /**
     * Same demo and datasource checks as the row task, after which the type picks the local table
     * and image folder before performUpload runs. An unknown type fails without contacting the
     * server. Its failure messages are also stored in errorMessage for onPostExecute.
     */
    @Override
    protected Boolean doInBackground(String... jsntrings)
    { 
      boolean result = false;
      try
      {
        rowsSent = 0;
        parseParameters(jsntrings); 
        //--Check DEMO timeout (30 days in seconds)
        boolean demo = false;
        // Demo when the licence is empty, lalice is 0, or more than 2592000 seconds (30 × 86400)
        // separate now and lalice in either direction.
        if (dataSourceInfo.licence.length() == 0 || dataSourceInfo.lalice == 0) demo = true;
        if (!demo && Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis())- dataSourceInfo.lalice) > 2592000) demo = true;
        if (demo)
        { //--DEMO
          publishProgress(AppGlobal.getAppContext().getString(R.string.option_not_available_demo));
        }else if (cancelled){
          result = false;
        }else{
          if (dataSourceInfo.id > 0)
          { //--Start uploading
            switch(type.intValue())
            {
              // Customer contacts share one folder with no dealer part in the path, so the per-row
              // replacement leaves it unchanged.
              case SPECIAL_CUSTOMER_CONTACT_LOCALIZATION:  //customer
                table = "customers_contacts";
                folder = "customers/contacts/images_alt";
                result = performUpload(); 
                break;
              case SPECIAL_DEALER_CONTACT_LOCALIZATION: //dealer
                table = "dealers_contacts";
                // "%ID%" is replaced per row with the contact's dealer id in uploadRow.
                folder = "dealers/%ID%/contacts/images_alt";
                result = performUpload();
                break;
              default:
                errorMessage = AppGlobal.getAppContext().getString(R.string.special_type_error);
                publishProgress(errorMessage);
                result = false;
                break;
            }
          }else{
            errorMessage = AppGlobal.getAppContext().getString(R.string.ds_x_not_found, dataSourceInfo.id);
            publishProgress(errorMessage);
            result = false;
          }
        }
      }catch(Exception e){
        errorMessage = e.getMessage(); 
        publishProgress(errorMessage);
        result = false;
      }
      return result;
    }

    /**
     * Only the first value is used; it runs on the UI thread in posting order.
     */
    @Override  //this is used for show details info on screen - Run on UI thread
    protected void onProgressUpdate(String... values)
    { //--One parameter mandatory --   Send progress to GUI
      notifyStatusChanged(values[0]);
    }
    
    /**
     * Same priority as the row task: cancelled, then success, then error. The success line uses a
     * plurals resource with rowsSent as both the quantity and the number shown, so one row and
     * several rows get their own wording.
     */
    @Override
    protected void onPostExecute(Boolean result) 
    { //--Run on UI thread   Return result to main application loop
      endTime = SystemClock.elapsedRealtime();
      long execSecs = (endTime - startTime) / 1000;
      String message = "";
      if (cancelled)
      {
        message = AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, execSecs);
      }else if (result){
        message = AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, execSecs) + "\n" + 
            AppGlobal.getAppContext().getResources().getQuantityString(R.plurals.x_rows_sent, rowsSent, rowsSent);
      }else{
        message = AppGlobal.getAppContext().getString(R.string.proc_error_after_x_sec, execSecs) + "\n" + 
            AppGlobal.getAppContext().getString(R.string.probably_x_rows_sent, rowsSent) + " " +
            AppGlobal.getAppContext().getString(R.string.check_log) + "\n" +
            "[" + errorMessage + "]";
      }
      notifyStatusChanged(message);
      // Errors and cancels both reach the listeners as PROCESS_CANCELED.
      if ((!cancelled) && result)
      {
        this.state = PROCESS_FINISHED;
      }else{
        this.state = PROCESS_CANCELED;
      }
      // notifySpecialFinished clears specialTask only after both listeners ran.
      notifySpecialFinished(this.state);
    }
    
    //-- Private --
    private void requestCancel()
    { //--Request the task to stop
      // Only the flag is raised; the request in progress completes and the row loop stops
      // afterwards.
      cancelled = true;
    }

    /**
     * Reads the JSON from uploadSpecial; a missing "type", "datasource" or "rows" throws and ends
     * the run as an error.
     */
    private void parseParameters(String[] arguments) throws Exception
    { //--Parse parameters
      JSONObject jobj = new JSONObject(arguments[0]);
      // Fixed command, sent both in the handshake and in every row request.
      this.command = "putspecial";
      this.type = jobj.getInt("type");
      this.dataSourceInfo = new DatasourceNamesInformation(jobj.getInt("datasource"));
      JSONArray jrows = jobj.getJSONArray("rows");
      dataSourceInfo.names = new String[jrows.length()];
      for (int frw = 0, rws = jrows.length(); frw < rws; frw++)
      {
        dataSourceInfo.names[frw] = jrows.getString(frw);
      }
    }
    
    /**
     * Same layout as the row handshake except that key "e" carries the type number as text instead
     * of a table name.
     */
    private ArrayList<NameValuePair> buildHandshakeParams()
    { //-- create parameters
      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("a", Encryptor.encryptString("helo", true)));
      params.add(new BasicNameValuePair("b", Encryptor.encryptString(dataSourceInfo.user, true)));
      params.add(new BasicNameValuePair("c", Encryptor.encryptString(dataSourceInfo.password, true)));
      params.add(new BasicNameValuePair("d", Encryptor.encryptString(command, true)));
      params.add(new BasicNameValuePair("e", Encryptor.encryptString(type.toString(), true)));
      params.add(new BasicNameValuePair("f", Encryptor.encryptString(String.valueOf(AppUtils.getVersionCode()), true)));
      return params;
    }
    
    /**
     * Row request with the type in key "c"; secretKey must come from a successful handshake.
     */
    private ArrayList<NameValuePair> buildRowParams(String fieldsJson)
    { //-- create parameters
      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("a", Encryptor.encryptString(command, true)));
      params.add(new BasicNameValuePair("b", Encryptor.encryptString(secretKey, true)));
      params.add(new BasicNameValuePair("c", Encryptor.encryptString(type.toString(), true)));
      params.add(new BasicNameValuePair("d", Encryptor.encryptString(fieldsJson, true)));
      return params;
    }
   
    /**
     * Closes the session named by secretKey; the reply is not checked by sendEndUpload.
     */
    private ArrayList<NameValuePair> buildEndParams()
    { //-- create parameters
      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("a", Encryptor.encryptString("endupload", true)));
      params.add(new BasicNameValuePair("b", Encryptor.encryptString(secretKey, true)));
      return params;
    }
    
    private String getErrorText(JSONObject response) throws Exception
    { //--Get Error message
      String result;
      if (response.has("text"))
      {
        result = response.getString("text");
      }else {
        result = AppGlobal.getAppContext().getString(R.string.unknow_error);
      }
      return result;
    }
    
    /**
     * One retry through changeServer when the first reply's result is 0; the reply that is kept is
     * judged by checkServerResponse.
     */
    private void sendHandshake() throws Exception
    { //--First contact with server
      String success;
      //--Start parameters
      ArrayList<NameValuePair> params = buildHandshakeParams();
      //--Send task
      JSONObject response = sendServerRequestAndGetResponse(dataSourceInfo.server + "/putuserdata.php", params, dataSourceInfo.port);
      //--Check response
      success = response.getString("result");
      result = Integer.valueOf(success);
      if (result.intValue() == 0)
      { //--Error connecting server, change server and try again
        publishProgress(AppGlobal.getAppContext().getString(R.string.cant_connect) + ": " + getErrorText(response));
        dataSourceInfo.changeServer(dbMain);
        //--Try again
        publishProgress(AppGlobal.getAppContext().getString(R.string.connecting_server) + " (2)");
        response = sendServerRequestAndGetResponse(dataSourceInfo.server + "/putuserdata.php", params, dataSourceInfo.port);
      }
      checkServerResponse(response);
    }

    /**
     * Accepts only a non-zero result, a passing server version and "typeallowed" equal to "1". An
     * outdated server sets cancelled instead of throwing, while a refused type throws with the
     * type number in brackets.
     */
    private void checkServerResponse(JSONObject response) throws Exception
    { //--Check server response
      result = Integer.valueOf(response.getString("result"));
      if (result.intValue() == 0)
      {
        throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + " " + getErrorText(response));
      }else{
        remoteName = response.getString("name");
        secretKey = response.getString("key");
        if (!isVersionAtLeastMinimum(response.getString("vserver")))
        { //--App version is older or NOT supported anymore by server
          publishProgress(AppGlobal.getAppContext().getString(R.string.old_server_version));
          cancelled = true;
        }else if (response.has("typeallowed") && (response.getString("typeallowed").compareTo("1") == 0)){

        }else{
          throw new Exception(AppGlobal.getAppContext().getString(R.string.special_type_error) + " [" + type +"]");
        }
      }
    }
   
    /**
     * The reply is ignored, but a network failure here throws and makes the whole run an error
     * after all rows were sent.
     */
    private void sendEndUpload() throws Exception
    { //--Send end of upload message
      publishProgress(AppGlobal.getAppContext().getString(R.string.sending_end));
      //--Start parameters
      ArrayList<NameValuePair> params = buildEndParams();
      //--Send task
      sendServerRequestAndGetResponse(dataSourceInfo.server + "/putuserdata.php", params, dataSourceInfo.port);
    }
    
    /**
     * Stops at the first failed row; rowsSent counts finished rows, and a cancel takes effect only
     * after the current row completes.
     */
    private boolean uploadAllRows() throws Exception
    { //--Send data for all rows
      //OUT: (boolean) Rows sent ok (true)
      for (String rowId : dataSourceInfo.names)
      {
        publishProgress(AppGlobal.getAppContext().getString(R.string.preparing_row));
        if (!uploadRow(rowId)) return false;
        rowsSent++;  //one row
        if (cancelled) return false;
      }
      return true;
    }
    
    /**
     * Selects code and coordinates, plus dealers_id for dealer contacts, and sends them as a small
     * JSON object. It then uploads <row>_map.jpg from the type's folder if that file exists. A
     * missing map file is not an error, and the row still counts as sent.
     */
    private boolean uploadRow(String rowId) throws Exception
    { //--Upload a row
      Cursor data;
      String rowJson; 
      String sql = "";
      //--
      switch(type.intValue())
      {
        case SPECIAL_CUSTOMER_CONTACT_LOCALIZATION:
          sql = "SELECT code, latitude, longitude FROM " + table + " WHERE id = " + rowId;
          break;
        case SPECIAL_DEALER_CONTACT_LOCALIZATION:
          sql = "SELECT dealers_id, code, latitude, longitude FROM " + table + " WHERE id = " + rowId;
          break;
        default:
          break;
      }
      data = db.getData(sql);
      // A null cursor or no matching row reports row not found and fails the run.
      if (data != null && data.getCount() > 0)
      {
        String code = data.getString(data.getColumnIndex("code"));
        publishProgress(AppGlobal.getAppContext().getString(R.string.code) + ": " + code);
        int dealerCol = data.getColumnIndex("dealers_id");
        // Customer contact queries have no dealers_id column, so getColumnIndex gives -1 and the
        // id is "0"; a NULL dealers_id also gives "0".
        String dealerId = (dealerCol >= 0 && !data.isNull(dealerCol)) ? data.getString(dealerCol) : "0";
        //--Build row json
        rowJson = buildRowJson(data);
        // Closed before any network call, after code, dealerId and the row JSON were copied out of
        // it.
        data.close();
        if (cancelled) return false;
        
        //--Send row data
        publishProgress(AppGlobal.getAppContext().getString(R.string.sending_data));
        if (sendRowData(rowJson))
        {
          publishProgress(AppGlobal.getAppContext().getString(R.string.sending_map));
          // Example: dealer contact 12 with dealers_id 5 looks for <datasource
          // path>/dealers/5/contacts/images_alt/12_map.jpg, while customer contact 12 looks in
          // customers/contacts/images_alt/.
          String mapFilePath = AppUtils.getCurrentDatasourcePath() + "/" + folder.replace("%ID%", dealerId) + "/";
          String mapfile = rowId + "_" + "map.jpg";
          
          if (new File(mapFilePath + mapfile).exists())
          { //--There is an image to upload
            if (uploadMapFile(code, mapFilePath, mapfile))
            {
              publishProgress(AppGlobal.getAppContext().getString(R.string.file_sent));
            }else{
              publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_file));
              return false;
            }
          }else{
            publishProgress(AppGlobal.getAppContext().getString(R.string.no_map_found));
          }
        }else{
          publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_data));
          return false;
        }
      }else{
        publishProgress(AppGlobal.getAppContext().getString(R.string.row_not_found));
        if (data != null) data.close();
        return false;
      }
      return true;
    }
    
    /**
     * True only when the reply has "dataupdated" equal to "OK"; otherwise the server's text, or
     * unknow_error, is kept in errorMessage for onPostExecute.
     */
    private boolean sendRowData(String fieldsJson) throws Exception
    {
      boolean result = false;
      JSONObject nvp;
      //--Start parameters
      ArrayList<NameValuePair> postParams = buildRowParams(fieldsJson);
      //--Send task
      nvp = DataUpdater.sendServerRequestAndGetResponse(dataSourceInfo.server + "/putuserdata.php", postParams, dataSourceInfo.port);
      if (nvp.has("dataupdated") && nvp.getString("dataupdated").compareTo("OK") == 0)
      { //--OK, all data saved on server
        result = true;
      }else{
        //--Save error message
        errorMessage = getErrorText(nvp);
        result = false;
      }
      return result;
    }
    
    /**
     * Produces {"cod","lat","lon","dlr"} from the current cursor row; dlr is 0 when the query had
     * no dealers_id column.
     */
    private String buildRowJson(Cursor data) throws Exception
    { //--Build JSONobject with all parameters for saving a coordinate (row under table)
      JSONObject jouter = new JSONObject();
      jouter.put("cod", data.getString(data.getColumnIndex("code")));
      // Coordinates are sent with their decimals, so a stored latitude of 40.7 is sent as 40.7.
      jouter.put("lat", data.getDouble(data.getColumnIndex("latitude")));
      jouter.put("lon", data.getDouble(data.getColumnIndex("longitude")));
      if (data.getColumnIndex("dealers_id")>=0)
      {
        jouter.put("dlr", data.getInt(data.getColumnIndex("dealers_id")));
      }else{
        jouter.put("dlr", 0);
      }
      return jouter.toString();
    }
   
    /**
     * Sends one map image with six encrypted parts: table, the contact code in PAR_B, an empty
     * PAR_C, the file name, the session key and the last folder segment in PAR_F. Returns true
     * only if the reply's "fileuploaded" is "OK". Otherwise it shows the server's "info" or an
     * incorrect-response message.
     */
    private boolean uploadMapFile(String code, String filepath, String fileName) throws Exception
    {
      //--Send image map file
      NameValuePair paramA = new BasicNameValuePair("PAR_A",Encryptor.encryptString(table,true));
      NameValuePair paramB = new BasicNameValuePair("PAR_B",Encryptor.encryptString(code,true));
      NameValuePair paramC = new BasicNameValuePair("PAR_C",Encryptor.encryptString("",true));
      NameValuePair paramD = new BasicNameValuePair("PAR_D",Encryptor.encryptString(fileName,true));
      NameValuePair paramE = new BasicNameValuePair("PAR_E",Encryptor.encryptString(secretKey,true));
      // getFolderName is given the unreplaced folder, so for dealer contacts
      // "dealers/%ID%/contacts/images_alt" yields "/images_alt", leading slash included.
      NameValuePair paramF = new BasicNameValuePair("PAR_F",Encryptor.encryptString(getFolderName(folder) ,true));  //Folder
      NameValuePair[] files = new NameValuePair[6];
      files[0] = paramA;
      files[1] = paramB;
      files[2] = paramC;
      files[3] = paramD;
      files[4] = paramE;
      files[5] = paramF;
      
      //--Try to upload
      JSONObject responseData;
      // The local file path is the full folder with %ID% already replaced, followed by the file
      // name.
      responseData = DataUpdater.sendFileToServerAndGetResponse(dataSourceInfo.server + "/putuserfile.php",files, filepath + fileName, dataSourceInfo.port);
      if (responseData.has("fileuploaded"))
      { //--Server return a json object
        if (responseData.getString("fileuploaded").compareTo("OK") == 0)
        {
          return true;
        }else{
          publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_file) + ": " + responseData.getString("info"));
          return false;
        }
      }else{
        publishProgress(AppGlobal.getAppContext().getString(R.string.incorrect_response));
        return false;
      }
    }

    /**
     * Same order as the row task: handshake, rows, end message. This task has no local upload
     * dates to stamp, and a cancel at any point forces false.
     */
    private boolean performUpload() throws Exception
    { //--Try to upload data to the remote server
      boolean result = true;
      publishProgress(AppGlobal.getAppContext().getString(R.string.starting_update));
      sendHandshake();
      if (!cancelled)
      {
        publishProgress(AppGlobal.getAppContext().getString(R.string.name) + ": " + remoteName);
        publishProgress(AppGlobal.getAppContext().getString(R.string.sending_to_server) + " " + dataSourceInfo.name);
        if (!cancelled)
        { //--Upload all rows
          result = uploadAllRows();
          if (result)
          {
            sendEndUpload();
          }
        }
      }
      if (cancelled) result = false;
      return result;
    }
    
    /**
     * Returns the last path segment with its leading slash, after dropping one trailing slash.
     * Examples: "a/b/images_alt/" gives "/images_alt"; a path with no slash is returned whole; an
     * empty string stays empty.
     */
    private String getFolderName( String filePath)
    {
      String folderName;
      if (filePath.endsWith("/"))
      {
        filePath = filePath.substring(0, filePath.length()-1);
      }
      folderName = filePath; //--Default
      int pos = filePath.lastIndexOf("/");
      if (pos >= 0) folderName = filePath.substring(pos);
      return folderName;
    }

  }
  //-----------------------------------------------------------------------------
  
  private class FilesUploadTask extends AsyncTask<String, String, Boolean> 
  {
    /**
     * elapsedRealtime timestamps for the whole-seconds duration shown in onPostExecute.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Connection data plus the row, dealer, folder and file list of this upload, filled by
     * parseParameters; rowCode and dealerCode are read from it when each file is sent.
     */
    private Uploader.DataSourceUploadFilesInformation uploadInfo;
    private String errorMessage;
    private String table;
    private String command;
    //--Process results
    private String secretKey;
    private Integer result;
    /**
     * Files fully sent so far; shown in the final message even when the run fails.
     */
    private Integer filesSent;
    private int state = PROCESS_PENDING;
    /**
     * Raised by requestCancel or by an outdated server version; tested before each file.
     */
    private boolean cancelled = false;
    private String remoteName;
    //-- Public --
    
    //--Control the process
    private int getState(){return state;}; //Task state
    
    //--Events
    @Override
    protected void onPreExecute()
    { //--Run on UI thread
      state = PROCESS_RUNNING;
      startTime = SystemClock.elapsedRealtime();    
    }
    
    /**
     * Same demo check as the other tasks, but with no datasource id check; the files are sent by
     * performUpload, and a cancel raised during it forces false.
     */
    @Override
    protected Boolean doInBackground(String... jsntrings)
    { //--Run on another thread
      boolean result = false;
      try
      {
        filesSent = 0;
        parseParameters(jsntrings); 
        //--Check DEMO timeout (30 days in seconds)
        boolean demo = false;
        // Same 2592000-second (30 × 86400) window as the other tasks, using the licence and lalice
        // held by uploadInfo.
        if (uploadInfo.licence.length() == 0 || uploadInfo.lalice == 0) demo = true;
        if (!demo && Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis())- uploadInfo.lalice) > 2592000) demo = true;
        if (demo)
        { //--DEMO
          publishProgress(AppGlobal.getAppContext().getString(R.string.option_not_available_demo));
        }else if (cancelled){
          result = false;
        }else{
          result = performUpload();
          if (cancelled) result = false;
        }
      }catch(Exception e){
        errorMessage = e.getMessage(); 
        publishProgress(errorMessage);
        result = false;
      }
      return result;
    }

    @Override  //this is used for show details info on screen - Run on UI thread
    protected void onProgressUpdate(String... values)
    { //--One parameter mandatory --   Send progress to GUI
      notifyStatusChanged(values[0]);
    }
    
    /**
     * Duration in whole seconds. Success reports filesSent and errors append errorMessage. Only an
     * uncancelled true result maps to PROCESS_FINISHED.
     */
    @Override
    protected void onPostExecute(Boolean result) 
    { //--Run on UI thread   Return result to main application loop
      endTime = SystemClock.elapsedRealtime();
      long execSecs = (endTime - startTime) / 1000;
      String message = "";
      if (cancelled)
      {
        message = AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, execSecs);
      }else if (result){
        message = AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, execSecs) + "\n" + 
            AppGlobal.getAppContext().getString(R.string.x_files_sent, filesSent);
      }else{
        message = AppGlobal.getAppContext().getString(R.string.proc_error_after_x_sec, execSecs) + " \n" + 
            AppGlobal.getAppContext().getString(R.string.probably_x_files_sent, filesSent) + 
            AppGlobal.getAppContext().getString(R.string.check_log) + "\n" +
            errorMessage;
      }
      notifyStatusChanged(message);
      if ((!cancelled) && result)
      {
        this.state = PROCESS_FINISHED;
      }else{
        this.state = PROCESS_CANCELED;
      }
      // notifyFilesFinished clears filesTask only after both listeners ran.
      notifyFilesFinished(this.state);
    }
    
    //-- Private --
    private void requestCancel()
    { //--Request the task to stop
      // Only the flag is raised; a file being sent completes, and the next file is not started.
      cancelled = true;
    }
    
    /**
     * Reads the JSON from uploadFiles. The row, dealer and folder go to setUploadInformation and
     * each file name is added in order. A missing key throws and ends the run with an error.
     */
    private void parseParameters(String[] arguments) throws Exception
    { //--Parse parameters
      JSONObject jobj = new JSONObject(arguments[0]);
      this.command = "puttablefile";
      this.table = jobj.getString("table");
      this.uploadInfo = new DataSourceUploadFilesInformation(jobj.getInt("datasource"));
      uploadInfo.setUploadInformation(table, jobj.getInt("rowid"), jobj.getInt("dealerid"), jobj.getString("path"));
      JSONArray jfiles = jobj.getJSONArray("files");
      String filename;
      for (int frw = 0, rws = jfiles.length(); frw < rws; frw++)
      {
        filename = jfiles.getString(frw);
        uploadInfo.addFile(filename);
      }
    }
    
    /**
     * Needs a non-empty rowCode, then checks that the file exists under uploadInfo.path before
     * sending it. A missing file fails the run with its name in the message.
     */
    private boolean uploadFile(String fileName) throws Exception
    { //--Try to upload file to server
      boolean result;
      // TextUtils.isEmpty treats null and "" alike, so a row without a code stops before any file
      // is sent.
      if (TextUtils.isEmpty(uploadInfo.rowCode))
      { //--Row code not found
        publishProgress(AppGlobal.getAppContext().getString(R.string.row_not_found));
        return false;
      }
      publishProgress(AppGlobal.getAppContext().getString(R.string.sending_to_server));
      //--Check if exists
      if (new File(uploadInfo.path, fileName).exists())
      { //--Send file
        if (sendFileToServer(fileName))
        { //--Upload ok
          result = true;
          publishProgress(AppGlobal.getAppContext().getString(R.string.file_sent));
        }else{
          result = false;
          //--Error message sent by sendFileToServer
          publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_file));
        }
      }else{
        publishProgress(AppGlobal.getAppContext().getString(R.string.file_x_not_found, fileName));
        result = false;
      }
      return result;
    }
    
    /**
     * Handshake with the table name in key "e", laid out like the row task's.
     */
    private ArrayList<NameValuePair> buildHandshakeParams()
    { //-- create parameters
      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("a", Encryptor.encryptString( "helo", true)));
      params.add(new BasicNameValuePair("b", Encryptor.encryptString( uploadInfo.user, true)));
      params.add(new BasicNameValuePair("c", Encryptor.encryptString( uploadInfo.password, true)));
      params.add(new BasicNameValuePair("d", Encryptor.encryptString( command, true)));
      params.add(new BasicNameValuePair("e", Encryptor.encryptString( table, true)));
      params.add(new BasicNameValuePair("f", Encryptor.encryptString( String.valueOf(AppUtils.getVersionCode()), true)));
      return params;
    }
    
    private ArrayList<NameValuePair> buildEndParams()
    { //-- create parameters
      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("a", Encryptor.encryptString( "endupload", true)));
      params.add(new BasicNameValuePair("b", Encryptor.encryptString( secretKey, true)));
      return params;
    }
    
    private String getErrorText(JSONObject response) throws Exception
    { //--Get Error message
      String result;
      if (response.has("text"))
      {
        result = response.getString("text");
      }else {
        result = AppGlobal.getAppContext().getString(R.string.unknow_error);
      }
      return result;
    }
    
    /**
     * The first refusal is not shown here as it is in the other tasks; the datasource switches
     * server and the same request is retried once before checkServerResponse judges the reply.
     */
    private void sendHandshake() throws Exception
    { //--First contact with server
      String success;
      //--Start parameters
      ArrayList<NameValuePair> params = buildHandshakeParams();
      //--Send task
      JSONObject response = sendServerRequestAndGetResponse(uploadInfo.server + "/putuserdata.php", params, uploadInfo.port);
      //--Check response
      success = response.getString("result");
      result = Integer.valueOf(success);
      if (result.intValue() == 0)
      { //--Error connecting server, change server and try again
        uploadInfo.changeServer(dbMain);
        //--Try again
        publishProgress(AppGlobal.getAppContext().getString(R.string.connecting_server) + " (2)");
        response = sendServerRequestAndGetResponse(uploadInfo.server + "/putuserdata.php", params, uploadInfo.port);
      }
      checkServerResponse(response);
    }

    /**
     * Same acceptance rule as the row task: non-zero result, a passing server version and
     * "tableallowed" equal to "1".
     */
    private void checkServerResponse(JSONObject response) throws Exception
    { //--Check server response
      result = Integer.valueOf(response.getString("result"));
      if (result.intValue() == 0)
      {
        throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + ": " + getErrorText(response));
      }else{
        remoteName = response.getString("name");
        secretKey = response.getString("key");
        if (!isVersionAtLeastMinimum(response.getString("vserver")))
        { //--App version is older or NOT supported anymore by server
          publishProgress(AppGlobal.getAppContext().getString(R.string.old_server_version));
          cancelled = true;
        }else if (response.has("tableallowed") && (response.getString("tableallowed").compareTo("1") == 0)){
          
        }else{
          throw new Exception(AppGlobal.getAppContext().getString(R.string.error_table_x_not_allowed, table));
        }
      }
    }
    
    private void sendEndUpload() throws Exception
    { //--Send end of upload message
      publishProgress(AppGlobal.getAppContext().getString(R.string.sending_end));
      //--Start parameters
      ArrayList<NameValuePair> params = buildEndParams();
      //--Send task
      sendServerRequestAndGetResponse(uploadInfo.server + "/putuserdata.php", params, uploadInfo.port);
    }
    
    /**
     * Sends files in list order. Cancel is checked before each file, so a cancel keeps the next
     * file from starting. The first failure ends the loop, and filesSent holds the files sent
     * before it.
     */
    private boolean uploadAllFiles() throws Exception
    { //--Send data for all files
      //OUT: (boolean) Files sent ok (true)
      for (int order = 0; order < uploadInfo.files.size(); order++)
      {
        if (cancelled) return false;
        publishProgress(AppGlobal.getAppContext().getString(R.string.preparing_file_x, uploadInfo.files.get(order)));
        if (!uploadFile(uploadInfo.files.get(order))) return false;
        filesSent++;  //one file
      }
      return true;
    }
    
    /**
     * PAR_B carries the row code, PAR_C the dealer code and PAR_F the last segment of
     * uploadInfo.path, e.g. "/photos" for ".../photos/"; the local file is read from path + "/" +
     * name.
     */
    private boolean sendFileToServer(String fileName) throws Exception
    {
      JSONObject responseData;
      //--Send file
      NameValuePair paramA = new BasicNameValuePair("PAR_A",Encryptor.encryptString(uploadInfo.table,true));
      NameValuePair paramB = new BasicNameValuePair("PAR_B",Encryptor.encryptString(uploadInfo.rowCode,true));
      NameValuePair paramC = new BasicNameValuePair("PAR_C",Encryptor.encryptString(uploadInfo.dealerCode,true));
      NameValuePair paramD = new BasicNameValuePair("PAR_D",Encryptor.encryptString(fileName,true));
      NameValuePair paramE = new BasicNameValuePair("PAR_E",Encryptor.encryptString(secretKey,true));
      NameValuePair paramF = new BasicNameValuePair("PAR_F",Encryptor.encryptString(getFolderName(uploadInfo.path) ,true));
      NameValuePair[] files = new NameValuePair[6];
      files[0] = paramA;
      files[1] = paramB;
      files[2] = paramC;
      files[3] = paramD;
      files[4] = paramE;
      files[5] = paramF;
      
      //--Try to upload
      responseData = DataUpdater.sendFileToServerAndGetResponse(uploadInfo.server + "/putuserfile.php",files, uploadInfo.path + "/" + fileName, uploadInfo.port);
      // Returns true only for "fileuploaded" equal to "OK"; any other value shows the server's
      // "info".
      if (responseData.has("fileuploaded"))
      { //--Server return a json object
        if (responseData.getString("fileuploaded").compareTo("OK") == 0)
        {
          return true;
        }else{
          publishProgress(AppGlobal.getAppContext().getString(R.string.error_sending_file) + ": " + responseData.getString("info"));
          return false;
        }
      }else{
        publishProgress(AppGlobal.getAppContext().getString(R.string.incorrect_response));
        return false;
      }
    }
    
    /**
     * Runs the handshake, all files, the end message, then the local dates. The end message and
     * dates are skipped when any file fails, and a cancel at any point forces false.
     */
    private boolean performUpload() throws Exception
    { //--Try to upload files to the remote server
      boolean result = true;
      publishProgress(AppGlobal.getAppContext().getString(R.string.connecting_server));
      sendHandshake();
      if (!cancelled)
      {
        publishProgress(AppGlobal.getAppContext().getString(R.string.name) + ": " + remoteName);
        publishProgress(AppGlobal.getAppContext().getString(R.string.sending_to_server) + " " + uploadInfo.name);
        if (!cancelled)
        { //--Send all files
          if (uploadAllFiles())
          { //--Mark upload date on local db
            sendEndUpload();
            updateUploadDates();
          }else{
            result = false;
          }
        }
      }
      if (cancelled) result = false;
      return result;
    }
    
    /**
     * Stamps date_filesupload and date_local_filesupload for this table, and date_lastupload on
     * the datasource, in SQLite epoch seconds.
     */
    private void updateUploadDates()
    { //--Save upload dates for this table and datasource
      dbMain.execSQL("UPDATE datasources_tables SET date_filesupload = strftime('%s','now'), date_local_filesupload = strftime('%s','now') WHERE datasources_id = ? AND name = ?", uploadInfo.id, table);
      dbMain.execSQL("UPDATE datasources SET date_lastupload = strftime('%s','now') WHERE id = ?", uploadInfo.id);
    }
    
    /**
     * Same rule as the special task's getFolderName: drop one trailing slash, then keep the last
     * segment with its leading slash.
     */
    private String getFolderName( String filePath)
    {
      String folderName;
      if (filePath.endsWith("/"))
      {
        filePath = filePath.substring(0, filePath.length()-1);
      }
      folderName = filePath; //--Default
      int pos = filePath.lastIndexOf("/");
      if (pos >= 0) folderName = filePath.substring(pos);
      return folderName;
    }
  }
  //-----------------------------------------------------------------------------

  public interface OnUploadSpecialFinishedListener
  { //--Event on end-job
    /**
     * Called on the UI thread with PROCESS_FINISHED or PROCESS_CANCELED, and errors also arrive as
     * PROCESS_CANCELED; specialTask is still set during the call.
     */
    void onUploadSpecialFinished(int state);
  }
  
  /**
   * Called from notifyFilesFinished on the UI thread, before processFinishedListener; filesTask is
   * still set during the call.
   */
  public interface OnUploadFilesFinishedListener
  { //--Event on end-job
    void onUploadFilesFinished(int state);
  }

}
