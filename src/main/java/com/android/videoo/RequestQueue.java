/*
 * Runs each added request on a cached thread pool. perform opens an HttpURLConnection, reads the
 * whole body and turns it into a Response. The outcome is then posted to the main looper, where
 * deliverResponse or deliverError is called. The queue keeps no record of requests, so each add is
 * independent and answers may arrive in any order.
 */
package com.android.videoo;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Performs the requests added to it over HTTP on worker threads and hands each outcome to the
 * request's listeners on the main thread.
 */
public class RequestQueue {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(Request<T> request) {
        executor.execute(() -> {
            Response<T> response = perform(request);
            // Posting keeps listener calls on the main thread, so tests must idle the main looper
            // to receive them.
            mainHandler.post(() -> {
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            });
        });
        return request;
    }

    private <T> Response<T> perform(Request<T> request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            int status = connection.getResponseCode();
            // Statuses of 400 and up come on the error stream, which may be null when the server
            // sent no body, as with a 404 of zero length.
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (body != null) {
                try (InputStream in = body) {
                    byte[] buffer = new byte[4096];
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        data.write(buffer, 0, count);
                    }
                }
            }
            NetworkResponse networkResponse = new NetworkResponse(status, data.toByteArray());
            // An error status skips parsing: a 404 becomes a ServerError holding that status and
            // whatever bytes were read.
            if (status >= 400) {
                return Response.error(new ServerError(networkResponse));
            }
            return request.parseNetworkResponse(networkResponse);
        } catch (ConnectException | UnknownHostException e) {
            return Response.error(new NoConnectionError(e));
        } catch (IOException e) {
            return Response.error(new NetworkError(e));
        }
    }
}
