/*
 * Shared base for data transfers tied to one data source, plus static helpers for fetching a
 * server-rendered document. Each instance opens the main database and, for a positive data source
 * id, that source's own database. It also holds the listeners through which status text and result
 * codes are reported, and reportStatus additionally posts each status as an event on a shared
 * client. downloadDocument builds a set of encrypted form fields and hands them to
 * uploadAndDownload. That method posts a local file as a multipart form over TLS with a custom
 * trust manager and writes the response body to a file whose path it returns. statusToResId turns
 * result codes into display strings.
 */
package com.brinerex.sellforge.communication;

import android.database.Cursor;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.communication.datasource.DataSource;
import com.brinerex.sellforge.communication.events.DataUpdaterEvent;
import com.brinerex.sellforge.communication.security.CertificateProvider;
import com.brinerex.sellforge.communication.security.CertificateTrustManager;
import com.brinerex.sellforge.utils.Encryptor;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class DocumentTransfer
{
  protected DatabaseHelper database;
  protected MainDatabase session;

  ResultCodeListener progressListener = null;
  StatusListener statusListener = null;
  /**
   * With a zero or negative id, database stays null and only the main database session is
   * available.
   */
  protected long datasourceId;

  protected DocumentTransfer(long datasourceId)
  {
    this.datasourceId = datasourceId;
    initServices();
  }

  @Override protected void finalize() throws Throwable
  {
    // Drops both listener references when the object is collected.
    clearListeners();

    super.finalize();
  }

  void setStatusListener(StatusListener listener)
  {
    statusListener = listener;
  }

  void reportStatus(String status)
  {
    // A null status is ignored entirely: nothing is posted and the listener is not called. A
    // non-null status goes first to the shared event client and then to the listener.
    if (status != null)
      SharedClientHolder.getClient().post(new DataUpdaterEvent(status));

    if (statusListener != null && status != null)
      statusListener.onStatusChanged(status);
  }

  boolean isVersionSupported(String repositoryVersion)
  {
    // This is a plain String comparison, so the check is lexicographic: any repositoryVersion that
    // sorts at or after the fixed version string passes.
    return "1.00.32".compareTo(repositoryVersion) <= 0;
  }

  private void initServices()
  {
    session = MainDatabase.getInstance();
    if (datasourceId > 0)
      database = DatabaseHelper.getInstance(datasourceId);
  }

  private void clearListeners()
  {
    progressListener = null;
    statusListener = null;
  }


  /**
   * Returns the saved file path, or an empty string when building the fields or the transfer
   * throws.
   */
  public static String downloadDocument(String imageName, int type, int dealer_id)
  {
    String file = "";
    // Yields 1 to 5 numbers, each from 0 to 99; for example, 12 and 7 give "12.7.19".
    int itr = (int) ((Math.random() * 5) + 1);
    StringBuilder holder = new StringBuilder();

    // Random dotted numbers followed by their sum
    int val = 0;
    for (int i = 0; i < itr; i++)
    {
      int x = (int) (Math.random() * 100);
      holder.append(x);
      holder.append(".");
      val += x;
    }
    holder.append(val);

    try
    {
      HashMap<String, String> data = new HashMap<>();
      data.put("", Encryptor.encryptString(holder.toString(), true));
      data.put("", Encryptor.encryptString(type + "" + dealer_id, true));
      data.put("", Encryptor.encryptString(AppUtils.session.userName, true));
      // The stored data source password is decrypted and then re-encrypted like the other fields
      // before it is sent.
      data.put("", Encryptor.encryptString(Encryptor.decryptString(MainDatabase.getInstance().getSingleStringValue("datasources", "password", "id", AppUtils.session.id), true), true));
      data.put("", Encryptor.encryptString(AppGlobal.deviceId, true));
      data.put("", Encryptor.encryptString(String.valueOf(Math.random()), true));
      // For type 1 the saved name is imageName with ".html" removed plus ".pdf", so "report.html"
      // becomes "report.pdf"; other types just drop ".html".
      file = uploadAndDownload(data, imageName,
          type == 1 ? imageName.replace(".html", "") + ".pdf" : (dealer_id == 0 ? imageName.replace(".html", "") + "" : imageName.replace(".html", "") + ""));
    }
    catch (Exception e23)
    {
    }
    return file;
  }

  /**
   * Returns downloadname once the response body has been written there, or an empty string on any
   * failure.
   */
  public static String uploadAndDownload(HashMap<String, String> fileParams, String filename, String downloadname)
  {

    String decoded = "";
    OkHttpClient.Builder client = new OkHttpClient.Builder();
    Request.Builder requestBuilder = new Request.Builder();
    MultipartBody.Builder multiBuilder = new MultipartBody.Builder();

    File file = new File(filename);

    try
    {
      SSLContext sc = SSLContext.getInstance("TLS");

      // The same trust manager, built from the provider's certificates, is given both to the SSL
      // context and to the client builder.
      CertificateTrustManager customTrustManager = new CertificateTrustManager(CertificateProvider.getTrustedCertificates());

      sc.init(null, new TrustManager[] {customTrustManager}, null);

      client.sslSocketFactory(sc.getSocketFactory(), customTrustManager);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // An empty downloadname makes the later FileOutputStream fail, so this path ends with an
      // empty result.
      downloadname = "";
    }

    try
    {
      multiBuilder.setType(MultipartBody.FORM);

      // The whole file goes into a part named "file" under its base name, and each map entry then
      // becomes a further text part.
      multiBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("binary/octet-stream"), file));

      for (Map.Entry<String, String> entry : fileParams.entrySet())
      {
        multiBuilder.addFormDataPart(entry.getKey(), entry.getValue());
      }
      String url = NetworkClient.vendorUrl("https://documents.example/getuserdocument.php");

      requestBuilder.url(url).post(multiBuilder.build());

      Response response = client.build().newCall(requestBuilder.build()).execute();


      if (response.body() != null)
      {
        ResponseBody responseBody = response.body();
        InputStream inputStream = responseBody.byteStream();

        OutputStream outputStream = new FileOutputStream(downloadname);
        // The body is copied in 1024-byte chunks until read returns -1.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) != -1)
        {
          outputStream.write(buffer, 0, length);
        }

        outputStream.flush();
        outputStream.close();
        inputStream.close();

        // Set only after the stream has been fully written and closed.
        decoded = downloadname;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return decoded;

  }

  public interface StatusListener
  {
    void onStatusChanged(String status);
  }

  public interface ResultCodeListener
  {
    void onResultCode(int resultCode);
  }

  /**
   * Example: 3 gives the cancelled string. Codes outside 0 to 3 give 0, which showFinished treats
   * as having no label.
   */
  public static int statusToResId(int status)
  {
    int res;
    switch (status)
    {
      case 0:
        res = R.string.pending;
        break;
      case 1:
        res = R.string.running;
        break;
      case 2:
        res = R.string.ended;
        break;
      case 3:
        res = R.string.cancelled;
        break;
      default:
        res = 0;
        break;
    }
    return res;
  }

  /**
   * As an inner class, it reads through the enclosing transfer's database handle, which is set
   * only for a positive data source id.
   */
  protected class DocumentRecord extends DataSource
  {
    public String tableName = "";
    public Integer
        recordId = 0;
    public String
        code = "";
    public Integer
        dealerId = 0;
    public String
        dealerCode = "";
    public String
        remark = "";

    public ArrayList<String> logLines;

    public DocumentRecord(long datasourceId) throws Exception
    {
      super(datasourceId);
    }

    /**
     * Stores the keys, then looks up the record's code by id in tableName and, when dealerId is
     * positive, the dealer's code in dealers. Each code is taken only when exactly one row
     * matches; otherwise it keeps its previous value. Also starts a fresh empty log list, so
     * addLogLine works only after load.
     */
    public void load(String tableName, Integer recordId, Integer dealerId, String remark)
    {
      this.recordId = recordId;
      this.dealerId = dealerId;
      this.remark = remark;
      this.tableName = tableName;

      Cursor cursor = database.query("SELECT " + "code" +
          " FROM " + this.tableName +
          " WHERE " + "id" + " = " + this.recordId);

      if (cursor.getCount() == 1)
        code = cursor.getString(cursor.getColumnIndex("code"));
      cursor.close();

      if (this.dealerId > 0)
      {
        cursor = database.query("SELECT " + "code" +
            " FROM " + "dealers" +
            " WHERE " + "id" + " = " + this.dealerId);

        if (cursor.getCount() == 1)
          dealerCode = cursor.getString(cursor.getColumnIndex("code"));
        cursor.close();
      }

      logLines = new ArrayList<>();
    }

    public void addLogLine(String line)
    {
      logLines.add(line);
    }
  }

  /**
   * Holds an array of text items for the given data source.
   */
  static class TextResult extends DataSource
  {
    String[] items;

    TextResult(long datasourceId) throws Exception
    {
      super(datasourceId);
    }
  }

}
