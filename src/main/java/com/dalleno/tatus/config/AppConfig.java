/*
 * Holds process-wide settings in mutable static fields and turns names into addresses. apiHost,
 * actions, routes and params start empty, so whatever fills them must run before any lookup, and
 * until then lookups return "" or 0.
 */
package com.dalleno.tatus.config;

import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.common.utils.DeviceHelper;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StringHelper;

import java.util.Locale;

import org.json.JSONObject;

/*系统静态参数配置*/
public class AppConfig {
    public static String apiHost = "";
    public static int termId = 0;
    public static String appId = "";
    public static String secret = "";
    public static JSONObject actions = new JSONObject();
    public static JSONObject params = new JSONObject();
    public static JSONObject routes = new JSONObject();
    public static final String userAgent = "flspace_android_";
    public static final int ignoreBy = 100;
    public static final String picureRoot = "zhongyan/images";
    public static final boolean openPictureCompress = true;

    /**
     * Values that are not already URLs get apiHost put in front: with apiHost "X", an entry
     * "/user/login" gives "X/user/login".
     */
    public static String action(String name) {
        String tmp = JsonHelper.getString(actions, name, "");
        if (!StringHelper.isUrl(tmp)) {
            return apiHost + tmp;
        }
        return tmp;
    }

    public static String router(String name) {
        return JsonHelper.getString(routes, name, "");
    }

    public static String params(String name) {
        return JsonHelper.getString(params, name, "");
    }

    public static int paramsInteger(String name) {
        return JsonHelper.getInteger(params, name, 0);
    }

    private static final String rootUrl = "file:///android_asset/dist/index.html#";

    /**
     * http and https addresses pass through unchanged, matched case-insensitively. Anything else
     * becomes a hash route, so "/lan/video" gives rootUrl + "/lan/video". A null argument throws.
     */
    public static String getUrl(String url) {
        if (url.toLowerCase(Locale.getDefault()).startsWith("http://") || url.toLowerCase(Locale.getDefault()).startsWith("https://")) {
            return url;
        }
        return AppConfig.rootUrl + url;
    }

    /**
     * Since rootUrl ends in '#', this builds the "/main" hash route with uuid, status-bar height
     * and ip as query values, then appends the device string as it is.
     */
    public static String getHomeUrl(){
        String uuid = AppHelper.uuid();
        String device = DeviceHelper.deviceInfoStr();
        String ip = DeviceHelper.getIP();
        return AppConfig.rootUrl + "/main?uuid=" + uuid + "&height=" + DeviceHelper.statusBarHeight() + "&ip=" + ip + "&" + device;
    }
}
