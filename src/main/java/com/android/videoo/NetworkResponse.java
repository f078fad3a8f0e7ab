/*
 * Holds the status and body of one answer; RequestQueue passes an empty array, not null, when no
 * body came.
 */
package com.android.videoo;

/**
 * The status code and the body of an HTTP answer.
 */
public class NetworkResponse {
    public final int statusCode;

    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
