/*
 * A Volley request whose response body becomes a JSONObject, handed to a single listener, with
 * form parameters taken from the constructor's map. A body that does not look like JSON is turned
 * into an error-shaped object rather than failing. A JSON parse failure yields a null result, and
 * the reason is stored in two fields that callers can read afterwards.
 */
package com.brinerex.sellforge.communication.utils;

import android.text.Html;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest extends Request<JSONObject>
{
    /**
     * Set only in the catch of parseNetworkResponse, together with errorHeader; both stay null
     * after a successful parse.
     */
    private String errorMessage;

    private String errorHeader;

    private final Response.Listener<JSONObject> listener;

    private Map<String, String> params;

    public VolleyRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String, String> params)
    {
        super(method, url, errorListener);

        this.listener = listener;
        this.params = params;
    }

    public String getErrorHeader() {
        return errorHeader;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    protected Map<String, String> getParams()
    {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        JSONObject parsedData;

        // The body is always decoded as UTF-8, regardless of the charset the response headers
        // declare.
        String data = new String(response.data, Charset.forName("UTF-8"));

        try
        {
            // non-JSON responses are wrapped into an error object carrying the raw text
            if(!data.startsWith("{") && !data.startsWith("["))
            {
                // Example: a 500-character HTML page keeps only its first 300 characters in the
                // angle-bracket part. An empty body also takes this branch and produces an empty
                // prefix.
                int len = data.length();
                int max = 300;

                // The text combines a localized prefix, the HTML-stripped body without newlines,
                // and the raw prefix.
                parsedData = new JSONObject().put("result", "0").put("text", AppGlobal.getAppContext().getString(R.string.incorrect_response) + " " + Html.fromHtml(data).toString().replace("\n", "") + " <" + data.substring(0, len > max ? max : len) + ">");
            }
            else
            {
                // A body starting with "[" also reaches this constructor, which accepts only an
                // object, so it ends in the catch below.
                parsedData = new JSONObject(data);
            }
        }
        catch (JSONException e)
        {
            parsedData = null;
            errorHeader = AppGlobal.getAppContext().getString(R.string.error_processing_data);
            errorMessage = e.getMessage();
        }

        // Success is reported even after a parse failure, so the listener receives null and the
        // cause is available only from getErrorHeader and getErrorMessage.
        return Response.success(parsedData, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(JSONObject response) {

        listener.onResponse(response);
    }
}
