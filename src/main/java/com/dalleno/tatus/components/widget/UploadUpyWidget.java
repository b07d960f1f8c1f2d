package com.dalleno.tatus.components.widget;

import android.util.Base64;

import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StringHelper;
import com.dalleno.tatus.common.work.http.HttpMessage;
import com.dalleno.tatus.common.work.task.XTaskHelper;
import com.dalleno.tatus.config.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 又拍云上传组件
 * Each queued entry carries bucket, username, password, key and filepath. start() uploads every
 * entry through the UpYun REST API and reports each one to the listener on the main thread.
 */
public class UploadUpyWidget {

    private static final String DEFAULT_API = "https://v0.api.upyun.com";
    private static final int HTTP_TIME_OUT = 30000;

    private final List<JSONObject> queue = new ArrayList<>();
    private onUpyCompleteListener listener;

    public interface onUpyCompleteListener {
        /**
         * @param key 上传时的 key
         * @param url 文件在空间上的地址
         */
        void onUpyUploadSuccess(String key, String url);

        void onUpyUploadError(String key, String url, String msg);
    }

    public void addQueue(JSONObject params) {
        queue.add(params);
    }

    public void setOnUpyCompleteListener(onUpyCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Each entry runs as its own background task. The queue is emptied, so a second start()
     * uploads only what was queued after the first.
     */
    public void start() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        for (JSONObject params : queue) {
            upload(client, params);
        }
        queue.clear();
    }

    private void upload(final OkHttpClient client, final JSONObject params) {
        final String bucket = JsonHelper.getString(params, "bucket", "");
        final String key = JsonHelper.getString(params, "key", "");
        final String url = "http://" + bucket + ".b0.upaiyun.com/" + key;
        final onUpyCompleteListener upyListener = listener;
        new XTaskHelper() {
            // null when the upload succeeded. No initializer here: doThread may start before
            // this object's own fields are initialized.
            private String error;

            @Override
            public void doThread() {
                super.doThread();
                error = put(client, params, bucket, key);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                if (error == null) {
                    upyListener.onUpyUploadSuccess(key, url);
                } else {
                    upyListener.onUpyUploadError(key, url, error);
                }
            }
        };
    }

    /**
     * PUT <api>/<bucket>/<key> with the file as body. Returns null on a 2xx reply, or the failure
     * message.
     */
    private static String put(OkHttpClient client, JSONObject params, String bucket, String key) {
        String api = AppConfig.params("upyun_api");
        if (StringHelper.isBlank(api)) {
            api = DEFAULT_API;
        }
        try {
            HttpUrl httpUrl = HttpUrl.get(api).newBuilder()
                    .addPathSegment(bucket)
                    .addPathSegments(key)
                    .build();
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            // 签名: HMAC-SHA1, 密钥为密码的 md5, 内容为 方法&路径&日期
            String sign = "PUT&" + httpUrl.encodedPath() + "&" + date;
            Mac mac = Mac.getInstance("HmacSHA1");
            String secret = StringHelper.Md5(JsonHelper.getString(params, "password", ""));
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(sign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            File file = new File(JsonHelper.getString(params, "filepath", ""));
            Request request = new Request.Builder()
                    .url(httpUrl)
                    .header("Date", date)
                    .header("Authorization", "UPYUN " + JsonHelper.getString(params, "username", "") + ":" + signature)
                    .put(RequestBody.create(null, file))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return null;
                }
                return HttpMessage.GET_FAIL_INFO(response.code());
            }
        } catch (Exception e) {
            // Network failures, a missing file and a bad api address all end here.
            e.printStackTrace();
            return HttpMessage.GET_FAIL_INFO(0);
        }
    }
}
