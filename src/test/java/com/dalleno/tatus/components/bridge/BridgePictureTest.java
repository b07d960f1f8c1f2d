/*
 * Drives the picture bridge of a PageActivity from start to finish: picking from the album, taking
 * a photo, cropping, and retrying an upload. The picker and camera results are delivered through
 * their static result callbacks, and the crop result through receiveResult. Each reply to the page
 * must carry the image as base64 with a generated key. Each upload must reach a MockWebServer as a
 * signed PUT and be reported back through uploadComplete. serve points the upload API at the
 * server and queues one empty response per expected upload, five in all.
 */
package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.config.AppConfig;
import com.dalleno.tatus.views.activity.PageActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.yanzhenjie.album.app.camera.CameraActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.format.DateTimeFormatter;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BridgePictureTest extends AppTest {
    /**
     * The upload fields appended to every call's JSON. The bucket name b shows up in request paths
     * and in the upaiyun URLs the page receives.
     */
    static final String UPLOAD = "\"bucket\":\"b\",\"username\":\"u\",\"password\":\"p\"";
    /**
     * As a JUnit rule, MockWebServer is started before each test and shut down after it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    static void serve(MockWebServer server, int uploads) throws Exception {
        // Removing the trailing slash from the server URL keeps each request path as exactly
        // /b/<key>, the form that awaitUpload asserts.
        AppConfig.params.put("upyun_api", server.url("").toString().replaceAll("/$", ""));
        for (int i = 0; i < uploads; i++) {
            server.enqueue(new MockResponse());
        }
    }

    static File image(String name, int side) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static String base64(String path) throws Exception {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(new File(path).toPath()));
    }

    /** Whether any script the page was sent holds all parts (pageCall sees only the last call). */
    static boolean sent(Activity page, String... parts) {
        return new ArrayList<>(((RecordingWebView) Shadow.extract(webView(page))).scripts).stream()
                .anyMatch(s -> Arrays.stream(parts).allMatch(s::contains));
    }

    static boolean uploaded(Activity page, String key) {
        // A completed upload reports the relative key as code, the public URL under the bucket as
        // key, and the status done.
        return sent(page, "window.uploadComplete(", "\"code\":" + JSONObject.quote(key),
                "\"key\":" + JSONObject.quote("http://b.b0.upaiyun.com/" + key), "\"status\":\"done\"");
    }

    /** Waits for the page's uploadComplete of key, after the server got its signed PUT. */
    static void awaitUpload(Activity page, MockWebServer server, String key) throws Exception {
        await(() -> uploaded(page, key));
        RecordedRequest request = server.takeRequest();
        // Dropping the protocol suffix leaves only the method and the path to compare.
        assertEquals("PUT /b/" + key, request.getRequestLine().replace(" HTTP/1.1", ""));
        // UpYun's signature: HMAC-SHA1 of "PUT&<path>&<date>", keyed by the md5 of the password
        String date = request.getHeader("Date");
        // parse throws if the Date header is not in RFC 1123 form, and the same header value feeds
        // the signature below.
        DateTimeFormatter.RFC_1123_DATE_TIME.parse(date);
        // %032x zero-pads the digest to 32 hex digits, since BigInteger drops any leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("p".getBytes())));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(md5.getBytes(), "HmacSHA1"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(("PUT&/b/" + key + "&" + date).getBytes()));
        assertEquals("UPYUN u:" + sign, request.getHeader("Authorization"));
    }

    @Test
    public void picksTakesAndCropsPhotosRepliesToThePageAndUploadsThem() throws Exception {
        // Five uploads in total: two picked, one taken, one cropped and one retried.
        serve(server, 5);
        Activity page = start(PageActivity.class, new Intent().putExtra("url", "/p"));
        call(page, "pickPhoto", "{\"maxcount\":8,\"curcount\":3,\"pick_event\":\"pick\"," + UPLOAD + "}");
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's limit is maxcount minus curcount: 8 - 3 = 5.
        assertEquals(5, picker.getIntExtra("KEY_INPUT_LIMIT_COUNT", 0));
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            AlbumFile file = new AlbumFile();
            file.setPath(image(i + ".jpg", 40 + i).getPath());
            file.setThumbPath(image("t" + i + ".jpg", 10 + i).getPath());
            picked.add(file);
        }
        AlbumActivity.sResult.onAction(picked);
        idle();
        assertEquals("pick", pageCall(page, "pickPhoto").getString("code"));
        JSONArray data = new JSONArray(pageCall(page, "pickPhoto").getString("data"));
        assertEquals(2, data.length());
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            JSONObject item = data.getJSONObject(i);
            // A key is eight digits, a slash, a 36-character hyphenated id and .jpg.
            assertTrue(item.getString("key").matches("\\d{8}/[0-9a-f-]{36}\\.jpg"));
            assertEquals("uploading", item.getString("status"));
            // A picked item's content is the base64 of its thumbnail, not of the full image.
            assertEquals(base64(picked.get(i).getThumbPath()), item.getString("content"));
            // Each upload completes on its own, so this waits for each key in turn.
            await(() -> uploaded(page, item.optString("key")));
            paths.add("/b/" + item.getString("key"));
        }
        // The two uploads may arrive in either order, so the paths are compared as a set.
        assertTrue(paths.containsAll(Arrays.asList(server.takeRequest().getPath(), server.takeRequest().getPath())));

        File shot = image("shot.jpg", 30);
        call(page, "takePhoto", "{\"take_event\":\"take\"," + UPLOAD + "}");
        assertEquals(CameraActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        CameraActivity.sResult.onAction(shot.getPath());
        // The reply to takePhoto arrives asynchronously. sent is used because later calls would
        // replace what pageCall sees.
        await(() -> sent(page, "window.pickPhoto(", "\"code\":\"take\""));
        JSONObject taken = new JSONObject(pageCall(page, "pickPhoto").getString("data"));
        // A taken photo is sent as the shot itself, not as a thumbnail.
        assertEquals(base64(shot.getPath()), taken.getString("content"));
        awaitUpload(page, server, taken.getString("key"));

        call(page, "cropPhoto", "{\"crop_event\":\"crop\"," + UPLOAD + "}");
        // cropPhoto first opens the camera, and the camera's result then starts the crop screen
        // with request code 1002.
        CameraActivity.sResult.onAction(shot.getPath());
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.yanzhenjie.durban.DurbanActivity", crop.intent.getComponent().getClassName());
        assertEquals(1002, crop.requestCode);
        String cropped = image("cropped.jpg", 20).getPath();
        // The cropped paths come back under the AlbumCrop.KEY_OUTPUT_IMAGE_LIST extra, and the
        // page gets the first one as base64.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", new ArrayList<>(Arrays.asList(cropped))));
        assertEquals("crop", pageCall(page, "pickPhoto").getString("code"));
        JSONObject croppedData = new JSONObject(pageCall(page, "pickPhoto").getString("data"));
        assertEquals(base64(cropped), croppedData.getString("content"));
        awaitUpload(page, server, croppedData.getString("key"));

        // retryUpload: an unqueued path is ignored, a queued one is uploaded again
        call(page, "retryUpload", "{\"filepath\":\"" + image("x.jpg", 5).getPath() + "\",\"key\":\"k/x\"," + UPLOAD + "}");
        call(page, "retryUpload", "{\"filepath\":\"" + picked.get(0).getPath() + "\",\"key\":\"k/a\"," + UPLOAD + "}");
        awaitUpload(page, server, "k/a");
        // No sixth request may arrive within 200 ms, which shows that the unqueued path x.jpg
        // never produced a PUT.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
