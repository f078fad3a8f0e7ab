/*
 * Creates a new RequestQueue on every call, each with its own worker threads and main-thread
 * handler.
 */
package com.android.videoo.toolbox;

import android.content.Context;

import com.android.videoo.RequestQueue;

public class Volley {
    /** Creates a request queue that is ready to run what is added to it. */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
