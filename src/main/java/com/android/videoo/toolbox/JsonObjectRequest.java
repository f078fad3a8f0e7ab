/*
 * Decodes a successful answer body as UTF-8 JSON on the worker thread and hands the JSONObject to
 * listener on the main thread. A body that fails to parse goes to the error listener as a plain
 * VolleyError.
 */
package com.android.videoo.toolbox;

import com.android.videoo.NetworkResponse;
import com.android.videoo.Request;
import com.android.videoo.Response;
import com.android.videoo.VolleyError;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for a JSONObject answer.
 */
public class JsonObjectRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;

    /** GET is the only method, so no body is sent. */
    public JsonObjectRequest(int method, String url, String requestBody,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body must be a JSON object: an array such as [1], or non-JSON bytes such as a
            // video, throws JSONException.
            return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (JSONException e) {
            // The error is exactly VolleyError, not a subclass, and RequestQueueTest checks that
            // exact class.
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
