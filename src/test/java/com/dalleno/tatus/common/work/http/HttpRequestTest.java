/*
 * Runs HttpRequest's four calls against a local MockWebServer. get and post return the body as a
 * string, while getJSON and postJSON parse it. Only a 200 response returns a body. Every other
 * status becomes an XHttpException carrying a fixed user-facing text from HttpMessage. The
 * connectivity check happens before any request is sent. The server is started fresh before each
 * test and shut down after it.
 */
package com.dalleno.tatus.common.work.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.common.work.exception.XHttpException;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class HttpRequestTest extends AppTest {
    private final MockWebServer server = new MockWebServer();
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so parallel runs don't collide.
        server.start(InetAddress.getLoopbackAddress(), 0);
        url = server.url("/a").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private RequestBody body() {
        return RequestBody.create(MediaType.parse("application/json"), "{\"q\":1}");
    }

    /**
     * Lets a lambda that throws checked exceptions be passed to assertFails.
     */
    private interface Call {
        Object run() throws Exception;
    }

    /**
     * Passes only if the call throws XHttpException with exactly this message. Returning normally
     * fails the test.
     */
    private void assertFails(String message, Call call) throws Exception {
        try {
            call.run();
            fail("no XHttpException");
        } catch (XHttpException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void the200BodyIsReturned() throws Exception {
        // MockWebServer answers in queue order, so the four calls below receive bodies 0 through 3
        // in turn.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"ok\":" + i + "}"));
        }
        assertEquals("{\"ok\":0}", HttpRequest.get(url));
        assertEquals(1, HttpRequest.getJSON(url).getInt("ok"));
        assertEquals("{\"ok\":2}", HttpRequest.post(url, body()));
        assertEquals(3, HttpRequest.postJSON(url, body()).getInt("ok"));
        // Recorded requests come out in the order they were sent. The second, a GET from getJSON,
        // is taken only to move on to the first POST.
        assertEquals("GET", server.takeRequest().getMethod());
        server.takeRequest();
        // The third request is post(url, body()), and the server must receive the JSON body
        // unchanged.
        assertEquals("{\"q\":1}", server.takeRequest().getBody().readUtf8());
        assertEquals("POST", server.takeRequest().getMethod());
    }

    @Test
    public void postsWithoutABodyAreStillPosts() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        assertEquals("ok", HttpRequest.post(url));
        assertEquals(1, HttpRequest.postJSON(url).getInt("ok"));
        assertEquals("POST", server.takeRequest().getMethod());
        assertEquals("POST", server.takeRequest().getMethod());
    }

    @Test
    public void otherCodesThrowHttpMessageText() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(504));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("{}"));
        assertFails("访问地址不存在", () -> HttpRequest.get(url));
        assertFails("服务器没有响应,请稍后再试", () -> HttpRequest.getJSON(url));
        assertFails("发生未知错误,错误代码500", () -> HttpRequest.post(url, body()));
        assertFails("发生未知错误,错误代码201", () -> HttpRequest.postJSON(url, body()));
    }

    /**
     * The network is treated as offline both when the active network is disconnected and when
     * there is no active network at all.
     */
    @Test
    public void offlineThrowsBeforeAnyRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFails("网络连接似乎已断开", () -> HttpRequest.get(url));
        assertFails("网络连接似乎已断开", () -> HttpRequest.getJSON(url));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFails("网络连接似乎已断开", () -> HttpRequest.post(url, body()));
        assertFails("网络连接似乎已断开", () -> HttpRequest.postJSON(url, body()));
        // A request count of zero proves the connectivity check runs before anything is sent.
        assertEquals(0, server.getRequestCount());
    }
}
