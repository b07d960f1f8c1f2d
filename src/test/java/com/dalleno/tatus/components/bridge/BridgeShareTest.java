/*
 * Exercises the share bridge on MainActivity. With no WeChat app installed, shareToWechat answers
 * with a toast. downloadThumb fetches an image from a MockWebServer into BridgeShare's
 * thumbImageMap bitmap, and destoryThumb clears it again. The bitmap is read by reflection through
 * MainActivity's bridgeBuilder and its bridges list.
 */
package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.views.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

public class BridgeShareTest extends AppTest {

    /**
     * Base64 image body served for the thumbnail request; the test only relies on the resulting
     * bitmap being 1 pixel wide.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    // The bridge's thumbnail: the download has no other visible effect while no share app is installed.
    private static Bitmap thumb(Activity activity) {
        List<?> bridges = (List<?>) field(field(activity, MainActivity.class, "bridgeBuilder"), BridgeBuilder.class, "bridges");
        // Takes the first BridgeShare in the list; get() throws if the builder holds none.
        return (Bitmap) field(bridges.stream().filter(b -> b instanceof BridgeShare).findFirst().get(), BridgeShare.class, "thumbImageMap");
    }

    @Test
    public void wechatShareNeedsWechatAndThumbIsDownloadedThenDropped() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        call(main, "shareToWechat", "{\"appid\":\"wx1\",\"url\":\"http://a/b\"}");
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(Base64.decode(PNG, Base64.DEFAULT))));
            server.start();
            call(main, "downloadThumb", "{\"imgurl\":\"" + server.url("/t.png") + "\"}");
            // The download completes asynchronously, so the test polls with await until the field
            // is set.
            await(() -> thumb(main) != null);
            // Confirms the bridge requested exactly the path given in imgurl.
            assertEquals("/t.png", server.takeRequest().getPath());
            assertEquals(1, thumb(main).getWidth());
        }
        call(main, "destoryThumb", "{}");
        assertNull(thumb(main));
    }
}
