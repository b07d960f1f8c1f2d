/*
 * Covers two page-facing bridge calls. sendEvtMsg from a PageActivity delivers its JSON unchanged
 * to MainActivity's updatePageData callback, and nothing comes back to the sender. settingTheme
 * stores the mode, sets AppCompat's default night mode, tells the page through window.changeTheme
 * and recreates the activity. It is then called on the recreated activity to check that "system"
 * takes the device's light setting.
 */
package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.common.work.data.LocalTheme;
import com.dalleno.tatus.views.activity.MainActivity;
import com.dalleno.tatus.views.activity.PageActivity;

import org.junit.Test;

public class BridgeSurfaceTest extends AppTest {

    private PageActivity page() {
        return start(PageActivity.class, new Intent().putExtra("url", "/goods/1"));
    }

    @Test
    public void sendEvtMsgReachesMainPageAsUpdatePageData() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        PageActivity page = page();
        call(page, "sendEvtMsg", "{\"type\":\"cart\",\"id\":3}");
        // The event JSON arrives as a string in the data field, byte for byte as sent.
        assertEquals("{\"type\":\"cart\",\"id\":3}", pageCall(main, "updatePageData").getString("data"));
        assertNull(pageCall(page, "updatePageData"));
    }

    @Test
    public void settingThemeStoresModeTellsPageAndRecreatesAndSystemFollowsTheDevice() throws Exception {
        PageActivity page = page();
        // The WebView is taken before the call, because recreation replaces the activity and with
        // it the view that got the script.
        WebView told = webView(page);
        call(page, "settingTheme", "{\"mode\":\"dark\"}");
        assertEquals("dark", LocalTheme.getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("window.changeTheme && window.changeTheme({\"isdark\":true})", shadowOf(told).getLastEvaluatedJavascript());
        // After recreation the resumed activity is a new PageActivity, while the original one is
        // destroyed.
        Activity now = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertTrue(page.isDestroyed() && now instanceof PageActivity);

        // "system" follows the device (light here), not the night mode the app forced before
        told = webView(now);
        call(now, "settingTheme", "{\"mode\":\"system\"}");
        // Although dark was forced just before, "system" yields MODE_NIGHT_NO on this light
        // device, and the page is told isdark false.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals("window.changeTheme && window.changeTheme({\"isdark\":false})", shadowOf(told).getLastEvaluatedJavascript());
    }
}
