/*
 * Sends JsonObjectRequests through a real queue to the local site. It checks that a 404, a
 * non-JSON body and a closed port each reach the error listener as the matching error class.
 */
package com.android.videoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.videoo.toolbox.JsonObjectRequest;
import com.android.videoo.toolbox.Volley;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.VideoSite;
import zaldarel.vid.downloader.made.Host;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VideoSite site;

    @Before
    public void startSite() throws Exception {
        site = Host.site(folder.getRoot());
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /**
     * Both listeners add to one list, so the single item is either the JSONObject or the error. If
     * nothing arrives within ten seconds, the size check fails with 0.
     */
    private Object fetch(String url) throws InterruptedException {
        List<Object> delivered = new ArrayList<>();
        Volley.newRequestQueue(null).add(new JsonObjectRequest(Request.Method.GET, url, null, delivered::add, delivered::add));
        Host.idleUntil(() -> !delivered.isEmpty());
        assertEquals(1, delivered.size());
        return delivered.get(0);
    }

    @Test
    public void failuresReachErrorListener() throws Exception {
        // There is no gone.mp4 in the folder, so the site answers 404 and the error must keep that
        // status.
        VolleyError missing = (VolleyError) fetch(site.address("gone.json"));
        assertTrue(missing instanceof ServerError);
        assertEquals(404, missing.networkResponse.statusCode);

        // The video's bytes arrive with status 200 but are not JSON, so parsing fails into a plain
        // VolleyError.
        assertEquals(VolleyError.class, fetch(site.address("first clip.mp4")).getClass());

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with no listener, so connecting
        // to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertTrue(fetch("http://127.0.0.1:" + closedPort + "/") instanceof NoConnectionError);
    }
}
