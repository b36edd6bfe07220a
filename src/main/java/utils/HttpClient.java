/*
 * Sends asynchronous HTTP calls through one shared static client: JSON GET searches and JSON POSTs
 * go to Defines.BASE_URL, while downloads fetch an absolute URL into a file handler.
 */
package utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.HttpEntity;

import includes.Defines;

public class HttpClient {
    /**
     * Shared by every method, so settings changed here affect later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void search(String url, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // A 30-second timeout, applied to the shared client, so it persists for later posts and
        // downloads too.
        client.setTimeout(30000);
        client.get(Defines.BASE_URL + url, null, jsonHttpResponseHandler);
    }

    public static void post(Context context, HttpEntity httpEntity, JsonHttpResponseHandler jsonHttpResponseHandler) {
        // Posts to the base URL itself, without any path appended.
        client.post(context, Defines.BASE_URL, httpEntity, "application/json", jsonHttpResponseHandler);
    }

    public static void download(String url, FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) {
        // Not prefixed with BASE_URL.
        client.get(url, fileAsyncHttpResponseHandler);
    }

}
