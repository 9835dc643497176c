package com.gallato.sharani.parsers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * GETs a JSON array from the back office. The request runs off the main thread; the listener is
 * called on the main thread, with null when the request fails or the answer is no JSON array.
 */
public class GetDataParserArray {

    public interface OnGetResponseListener {
        void onGetResponse(JSONArray jsonResponse);
    }

    /** Called on the main thread with the answer's text, or null when the request failed. */
    interface OnTextListener {
        void onText(String text);
    }

    public GetDataParserArray(Context context, String url, boolean showProgress, final OnGetResponseListener listener) {
        request(context, url, null, showProgress, new OnTextListener() {
            @Override
            public void onText(String text) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = text == null ? null : new JSONArray(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onGetResponse(jsonArray);
            }
        });
    }

    /**
     * Sends a GET, or a form POST when formBody is not null, on a thread of its own, and hands the
     * answer's text to the listener on the main thread. With showProgress a progress dialog shows
     * until then.
     */
    static void request(Context context, final String url, final String formBody, boolean showProgress, final OnTextListener listener) {
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(context, null, "Please wait...") : null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    text = send(url, formBody);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String answer = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        listener.onText(answer);
                    }
                });
            }
        }).start();
    }

    private static String send(String url, String formBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (formBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(formBody.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
