package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.components.message.EvtMessage;
import com.dalleno.tatus.views.activity.MainActivity;
import com.dalleno.tatus.views.activity.PageActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BridgeBuilderTest extends AppTest {

    private static final String[] PAGE_FUNCTIONS =
            {"updatePageData", "loginCallback", "logoutCallback", "refreshCartCount", "wxpay"};

    private static void post(String name, String data) throws Exception {
        EventBus.getDefault().post(new EvtMessage(name, data == null ? null : new JSONObject(data)));
        idle();
    }

    @Test
    public void pageMessagesReachOnlyTheMainPageAndUnknownEventsNothing() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        PageActivity page = start(PageActivity.class, new Intent().putExtra("url", "/list"));
        post("handlerEvtMsg", "{\"tab\":2}");
        assertEquals(2, new JSONObject(pageCall(main, "updatePageData").getString("data")).getInt("tab"));
        post("somethingElse", "{\"tab\":3}");
        for (String fn : PAGE_FUNCTIONS) {
            assertNull(fn, pageCall(page, fn));
            assertNull(fn, fn.equals("updatePageData") ? null : pageCall(main, fn));
        }
        assertEquals(2, new JSONObject(pageCall(main, "updatePageData").getString("data")).getInt("tab"));
    }

    @Test
    public void wxEventsReachEveryPage() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        PageActivity page = start(PageActivity.class, new Intent().putExtra("url", "/order"));
        post("wxpay", "{\"code\":200,\"paid\":true,\"fee\":1.5,\"order\":{\"no\":\"A1\"}}");
        for (Activity screen : new Activity[]{main, page}) {
            JSONObject pay = pageCall(screen, "wxpay");
            assertEquals(200, pay.getInt("code"));
            assertEquals(true, pay.getBoolean("paid"));
            assertEquals(1.5, pay.getDouble("fee"), 0);
            assertEquals("A1", new JSONObject(pay.getString("order")).getString("no"));
        }
        post("wxlogin", "{\"code\":300,\"msg\":\"授权失败\"}");
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}
