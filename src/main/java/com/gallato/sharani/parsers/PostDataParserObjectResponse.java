package com.gallato.sharani.parsers;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POSTs the params as a form to the back office and reads a JSON object back. The request runs off
 * the main thread; the listener is called on the main thread, with null when the request fails or
 * the answer is no JSON object.
 */
public class PostDataParserObjectResponse {

    public interface OnGetResponseListner {
        void onGetResponse(JSONObject jsonResponse);
    }

    public PostDataParserObjectResponse(Context context, String url, HashMap<String, String> params, boolean showProgress, final OnGetResponseListner listener) {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        GetDataParserArray.request(context, url, form.build().getEncodedQuery(), showProgress, new GetDataParserArray.OnTextListener() {
            @Override
            public void onText(String text) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = text == null ? null : new JSONObject(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onGetResponse(jsonObject);
            }
        });
    }
}
