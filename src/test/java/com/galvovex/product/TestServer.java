package com.galvovex.product;

import com.galvovex.newsserver.NewsServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Starts the stand-in news server on a free loopback port and points the app at it; waits for
 * answers by running the main looper.
 */
public final class TestServer {

    private TestServer() {
    }

    public static NewsServer start() throws Exception {
        NewsServer server = NewsServer.start(0, "stubs/news-data.json");
        ReaderApplication app = ReaderApplication.getInstance();
        app.apiUrl = "http://127.0.0.1:" + server.getPort();
        app.columnServer = app.apiUrl;
        return server;
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
