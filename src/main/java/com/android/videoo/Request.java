/*
 * Base of the requests run by RequestQueue. The queue reads getUrl and calls parseNetworkResponse
 * on a worker thread, but only for statuses under 400. On the main thread it then calls
 * deliverResponse on success, or deliverError otherwise.
 */
package com.android.videoo;

/**
 * Base class for all network requests.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> {

    /** Supported request methods. */
    public interface Method {
        int GET = 0;
    }

    private final String url;

    private final Response.ErrorListener errorListener;

    public Request(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    /** Parses the answer's body, on a worker thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Hands the result to the listener, on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Hands the error to the error listener, on the main thread. */
    public void deliverError(VolleyError error) {
        // errorListener must not be null, or any failure throws here on the main thread.
        errorListener.onErrorResponse(error);
    }
}
