/*
 * Sends a Volley request with the login headers and an optional JSON body, then turns the answer
 * into the type its Callback names. Volley runs parseNetworkResponse off the main thread, where
 * Callback.parse builds the object, and then hands it to success through deliverResponse. A failed
 * request or a parse error goes to deliverError instead, and onFinish runs last on either path.
 */
package com.garrolio.ubossmerchant.common;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garrolio.ubossmerchant.util.HttpUtil;
import com.garrolio.ubossmerchant.volley.VolleyErrorUtil;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request carrying the login headers. The answer's "data" (or the whole answer when it has none) is
 * turned into the Callback's class, or a List of it for an array; a String class gets the raw text.
 * Errors are shown by VolleyErrorUtil. onFinish follows success or error.
 */
public class ObjectRequest extends Request<Object> {
    private final Callback mCallback;
    private final JSONObject mBody;

    public ObjectRequest(int method, String url, Callback callback) {
        this(method, url, null, callback);
    }

    public ObjectRequest(int method, String url, JSONObject body, Callback callback) {
        // No error listener is passed because deliverError is overridden and handles every error
        // itself.
        super(method, url, null);
        mBody = body;
        mCallback = callback;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return HttpUtil.getHeader();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Without a body, as with the GET constructor, no request body is sent.
        return mBody == null ? null : mBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the response headers, falling back to UTF-8.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(mCallback.parse(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure while decoding or parsing, such as text that isn't JSON, becomes a
            // ParseError and reaches deliverError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(Object response) {
        mCallback.success(response);
        mCallback.onFinish();
    }

    @Override
    public void deliverError(VolleyError error) {
        VolleyErrorUtil.onErrorResponse(error);
        mCallback.onFinish();
    }

    public static abstract class Callback<T> {
        protected Context mContext;
        private final Class mClass;

        public Callback(Context context, Class clazz) {
            mContext = context;
            mClass = clazz;
        }

        Object parse(String text) {
            // A String class skips JSON parsing entirely, so any text the server returns counts as
            // success.
            if (mClass == String.class) {
                return text;
            }
            JsonElement json = JsonParser.parseString(text);
            // An object with a data member is unwrapped, so {"data":{"balance":5}} parses only the
            // inner object; an answer without data is parsed whole.
            if (json.isJsonObject() && json.getAsJsonObject().has("data")) {
                json = json.getAsJsonObject().get("data");
            }
            Gson gson = new Gson();
            if (!json.isJsonArray()) {
                return gson.fromJson(json, mClass);
            }
            // Each array element is parsed on its own, so an array of two objects gives a List of
            // two instances.
            List<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(gson.fromJson(item, mClass));
            }
            return list;
        }

        public abstract void success(T data);

        public abstract void onFinish();
    }
}
