/*
 * Drives the recording bridge of a PageActivity against a MockWebServer. beginRecord with a
 * take_event name, followed by stopRecord, makes the page get a reply whose code is that name and
 * whose data holds a dated mp3 key, an uploading status and the file path; that upload then
 * reaches the server. retryUploadAudio is then called twice, once with a freshly made file under
 * key k/x and once with the recorded file under key k/a. After the k/a upload the server must see
 * nothing more.
 */
package com.dalleno.tatus.components.bridge;

import static com.dalleno.tatus.components.bridge.BridgePictureTest.UPLOAD;
import static com.dalleno.tatus.components.bridge.BridgePictureTest.awaitUpload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.views.activity.PageActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

public class BridgeRecordTest extends AppTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void recordingRepliesUnderTakeEventAndIsUploadedAndRetried() throws Exception {
        BridgePictureTest.serve(server, 2);
        Activity page = start(PageActivity.class, new Intent().putExtra("url", "/p"));
        call(page, "beginRecord", "{\"take_event\":\"take\"," + UPLOAD + "}");
        call(page, "stopRecord", "{}");
        // The reply comes back through the pickPhoto callback, with the take_event value ("take")
        // as its code.
        assertEquals("take", pageCall(page, "pickPhoto").getString("code"));
        JSONObject data = new JSONObject(pageCall(page, "pickPhoto").getString("data"));
        // The key is eight digits, a slash, 36 characters drawn from 0-9, a-f and the dash, then
        // .mp3.
        assertTrue(data.getString("key").matches("\\d{8}/[0-9a-f-]{36}\\.mp3"));
        assertEquals("uploading", data.getString("status"));
        awaitUpload(page, server, data.getString("key"));

        String other = BridgePictureTest.image("x.mp3", 5).getPath();
        // This retry names a different file from the recording, with key k/x.
        call(page, "retryUploadAudio", "{\"filepath\":\"" + other + "\",\"key\":\"k/x\"," + UPLOAD + "}");
        call(page, "retryUploadAudio", "{\"filepath\":\"" + data.getString("filepath") + "\",\"key\":\"k/a\"," + UPLOAD + "}");
        awaitUpload(page, server, "k/a");
        // Waits up to 200 ms for any further request and expects none once k/a has been uploaded.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
