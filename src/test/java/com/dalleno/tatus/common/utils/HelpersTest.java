package com.dalleno.tatus.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.common.work.data.LocalUser;
import com.dalleno.tatus.common.work.task.XTaskHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class HelpersTest extends AppTest {

    @Test
    public void storeDefaultsAndLogoutClearsTheUser() throws Exception {
        JSONObject def = new JSONObject();
        JSONArray defs = new JSONArray();
        assertEquals("", StoreHelper.getString("s"));
        assertEquals("d", StoreHelper.getString("s", "d"));
        assertFalse(StoreHelper.getBool("b"));
        assertEquals(-1, StoreHelper.getInteger("i"));
        assertEquals(-1L, (long) StoreHelper.getLong("l"));
        assertSame(def, StoreHelper.getJson("j", def));
        assertSame(defs, StoreHelper.getJsonArray("a", defs));
        StoreHelper.setString("j", "{bad");
        assertNull(StoreHelper.getJson("j", def));

        LocalUser.login(new JSONObject().put("id", 7).put("phone", "138").put("usertype", 2));
        assertEquals(7L, LocalUser.getUid());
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
        await(() -> threads[1] != null);
        Thread main = Looper.getMainLooper().getThread();
        assertNotEquals(main, threads[0]);
        assertEquals(main, threads[1]);
    }

    @Test
    public void jsonGettersGiveDefOnNullAbsentOrOtherType() throws Exception {
        JSONObject json = new JSONObject().put("s", "x").put("i", 5).put("l", 10000000000L)
                .put("b", true).put("o", new JSONObject()).put("a", new JSONArray()).put("n", JSONObject.NULL);
        JSONObject defO = new JSONObject();
        JSONArray defA = new JSONArray();
        for (JSONObject j : new JSONObject[]{null, json}) {
            assertEquals("d", JsonHelper.getString(j, "i", "d"));
            assertEquals(-2, JsonHelper.getInteger(j, "s", -2));
            assertEquals(-2, JsonHelper.getInteger(j, "l", -2));
            assertEquals(-2L, JsonHelper.getLong(j, "none", -2L));
            assertFalse(JsonHelper.getBool(j, "n", false));
            assertSame(defO, JsonHelper.getJsonObject(j, "a", defO));
            assertSame(defA, JsonHelper.getJsonArray(j, "o", defA));
        }
        assertEquals("x", JsonHelper.getString(json, "s", "d"));
        assertEquals(5, JsonHelper.getInteger(json, "i", -2));
        assertEquals(5L, JsonHelper.getLong(json, "i", -2L));
        assertEquals(10000000000L, JsonHelper.getLong(json, "l", -2L));
        assertEquals(true, JsonHelper.getBool(json, "b", false));
        assertSame(json.get("o"), JsonHelper.getJsonObject(json, "o", defO));
        assertSame(json.get("a"), JsonHelper.getJsonArray(json, "a", defA));
    }

    @Test
    public void fileCacheRoundTrip() throws Exception {
        FileCacheHelper cache = FileCacheHelper.get();
        assertNull(cache.getAsJSONObject("user_9"));
        cache.put("user_9", new JSONObject().put("name", "张三"));
        assertEquals("张三", cache.getAsJSONObject("user_9").getString("name"));
    }
}
