/*
 * Sends form-encoded POST requests to the app's PHP endpoints and turns every outcome into a
 * JSONObject; it also downloads files to disk. sendServerRequestAndGetResponse reads a
 * shared-preferences flag to choose a path. On the Volley path, the calling thread blocks on a
 * ResponseHolder until a listener fills it. Otherwise sendPostRequest gets a fresh Apache
 * HttpClient from getUnsecureHttpClient, retries once, unwraps gzip and reads the body through
 * readStream. POST failures are returned, not thrown, as a JSON object with result "0" and a
 * localized text, so callers must check the result field.
 */
package com.brinerex.sellforge.communication;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;

import com.brinerex.sellforge.communication.utils.VolleyRequest;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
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
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationHelper {
  public static final String BRINEREX_DATASOURCES_SERVER = "http://datasources-server.example";
  public static final String BRINEREX_LICENCE_SERVER = "http://licence-server.example";
  public static final String PHP_NAME_TO_UPLOAD = "/putuserdata.php";
  public static final String PHP_NAME_TO_DOWNLOAD = "/getuserdata.php";
  public static final String PHP_NAME_TO_SUPPORT = "/user_support.php";
  public static final String PHP_NAME_TO_UPLOAD_FILES = "/putuserfile.php";
  public static final String PHP_NAME_TO_DOWNLOAD_FILES = "/getuserfile.php";
  public static final String PHP_NAME_TO_CONVERT_REPORTS = "/getuserdocument.php";
  public static final String PHP_NAME_TO_CHECK_LICENCE = "/check_licence.php";
  public static final String PHP_NAME_TO_SEND_ERROR_REPORT = "/errorlogs/upload_error.php";
  public static final String MIN_SERVER_VERSION = "1.00.32";

  /**
   * Download a file from a web server
   *
   * @param response:
   *            Full url for the file
   * @param saveAs:
   *            Full path to save the file
   * @param timeout:
   *            Default port for the http and https schemes
   */
  public static boolean getFileFromServer(String response, String saveAs, int timeout) throws Exception {

    // A new client, and with it a new connection manager, is built on every call, so nothing is
    // pooled between downloads.
    HttpClient client = getUnsecureHttpClient(timeout);
    HttpGet get = new HttpGet(response);
    org.apache.http.HttpResponse httpResponse = client.execute(get);

    HttpEntity he = httpResponse.getEntity();
    // The whole entity is buffered in memory before anything is written, and an empty body writes
    // no file and returns false.
    byte[] ba = EntityUtils.toByteArray(he);
    if (ba.length > 0) {
      // FileOutputStream truncates any existing file at saveAs before the bytes are written.
      FileOutputStream out = new FileOutputStream(saveAs);
      out.write(ba);
      out.close();
      return true;
    } else {
      return false;
    }

  }

  /**
   * This function will help establish the parameter to the client manager and the rest...
   *
   * @param timeout
   *            default port for the http and https schemes
   *
   * @return client
   */
  public static HttpClient getUnsecureHttpClient(int timeout) {
    HttpClient client = null;

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    // The timeout argument is registered as the default port of both schemes, so it only matters
    // for URLs without an explicit port.
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), timeout));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), timeout));

    // This http client will only allow 1 client connection....
    HttpParams params = new BasicHttpParams();
    // Connection attempts give up after 20 s and reads after 60 s of socket inactivity, whatever
    // the timeout argument is.
    HttpConnectionParams.setConnectionTimeout(params, 20000);
    HttpConnectionParams.setSoTimeout(params, 60000);

    // Because every call builds its own client, the one-connection limit only serializes requests
    // that share the returned client.
    params.setParameter("http.conn-manager.max-total", Integer.valueOf(1));
    params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(1));
    // Turns off Expect: 100-continue, so POST bodies are sent at once instead of after waiting for
    // an interim 100 response.
    params.setParameter("http.protocol.expect-continue", false);
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
    HttpProtocolParams.setUserAgent(params, "");

    CredentialsProvider credProvider = new BasicCredentialsProvider();

    // Set the host, port, username and password here...
    credProvider.setCredentials(new AuthScope("yourServerHere.com", AuthScope.ANY_PORT),
        new UsernamePasswordCredentials("YourUserNameHere", "UserPasswordHere"));

    // A thread-safe manager lets the returned client be used from several threads, still within
    // the single-connection limit.
    ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
    HttpContext httpContext = new BasicHttpContext();

    httpContext.setAttribute(ClientContext.CREDS_PROVIDER, credProvider);

    // Now, finally.. build the client.
    client = new DefaultHttpClient(cm, params);

    return client;
  }

  /**
   * Send a POST request to the server and get the response
   * Try twice in the unlikely case of having two consecutive failed requests
   *
   * @param request
   *            The URL for the request
   * @param params
   *            List of params to be POSTed
   * @param timeout
   *            Default port for the http and https schemes
   * @return The server response as a JSON object
   */
  public static JSONObject sendServerRequestAndGetResponse(String request
      , ArrayList<NameValuePair> params
      , int timeout) throws Exception {
    // The "useVolley" flag in the "datasourcesActivity" preferences selects the transport; it
    // defaults to false, so the Apache path runs unless the flag has been set.
    SharedPreferences settingsActivity = AppGlobal.getAppContext().getSharedPreferences(
        "datasourcesActivity",
        Context.MODE_PRIVATE);
    boolean useVolley = settingsActivity.getBoolean("useVolley", false);
    JSONObject jobj;
    if (useVolley) {
      // Mailbox and monitor shared by the Volley listeners and this thread, which waits on it
      // below; lambdas cannot assign a local, so the holder carries the result.
      final ResponseHolder rh = new ResponseHolder();
      // A new queue is created per request and stopped in the finally block once a response or
      // error has arrived.
      RequestQueue queue = Volley.newRequestQueue(AppGlobal.getAppContext());
      Map<String, String> paramMap = new HashMap<>();
      // Parameters become a map, so if a name appears twice only its last value is sent.
      for (NameValuePair p : params) {
        paramMap.put(p.getName(), p.getValue());
      }

      Request<JSONObject> volleyRequest = new VolleyRequest(Request.Method.POST, request,
          (JSONObject response) -> {
            synchronized (rh) {
              rh.setResponse(response);
              rh.notifyAll();
            }
          },
          (VolleyError e) -> {
            synchronized (rh) {
              try {
                // Errors are given the same shape as server failures, result "0" plus a localized
                // message; if building that object throws, the holder keeps null and null is
                // returned.
                rh.setResponse(new JSONObject().put("result", "0").put("text", AppGlobal.getAppContext()
                    .getString(R.string.error_processing_res) + " " +
                    e.getMessage()));
              } catch (JSONException e1) {
                e1.printStackTrace();
              }
              rh.notifyAll();
            }
          }, paramMap
      );
      //Increase timeout from the default
      volleyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 5, 1.1f));
      // The request is queued while holding rh, so no listener can store and notify before wait()
      // releases the monitor, and the notification cannot be lost. The caller must not be on the
      // main thread, because Volley's default delivery runs the listeners there and wait() would
      // block them.
      synchronized (rh) {
        queue.add(volleyRequest);
        try {
          rh.wait();
        } finally {
          // Stopping the queue in finally ends its dispatcher threads even if the wait is
          // interrupted.
          queue.stop();
        }
      }
      jobj = rh.getResponse();
    } else {
      jobj = sendPostRequest(request, params, timeout);
    }
    return jobj;
  }

  /**
   * Posts params in up to two attempts and converts the body to JSON. Connection, read and parse
   * failures all become a result "0" object, so only JSONObject.put or the final close can throw
   * out of here.
   */
  private static JSONObject sendPostRequest(String request, ArrayList<NameValuePair> params, int timeout)
      throws Exception {

    String result = "";
    JSONObject jobj = null;
    Exception ex = null;
    InputStream response = null;
    // Two attempts: a success clears ex and breaks, and if both fail ex holds the exception from
    // the second attempt.
    for (int i = 0; i < 2; i++) {
      try {
        // We used this one with the gzipped return form server
        HttpClient client = getUnsecureHttpClient(timeout);

        HttpPost httpPost = new HttpPost(request);
        // We added the gzip header which server will identify
        // to send the response back in gzip format
        httpPost.addHeader("Accept-Encoding", "gzip");
        // Parameters are sent as URL-encoded form fields in UTF-8.
        httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpResponse httpResponse = client.execute(httpPost);
        // We used the steam for later purpose used...
        response = httpResponse.getEntity().getContent();
        Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
        // Gzip is unwrapped only when the server declares it in Content-Encoding; otherwise the
        // raw stream is read as it is.
        if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
          response = new GZIPInputStream(response);
        }
        ex = null;
        break;
      } catch (Exception e) {
        ex = e;
      }
    }
    if (ex != null) {
      jobj = new JSONObject().put("result", "0").put("text", AppGlobal.getAppContext().getString(R.string.connection_error) + " " + ex.toString());
    }
    /*
     * We used the inputtrean & inputreader for performance reading of the data for large reports
     */
    if (jobj == null) {
      try {
        result = readStream(response);
      } catch (Exception e) {
        jobj = new JSONObject().put("result", "0").put("text",
            AppGlobal.getAppContext().getString(R.string.error_processing_res)
                + " " + e.toString());
        result = "";
      }
    }
    // readStream already closes the stream it reads. This also closes a stream left from an
    // attempt that threw after getContent, for example when the gzip header could not be read.
    if (response != null) {
      response.close();
    }
    if (jobj == null) {
      try {
        // A body that starts with neither { nor [, such as an HTML error page or an empty string,
        // is reported as incorrect. Its text strips HTML and newlines and then appends the raw
        // start in angle brackets; a 1000-char page contributes only chars 0-299.
        if ( !result.startsWith("{") && !result.startsWith("[")) {
          jobj = new JSONObject().put("result", "0").put("text",
              AppGlobal.getAppContext().getString(R.string.incorrect_response) +
                  " " + Html.fromHtml(result).toString().replace("\n", "") +
                  " <" + result.substring(0, result.length() > 300 ? 300 : result.length()) + ">");
        } else {
          // A body starting with [ also reaches here; JSONObject rejects it, and the catch below
          // turns that into an error object.
          jobj = new JSONObject(result);
        }
      } catch (JSONException e) {
        jobj = new JSONObject().put("result", "0").put("text", AppGlobal.getAppContext()
            .getString(R.string.error_processing_data) + " " + e
            .getMessage());
      }
    }
    return jobj;
  }

  /**
   * Decodes the stream as UTF-8 in 1024-char chunks. A read error is only printed, and the text
   * read so far is returned, so a cut-off body fails later at JSON parsing instead of here. Null
   * input gives an empty string.
   */
  private static String readStream(InputStream response) {
    if (response != null) {
      Writer writer = new StringWriter();

      char[] buffer = new char[1024];
      try {
        Reader reader = new BufferedReader(
            new InputStreamReader(response, Charset.forName("UTF-8")));
        int n;
        while ((n = reader.read(buffer)) != -1) {
          writer.write(buffer, 0, n);
        }
        reader.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        // The caller's stream is closed here too, so it must not be read again afterwards.
        response.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return writer.toString();
    }
    return "";
  }

  private static class ResponseHolder {
    JSONObject response = null;

    public JSONObject getResponse() {
      return response;
    }

    public void setResponse(JSONObject jsonObject) {
      response = jsonObject;
    }
  }


}
