/*
 * Gives the web page access to device services through the bridge. The handlers registered in
 * addJavascriptFunction store app configuration, constants and the token, write log lines, copy
 * text to the clipboard and open URLs in another app. Each argument read passes a default, so an
 * absent key becomes an empty string, zero or an empty JSON object. In the other direction,
 * updateAppVersion and refreshLocation call page functions through bridge.require to push the app
 * version and a single location fix.
 */
package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.work.data.LocalCache;
import com.dalleno.tatus.common.work.data.LocalToken;
import com.dalleno.tatus.config.AppConfig;

import org.json.JSONObject;

public class BridgeSystem extends BaseBridge {

    public BridgeSystem(Activity activity, JavascriptBridge bridge) {
        super(activity, bridge);
    }

    @Override
    protected void addJavascriptFunction() {

        // initAppConfig overwrites static AppConfig fields, so later readers see the values from
        // the most recent call. The actions object is read from the key actoins as written.
        bridge.addJavaMethod("initAppConfig", (args) -> {
            AppConfig.apiHost = JsonHelper.getString(args,"api_host", "");
            AppConfig.appId = JsonHelper.getString(args,"appid", "");
            AppConfig.secret = JsonHelper.getString(args,"secret", "");
            AppConfig.termId = JsonHelper.getInteger(args,"term_source_id", 0);

            AppConfig.actions = JsonHelper.getJsonObject(args, "actoins", new JSONObject());
            AppConfig.params = JsonHelper.getJsonObject(args, "params", new JSONObject());
            AppConfig.routes = JsonHelper.getJsonObject(args, "routes", new JSONObject());
            return null;
        });

        bridge.addJavaMethod("print", (args) -> {
            Log.d("bridge:", JsonHelper.getString(args, "msg", ""));
            return null;
        });

        bridge.addJavaMethod("copy", (args) -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is a fixed string; only the value text ends up on the clipboard.
            ClipData clip = ClipData.newPlainText("Label", JsonHelper.getString(args, "value", ""));
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            showSuccess("复制成功");
            return null;
        });

        bridge.addJavaMethod("updateConst", (args) -> {
            LocalCache.updateConst(args);
            return null;
        });

        // goUpgrade and goDownload behave the same: an ACTION_VIEW intent lets the system pick an
        // app for the URL. If no installed app handles the URI, startActivity throws
        // ActivityNotFoundException.
        bridge.addJavaMethod("goUpgrade", (args) -> {
            Uri uri = Uri.parse(JsonHelper.getString(args, "url", ""));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            return null;
        });

        bridge.addJavaMethod("goDownload", (args) -> {
            Uri uri = Uri.parse(JsonHelper.getString(args, "url", ""));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            return null;
        });

        bridge.addJavaMethod("updateToken", (args) -> {
            // A call without a token key stores an empty string.
            LocalToken.set(JsonHelper.getString(args, "token", ""));
            return null;
        });
    }

    /**
     * Sends the numeric versionCode as version and the display name as version_name to the page
     * function updateVersion.
     */
    public void updateAppVersion() {
        //通知页面当前版本信息
        Bundle bundle = new Bundle();
        bundle.putInt("version", AppHelper.versionCode());
        bundle.putString("version_name", AppHelper.versionName());
        bridge.require("updateVersion", bundle, null);
    }

    /**
     * Builds a new location client on each call. If the constructor throws, the exception is only
     * printed and nothing is sent to the page.
     */
    public void refreshLocation(){
        AMapLocationClient locationClient = null;
        try {
            locationClient = new AMapLocationClient(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(locationClient !=  null){
            //声明定位参数
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // Both options ask for a single fix instead of continuous updates, which is why the
            // listener below can destroy the client after its first callback.
            locationOption.setOnceLocation(true);
            locationOption.setOnceLocationLatest(true);
            locationClient.setLocationOption(locationOption);

            // locationClient is reassigned after its declaration, so it is not effectively final
            // and the lambda cannot capture it. This final copy is what the listener uses.
            final AMapLocationClient client = locationClient;
            locationClient.setLocationListener(location -> {
                Bundle bundle = new Bundle();
                bundle.putString("lng", String.valueOf(location.getLongitude()));
                bundle.putString("lat", String.valueOf(location.getLatitude()));
                bundle.putString("province", location.getProvince());
                bundle.putString("city", location.getCity());
                // The district is sent under the key area.
                bundle.putString("area", location.getDistrict());
                bridge.require("refreshLocation", bundle, null);
                //单次定位结束，释放定位客户端
                client.onDestroy();
            });

            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * This bridge starts no activities for a result, so there is nothing to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
