package com.brinerex.sellforge.communication;

import android.database.Cursor;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.communication.datasource.DataSource;
import com.brinerex.sellforge.communication.event.StatusEvent;
import com.brinerex.sellforge.communication.security.CertificateProvider;
import com.brinerex.sellforge.communication.security.CertificateTrustManager;
import com.brinerex.sellforge.utils.ParamEncoder;
import com.brinerex.sellforge.utils.SharedClient;
import com.brinerex.sellforge.utils.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.u;
import okhttp3.v;
import okhttp3.w;
import okhttp3.z;

public abstract class DocumentTransfer
{
  protected DatabaseHelper database;
  protected MainDatabase session;

  ResultCodeListener progressListener = null;
  StatusListener statusListener = null;
  protected long datasourceId;

  protected DocumentTransfer(long datasourceId)
  {
    this.datasourceId = datasourceId;
    initServices();
  }

  @Override protected void finalize() throws Throwable
  {
    clearListeners();

    super.finalize();
  }

  void setStatusListener(StatusListener listener)
  {
    statusListener = listener;
  }

  void reportStatus(String status)
  {
    if (status != null)
      SharedClient.getClient().post(new StatusEvent(status));

    if (statusListener != null && status != null)
      statusListener.onStatusChanged(status);
  }

  boolean isVersionSupported(String repositoryVersion)
  {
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


  public static String downloadDocument(String imageName, int type, int dealer_id)
  {
    String file = "";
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
      data.put("", ParamEncoder.encode(holder.toString(), true));
      data.put("", ParamEncoder.encode(type + "" + dealer_id, true));
      data.put("", ParamEncoder.encode(UserSession.userName, true));
      data.put("", ParamEncoder.encode(UserSession.password, true));
      data.put("", ParamEncoder.encode(UserSession.deviceId, true));
      data.put("", ParamEncoder.encode(String.valueOf(Math.random()), true));
      file = uploadAndDownload(data, imageName,
          type == 1 ? imageName.replace(".html", "") + ".pdf" : (dealer_id == 0 ? imageName.replace(".html", "") + "" : imageName.replace(".html", "") + ""));
    }
    catch (Exception e23)
    {
    }
    return file;
  }

  public static String uploadAndDownload(HashMap<String, String> fileParams, String filename, String downloadname)
  {

    String decoded = "";
    w.a_2 client = new w.a_2();
    z.a_2 requestBuilder = new z.a_2();
    v.a_2 multiBuilder = new v.a_2();

    File file = new File(filename);

    try
    {
      SSLContext sc = SSLContext.getInstance("TLS");

      CertificateTrustManager customTrustManager = new CertificateTrustManager(CertificateProvider.getProvider());

      sc.init(null, new TrustManager[] {customTrustManager}, null);

      client.a(sc.getSocketFactory(), customTrustManager);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      downloadname = "";
    }

    try
    {
      multiBuilder.a(v.e);

      multiBuilder.a("file", file.getName(), aa.a(u.b("binary/octet-stream"), file));

      for (Map.Entry<String, String> entry : fileParams.entrySet())
      {
        multiBuilder.a(entry.getKey(), entry.getValue());
      }
      String url = "https://documents.example/getuserdocument.php";

      requestBuilder.a(url).a(multiBuilder.a());

      ab response = client.a().a(requestBuilder.b()).a();


      if (response.e() != null)
      {
        ac responseBody = (ac) response.e();
        InputStream inputStream = responseBody.b();

        OutputStream outputStream = new FileOutputStream(downloadname);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) != -1)
        {
          outputStream.write(buffer, 0, length);
        }

        outputStream.flush();
        outputStream.close();
        inputStream.close();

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

  static class TextResult extends DataSource
  {
    String[] items;

    TextResult(long datasourceId) throws Exception
    {
      super(datasourceId);
    }
  }

}
