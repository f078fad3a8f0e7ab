package com.android.videoo;

/**
 * Indicates that there was a failure because there was no appropriate network connection.
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
    public NoConnectionError() { }

    /**
     * Keeps the underlying cause attached to the error.
     */
    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
