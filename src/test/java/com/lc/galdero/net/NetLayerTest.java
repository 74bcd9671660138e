/*
 * Starts a JDK HttpServer on a free loopback port that answers every path with REPLY and records
 * the request path and the galderoToken header, then points URLConstant.BASE_URL at it. Each test
 * calls UserSubscribe.getUserInfoForNull with an OnSuccessAndFaultSub whose listener stores the
 * result and whether it ran on the main looper. waitForResult idles that looper until the listener
 * has run. The second test aims BASE_URL at a port with nothing listening to reach onFault.
 */
package com.lc.galdero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdero.common.sp.SPInit;
import com.lc.galdero.MyApplication;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A *Subscribe call goes through RetrofitFactory to a local server, and OnSuccessAndFaultSub
 * hands the reply (or the failure) to its listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    /**
     * The fixed body sent for every request; the success test expects this exact string back,
     * unparsed.
     */
    private static final String REPLY = "{\"status\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"userId\":\"u1\"}}";

    private HttpServer server;
    /**
     * volatile because it is set on the HttpServer's handler thread and read on the test thread.
     */
    private volatile String path;
    private volatile String token;

    // What the listener got, and whether it ran on the main thread
    private String success;
    private String fault;
    /**
     * Stays null until a listener method runs, which makes it the done flag for waitForResult.
     */
    private Boolean onMainThread;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for BASE_URL; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            token = exchange.getRequestHeaders().getFirst("galderoToken");
            byte[] body = REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact length is given so the client reads the whole body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        URLConstant.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void replyReachesOnSuccessOnMainThread() throws Exception {
        SPInit.setToken("token-1", MyApplication.appContext);
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(listener()));
        waitForResult();
        assertEquals(REPLY, success);
        assertNull(fault);
        assertEquals(Boolean.TRUE, onMainThread);
        assertEquals("/userInterface/getUserInfo", path);
        assertEquals("token-1", token);
    }

    @Test
    public void refusedConnectionReachesOnFault() throws Exception {
        int closedPort;
        // The socket takes a free port and try-with-resources closes it again, leaving nothing
        // listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        URLConstant.BASE_URL = "http://127.0.0.1:" + closedPort;
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(listener()));
        waitForResult();
        assertNull(success);
        assertNotNull(fault);
        assertEquals(Boolean.TRUE, onMainThread);
    }

    private OnSuccessAndFaultListener listener() {
        return new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                success = result;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFault(String errorMsg) {
                fault = errorMsg;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        };
    }

    private void waitForResult() throws InterruptedException {
        // Runs at most 500 rounds of 20 ms, about 10 seconds; each round idles the main looper so
        // a callback posted there runs.
        for (int i = 0; i < 500 && onMainThread == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("listener was called", onMainThread != null);
    }
}
