package com.jalrivik.util.request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.SignatureUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestUtilTest {

    private HttpServer server;
    private String reply;
    private volatile String query;
    private volatile String form;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HttpUtil.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/et";
        app = RuntimeEnvironment.getApplication();
        RequestManager.init(app);
        app.getSharedPreferences("UserLogin", 0).edit()
                .putString("userId", "u1").putBoolean("loginZD", true).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The signed parameters go in the POST form; the URL keeps only the path. */
    @Test
    public void okReplyReachesListenerWithSignedSessionParams() throws Exception {
        reply = "{\"statusCode\":200,\"message\":\"ok\",\"params\":{\"data\":{}}}";
        final Object[] got = new Object[2];
        Map<String, String> params = new HashMap<>();
        params.put("id", "a b");
        RequestUtil.sendRequest(app, params, new ParserBase(), "/etuser/findById.do", (url, response) -> {
            got[0] = url;
            got[1] = response;
        });
        waitFor(() -> got[1] != null);

        assertEquals("/etuser/findById.do", got[0]);
        ResponseBase response = (ResponseBase) got[1];
        assertEquals(200, response.statusCode);
        assertEquals("ok", response.message);

        assertNull(query);
        Map<String, String> sent = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            sent.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("u1", sent.get("__userid"));
        assertEquals("a b", sent.get("id"));
        String sign = sent.remove("sign");
        assertEquals(new SignatureUtil(sent, HttpUtil.token).doSignature(), sign);
    }

    @Test
    public void status701LogsOutWithoutCallingListener() throws Exception {
        reply = "{\"statusCode\":701,\"message\":\"login elsewhere\"}";
        final boolean[] called = {false};
        RequestUtil.sendRequest(app, new HashMap<>(), new ParserBase(), "/elock/grant/queryByUserId.do",
                (url, response) -> called[0] = true);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("conflict", false));
        assertFalse(app.getSharedPreferences("UserLogin", 0).getBoolean("loginZD", true));
        shadowOf(getMainLooper()).idle();
        assertFalse(called[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
