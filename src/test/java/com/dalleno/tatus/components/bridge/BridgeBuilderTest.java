/*
 * Posts EvtMessage events on the default EventBus while a MainActivity and a PageActivity are both
 * open, then reads back which page functions each WebView was asked to run. A handlerEvtMsg event
 * must reach only the main screen, as updatePageData. An event with an unknown name must call
 * nothing on either screen.
 */
package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.components.message.EvtMessage;
import com.dalleno.tatus.views.activity.MainActivity;
import com.dalleno.tatus.views.activity.PageActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

public class BridgeBuilderTest extends AppTest {

    private static final String[] PAGE_FUNCTIONS =
            {"updatePageData", "loginCallback", "logoutCallback", "refreshCartCount", "wxpay"};

    /**
     * Wraps the JSON text, or null, in an EvtMessage. It then runs the main looper so that
     * handlers posted to it finish before the asserts.
     */
    private static void post(String name, String data) throws Exception {
        EventBus.getDefault().post(new EvtMessage(name, data == null ? null : new JSONObject(data)));
        idle();
    }

    @Test
    public void pageMessagesReachOnlyTheMainPageAndUnknownEventsNothing() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        PageActivity page = start(PageActivity.class, new Intent().putExtra("url", "/list"));
        post("handlerEvtMsg", "{\"tab\":2}");
        // The call's data field holds JSON as a string, so it is parsed a second time to read tab
        // 2.
        assertEquals(2, new JSONObject(pageCall(main, "updatePageData").getString("data")).getInt("tab"));
        post("somethingElse", "{\"tab\":3}");
        for (String fn : PAGE_FUNCTIONS) {
            assertNull(fn, pageCall(page, fn));
            // updatePageData is skipped on the main screen because the first post already called
            // it there. Every other function must still be absent.
            assertNull(fn, fn.equals("updatePageData") ? null : pageCall(main, fn));
        }
        // The tab is still 2, not 3, which shows the unknown event did not call updatePageData
        // again.
        assertEquals(2, new JSONObject(pageCall(main, "updatePageData").getString("data")).getInt("tab"));
    }
}
