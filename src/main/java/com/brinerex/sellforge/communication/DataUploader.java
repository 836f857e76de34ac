/*
 * Uploads records and files kept on the device to a data-source server, using three background
 * tasks built the same way. Each task parses a JSON job, checks the licence and logs in with
 * encrypted parameters. It then sends each item, posts an end marker and, for the table and file
 * tasks, stamps upload dates. startTableUpload and startSpecialUpload build the job JSON and start
 * a task only when none of that kind is held. Progress text goes through reportStatus, and the
 * final state code (2 success, 3 failure or cancel) goes to a listener, an event post or a
 * callback. Each finish method then clears the owner's reference to its task.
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
import com.brinerex.sellforge.utils.Encryptor;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUploader extends DocumentTransfer {
   /**
    * References to the task of each kind. A non-null reference blocks a new start of that kind
    * until the matching finish method sets it back to null.
    */
   private SpecialUploadTask specialTask = null;
   private TableUploadTask tableTask = null;
   private FileUploadTask fileTask = null;
   /**
    * Receives only the special task's final state code. resultCallback receives the file task's
    * state code, and the table task reports through an event post instead.
    */
   private DataUploader.SpecialUploadListener listener = null;
   private DataUploader.ResultCallback resultCallback = null;

   /**
    * The data-source id is kept by the base class and copied into every job's JSON under the key
    * datasource.
    */
   public DataUploader(long datasourceId) {
      super(datasourceId);
   }

   void setListener(DataUploader.SpecialUploadListener listener) {
      this.listener = listener;
   }

   /**
    * Called from SpecialUploadTask.onPostExecute on the main thread. It passes the state code to
    * the listener and then to progressListener, and drops the task reference so a new special
    * upload can start.
    */
   private void finishSpecial(int result) {
      if(this.listener != null) {
         this.listener.onUploadSpecialFinished(result);
      }

      if(this.progressListener != null) {
         this.progressListener.onResultCode(result);
      }

      this.specialTask = null;
   }

   /**
    * Finish path for the table task. It broadcasts a FINISHED UploaderEvent carrying the state
    * code on the shared client, informs progressListener, and frees tableTask for the next
    * startTableUpload.
    */
   private void postFinished(int result) {
      SharedClientHolder.getClient().post(new UploaderEvent(UploaderEvent.Type.FINISHED, result));
      if(this.progressListener != null) {
         this.progressListener.onResultCode(result);
      }

      this.tableTask = null;
   }

   /**
    * Finish path for the file task. The state code goes to resultCallback and progressListener,
    * then fileTask is released.
    */
   private void finishFiles(int result) {
      if(this.resultCallback != null) {
         this.resultCallback.onFinished(result);
      }

      if(this.progressListener != null) {
         this.progressListener.onResultCode(result);
      }

      this.fileTask = null;
   }

   /**
    * Builds {datasource, type, rows} and runs it on a new SpecialUploadTask. A call made while a
    * special task is still referenced does nothing at all.
    */
   void startSpecialUpload(int type, int[] rows) {
      if(this.specialTask == null) {
         JSONObject data = new JSONObject();

         try {
            JSONArray rowsa = new JSONArray();

            // Each row id is copied into the JSON array. An empty array gives a job with no rows;
            // after the licence check and login, that job ends as a success with zero rows sent.
            for(int row : rows) {
               rowsa.put(row);
            }

            data.put("datasource", this.datasourceId);
            data.put("type", type);
            data.put("rows", rowsa);
            this.specialTask = new DataUploader.SpecialUploadTask();
            // execute runs onPreExecute on the calling thread, so this has to be called from the
            // main thread as AsyncTask requires. The whole job travels as one JSON string in
            // params[0].
            this.specialTask.execute(new String[]{data.toString()});
         } catch (Exception ex) {
            // JSON or start errors are not thrown to the caller. The localised init-error text and
            // the exception message are shown on two lines through reportStatus.
            this.reportStatus(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" + ex.getMessage());
         }
      }

   }

   /**
    * Table job {datasource, table, rows, deep}. A nonzero deep makes the task also serialise and
    * stamp child tables for dealers, customers and orders_header.
    */
   public void startTableUpload(String table, int[] rows, int deep) {
      if(this.tableTask == null) {
         try {
            JSONObject data = new JSONObject();
            JSONArray rowsa = new JSONArray();

            for(int row : rows) {
               rowsa.put(row);
            }

            data.put("datasource", this.datasourceId);
            data.put("table", table);
            data.put("rows", rowsa);
            data.put("deep", deep);
            this.tableTask = new DataUploader.TableUploadTask();
            this.tableTask.execute(new String[]{data.toString()});
         } catch (Exception ex) {
            this.reportStatus(AppGlobal.getAppContext().getString(R.string.error_init_task) + "\n" + ex.getMessage());
         }
      }

   }

   /**
    * Only the table task can be cancelled here. A running one (state 1) gets its cancelled flag
    * set and stops at its next check between steps, and a request already sent runs to its end. In
    * any other state the reference is just dropped.
    */
   public void cancel() {
      if(this.tableTask != null && this.tableTask.getState() == 1) {
         this.reportStatus(AppGlobal.getAppContext().getString(R.string.cancelling_conn));
         this.tableTask.requestCancel();
      } else {
         this.tableTask = null;
      }

   }

   /**
    * Busy means at least one held task is in state 1, that is, between onPreExecute and
    * onPostExecute. States 0, 2 and 3 count as idle.
    */
   public boolean isRunning() {
      boolean busy = false;
      if(this.tableTask != null && this.tableTask.getState() == 1) {
         busy = true;
      }

      if(this.fileTask != null && this.fileTask.getState() == 1) {
         busy = true;
      }

      if(this.specialTask != null && this.specialTask.getState() == 1) {
         busy = true;
      }

      return busy;
   }

   public interface SpecialUploadListener {
      void onUploadSpecialFinished(int result);
   }

   public interface ResultCallback {
      void onFinished(int result);
   }

   /**
    * Background job that sends a list of files belonging to one table row. Unlike the other two
    * tasks, it reaches its outer object through the owner field instead of DataUploader.this.
    */
   private class FileUploadTask extends AsyncTask<String, String, Boolean> {
      /**
       * 0 created, 1 running, 2 finished with success, 3 failed or cancelled; read by isRunning
       * through getState.
       */
      private int state;
      private String action;
      private String table;
      private String userName;
      private String userKey;
      /**
       * In this task the flag is set only by connect when the server version is not supported. The
       * steps of the run check it between calls.
       */
      private boolean cancelled;
      private Long startTime;
      private DocumentTransfer.DocumentRecord source;
      private String errorMessage;
      /**
       * Number of files the server confirmed. It is shown in the final message even after a
       * failure, as the count probably sent.
       */
      private Integer sentCount;
      final DataUploader owner;

      private FileUploadTask() {
         super();
         this.owner = DataUploader.this;
         this.state = 0;
         this.cancelled = false;
      }

      protected void onPreExecute() {
         this.state = 1;
         this.startTime = Long.valueOf(SystemClock.elapsedRealtime());
      }

      /**
       * Runs on the main thread. Each publishProgress call in this task passes exactly one
       * message, so only msg[0] is used.
       */
      protected void onProgressUpdate(String... msg) {
         this.owner.reportStatus(msg[0]);
      }

      /**
       * Any exception from parsing, login or sending is caught here. Its message is stored in
       * errorMessage and shown, and the task returns false so onPostExecute still runs and reports
       * state 3.
       */
      protected Boolean doInBackground(String... params) {
         boolean result;
         try {
            this.sentCount = Integer.valueOf(0);
            this.parseParams(params);
            // Without licence data, or with a licence date more than 30 days away, the option is not available
            boolean demo = false;
            if(this.source.getLicence().length() == 0 || this.source.getLicenceCheckTime() == 0L) {
               demo = true;
            }

            // Example: a check time 31 days away gives 31 × 86400 = 2678400 s, above the 2592000 s
            // limit, so the task stops with the demo message. Because of the absolute value, past
            // and future offsets count the same.
            if(!demo && Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - this.source.getLicenceCheckTime()) > 2592000L) {
               demo = true;
            }

            if(demo) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.option_not_available_demo)});
               result = false;
               return Boolean.valueOf(result);
            }

            if(this.cancelled) {
               result = false;
               return Boolean.valueOf(result);
            }

            result = this.uploadAll();
            // A cancel raised during uploadAll, such as by an unsupported server version, turns a
            // true result into false.
            if(this.cancelled) {
               result = false;
            }
         } catch (Exception ex) {
            this.errorMessage = ex.getMessage();
            this.publishProgress(new String[]{this.errorMessage});
            result = false;
         }

         return Boolean.valueOf(result);
      }

      protected void onPostExecute(Boolean result) {
         // Elapsed time since onPreExecute, cut down to whole seconds by integer division. For
         // example, 4999 ms shows as 4 s.
         long dtsec = (SystemClock.elapsedRealtime() - this.startTime.longValue()) / 1000L;
         String msg;
         // The message is chosen in this order: cancelled first, then success with the file count,
         // else an error text with the count probably sent, a pointer to the log and the last
         // errorMessage.
         if(this.cancelled) {
            msg = AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, new Object[]{Long.valueOf(dtsec)});
         } else if(result.booleanValue()) {
            msg = AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, new Object[]{Long.valueOf(dtsec)}) + "\n" + AppGlobal.getAppContext().getString(R.string.x_files_sent, new Object[]{this.sentCount});
         } else {
            msg = AppGlobal.getAppContext().getString(R.string.proc_error_after_x_sec, new Object[]{Long.valueOf(dtsec)}) + " \n" + AppGlobal.getAppContext().getString(R.string.probably_x_files_sent, new Object[]{this.sentCount}) + AppGlobal.getAppContext().getString(R.string.check_log) + "\n" + this.errorMessage;
         }

         this.owner.reportStatus(msg);
         // A cancelled run ends in state 3 even if the result was true, so callbacks see success
         // only for a complete, uncancelled run.
         if(!this.cancelled && result.booleanValue()) {
            this.state = 2;
         } else {
            this.state = 3;
         }

         this.owner.finishFiles(this.state);
      }

      private int getState() {
         return this.state;
      }

      /**
       * The action is fixed to puttablefile. source is an inner DocumentRecord loaded from table,
       * rowid, dealerid and path, and each string in the files array becomes a log line to upload,
       * in array order.
       */
      private void parseParams(String[] params) throws Exception {
         JSONObject json = new JSONObject(params[0]);
         this.action = "puttablefile";
         this.table = json.getString("table");
         this.source = this.owner.new DocumentRecord(json.getInt("datasource"));
         this.source.load(this.table, Integer.valueOf(json.getInt("rowid")), Integer.valueOf(json.getInt("dealerid")), json.getString("path"));
         JSONArray logs = json.getJSONArray("files");
         int len = logs.length();

         for(int i = 0; i < len; ++i) {
            this.source.addLogLine(logs.getString(i));
         }

      }

      /**
       * Order is connect, send every file, send the end marker, then stamp dates. The end marker
       * and the dates are written only when every file went through.
       */
      private boolean uploadAll() throws Exception {
         this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.connecting_server)});
         this.connect();
         if(this.cancelled) {
            return false;
         } else {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.name) + ": " + this.userName});
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_to_server) + " " + this.source.getServerUrl()});
            if(this.cancelled) {
               return false;
            } else if(!this.sendAllFiles()) {
               return false;
            } else {
               this.sendEnd();
               this.updateDates();
               return true;
            }
         }
      }

      /**
       * Logs in with putuserdata.php. A response whose success flag is set counts as unreachable:
       * the task switches the source between its servers and retries once, using getuserdata.php.
       * After that, a set flag or a result of 0 throws, and the run ends with that message.
       */
      private void connect() throws Exception {
         HashMap par = this.buildUserParams();
         ApiResponse resp = NetworkClient.requestJsonFor(this.source, "putuserdata.php", par);
         // On a connection failure retry once on the alternate server
         if(resp.success) {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.cant_connect) + ": " + resp.message});
            this.source.toggleServerInLan();
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.connecting_server) + " (2)"});
            resp = NetworkClient.requestJsonFor(this.source, "getuserdata.php", par);
         }

         if(resp.success) {
            throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + ": " + resp.message);
         } else if(Integer.parseInt(resp.json.getString("result")) == 0) {
            throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + ": " + resp.json.optString("text", AppGlobal.getAppContext().getString(R.string.unknow_error)));
         } else {
            // The key from the login goes into every later request of this run: PAR_E for files
            // and b for the end marker.
            this.userName = resp.json.optString("name");
            this.userKey = resp.json.optString("key");
            // An unsupported server version marks the run as cancelled instead of throwing.
            // uploadAll then stops, and the final message reads as a cancel.
            if(!this.owner.isVersionSupported(resp.json.optString("vserver"))) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.old_server_version)});
               this.cancelled = true;
            } else if(!resp.json.has("tableallowed") || resp.json.getString("tableallowed").compareTo("1") != 0) {
               throw new Exception(AppGlobal.getAppContext().getString(R.string.error_table_x_not_allowed, new Object[]{this.table}));
            }

         }
      }

      /**
       * Each login value is encrypted on its own with Encryptor: a is the fixed greeting, b and c
       * the data source credentials, d the action, e the table and f the app version code.
       */
      private HashMap<String, String> buildUserParams() {
         HashMap par = new HashMap();
         par.put("a", Encryptor.encryptString("helo", true));
         par.put("b", Encryptor.encryptString(this.source.getUser(), true));
         par.put("c", Encryptor.encryptString(this.source.getPassword(), true));
         par.put("d", Encryptor.encryptString(this.action, true));
         par.put("e", Encryptor.encryptString(this.table, true));
         par.put("f", Encryptor.encryptString(String.valueOf(AppUtils.getVersionCode()), true));
         return par;
      }

      /**
       * Stops at the first file that fails or at a cancel. sentCount then counts only the files
       * before that point.
       */
      private boolean sendAllFiles() throws Exception {
         for(int index = 0; index < this.source.logLines.size(); ++index) {
            if(this.cancelled) {
               return false;
            }

            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.preparing_file_x, new Object[]{this.source.logLines.get(index)})});
            if(!this.sendFile(this.source.logLines.get(index))) {
               return false;
            }

            ++this.sentCount;
         }

         return true;
      }

      /**
       * An empty source.code is reported as row not found. The file is looked up in the
       * source.remark directory, and a missing file fails the whole run instead of being skipped.
       */
      private boolean sendFile(String logline) throws Exception {
         boolean result;
         if(!TextUtils.isEmpty(this.source.code)) {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_to_server)});
            File logFile = new File(this.source.remark, logline);
            if(!logFile.exists()) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.file_x_not_found, new Object[]{logline})});
               result = false;
            } else if(this.uploadFileContent(logline)) {
               result = true;
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.file_sent)});
            } else {
               result = false;
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.error_sending_file)});
            }
         } else {
            result = false;
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.row_not_found)});
         }

         return result;
      }

      /**
       * Posts one file with putuserfile.php, passing remark/logline as the extra path argument.
       * After a set success flag it switches server and retries once with the same script. Success
       * needs fileuploaded equal to OK; otherwise errorMessage gets the server's info text.
       */
      private boolean uploadFileContent(String logline) throws Exception {
         HashMap par = new HashMap();
         par.put("PAR_A", Encryptor.encryptString(this.source.tableName, true));
         par.put("PAR_C", Encryptor.encryptString(this.source.dealerCode, true));
         par.put("PAR_B", Encryptor.encryptString(this.source.code, true));
         par.put("PAR_D", Encryptor.encryptString(logline, true));
         par.put("PAR_E", Encryptor.encryptString(this.userKey, true));
         // PAR_F carries the last folder of remark with its leading slash, as lastPathSegment
         // returns it.
         par.put("PAR_F", Encryptor.encryptString(this.lastPathSegment(this.source.remark), true));
         ApiResponse resp = NetworkClient.requestJsonWithSuffix(this.source, "putuserfile.php", par, this.source.remark + "/" + logline);
         if(resp.success) {
            this.source.toggleServerInLan();
            resp = NetworkClient.requestJsonWithSuffix(this.source, "putuserfile.php", par, this.source.remark + "/" + logline);
         }

         if(resp.success) {
            this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + "\n" + resp.message;
            return false;
         } else if(resp.json.has("fileuploaded")) {
            if(resp.json.getString("fileuploaded").compareTo("OK") != 0) {
               this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + " " + resp.json.getString("info");
               return false;
            } else {
               return true;
            }
         } else {
            this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + " " + resp.json.getString("info");
            return false;
         }
      }

      /**
       * Drops one trailing slash, then keeps the text from the last slash on, slash included. For
       * example, a/b/files/ gives /files, and a path with no slash comes back whole.
       */
      private String lastPathSegment(String path) {
         if(path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
         }

         int _ix = path.lastIndexOf("/");
         return _ix >= 0?path.substring(_ix):path;
      }

      /**
       * Sends endupload with the user key. The response is not read, so a failed end marker does
       * not fail the run.
       */
      private void sendEnd() {
         HashMap par = new HashMap();
         par.put("a", Encryptor.encryptString("endupload", true));
         par.put("b", Encryptor.encryptString(this.userKey, true));
         this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_end)});
         NetworkClient.requestJsonFor(this.source, "putuserdata.php", par);
      }

      /**
       * Stamps the file-upload dates of this table's datasources_tables row and the data source's
       * last upload time. SQLite's strftime('%s','now') supplies the current Unix time in seconds.
       */
      private void updateDates() {
         this.owner.session.execSQL("UPDATE datasources_tables SET date_filesupload = strftime(\'%s\',\'now\'), date_local_filesupload = strftime(\'%s\',\'now\') WHERE datasources_id = ? AND name = ?", new Object[]{Long.valueOf(this.source.getId()), this.table});
         this.owner.session.execSQL("UPDATE datasources SET date_lastupload = strftime(\'%s\',\'now\') WHERE id = ?", new Object[]{Long.valueOf(this.source.getId())});
      }
   }

   /**
    * Background job that uploads table rows. Orders and invoices are turned into JSON through
    * their models and other tables straight from the database; each row is then posted, its files
    * sent and the row stamped as sent. The table field doubles as the name sent to the server
    * during order and invoice posts.
    */
   private class TableUploadTask extends AsyncTask<String, String, Boolean> {
      private int state = 0;
      private boolean cancelled = false;
      private Long startTime;
      private Integer deep;
      private String action;
      private String table;
      private String userName;
      private String userKey;
      /**
       * Code the server returns in newcode. It is reset for each row and written back to that row
       * when not empty.
       */
      private String orderCode = "";
      /**
       * Set to setexported when a failed post's response has that key, so the caller still marks
       * the row as sent.
       */
      private String exportStatus;
      private DocumentTransfer.TextResult source;
      private String errorMessage;
      private Integer sentCount;
      /**
       * Every table name passed to buildTableJson during this run, with repeats. updateDates walks
       * it to stamp the upload dates.
       */
      private ArrayList<String> tableNames;

      protected void onPreExecute() {
         this.state = 1;
         this.startTime = Long.valueOf(SystemClock.elapsedRealtime());
      }

      /**
       * Progress messages are shown one at a time on the main thread through the outer
       * reportStatus.
       */
      protected void onProgressUpdate(String... msg) {
         DataUploader.this.reportStatus(msg[0]);
      }

      protected Boolean doInBackground(String... params) {
         boolean result;
         try {
            this.sentCount = Integer.valueOf(0);
            this.parseParams(params);
            // Without licence data, or with a licence date more than 30 days away, the option is not available
            boolean demo = false;
            if(this.source.getLicence().length() == 0 || this.source.getLicenceCheckTime() == 0L) {
               demo = true;
            }

            if(!demo && Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - this.source.getLicenceCheckTime()) > 2592000L) {
               demo = true;
            }

            if(demo) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.option_not_available_demo)});
               result = false;
               return Boolean.valueOf(result);
            }

            if(this.cancelled) {
               result = false;
               return Boolean.valueOf(result);
            }

            // A data source id of 0 or less is treated as a data source that was not found, and
            // nothing is sent.
            if(this.source.getId() > 0L) {
               result = this.uploadAll();
            } else {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.ds_x_not_found, new Object[]{Long.valueOf(this.source.getId())})});
               result = false;
            }
         } catch (Exception ex) {
            this.errorMessage = ex.getMessage();
            this.publishProgress(new String[]{this.errorMessage});
            result = false;
         }

         return Boolean.valueOf(result);
      }

      protected void onPostExecute(Boolean result) {
         long dtsec = (SystemClock.elapsedRealtime() - this.startTime.longValue()) / 1000L;
         String msg;
         if(this.cancelled) {
            msg = AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, new Object[]{Long.valueOf(dtsec)});
         } else if(result.booleanValue()) {
            // The success text reports sentCount as the number of rows.
            msg = AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, new Object[]{Long.valueOf(dtsec)}) + " " + AppGlobal.getAppContext().getString(R.string.num_rows) + ": " + this.sentCount;
         } else {
            msg = AppGlobal.getAppContext().getString(R.string.proc_error_after_x_sec, new Object[]{Long.valueOf(dtsec)}) + " \n" + AppGlobal.getAppContext().getString(R.string.probably_x_rows_sent, new Object[]{this.sentCount}) + " " + AppGlobal.getAppContext().getString(R.string.check_log) + "\n[" + this.errorMessage + "]";
         }

         DataUploader.this.reportStatus(msg);
         if(!this.cancelled && result.booleanValue()) {
            this.state = 2;
         } else {
            this.state = 3;
         }

         // The state code, 2 or 3, is broadcast through postFinished, which also frees the outer
         // tableTask.
         DataUploader.this.postFinished(this.state);
      }

      /**
       * Only sets the flag. sendAllRows reads it after each row, and the send helpers read it
       * before posting, so a request already sent is not interrupted.
       */
      private void requestCancel() {
         this.cancelled = true;
      }

      private int getState() {
         return this.state;
      }

      /**
       * The action is fixed to puttabledata. Row ids are kept as strings because they are later
       * put into SQL text and file names as they are.
       */
      private void parseParams(String[] params) throws Exception {
         JSONObject json = new JSONObject(params[0]);
         this.action = "puttabledata";
         this.table = json.getString("table");
         this.deep = Integer.valueOf(json.getInt("deep"));
         this.source = new DocumentTransfer.TextResult(json.getInt("datasource"));
         JSONArray rows = json.getJSONArray("rows");
         this.source.items = new String[rows.length()];
         int len = rows.length();

         for(int _ix = 0; _ix < len; ++_ix) {
            this.source.items[_ix] = rows.getString(_ix);
         }

      }

      /**
       * tableNames is reset here, before any row is serialised, so only the tables of this run get
       * stamped.
       */
      private boolean uploadAll() throws Exception {
         this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.initializing)});
         this.connect();
         if(this.cancelled) {
            return false;
         } else {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.name) + ": " + this.userName});
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_to_server) + " " + this.source.getServerUrl()});
            if(this.cancelled) {
               return false;
            } else {
               this.tableNames = new ArrayList();
               if(!this.sendAllRows()) {
                  return false;
               } else {
                  this.sendEnd();
                  this.updateDates();
                  return true;
               }
            }
         }
      }

      private void connect() throws Exception {
         HashMap par = this.buildUserParams();
         // Same handshake as the file task: greeting, credentials, action puttabledata and the
         // table name. On a set success flag it switches server once and retries with
         // getuserdata.php.
         ApiResponse resp = NetworkClient.requestJsonFor(this.source, "putuserdata.php", par);
         // On a connection failure retry once on the alternate server
         if(resp.success) {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.cant_connect) + ": " + resp.message});
            this.source.toggleServerInLan();
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.connecting_server) + " (2)"});
            resp = NetworkClient.requestJsonFor(this.source, "getuserdata.php", par);
         }

         if(resp.success) {
            throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + ": " + resp.message);
         } else if(Integer.parseInt(resp.json.getString("result")) == 0) {
            throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + ": " + resp.json.optString("text", AppGlobal.getAppContext().getString(R.string.unknow_error)));
         } else {
            this.userName = resp.json.optString("name");
            this.userKey = resp.json.optString("key");
            // An unsupported server version cancels the run. Without tableallowed equal to 1, the
            // run ends with an error naming the table.
            if(!DataUploader.this.isVersionSupported(resp.json.optString("vserver"))) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.old_server_version)});
               this.cancelled = true;
            } else if(!resp.json.has("tableallowed") || resp.json.getString("tableallowed").compareTo("1") != 0) {
               throw new Exception(AppGlobal.getAppContext().getString(R.string.error_table_x_not_allowed, new Object[]{this.table}));
            }

         }
      }

      private HashMap<String, String> buildUserParams() {
         HashMap par = new HashMap();
         par.put("a", Encryptor.encryptString("helo", true));
         par.put("b", Encryptor.encryptString(this.source.getUser(), true));
         par.put("c", Encryptor.encryptString(this.source.getPassword(), true));
         par.put("d", Encryptor.encryptString(this.action, true));
         par.put("e", Encryptor.encryptString(this.table, true));
         par.put("f", Encryptor.encryptString(String.valueOf(AppUtils.getVersionCode()), true));
         return par;
      }

      /**
       * Each row goes through three steps, and any of them can end the whole run: the post for its
       * table type, markSent, then the count. A row that was posted but fails markSent is not
       * counted.
       */
      private boolean sendAllRows() throws Exception {
         String[] arr = this.source.items;
         int len = arr.length;

         for(int i = 0; i < len; ++i) {
            // orderCode is cleared for each row, so a code returned for the previous row is never
            // written into this one.
            this.orderCode = "";
            String ixs = arr[i];
            // Progress shows the 1-based position, for example sending data 3/10.
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_data) + " " + (i + 1) + "/" + len});
            switch(this.table) {
            case "orders_header":
               if(!this.sendOrder(ixs)) {
                  return false;
               }

               if(!this.markSent(ixs)) {
                  return false;
               }

               ++this.sentCount;
               break;
            case "invoices_charge":
               if(!this.sendInvoice(ixs)) {
                  return false;
               }

               if(!this.markSent(ixs)) {
                  return false;
               }

               ++this.sentCount;
               break;
            default:
               if(!this.sendRow(ixs)) {
                  return false;
               }

               if(!this.markSent(ixs)) {
                  return false;
               }

               ++this.sentCount;
            }

            // The cancel flag is read only after a row is complete, so this loop never leaves a
            // row half-stamped.
            if(this.cancelled) {
               return false;
            }
         }

         return true;
      }

      /**
       * Loads the order by header id; an order id of 0 or less means the row is missing. Before
       * posting, it backs up the order, records an exp usage stat and rechecks totals, then shows
       * code, ids, names and grand total.
       */
      private boolean sendOrder(String ixs) throws Exception {
         boolean result;
         OrderEntry order = new OrderEntry(Long.parseLong(ixs));
         OrderHeader2 header = order.getHeader();
         if(header.getOrderId() <= 0L) {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.row_not_found)});
            result = false;
         } else {
            AppUtils.backupOrder(order.getHeaderId());
            header.addUsestat("exp", false);
            order.validateTotals();
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.code) + ": " + header.getCode() + " / " + header.getOrderId() + "\n" + header.getDealerName() + " / " + header.getCustomerName() + " / " + header.getGrandTotal().toPlainString() + AppUtils.settings.currency});
            String json = order.toJson();
            // An empty JSON means the order could not be serialised. Its summary text is shown
            // instead, and the row fails.
            if(json.length() == 0) {
               this.publishProgress(new String[]{order.getSummaryText()});
               result = false;
            } else if(this.cancelled) {
               result = false;
            } else {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_to_server)});
               // The send name becomes Xorders_header only for the post, so the server receives
               // that name in parameter c. It is set back to orders_header on both outcomes, so
               // markSent and uploadRowFiles work on the local table.
               this.table = "Xorders_header";
               this.exportStatus = "";
               if(!this.postOrder(json, header)) {
                  this.table = "orders_header";
                  // A failed post whose response carried setexported still stamps the row with
                  // _date_sent and status 2 before the run stops.
                  if(this.exportStatus.compareTo("setexported") == 0) {
                     this.markSent(ixs);
                  }

                  this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.error_sending_data)});
                  result = false;
               } else {
                  this.table = "orders_header";
                  if(!this.uploadRowFiles(ixs)) {
                     result = false;
                  } else {
                     if(!TextUtils.isEmpty(this.orderCode)) {
                        // Stores the code returned by the server on the local order header.
                        DataUploader.this.database.execute("UPDATE orders_header SET code = :code WHERE id = :id", new Object[]{this.orderCode, ixs});
                     }

                     this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.data_sent)});
                     result = true;
                  }
               }
            }
         }

         return result;
      }

      /**
       * Needs both the charge and its invoice header to exist with positive ids. It backs up the
       * charge, shows header code and charge total, and posts the charge JSON under the name
       * Xinvoices_charge. The name is restored and setexported handled as in sendOrder.
       */
      private boolean sendInvoice(String ixs) throws Exception {
         boolean result;
         InvoiceChargeEntry invoice = new InvoiceChargeEntry(Long.parseLong(ixs));
         InvoiceHeaderEntry header = new InvoiceHeaderEntry(invoice.getInvoiceHeaderId());
         if(header.getId() > 0L && invoice.getId() > 0L) {
            AppUtils.backupCharge(invoice.getId());
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.code) + ": " + header.getCode() + " / " + invoice.getId() + "\n" + header.getDealerName() + " / " + header.getCustomerName() + " / " + invoice.getTotal() + AppUtils.settings.currency});
            String json = invoice.toJSONString();
            if(json.length() == 0) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.error_sending_data)});
               result = false;
            } else if(this.cancelled) {
               result = false;
            } else {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_to_server)});
               this.table = "Xinvoices_charge";
               this.exportStatus = "";
               if(!this.sendJson(json)) {
                  this.table = "invoices_charge";
                  if(this.exportStatus.compareTo("setexported") == 0) {
                     this.markSent(ixs);
                  }

                  this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.error_sending_data)});
                  result = false;
               } else {
                  this.table = "invoices_charge";
                  if(!this.uploadRowFiles(ixs)) {
                     result = false;
                  } else {
                     if(this.orderCode.length() > 0) {
                        DataUploader.this.database.execute("UPDATE invoices_charge SET code = ? WHERE id = ?", new Object[]{this.orderCode, ixs});
                     }

                     this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.data_sent)});
                     result = true;
                  }
               }
            }
         } else {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.row_not_found)});
            result = false;
         }

         return result;
      }

      /**
       * Path for any table other than orders and invoices. It reads the row with SELECT *, builds
       * JSON, posts it and uploads files. For orders_header it first backs up the order and
       * rechecks its totals, as sendOrder does.
       */
      private boolean sendRow(String ixs) throws Exception {
         boolean result;
         if(this.table.compareTo("orders_header") == 0) {
            OrderEntry order = new OrderEntry(Long.parseLong(ixs));
            if(order.getHeader().getOrderId() > 0L) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.do_backup)});
               AppUtils.backupOrder(order.getHeaderId());
               order.getHeader().addUsestat("exp", false);
               order.validateTotals();
            }
         }

         // ixs is put into the SQL text as it is, so it has to be a plain numeric id.
         Cursor cursor = DataUploader.this.database.query("SELECT * FROM " + this.table + " WHERE id = " + ixs);
         if(cursor != null && cursor.getCount() > 0) {
            // Reads the code column without moving the cursor first, which assumes the query
            // leaves it on its first row.
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.code) + ": " + cursor.getString(cursor.getColumnIndex("code"))});
            String json = this.buildRowJson(ixs, cursor);
            // The cursor is closed after serialisation and before any network call.
            cursor.close();
            if(this.cancelled) {
               return false;
            } else {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_to_server)});
               if(this.sendJson(json)) {
                  if(this.uploadRowFiles(ixs)) {
                     this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.data_sent)});
                     result = true;
                  } else {
                     result = false;
                  }
               } else {
                  this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.error_sending_data)});
                  result = false;
               }

               return result;
            }
         } else {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.row_not_found)});
            if(cursor != null) {
               cursor.close();
            }

            return false;
         }
      }

      /**
       * With deep set, dealers and customers add their contacts after the parent object.
       * orders_header adds its footer and lines, each as its own table object in the returned
       * array.
       */
      private String buildRowJson(String ixs, Cursor c) throws Exception {
         JSONArray rows = new JSONArray();
         JSONObject data = this.buildTableJson(this.table, c);
         if(this.deep.intValue() != 0) {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.checking_subtables)});
            Cursor son;
            switch(this.table) {
            case "dealers":
               rows.put(data);
               son = DataUploader.this.database.query("SELECT * FROM dealers_contacts WHERE dealers_id = " + ixs);
               rows.put(this.buildTableJson("dealers_contacts", son));
               son.close();
               break;
            case "customers":
               rows.put(data);
               son = DataUploader.this.database.query("SELECT * FROM customers_contacts WHERE customers_id = " + ixs);
               rows.put(this.buildTableJson("custormers_contacts", son));
               this.tableNames.add("customers_contacts");
               son.close();
               break;
            case "orders_header":
               JSONArray fields = data.getJSONArray("fields");
               int len = fields.length();
               int statusIndex;

               // Locate the "status" column and send every row with status 2
               for(statusIndex = 0; statusIndex < len && fields.optString(statusIndex).compareTo("status") != 0; ++statusIndex) {
                  ;
               }

               // Without a status column nothing changes. Otherwise that column in every data row
               // is replaced with the string 2, so a local status of 1 is sent as 2.
               if(statusIndex < len) {
                  JSONArray dataRows = data.getJSONArray("data");
                  int r = dataRows.length();

                  for(int i = 0; i < r; ++i) {
                     dataRows.getJSONArray(i).put(statusIndex, String.valueOf(2));
                  }
               }

               rows.put(data);
               // Child rows are matched on orders_header_id, the parent's id; footer comes before
               // lines in the array.
               son = DataUploader.this.database.query("SELECT * FROM orders_footer WHERE orders_header_id = " + ixs);
               rows.put(this.buildTableJson("orders_footer", son));
               son.close();
               son = DataUploader.this.database.query("SELECT * FROM orders_line WHERE orders_header_id = " + ixs);
               rows.put(this.buildTableJson("orders_line", son));
               son.close();
               break;
            default:
               break;
            }
         }

         return rows.toString();
      }

      /**
       * Serialises the remaining cursor rows into {table, numrows, fields, data}. Columns starting
       * with _ are left out, as are date_exported, locked and date_serverupdated.
       * date_localupdated is sent under the name date_serverupdated and id as _id_owner, while
       * values are still read by the local names kept in fields.
       */
      private JSONObject buildTableJson(String table, Cursor c) throws Exception {
         this.tableNames.add(table);
         ArrayList fields = new ArrayList();
         JSONArray head = new JSONArray();
         String[] columnNames = c.getColumnNames();

         for(String s : columnNames) {
            if(s.substring(0, 1).compareTo("_") != 0 && s.compareTo("date_exported") != 0 && s.compareTo("locked") != 0 && s.compareTo("date_serverupdated") != 0) {
               if(s.compareTo("date_localupdated") == 0) {
                  head.put("date_serverupdated");
                  fields.add("date_localupdated");
               } else if(s.compareTo("id") == 0) {
                  head.put("_id_owner");
                  fields.add("id");
               } else {
                  head.put(s);
                  fields.add(s);
               }
            }
         }

         JSONObject result = new JSONObject();
         result.put("table", table);
         result.put("numrows", String.valueOf(c.getCount()));
         result.put("fields", head);
         JSONArray dataRows = new JSONArray();

         // Reads from the current position to the end without moving to the first row, so the
         // cursor must already be on it. An empty cursor gives an empty data array.
         while(!c.isAfterLast()) {
            JSONArray rowValues = new JSONArray();

            for(int i = 0; i < fields.size(); ++i) {
               String fieldName = (String)fields.get(i);
               String val = c.getString(c.getColumnIndex(fieldName));
               // Nulls become empty strings, so every row has one value for each field.
               if(val == null) {
                  val = "";
               }

               // Foreign keys are sent as the referenced row's code, or its id when it has none
               if(fieldName.endsWith("_id")) {
                  String referTable;
                  Cursor cref;
                  if(val.length() > 0) {
                     // Example: dealers_id 5 runs SELECT id, code FROM dealers WHERE id = 5 and
                     // sends that dealer's code, or 5 when the code is null or empty. No matching
                     // row, or an empty value, sends 0.
                     referTable = fieldName.substring(0, fieldName.length() - 3);
                     cref = DataUploader.this.database.query("SELECT id, code FROM " + referTable + " WHERE id = " + val);
                     if(cref.getCount() == 1) {
                        if(!cref.isNull(1) && cref.getString(1).length() != 0) {
                           val = cref.getString(1);
                        } else {
                           val = cref.getString(0);
                        }
                     } else {
                        val = "0";
                     }

                     cref.close();
                  } else {
                     val = "0";
                  }
               }

               rowValues.put(val);
            }

            dataRows.put(rowValues);
            c.moveToNext();
         }

         result.put("data", dataRows);
         return result;
      }

      /**
       * Posts without an order header, so a returned grand total is logged as it is, with no
       * comparison.
       */
      private boolean sendJson(String dataJson) throws Exception {
         return this.postOrder(dataJson, (OrderHeader2)null);
      }

      /**
       * Sends the JSON with putuserdata.php, using the current send name in parameter c. There is
       * no server switch here: a set success flag fails at once with the response message.
       * dataupdated equal to OK is the only success.
       */
      private boolean postOrder(String dataJson, OrderHeader2 header) throws Exception {
         boolean result;
         HashMap par = this.buildPostParams(dataJson);
         ApiResponse resp = NetworkClient.requestJsonFor(this.source, "putuserdata.php", par);
         if(resp.success) {
            this.errorMessage = resp.message;
            result = false;
         } else if(resp.json.has("dataupdated") && resp.json.getString("dataupdated").compareTo("OK") == 0) {
            StringBuilder logTxt = new StringBuilder();
            // newcode is kept in orderCode for the caller to write back. A labelled line is logged
            // only for the order table names and invoices_charge.
            if(resp.json.has("newcode")) {
               this.orderCode = resp.json.optString("newcode", "");
               switch(this.table) {
               case "Xorders_header":
               case "orders_header":
                  logTxt.append(AppGlobal.getAppContext().getString(R.string.order_code));
                  logTxt.append(": ");
                  logTxt.append(this.orderCode);
                  break;
               case "invoices_charge":
                  logTxt.append(AppGlobal.getAppContext().getString(R.string.invoice_code));
                  logTxt.append(": ");
                  logTxt.append(this.orderCode);
                  break;
               default:
                  break;
               }
            }

            if(resp.json.has("grandtotal")) {
               if(logTxt.length() > 0) {
                  logTxt.append("\n\n");
               }

               if(header != null) {
                  // The server total is parsed with the dealer's decimal count, 0 by default.
                  BigDecimal server = AppUtils.toBigDecimal(resp.json.getString("grandtotal"), AppUtils.decimals.getDealerDecimals(header.getDealerId(), 0));
                  BigDecimal mobile = header.getGrandTotal();
                  BigDecimal sup = AppUtils.subtract(server, BigDecimal.ONE);
                  BigDecimal inf = AppUtils.add(server, BigDecimal.ONE);
                  // The totals match when the device total lies strictly within one unit of the
                  // server's. With a server total of 100.00, 99.01 to 100.99 show a plain total,
                  // while 99.00 or 101.00 produce the warning with both totals.
                  if(mobile.compareTo(sup) > 0 && mobile.compareTo(inf) < 0) {
                     logTxt.append(AppGlobal.getAppContext().getString(R.string.server_order_total));
                     logTxt.append(" ");
                     logTxt.append(resp.json.getString("grandtotal"));
                     logTxt.append(AppUtils.settings.currency);
                  } else {
                     logTxt.append(AppGlobal.getAppContext().getString(R.string.warning).toUpperCase());
                     logTxt.append("!!!\n");
                     logTxt.append(AppGlobal.getAppContext().getString(R.string.server_order_tablet));
                     logTxt.append(" ");
                     logTxt.append(header.getGrandTotal());
                     logTxt.append(AppUtils.settings.currency);
                     logTxt.append("\n");
                     logTxt.append(AppGlobal.getAppContext().getString(R.string.server_order_total));
                     logTxt.append(" ");
                     logTxt.append(resp.json.getString("grandtotal"));
                     logTxt.append(AppUtils.settings.currency);
                     logTxt.append("\n\n");
                  }
               } else {
                  logTxt.append(AppGlobal.getAppContext().getString(R.string.server_order_total));
                  logTxt.append(" ");
                  logTxt.append(resp.json.getString("grandtotal"));
                  logTxt.append(AppUtils.settings.currency);
               }
            }

            if(logTxt.length() > 0) {
               this.publishProgress(new String[]{logTxt.toString()});
            }

            result = true;
         } else {
            // On failure errorMessage keeps the server's text, or a generic unknown-error string
            // when there is none.
            this.errorMessage = resp.json.optString("text", AppGlobal.getAppContext().getString(R.string.unknow_error));
            if(resp.json.has("setexported")) {
               this.exportStatus = "setexported";
            }

            result = false;
         }

         return result;
      }

      /**
       * Collects the row's image files from the data source folder and posts each with
       * putuserfile.php. Tables other than orders_header and invoices_charge have no files, so
       * after the dealer lookup the loop does nothing and the method returns true.
       */
      private boolean uploadRowFiles(final String ixs) throws Exception {
         String path;
         ArrayList images = new ArrayList();
         String dealerId;
         long dealerIx;
         switch(this.table) {
         case "orders_header": {
            // The dealer comes from the row's dealers_id, 0 if none. For example, order 12 of
            // dealer 3 searches <datasource>/dealers/3/orders/files/ for 12_signature.png and
            // every file starting with 12_photo.
            dealerIx = DataUploader.this.database.selectLong("orders_header", "dealers_id", "id", ixs, 0L);
            path = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/orders/files".replace("%ID%", String.valueOf(dealerIx)) + "/";
            File file = new File(path + ixs + "_signature.png");
            if(file.exists()) {
               images.add(ixs + "_signature.png");
            }

            File filesDir = new File(path);
            File[] files = filesDir.listFiles(new FilenameFilter() {
               public boolean accept(File file, String s) {
                  return s.startsWith(ixs + "_photo");
               }
            });
            // listFiles returns null when the folder is missing or cannot be read, and that is
            // treated as no photos.
            if(files != null) {
               for(File item : files) {
                  images.add(item.getName());
               }
            }

            // This value goes to PAR_F as the folder name, files for orders and images_main for
            // charges.
            dealerId = "files";
            break;
         }
         case "invoices_charge": {
            dealerIx = DataUploader.this.database.selectLong("invoices_charge", "dealers_id", "id", ixs, 0L);
            // Charges take only photo files, from dealers/<dealer>/charges/images_main, and no
            // signature.
            path = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/charges/images_main".replace("%ID%", String.valueOf(dealerIx)) + "/";
            File filesDir = new File(path);
            File[] files = filesDir.listFiles(new FilenameFilter() {
               public boolean accept(File file, String s) {
                  return s.startsWith(ixs + "_photo");
               }
            });
            if(files != null) {
               for(File item : files) {
                  images.add(item.getName());
               }
            }

            dealerId = "images_main";
            break;
         }
         default:
            dealerIx = 0L;
            path = "";
            dealerId = "";
         }

         // The dealer's code for PAR_C, looked up by the id found above.
         String parDealer = DataUploader.this.database.selectString("dealers", "code", "id", String.valueOf(dealerIx));
         HashMap params = new HashMap();
         params.put("PAR_A", Encryptor.encryptString(this.table, true));
         params.put("PAR_B", Encryptor.encryptString("", true));
         params.put("PAR_C", Encryptor.encryptString(parDealer, true));
         params.put("PAR_E", Encryptor.encryptString(this.userKey, true));
         params.put("PAR_F", Encryptor.encryptString(dealerId, true));
         params.put("PAR_G", Encryptor.encryptString(ixs, true));

         // Only PAR_D changes from file to file. The first file that still fails after one server
         // switch and retry ends the run, and errorMessage holds the reason.
         for(Object image : images) {
            String item3 = (String)image;
            params.put("PAR_D", Encryptor.encryptString(item3, true));
            ApiResponse resp = NetworkClient.requestJsonWithSuffix(this.source, "putuserfile.php", params, path + item3);
            if(resp.success) {
               this.source.toggleServerInLan();
               resp = NetworkClient.requestJsonWithSuffix(this.source, "putuserfile.php", params, path + item3);
            }

            if(resp.success) {
               this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + "\n" + resp.message;
               return false;
            }

            if(!resp.json.has("fileuploaded")) {
               this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + " " + resp.json.getString("info");
               return false;
            }

            if(resp.json.getString("fileuploaded").compareTo("OK") != 0) {
               this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + " " + resp.json.getString("info");
               return false;
            }
         }

         return true;
      }

      /**
       * Parameters for a data post: a is the action, b the user key, c the current send name and d
       * the JSON, each encrypted on its own.
       */
      private HashMap<String, String> buildPostParams(String json) {
         HashMap par = new HashMap();
         par.put("a", Encryptor.encryptString(this.action, true));
         par.put("b", Encryptor.encryptString(this.userKey, true));
         par.put("c", Encryptor.encryptString(this.table, true));
         par.put("d", Encryptor.encryptString(json, true));
         return par;
      }

      /**
       * Stamps _date_sent with the current Unix time in seconds. orders_header and invoices_charge
       * also get status 2.
       */
      private boolean markSent(String ixs) {
         String now = String.valueOf(AppUtils.toEpochSeconds((new Date()).getTime()));
         StringBuilder sql = new StringBuilder();
         sql.append("UPDATE ");
         sql.append(this.table);
         sql.append(" SET _date_sent = ");
         sql.append(now);
         switch(this.table) {
         case "orders_header":
            sql.append(", status = ");
            sql.append(2);
            break;
         case "invoices_charge":
            sql.append(", status = 2");
            break;
         default:
            break;
         }

         // Example: row 12 of orders_header gives UPDATE orders_header SET _date_sent = <now>,
         // status = 2 WHERE id = 12.
         sql.append(" WHERE id = ").append(ixs);
         boolean result = DataUploader.this.database.execute(sql.toString());
         if(result && this.deep.intValue() != 0) {
            if(this.table.compareTo("orders_header") == 0) {
               // With deep set, order footer and lines get the same timestamp, and both updates
               // must succeed.
               result = DataUploader.this.database.execute("UPDATE orders_footer SET _date_sent = " + now + " WHERE orders_header_id = " + ixs) && DataUploader.this.database.execute("UPDATE orders_line SET _date_sent = " + now + " WHERE orders_header_id = " + ixs);
            } else if(this.table.compareTo("customers") == 0) {
               // Customer and dealer contacts are stamped through their parent's id, matching the
               // children that buildRowJson sent.
               result = DataUploader.this.database.execute("UPDATE customers_contacts SET _date_sent = " + now + " WHERE customers_id = " + ixs);
            } else if(this.table.compareTo("dealers") == 0) {
               result = DataUploader.this.database.execute("UPDATE dealers_contacts SET _date_sent = " + now + " WHERE dealers_id = " + ixs);
            } else {
               result = this.table.compareTo("invoices_charge") == 0;
            }
         } else {
            // Reached when the header update failed or deep is 0. With deep 0, the header update's
            // result is returned as it is.
            result = result && this.deep.intValue() == 0;
         }

         return result;
      }

      /**
       * Sends endupload with the user key. The response is not read, so the run still succeeds if
       * this call fails.
       */
      private void sendEnd() {
         HashMap par = new HashMap();
         par.put("a", Encryptor.encryptString("endupload", true));
         par.put("b", Encryptor.encryptString(this.userKey, true));
         this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_end)});
         NetworkClient.requestJsonFor(this.source, "putuserdata.php", par);
      }

      /**
       * Runs one pair of updates for each entry in tableNames, which can repeat a name across
       * rows. Each repeat just rewrites the same row's upload time again.
       */
      private void updateDates() {
         for(int _ix = 0; _ix < this.tableNames.size(); ++_ix) {
            DataUploader.this.session.execSQL("UPDATE datasources_tables SET date_dataupload = strftime(\'%s\',\'now\'), date_local_dataupload = strftime(\'%s\',\'now\') WHERE datasources_id = ? AND name = ?", new Object[]{Long.valueOf(this.source.getId()), this.tableNames.get(_ix)});
            DataUploader.this.session.execSQL("UPDATE datasources SET date_lastupload = strftime(\'%s\',\'now\') WHERE id = ?", new Object[]{Long.valueOf(this.source.getId())});
         }

      }
   }

   /**
    * Background job for the putspecial action. For contact rows of customers (type 1) or dealers
    * (type 2), it sends code, coordinates and dealer id, then the row's map image when one exists.
    * It stamps no rows and no dates.
    */
   private class SpecialUploadTask extends AsyncTask<String, String, Boolean> {
      private int state = 0;
      private boolean cancelled = false;
      private Long startTime;
      private Integer type;
      private String action;
      private String table;
      private String userName;
      /**
       * Relative folder of map images. %ID% is replaced by the row's dealers_id.
       */
      private String imageDir;
      private String userKey;
      private DocumentTransfer.TextResult source;
      private String errorMessage;
      private Integer sentCount;

      protected void onPreExecute() {
         this.state = 1;
         this.startTime = Long.valueOf(SystemClock.elapsedRealtime());
      }

      protected void onProgressUpdate(String... msg) {
         DataUploader.this.reportStatus(msg[0]);
      }

      protected Boolean doInBackground(String... params) {
         boolean ready;
         try {
            this.sentCount = Integer.valueOf(0);
            this.parseParams(params);
            // Without licence data, or with a licence date more than 30 days away, the option is not available
            boolean demo = false;
            if(this.source.getLicence().length() == 0 || this.source.getLicenceCheckTime() == 0L) {
               demo = true;
            }

            if(!demo && Math.abs(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - this.source.getLicenceCheckTime()) > 2592000L) {
               demo = true;
            }

            if(demo) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.option_not_available_demo)});
               ready = false;
               return Boolean.valueOf(ready);
            }

            if(this.cancelled) {
               ready = false;
               return Boolean.valueOf(ready);
            }

            // The type picks the table and the image folder. Any type other than 1 or 2 fails
            // before login.
            if(this.source.getId() > 0L) {
               if(this.type.intValue() == 1) {
                  this.table = "customers_contacts";
                  this.imageDir = "customers/contacts/images_alt";
                  ready = this.uploadAll();
               } else if(this.type.intValue() == 2) {
                  this.table = "dealers_contacts";
                  this.imageDir = "dealers/%ID%/contacts/images_alt";
                  ready = this.uploadAll();
               } else {
                  this.errorMessage = AppGlobal.getAppContext().getString(R.string.special_type_error);
                  this.publishProgress(new String[]{this.errorMessage});
                  ready = false;
               }
            } else {
               this.errorMessage = AppGlobal.getAppContext().getString(R.string.ds_x_not_found, new Object[]{Long.valueOf(this.source.getId())});
               this.publishProgress(new String[]{this.errorMessage});
               ready = false;
            }
         } catch (Exception ex) {
            this.errorMessage = ex.getMessage();
            this.publishProgress(new String[]{this.errorMessage});
            ready = false;
         }

         return Boolean.valueOf(ready);
      }

      protected void onPostExecute(Boolean result) {
         long dtsec = (SystemClock.elapsedRealtime() - this.startTime.longValue()) / 1000L;
         String msg;
         if(this.cancelled) {
            msg = AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, new Object[]{Long.valueOf(dtsec)});
         } else if(result.booleanValue()) {
            // The success text uses a plural resource chosen by the row count.
            msg = AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, new Object[]{Long.valueOf(dtsec)}) + "\n" + AppGlobal.getAppContext().getResources().getQuantityString(R.plurals.x_rows_sent, this.sentCount.intValue(), new Object[]{this.sentCount});
         } else {
            msg = AppGlobal.getAppContext().getString(R.string.proc_error_after_x_sec, new Object[]{Long.valueOf(dtsec)}) + "\n" + AppGlobal.getAppContext().getString(R.string.probably_x_rows_sent, new Object[]{this.sentCount}) + " " + AppGlobal.getAppContext().getString(R.string.check_log) + "\n[" + this.errorMessage + "]";
         }

         DataUploader.this.reportStatus(msg);
         if(!this.cancelled && result.booleanValue()) {
            this.state = 2;
         } else {
            this.state = 3;
         }

         // Hands the state code to finishSpecial, which notifies the special listener and frees
         // specialTask.
         DataUploader.this.finishSpecial(this.state);
      }

      private int getState() {
         return this.state;
      }

      /**
       * The action is fixed to putspecial. type and the row ids come from the job JSON, and the
       * table is chosen later from type.
       */
      private void parseParams(String[] params) throws Exception {
         JSONObject json = new JSONObject(params[0]);
         this.action = "putspecial";
         this.type = Integer.valueOf(json.getInt("type"));
         this.source = new DocumentTransfer.TextResult(json.getInt("datasource"));
         JSONArray rows = json.getJSONArray("rows");
         this.source.items = new String[rows.length()];
         int len = rows.length();

         for(int _ix = 0; _ix < len; ++_ix) {
            this.source.items[_ix] = rows.getString(_ix);
         }

      }

      /**
       * Same order as the other tasks: connect, send rows, end marker. There is no date-stamping
       * step.
       */
      private boolean uploadAll() throws Exception {
         this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.starting_update)});
         this.connect();
         if(this.cancelled) {
            return false;
         } else {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.name) + ": " + this.userName});
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_to_server) + " " + this.source.getServerUrl()});
            if(this.cancelled) {
               return false;
            } else if(!this.sendAllRows()) {
               return false;
            } else {
               this.sendEnd();
               return true;
            }
         }
      }

      /**
       * Login sends the type number where the other tasks send a table name, and checks
       * typeallowed instead of tableallowed.
       */
      private void connect() throws Exception {
         HashMap par = this.buildUserParams();
         ApiResponse resp = NetworkClient.requestJsonFor(this.source, "putuserdata.php", par);
         // On a connection failure retry once on the alternate server
         if(resp.success) {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.cant_connect) + ": " + resp.message});
            this.source.toggleServerInLan();
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.connecting_server) + " (2)"});
            resp = NetworkClient.requestJsonFor(this.source, "getuserdata.php", par);
         }

         if(resp.success) {
            throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + ": " + resp.message);
         } else if(Integer.parseInt(resp.json.getString("result")) == 0) {
            throw new Exception(AppGlobal.getAppContext().getString(R.string.user_error) + ": " + resp.json.optString("text", AppGlobal.getAppContext().getString(R.string.unknow_error)));
         } else {
            this.userName = resp.json.optString("name");
            this.userKey = resp.json.optString("key");
            if(!DataUploader.this.isVersionSupported(resp.json.optString("vserver"))) {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.old_server_version)});
               this.cancelled = true;
            } else if(!resp.json.has("typeallowed") || resp.json.getString("typeallowed").compareTo("1") != 0) {
               throw new Exception(AppGlobal.getAppContext().getString(R.string.special_type_error) + " [" + this.type + "]");
            }

         }
      }

      private HashMap<String, String> buildUserParams() {
         HashMap par = new HashMap();
         par.put("a", Encryptor.encryptString("helo", true));
         par.put("b", Encryptor.encryptString(this.source.getUser(), true));
         par.put("c", Encryptor.encryptString(this.source.getPassword(), true));
         par.put("d", Encryptor.encryptString(this.action, true));
         par.put("e", Encryptor.encryptString(this.type.toString(), true));
         par.put("f", Encryptor.encryptString(String.valueOf(AppUtils.getVersionCode()), true));
         return par;
      }

      /**
       * The row is counted before the cancel check, so a row finished just as the flag is set
       * still counts.
       */
      private boolean sendAllRows() throws Exception {
         for(int _ix = 0; _ix < this.source.items.length; ++_ix) {
            String ixs = this.source.items[_ix];
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.preparing_row)});
            if(!this.sendRow(ixs)) {
               return false;
            }

            ++this.sentCount;
            if(this.cancelled) {
               return false;
            }
         }

         return true;
      }

      /**
       * Type 2 also selects dealers_id so the map folder can be built. For type 1 that column is
       * absent, dealer is empty and the folder has no %ID% to replace.
       */
      private boolean sendRow(String ixs) throws Exception {
         String sql = "";
         if(this.type.intValue() == 1) {
            sql = "SELECT code, latitude, longitude FROM " + this.table + " WHERE id = " + ixs;
         } else if(this.type.intValue() == 2) {
            sql = "SELECT dealers_id, code, latitude, longitude FROM " + this.table + " WHERE id = " + ixs;
         }

         Cursor c = DataUploader.this.database.query(sql);
         if(c != null && c.getCount() > 0) {
            String code = c.getString(c.getColumnIndex("code"));
            String dealer = c.getColumnIndex("dealers_id") >= 0 ? String.valueOf(c.getLong(c.getColumnIndex("dealers_id"))) : "";
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.code) + ": " + code});
            String json = this.buildRowJson(c);
            c.close();
            if(this.cancelled) {
               return false;
            } else {
               this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_data)});
               if(!this.sendRowJson(json)) {
                  this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.error_sending_data)});
                  return false;
               } else {
                  this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_map)});
                  // Example: dealer contact 7 of dealer 3 looks for
                  // <datasource>/dealers/3/contacts/images_alt/7_map.jpg.
                  String ds = AppUtils.getCurrentDatasourcePath() + "/" + this.imageDir.replace("%ID%", dealer) + "/";
                  String mapFile = ixs + "_map.jpg";
                  File f = new File(ds + mapFile);
                  // A row without a map file still counts as sent.
                  if(!f.exists()) {
                     this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.no_map_found)});
                     return true;
                  } else if(this.sendMapImage(code, ds, mapFile)) {
                     this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.file_sent)});
                     return true;
                  } else {
                     this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.error_sending_file)});
                     return false;
                  }
               }
            }
         } else {
            this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.row_not_found)});
            if(c != null) {
               c.close();
            }

            return false;
         }
      }

      /**
       * Builds {cod, lat, lon, dlr}. dlr is the dealers_id when that column was selected, else 0.
       */
      private String buildRowJson(Cursor c) throws Exception {
         JSONObject data = new JSONObject();
         data.put("cod", c.getString(c.getColumnIndex("code")));
         // Latitude and longitude are sent with their decimals.
         data.put("lat", c.getDouble(c.getColumnIndex("latitude")));
         data.put("lon", c.getDouble(c.getColumnIndex("longitude")));
         if(c.getColumnIndex("dealers_id") >= 0) {
            data.put("dlr", c.getInt(c.getColumnIndex("dealers_id")));
         } else {
            data.put("dlr", 0);
         }

         return data.toString();
      }

      /**
       * There is no server switch here. dataupdated equal to OK is the only success, and anything
       * else keeps the server text or a generic error.
       */
      private boolean sendRowJson(String dataJson) throws Exception {
         HashMap par = this.buildParams(dataJson);
         ApiResponse resp = NetworkClient.requestJsonFor(this.source, "putuserdata.php", par);
         if(resp.success) {
            this.errorMessage = resp.message;
            return false;
         } else if(resp.json.has("dataupdated") && resp.json.getString("dataupdated").compareTo("OK") == 0) {
            return true;
         } else {
            this.errorMessage = resp.json.optString("text", AppGlobal.getAppContext().getString(R.string.unknow_error));
            return false;
         }
      }

      /**
       * Parameter c carries the type number, where the table task sends the table name.
       */
      private HashMap<String, String> buildParams(String json) {
         HashMap par = new HashMap();
         par.put("a", Encryptor.encryptString(this.action, true));
         par.put("b", Encryptor.encryptString(this.userKey, true));
         par.put("c", Encryptor.encryptString(this.type.toString(), true));
         par.put("d", Encryptor.encryptString(json, true));
         return par;
      }

      /**
       * Posts the map with putuserfile.php, switching server and retrying once after a set success
       * flag. PAR_C is sent empty. PAR_F is the image folder's last segment, which for both types
       * is /images_alt with its leading slash.
       */
      private boolean sendMapImage(String code, String ds, String mapFile) throws Exception {
         HashMap params = new HashMap();
         params.put("PAR_A", Encryptor.encryptString(this.table, true));
         params.put("PAR_B", Encryptor.encryptString(code, true));
         params.put("PAR_C", Encryptor.encryptString("", true));
         params.put("PAR_D", Encryptor.encryptString(mapFile, true));
         params.put("PAR_E", Encryptor.encryptString(this.userKey, true));
         String folder = this.lastPathSegment(this.imageDir);
         params.put("PAR_F", Encryptor.encryptString(folder, true));
         ApiResponse resp = NetworkClient.requestJsonWithSuffix(this.source, "putuserfile.php", params, ds + mapFile);
         if(resp.success) {
            this.source.toggleServerInLan();
            resp = NetworkClient.requestJsonWithSuffix(this.source, "putuserfile.php", params, ds + mapFile);
         }

         if(resp.success) {
            this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + "\n" + resp.message;
            return false;
         } else if(resp.json.has("fileuploaded")) {
            if(resp.json.getString("fileuploaded").compareTo("OK") != 0) {
               this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + " " + resp.json.getString("info");
               return false;
            } else {
               return true;
            }
         } else {
            this.errorMessage = AppGlobal.getAppContext().getString(R.string.error_sending_file) + " " + resp.json.getString("info");
            return false;
         }
      }

      /**
       * Same rule as the file task's helper. For example, customers/contacts/images_alt gives
       * /images_alt.
       */
      private String lastPathSegment(String path) {
         if(path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
         }

         int _ix = path.lastIndexOf("/");
         return _ix >= 0?path.substring(_ix):path;
      }

      /**
       * Sends endupload with the user key. The response is not read, so sendRow results alone
       * decide the outcome.
       */
      private void sendEnd() {
         HashMap par = new HashMap();
         par.put("a", Encryptor.encryptString("endupload", true));
         par.put("b", Encryptor.encryptString(this.userKey, true));
         this.publishProgress(new String[]{AppGlobal.getAppContext().getString(R.string.sending_end)});
         NetworkClient.requestJsonFor(this.source, "putuserdata.php", par);
      }
   }
}
