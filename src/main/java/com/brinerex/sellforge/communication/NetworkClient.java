/*
 * Static HTTP helpers built on OkHttp. Clients for URLs starting with "https" use a TLS context
 * whose trust manager is a CertificateTrustManager built from CertificateProvider's certificates;
 * for other hosts the port is inserted into the URL. Text and download calls send a GET with the
 * parameters in the query string and either return the raw body bytes or stream the body into a
 * file. JSON calls send a multipart POST and parse the body as a JSONObject. Bodies are unzipped
 * when Content-Encoding is "gzip", and failures during a call are caught and returned as an
 * ApiResponse message. Every request URL passes through vendorUrl.
 */
package com.brinerex.sellforge.communication;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.communication.datasource.DataSource;
import com.brinerex.sellforge.communication.security.CertificateProvider;
import com.brinerex.sellforge.communication.security.CertificateTrustManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient
{
    /**
     * Only URLs on these hosts are rewritten by vendorUrl.
     */
    private static final String[] VENDOR_HOSTS = { "customers.vendor.example", "altas.example", "documents.example" };

    /**
     * The vendor's fixed hosts go to another base URL for a run when the preference "vendorHost"
     * is set (a stand-in on this machine, say): http(s)://host/path becomes vendorHost/host/path.
     * Without it the given URLs stay.
     */
    public static String vendorUrl( String url )
    {
        String base = AppGlobal.getAppContext().getSharedPreferences( "sellforgePref", 0 ).getString( "vendorHost", "" );
        for ( String vendorHost : VENDOR_HOSTS )
        {
            if ( !base.isEmpty() && ( url.startsWith( "https://" + vendorHost + "/" ) || url.startsWith( "http://" + vendorHost + "/" ) ) )
                return base + "/" + url.substring( url.indexOf( "://" ) + 3 );
        }
        return url;
    }

    public static OkHttpClient createClient( String host ) throws Exception
    {
        // Configurar okhttp para que funcione bien con los certificados
        OkHttpClient.Builder cb = new OkHttpClient.Builder();

        // Only URLs starting with "https" get the custom TLS setup; the rest use OkHttp's
        // defaults.
        if ( host.startsWith("https") )
        {
            SSLContext sslContext = SSLContext.getInstance( "TLS" );

            CertificateTrustManager trustManager = new CertificateTrustManager( CertificateProvider.getTrustedCertificates() );
            // Null key managers mean no client certificate is sent; a null SecureRandom uses the
            // default source.
            sslContext.init( null, new TrustManager[]{ trustManager }, null );

            // OkHttp takes the trust manager together with the socket factory built from it.
            cb.sslSocketFactory( sslContext.getSocketFactory(), trustManager );
        }

        // Connect waits 20 s; reads and writes may take 120 s, for long downloads and uploads.
        cb.connectTimeout(20, TimeUnit.SECONDS );
        cb.readTimeout(120, TimeUnit.SECONDS );
        cb.writeTimeout(120, TimeUnit.SECONDS );

        return cb.build();
    }


    public static boolean isReachable( String host )
    {
        boolean result = false;

        // Configurar okhttp para que funcione bien con los certificados
        OkHttpClient.Builder cb = new OkHttpClient.Builder();
        Request.Builder rb = new Request.Builder();

        try
        {
            // Same TLS setup as createClient, but with a 5 s connect timeout so an unreachable
            // host fails fast.
            if ( host.startsWith("https") )
            {
                SSLContext sslContext = SSLContext.getInstance( "TLS" );

                CertificateTrustManager trustManager = new CertificateTrustManager( CertificateProvider.getTrustedCertificates() );
                sslContext.init( null, new TrustManager[]{ trustManager }, null );

                cb.sslSocketFactory( sslContext.getSocketFactory(), trustManager );
            }

            cb.connectTimeout(5, TimeUnit.SECONDS );
            cb.readTimeout(120, TimeUnit.SECONDS );
            cb.writeTimeout(120, TimeUnit.SECONDS );

            OkHttpClient okHttpClient = cb.build();

            // The host is used as the full URL here, with no port insertion and no vendorUrl
            // rewrite.
            rb.url( host ).method( "HEAD", null );
            Response response = okHttpClient.newCall( rb.build() ).execute();

            // Any 2xx or 3xx status counts as reachable; a status outside that range or any
            // exception gives false.
            result = (200 <= response.code() && response.code() <= 399 );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        return result;
    }


    public static ApiResponse requestText(String host, String service, int port, HashMap<String, String> params )
    {
        return requestTextOrDownload( host, service, port, params, null );
    }


    public static ApiResponse requestTextOrDownload( String host, String service, int port, HashMap<String, String> params, String destinationPathName )
    {
        ApiResponse apiResponse = new ApiResponse();

        try
        {
            // Wrapping the call here also catches failures from createClient, such as a TLS setup
            // error.
            apiResponse = execute( createClient( host ), host, service, port, params, destinationPathName );
        }
        catch ( Exception ex )
        {
            // The two branches differ only in the message prefix: error_processing_res for JSON
            // errors and connection_error for everything else.
            if ( ex instanceof JSONException)
            {
                apiResponse.success = true;
                apiResponse.message = AppGlobal.getAppContext().getString(R.string.error_processing_res) + " " + ex.getMessage();
            }
            else
            {
                apiResponse.success = true;
                apiResponse.message = AppGlobal.getAppContext().getString(R.string.connection_error) + " " + ex.getMessage();
            }
        }
        return apiResponse;
    }


    public static ApiResponse requestTextFor( DataSource dataSource, String service, HashMap<String, String> params, String destinationPathName )
    {
        ApiResponse result;

        // Client, base URL and port all come from the DataSource; execute catches the failures of
        // the call itself.
        result = execute( dataSource.getHttpClient(), dataSource.getServerUrl(), service, dataSource.getPort(), params, destinationPathName );

        return result;
    }


    public static ApiResponse requestJson( String host, String service, int port, HashMap<String, String> params )
    {
        ApiResponse apiResponse = new ApiResponse();
        try
        {
            apiResponse = executeJson( createClient( host ), host, service, port, params, null );
        }
        catch ( Exception ex )
        {
            if ( ex instanceof JSONException)
            {
                apiResponse.success = true;
                apiResponse.message = AppGlobal.getAppContext().getString(R.string.error_processing_res) + " " + ex.getMessage();
            }
            else
            {
                apiResponse.success = true;
                apiResponse.message = AppGlobal.getAppContext().getString(R.string.connection_error) + " " + ex.getMessage();
            }
        }
        return apiResponse;
    }


    public static ApiResponse requestJsonFor( DataSource dataSource, String service, HashMap<String, String> params )
    {
        ApiResponse result;

        result = executeJson( dataSource.getHttpClient(), dataSource.getServerUrl(), service, dataSource.getPort(), params, null );

        return result;
    }


    public static ApiResponse requestJsonWithSuffix( DataSource dataSource, String service, HashMap<String, String> params, String fileName )
    {
        ApiResponse result;

        // fileName is sent as the "file" part of the multipart body.
        result = executeJson( dataSource.getHttpClient(), dataSource.getServerUrl(), service, dataSource.getPort(), params, fileName );

        return result;
    }


    private static ApiResponse execute( OkHttpClient client, String host, String service, int port, HashMap<String, String> params, String destinationFileName )
    {
        ApiResponse apiResponse = new ApiResponse();

        Request.Builder rb = buildGetRequest( host, service, port, params );

        try
        {
            Response response = client.newCall( rb.build() ).execute();
            // A response without a body is reported with incorrect_response.
            if ( response.body() != null )
            {
                if ( destinationFileName != null )
                {
                    // Mover los bytes de la url al fichero
                    FileOutputStream fos = new FileOutputStream( destinationFileName );
                    byte [] buffer = new byte[4096];
                    InputStream is;
                    int read;

                    String compress = response.header("Content-Encoding");
                    // GZIPInputStream is used only when Content-Encoding is exactly "gzip"; any
                    // other value is written as received.
                    if ( compress != null && compress.compareTo("gzip") == 0 )
                        is = new GZIPInputStream( response.body().byteStream() );
                    else
                        is = response.body().byteStream();

                    // Copies in 4096-byte chunks; opening the file without append replaced any
                    // earlier file at that path.
                    while ( ( read = is.read( buffer ) ) != -1 )
                        fos.write( buffer, 0, read );

                    is.close();
                    fos.flush();
                    fos.close();
                }
                else
                {
                    // Sacar una string
                    apiResponse.data = response.body().bytes();
                }
            }
            else
            {
                apiResponse.success = true;
                apiResponse.message = AppGlobal.getAppContext().getString( R.string.incorrect_response );
            }
        }
        catch ( Exception ex )
        {
            // Any failure, including a file write error, is reported with the connection_error
            // prefix.
            apiResponse.success = true;
            apiResponse.message = AppGlobal.getAppContext().getString(R.string.connection_error) + " " + ex.getMessage();
        }

        return apiResponse;
    }


    private static ApiResponse executeJson( OkHttpClient client, String host, String service, int port, HashMap<String, String> params, String destinationFileName )
    {
        ApiResponse apiResponse = new ApiResponse();

        Request.Builder rb = buildPostRequest( host, service, port, params, destinationFileName );

        try
        {
            Response response = client.newCall( rb.build() ).execute();
            if ( response.body() != null )
            {
                // Sacar la respuesta como json
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte [] buffer = new byte[4096];

                InputStream is;
                int read;

                String compress = response.header("Content-Encoding");
                if ( compress != null && compress.compareTo("gzip") == 0 )
                    is = new GZIPInputStream( response.body().byteStream() );
                else
                    is = response.body().byteStream();

                // Decode once at the end so multi-byte characters split across reads stay intact
                while ( ( read = is.read( buffer ) ) != -1 )
                    bytes.write( buffer, 0, read );

                // The body is decoded as UTF-8 whatever charset the response names; a body that is
                // not a JSON object throws JSONException.
                apiResponse.json = new JSONObject( new String( bytes.toByteArray(), Charset.forName("UTF-8") ) );

                is.close();
            }
            else
            {
                apiResponse.success = true;
                apiResponse.message = AppGlobal.getAppContext().getString( R.string.incorrect_response );
            }
        }
        catch ( Exception ex )
        {
            // JSON parse failures get the error_processing_res prefix, and all other failures get
            // connection_error.
            if ( ex instanceof JSONException)
            {
                apiResponse.success = true;
                apiResponse.message = AppGlobal.getAppContext().getString(R.string.error_processing_res) + " " + ex.getMessage();
            }
            else
            {
                apiResponse.success = true;
                apiResponse.message = AppGlobal.getAppContext().getString(R.string.connection_error) + " " + ex.getMessage();
            }
        }

        return apiResponse;
    }


    private static Request.Builder buildPostRequest( String host, String service, int port, HashMap<String, String> params, String fileName )
    {
        Request.Builder rb = new Request.Builder();
        MultipartBody.Builder hb = new MultipartBody.Builder();

        // Construir url
        if ( ! host.startsWith("https") )
        {
            String[] chunks;
            chunks = host.replace("http://", "").split("/");
            if ( chunks.length == 2 )
                host = "http://" + chunks[0] + ":" + port + "/" + chunks[1] + "/";
            else
                host = "http://" + chunks[0] + ":" + port + "/";
        }

        hb.setType( MultipartBody.FORM );
        hb.addFormDataPart( "Accept-Encoding", "gzip" );

        // Parts follow HashMap iteration order, which is not insertion order.
        if ( params != null )
        {
            for ( Map.Entry<String, String> param : params.entrySet() )
                hb.addFormDataPart( param.getKey(), param.getValue() );
        }

        if ( fileName != null )
        {
            File file = new File( fileName );
            // The part streams the file's contents when the request body is written.
            hb.addFormDataPart( "file", file.getName(), RequestBody.create( MediaType.parse( "binary/octet-stream" ), file ) );
        }

        return rb.url( vendorUrl( host + service ) ).post( hb.build() );
    }


    private static Request.Builder buildGetRequest( String host, String service, int port, HashMap<String, String> params )
    {
        Request.Builder rb = new Request.Builder();
        StringBuilder sb = new StringBuilder();

        // Construir url
        if ( ! host.startsWith("https") )
        {
            String[] chunks;
            chunks = host.replace("http://", "").split("/");
            if ( chunks.length == 2 )
                host = "http://" + chunks[0] + ":" + port + "/" + chunks[1] + "/";
            else
                host = "http://" + chunks[0] + ":" + port + "/";
        }

        // Same host rewriting as buildPostRequest.
        if ( params != null )
        {
            // Each pair is appended as "&key=value" with keys and values as given, and the first
            // "&" becomes "?": {a=1, b=2} gives "?a=1&b=2", in map iteration order.
            for ( Map.Entry<String, String> param : params.entrySet() )
                sb.append("&").append( param.getKey() ).append( "=").append( param.getValue() );
            // An empty map leaves service unchanged.
            if ( sb.length() > 0 )
                service += sb.replace(0, 1,"?");
        }

        return rb.url( vendorUrl( host + service ) ).get();
    }

}
