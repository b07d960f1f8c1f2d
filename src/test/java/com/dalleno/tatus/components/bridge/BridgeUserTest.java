/*
 * Checks the user bridge. loginSuccess on a PageActivity fills LocalUser and sends loginCallback
 * with the user to both that page and the main screen. logout and refreshCartCount reset
 * LocalUser, and both screens receive both callbacks. The second test shows that a remark set by
 * uid before any updateRemark call is not stored, while one set afterwards is, and that both kinds
 * are read back by uid.
 */
package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.common.work.data.LocalRemark;
import com.dalleno.tatus.common.work.data.LocalUser;
import com.dalleno.tatus.views.activity.MainActivity;
import com.dalleno.tatus.views.activity.PageActivity;

import org.json.JSONObject;
import org.junit.Test;

public class BridgeUserTest extends AppTest {

    @Test
    public void loginLogoutAndCartReachEveryPage() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        PageActivity page = start(PageActivity.class, new Intent().putExtra("url", "/user/center"));
        call(page, "loginSuccess", "{\"id\":42,\"phone\":\"13800000000\",\"nickname\":\"Tom\"}");
        assertTrue(LocalUser.isLogined());
        assertEquals(42, LocalUser.getUid());
        assertEquals("13800000000", LocalUser.getPhone());
        assertEquals("Tom", LocalUser.getNickName());
        // The page that logged in and the main screen each receive the same user.
        for (Activity screen : new Activity[]{main, page}) {
            JSONObject user = new JSONObject(pageCall(screen, "loginCallback").getString("data"));
            assertEquals(42, user.getInt("id"));
        }

        call(main, "logout", "{}");
        call(main, "refreshCartCount", "{}");
        assertFalse(LocalUser.isLogined());
        // Once logged out, the uid falls back to -1 and the phone to an empty string.
        assertEquals(-1, LocalUser.getUid());
        assertEquals("", LocalUser.getPhone());
        for (Activity screen : new Activity[]{main, page}) {
            assertNotNull(pageCall(screen, "logoutCallback"));
            assertNotNull(pageCall(screen, "refreshCartCount"));
        }
    }

    @Test
    public void remarksAreReadBackByUid() {
        PageActivity page = start(PageActivity.class, new Intent().putExtra("url", "/friends"));
        call(page, "updateRemarkByUid", "{\"uid\":\"7\",\"remark\":\"lost\"}");
        // With no updateRemark call yet, the uid-based remark is not stored and the fallback comes
        // back.
        assertEquals("none", LocalRemark.getRemark("7", "none"));
        call(page, "updateRemark", "{\"s_5\":\"Boss\"}");
        call(page, "updateRemarkByUid", "{\"uid\":\"7\",\"remark\":\"Ann\"}");
        // Here the map key s_5 is read back as uid 5.
        assertEquals("Boss", LocalRemark.getRemark("5", ""));
        assertEquals("Ann", LocalRemark.getRemark("7", ""));
    }
}
