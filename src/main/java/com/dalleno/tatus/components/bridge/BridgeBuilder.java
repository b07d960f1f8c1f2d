/*
 * Builds all eight bridges on one shared JavascriptBridge and keeps four of them in fields for
 * event routing or the getters. Activity results go to every bridge in list order. Named EventBus
 * messages are switched to one handler each, and names with no case are dropped.
 */
package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.components.message.EvtMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Creates every bridge of this package on one JavascriptBridge, passes activity results to all of
 * them and routes EventBus messages to the bridge that handles each one.
 */
public class BridgeBuilder {
    private final JavascriptBridge bridge;
    private final List<BaseBridge> bridges = new ArrayList<>();
    /**
     * These four are kept in fields because despachEvent or the getters reach them; the other
     * bridges live only in the list.
     */
    private final BridgeSystem system;
    private final BridgeSurface surface;
    private final BridgeUser user;
    private final BridgeTLogin tLogin;

    public BridgeBuilder(Activity activity, JavascriptBridge bridge) {
        this.bridge = bridge;
        // Each bridge registers its page calls in its constructor. A repeated name replaces the
        // earlier handler, so a bridge created later wins any name clash.
        system = new BridgeSystem(activity, bridge);
        surface = new BridgeSurface(activity, bridge);
        user = new BridgeUser(activity, bridge);
        tLogin = new BridgeTLogin(activity, bridge);

        bridges.add(system);
        bridges.add(surface);
        bridges.add(user);
        bridges.add(new BridgePicture(activity, bridge));
        bridges.add(new BridgeRecord(activity, bridge));
        bridges.add(new BridgeShare(activity, bridge));
        bridges.add(tLogin);
        bridges.add(new BridgeRongCloud(activity, bridge));
    }

    public BridgeSystem getSystem() {
        return system;
    }

    public BridgeSurface getSurface() {
        return surface;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every bridge sees every result, so each one has to filter by its own requestCode.
        for (BaseBridge item : bridges) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }

    //分发事件
    public void despachEvent(EvtMessage event) {
        JSONObject data = event.getData();
        switch (event.getName()) {
            case "login":
                user.loginCallback(data);
                break;
            case "logout":
                user.logoutCallback();
                break;
            case "refreshCartCount":
                user.refreshCartCount();
                break;
            case "wxlogin":
                tLogin.loginWechat(data);
                break;
            // The payload goes to the page's window.wxpay as a JSON string under "data"; the null
            // callback discards whatever the page returns.
            case "wxpay":
                // No native bridge handles payment results; the page gets them as they came.
                Bundle args = new Bundle();
                args.putString("data", data.toString());
                bridge.require("wxpay", args, null);
                break;
            default:
                break;
        }
    }

    //首页分发事件，另外处理页面之间的消息
    public void despachMainPageEvent(EvtMessage event) {
        // Only the main page handles handlerEvtMsg; on other pages the default case of
        // despachEvent drops it.
        if ("handlerEvtMsg".equals(event.getName())) {
            surface.updatePageData(event.getData());
        } else {
            despachEvent(event);
        }
    }
}
