/*
 * Base error handed to error listeners; only the NetworkResponse constructor sets networkResponse,
 * so errors built from a cause or with no arguments carry null.
 */
package com.android.videoo;

/**
 * Exception style class encapsulating request errors.
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    /** The answer that produced this error, or null when there was none. */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
