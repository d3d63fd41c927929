package com.galvovex.product;

import com.galvovex.newsserver.NewsServer;
import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;

import java.util.HashMap;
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

    /**
     * Asks the stand-in server path with the given name, value pairs through the app's client and
     * returns the answer text, to look at the state the server keeps.
     */
    public static String ask(String path, Object... nameValues) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put((String) nameValues[i], nameValues[i + 1]);
        }
        final String[] answer = new String[1];
        ApiService.getInstance().post(ReaderApplication.getInstance().apiUrl + path, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String body) {
                answer[0] = body;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = "fail: " + msg;
            }

            @Override
            public void onStart() {
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }
}
