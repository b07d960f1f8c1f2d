package com.dalleno.tatus.components.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.config.AppConfig;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class UploadUpyWidgetTest extends AppTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void signsThePutAndReportsAFailedUploadWithItsMessage() throws Exception {
        AppConfig.params.put("upyun_api", server.url("").toString().replaceAll("/$", ""));
        server.enqueue(new MockResponse().setResponseCode(404));
        String[] error = new String[3];
        UploadUpyWidget widget = new UploadUpyWidget();
        widget.addQueue(new JSONObject().put("bucket", "b").put("username", "u").put("password", "pw")
                .put("key", "/d/f.jpg").put("filepath", "/dev/null"));
        widget.setOnUpyCompleteListener(new UploadUpyWidget.onUpyCompleteListener() {
            public void onUpyUploadSuccess(String key, String url) {
                error[0] = "success";
            }

            public void onUpyUploadError(String key, String url, String msg) {
                error[0] = key;
                error[1] = url;
                error[2] = msg;
            }
        });
        widget.start();
        await(() -> error[0] != null);
        assertArrayEquals(new String[]{"/d/f.jpg", "http://b.b0.upaiyun.com/d/f.jpg", "访问地址不存在"}, error);

        RecordedRequest request = server.takeRequest();
        assertEquals("PUT /b/d/f.jpg", request.getMethod() + " " + request.getPath());
        String date = request.getHeader("Date");
        DateTimeFormatter.RFC_1123_DATE_TIME.parse(date);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("pw".getBytes())));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(md5.getBytes(), "HmacSHA1"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(("PUT&/b/d/f.jpg&" + date).getBytes()));
        assertEquals("UPYUN u:" + sign, request.getHeader("Authorization"));
    }
}
