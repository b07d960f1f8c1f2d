package com.dalleno.tatus.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.common.work.data.LocalUser;
import com.dalleno.tatus.common.work.task.XTaskHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HelpersTest extends AppTest {

    @Test
    public void storeDefaultsAndLogoutClearsTheUser() throws Exception {
        JSONObject def = new JSONObject();
        JSONArray defs = new JSONArray();
        // With nothing stored, each getter without a default returns a fixed one: an empty string,
        // false, or -1 for int and long.
        assertEquals("", StoreHelper.getString("s"));
        assertEquals("d", StoreHelper.getString("s", "d"));
        assertFalse(StoreHelper.getBool("b"));
        assertEquals(-1, StoreHelper.getInteger("i"));
        assertEquals(-1L, (long) StoreHelper.getLong("l"));
        // assertSame proves the caller's default object itself is returned, not a copy.
        assertSame(def, StoreHelper.getJson("j", def));
        assertSame(defs, StoreHelper.getJsonArray("a", defs));
        StoreHelper.setString("j", "{bad");
        // A stored value that fails to parse as JSON yields null rather than the default passed
        // in.
        assertNull(StoreHelper.getJson("j", def));

        LocalUser.login(new JSONObject().put("id", 7).put("phone", "138").put("usertype", 2));
        assertEquals(7L, LocalUser.getUid());
        // After logout every user getter falls back to its empty value: -1 for id and type, "" for
        // phone, and null for info.
        LocalUser.logout();
        assertFalse(LocalUser.isLogined());
        assertEquals(-1L, LocalUser.getUid());
        assertEquals("", LocalUser.getPhone());
        assertEquals(-1, LocalUser.getUserType());
        assertNull(LocalUser.getInfo());
    }

    @Test
    public void taskRunsOffTheMainThreadAndSucceedsOnIt() throws Exception {
        Thread[] threads = new Thread[2];
        // The task is never started explicitly, so creating the XTaskHelper must itself start it.
        new XTaskHelper() {
            @Override
            public void doThread() {
                threads[0] = Thread.currentThread();
            }

            @Override
            public void onSuccess() {
                threads[1] = Thread.currentThread();
            }
        };
        // doThread runs on another thread, so the main looper must be run until onSuccess has been
        // posted back and executed.
        await(() -> threads[1] != null);
        Thread main = Looper.getMainLooper().getThread();
        assertNotEquals(main, threads[0]);
        assertEquals(main, threads[1]);
    }

    @Test
    public void keyboardHidesWhenAskedAndNoWifiHardwareMeansNoWifi() {
        Activity activity = start(Activity.class, new Intent());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.getWindow().getDecorView(), 0);
        // Passing true leaves the keyboard shown and passing false hides it.
        AppHelper.controlKeybord(activity, true);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        AppHelper.controlKeybord(activity, false);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network info for TYPE_WIFI, the device looks as if it has no Wi-Fi hardware, and
        // isWiFi must answer false.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(NetHelper.isWiFi());
    }
}
