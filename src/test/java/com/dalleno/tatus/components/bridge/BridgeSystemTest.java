/*
 * Walks MainActivity through the system bridge calls. initAppConfig fills the static AppConfig
 * values. copy puts text on the clipboard and shows a toast. updateConst and updateToken persist
 * into LocalCache and LocalToken. goUpgrade and goDownload each start an ACTION_VIEW intent for
 * the given URL.
 */
package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.common.work.data.LocalCache;
import com.dalleno.tatus.common.work.data.LocalToken;
import com.dalleno.tatus.config.AppConfig;
import com.dalleno.tatus.views.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BridgeSystemTest extends AppTest {

    @Test
    public void configCopyStoresAndDownloads() {
        MainActivity main = start(MainActivity.class, new Intent());
        call(main, "initAppConfig", "{\"api_host\":\"http://api.test\",\"appid\":\"wx1\",\"secret\":\"s1\","
                + "\"term_source_id\":7,\"actoins\":{\"login\":\"/user/login\",\"cdn\":\"https://cdn.test/a\"},"
                + "\"params\":{\"upyun_api\":\"http://up.test\"},\"routes\":{\"home\":\"/main\"}}");
        assertEquals("http://api.test/user/login", AppConfig.action("login"));
        assertEquals("https://cdn.test/a", AppConfig.action("cdn"));
        assertEquals("/main", AppConfig.router("home"));
        assertEquals("http://up.test", AppConfig.params("upyun_api"));
        assertEquals("wx1", AppConfig.appId);
        assertEquals("s1", AppConfig.secret);
        assertEquals(7, AppConfig.termId);

        call(main, "copy", "{\"value\":\"ABC123\"}");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy is confirmed with this toast text.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        call(main, "updateConst", "{\"service_tel\":\"400-1\"}");
        call(main, "updateToken", "{\"token\":\"tk9\"}");
        assertEquals("400-1", LocalCache.getConst("service_tel"));
        assertEquals("tk9", LocalToken.get());

        for (String name : new String[]{"goUpgrade", "goDownload"}) {
            call(main, name, "{\"url\":\"https://dl.test/" + name + ".apk\"}");
            // getNextStartedActivity pops the intent, so each pass of the loop checks the one
            // started by that pass's call.
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://dl.test/" + name + ".apk", view.getDataString());
        }
    }
}
