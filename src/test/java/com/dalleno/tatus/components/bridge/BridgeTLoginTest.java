/*
 * Tests the third-party login bridge calls. For WeChat, the login page calls wechatLogin and a
 * WXEntryActivity response is fed in. The auth code is then exchanged at the wx_api host, here a
 * MockWebServer, in two requests, and the user reaches the calling page through checkTLogin. A
 * denied auth or an errcode reply ends in a toast instead. QQ and Weibo results are injected by
 * calling MainActivity's onActivityResult reflectively: the QQ user reaches the page, while the
 * Weibo token is saved and no user is sent when the fetch fails offline.
 */
package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.config.AppConfig;
import com.dalleno.tatus.views.activity.MainActivity;
import com.dalleno.tatus.views.activity.ViewActivity;
import com.dalleno.tatus.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class BridgeTLoginTest extends AppTest {

    /**
     * Builds an auth response with the given error code and auth code and hands it to a freshly
     * started WXEntryActivity, then idles so the work it posts has run.
     */
    private void wxResult(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        start(WXEntryActivity.class, new Intent()).onResp(resp);
        idle();
    }

    private static void result(Activity activity, int requestCode, Intent data) throws Exception {
        // onActivityResult is not public, so it is invoked reflectively; the result code is always
        // RESULT_OK and only the request code and data vary.
        Method method = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        method.setAccessible(true);
        method.invoke(activity, requestCode, Activity.RESULT_OK, data);
        idle();
    }

    // The user the page got through checkTLogin, or null.
    private static JSONObject checkTLogin(Activity activity) {
        try {
            JSONObject args = pageCall(activity, "checkTLogin");
            // The data field holds the user as a JSON string, so it is parsed a second time.
            return args == null ? null : new JSONObject(args.getString("data"));
        } catch (Exception e) {
            // Rethrows unchecked, so callers, including the await conditions, need not handle
            // JSONException.
            throw new RuntimeException(e);
        }
    }

    // The login page, opened over MainActivity, asks for the WeChat sign-in.
    private ViewActivity loginWithWxServer(MockWebServer server) throws Exception {
        server.start();
        AppConfig.params.put("wx_api", server.url("/").toString().replaceAll("/$", ""));
        ViewActivity login = start(ViewActivity.class, new Intent().putExtra("url", "/login"));
        call(login, "wechatLogin", "{\"appid\":\"wa\",\"secret\":\"ws\"}");
        return login;
    }

    @Test
    public void wechatAuthCodeIsExchangedAndThePageGetsTheUser() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"access_token\":\"AT\",\"openid\":\"OID\"}"));
            server.enqueue(new MockResponse().setBody("{\"nickname\":\"Nick\",\"headimgurl\":\"h.png\",\"unionid\":\"U1\"}"));
            MainActivity main = start(MainActivity.class, new Intent());
            ViewActivity login = loginWithWxServer(server);
            // No WeChat app is installed in the test, so wechatLogin shows this toast, yet an auth
            // response fed in afterwards is still handled.
            assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

            wxResult(BaseResp.ErrCode.ERR_OK, "abc");
            await(() -> checkTLogin(login) != null);
            // The page gets nickname, headimgurl renamed to icon, unionid and type wechat, in that
            // key order.
            assertEquals("{\"nickname\":\"Nick\",\"icon\":\"h.png\",\"unionid\":\"U1\",\"type\":\"wechat\"}", checkTLogin(login).toString());
            // The first request trades the code for a token, using the appid and secret passed to
            // wechatLogin; the second uses that token and openid.
            assertEquals("/sns/oauth2/access_token?appid=wa&secret=ws&code=abc&grant_type=authorization_code", server.takeRequest().getPath());
            assertEquals("/sns/userinfo?access_token=AT&openid=OID", server.takeRequest().getPath());
            assertEquals(2, server.getRequestCount());
            // MainActivity, which did not start the login, gets no user.
            assertNull(checkTLogin(main));
        }
    }

    @Test
    public void wechatDenialAndErrcodeReplyAreShownAsToasts() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"errcode\":40029,\"errmsg\":\"invalid code\"}"));
            ViewActivity login = loginWithWxServer(server);
            wxResult(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
            assertEquals("微信授权失败,请重试", ShadowToast.getTextOfLatestToast());
            // A denied auth makes no request to the server at all.
            assertEquals(0, server.getRequestCount());

            // A second attempt feeds an OK response whose code the server rejects with an errcode;
            // its errmsg becomes the toast and no user is sent.
            call(login, "wechatLogin", "{\"appid\":\"wa\",\"secret\":\"ws\"}");
            wxResult(BaseResp.ErrCode.ERR_OK, "bad");
            await(() -> "invalid code".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(checkTLogin(login));
        }
    }

    @Test
    public void qqResultReachesThePageAndSinaResultIsStoredWithoutReply() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        call(main, "tencentLogin", "{\"appid\":\"q1\"}");
        // The QQ response JSON goes in under Tencent.KEY_RESPONSE; the page gets it with type
        // tencent and the openid as unionid.
        result(main, 11101, new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"access_token\":\"t\",\"expires_in\":3600,\"openid\":\"o1\"}"));
        JSONObject user = checkTLogin(main);
        assertEquals("tencent", user.getString("type"));
        assertEquals("o1", user.getString("unionid"));

        MainActivity other = start(MainActivity.class, new Intent());
        // Offline: Weibo's user API fails before any request leaves.
        shadowOf((ConnectivityManager) other.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        call(other, "sinaLogin", "{\"appid\":\"s1\"}");
        // The screen still holds the user of an earlier, successful fetch.
        with(field(field(other, MainActivity.class, "bridgeBuilder"), BridgeBuilder.class, "tLogin"), "sinaObject", new JSONObject("{\"id\":\"6002223334\"}"));
        // The Weibo result carries the token, uid and expiry as extras; the token is written to
        // the com_weibo_sdk_android preferences.
        result(other, 32973, new Intent().putExtra("access_token", "st").putExtra("uid", "u1").putExtra("expires_in", "3600"));
        assertEquals("st", other.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).getString("access_token", ""));
        // A progress dialog shows during the user fetch and is dismissed when the fetch fails,
        // after which the page still has no user.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(checkTLogin(other));
    }
}
