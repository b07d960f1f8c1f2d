package com.dalleno.tatus.wxapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.config.AppConfig;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class WxTokenHelperTest extends AppTest {

    private static void assertFails(String message, WxUser user) {
        assertFalse(user.getIsSuccess());
        assertEquals(message, user.getMessage());
    }

    @Test
    public void userinfoErrcodeStatusAndBadBodyBecomeFailuresWithTheirMessage() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"access_token\":\"AT\",\"openid\":\"OID\"}"));
            server.enqueue(new MockResponse().setBody("{\"errcode\":42001,\"errmsg\":\"access_token expired\"}"));
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(new MockResponse().setBody("<html>"));
            server.start();
            AppConfig.params.put("wx_api", server.url("/").toString().replaceAll("/$", ""));
            assertFails("access_token expired", WxTokenHelper.userInfo("c", "a", "s"));
            assertFails("发生未知错误,错误代码500", WxTokenHelper.userInfo("c", "a", "s"));
            assertFails("网络请求失败,请稍后再试", WxTokenHelper.userInfo("c", "a", "s"));
            assertEquals(4, server.getRequestCount());
        }
    }
}
