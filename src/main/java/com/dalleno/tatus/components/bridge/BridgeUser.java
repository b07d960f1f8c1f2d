/*
 * Keeps account state in step between the page and the native side. Handlers store remarks and
 * login state through LocalRemark and LocalUser. Login, logout and cart-count changes are
 * broadcast as EvtMessage on the default EventBus. The public methods call the matching page
 * functions loginCallback, refreshCartCount and logoutCallback.
 */
package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.work.data.LocalRemark;
import com.dalleno.tatus.common.work.data.LocalUser;
import com.dalleno.tatus.components.message.EvtMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BridgeUser extends BaseBridge {

    public BridgeUser(Activity activity, JavascriptBridge bridge) {
        super(activity, bridge);
    }

    @Override
    protected void addJavascriptFunction() {

        bridge.addJavaMethod("updateRemark", (args) -> {
            LocalRemark.updateRemark(args);
            return null;
        });

        bridge.addJavaMethod("updateRemarkByUid", (args) -> {
            LocalRemark.updateRemarkByUid(JsonHelper.getString(args, "uid", ""), JsonHelper.getString(args, "remark", ""));
            return null;
        });

        bridge.addJavaMethod("loginSuccess", (args) -> {
            // The user is stored before the event is posted, so subscribers that read LocalUser
            // already see the new login. logout keeps the same order.
            LocalUser.login(args);
            EventBus.getDefault().post(new EvtMessage("login", args));
            return null;
        });

        bridge.addJavaMethod("logout", (args) -> {
            LocalUser.logout();
            EventBus.getDefault().post(new EvtMessage("logout", null));
            return null;
        });

        bridge.addJavaMethod("refreshCartCount", (args) -> {
            // This handler only broadcasts; it stores nothing.
            EventBus.getDefault().post(new EvtMessage("refreshCartCount", null));
            return null;
        });
    }

    public void loginCallback(JSONObject user) {
        Bundle bundle = new Bundle();
        // The user object is passed as a JSON string under data, the same shape BridgeTLogin uses
        // for checkTLogin.
        bundle.putString("data", user.toString());
        bridge.require("loginCallback", bundle, null);
    }

    public void refreshCartCount(){
        // The page function is called with no arguments.
        bridge.require("refreshCartCount", null, null);
    }

    public void logoutCallback() {
        bridge.require("logoutCallback", null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
