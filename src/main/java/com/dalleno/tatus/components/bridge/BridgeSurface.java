/*
 * Gives the web page navigation, event broadcasting and theme control over the hosting activity,
 * and sends page data, theme changes and back presses to it through bridge.require. push chooses a
 * target activity from the URL, linkTo opens a website view, sendEvtMsg reposts its args on the
 * default EventBus, and settingTheme stores the mode, applies a night mode, informs the page and
 * recreates the activity.
 */
package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.work.data.LocalTheme;
import com.dalleno.tatus.components.message.EvtMessage;
import com.dalleno.tatus.views.activity.PageActivity;
import com.dalleno.tatus.views.activity.ViewActivity;
import com.dalleno.tatus.views.activity.WebSiteActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BridgeSurface extends BaseBridge{
    public BridgeSurface(Activity activity, JavascriptBridge bridge) {
        super(activity,bridge);
    }
    @Override
    protected void addJavascriptFunction() {
        final BridgeSurface that = this;
        bridge.addJavaMethod("push", args -> {
            final String path = JsonHelper.getString(args,"url","");
            final boolean close = JsonHelper.getBool(args,"close",false);
            final int canBack = JsonHelper.getInteger(args,"canback",1);
            Intent intent = new Intent();
            // URLs containing "/login", "/register" or "/search" open in ViewActivity and all
            // others in PageActivity, so "/user/login" goes to ViewActivity.
            if( path.contains("/login") ||  path.contains("/register") || path.contains("/search"))
                intent.setClass(that.activity, ViewActivity.class);
            else
                intent.setClass(that.activity, PageActivity.class);
            intent.putExtra("url",path);
            // canback defaults to 1 and is passed to the new page unchanged.
            intent.putExtra("canback",canBack);
            that.activity.startActivity(intent);
            // The new page is started before finish, so close=true replaces the current screen
            // instead of stacking on it.
            if(close)
                that.activity.finish();
            return null;
        });

        bridge.addJavaMethod("linkTo",args ->{
            Intent intent = new Intent(that.activity, WebSiteActivity.class);
            intent.putExtra("url",JsonHelper.getString(args,"url",""));
            intent.putExtra("title",JsonHelper.getString(args,"title",""));
            that.activity.startActivity(intent);
            return null;
        });

        bridge.addJavaMethod("close", args -> {
            that.activity.finish();
            return null;
        });
        bridge.addJavaMethod("sendEvtMsg", args -> {
           // Null args are dropped; otherwise subscribers to EvtMessage receive them under the
           // name "handlerEvtMsg".
           if(args != null){
               EventBus.getDefault().post(new EvtMessage("handlerEvtMsg",args));
           }
           return null;
        });
        //配置主题色
        bridge.addJavaMethod("settingTheme",args ->{
           final String mode = JsonHelper.getString(args,"mode","system");
           // The mode is stored as given, even an unknown value; "system" follows the device's
           // current night flag, "dark" forces night and any other value forces day.
           LocalTheme.setTheme(mode);
           if(mode.equals("system")){
               int currentNightMode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
               if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                   // 系统正在使用深色模式。
                   AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                   // The page is told the new theme before recreate rebuilds the activity.
                   that.changeTheme(true);
               } else {
                   AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                   that.changeTheme(false);
               }
           }else if(mode.equals("dark")){
               AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
               that.changeTheme(true);
           }else{
               AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
               that.changeTheme(false);
           }
           // Recreating makes this activity pick up the new default night mode.
           that.activity.recreate();
           return null;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    //更新首页数据
    public void updatePageData(JSONObject postData){
        Bundle args = new Bundle();
        args.putString("data",postData.toString());
        bridge.require("updatePageData",args,null);
    }
    //修改主题
    public void changeTheme(boolean isDark){
        Bundle args = new Bundle();
        args.putBoolean("isdark",isDark);
        bridge.require("changeTheme",args,null);
    }
    //监听返回键
    public void onBackPress(){
        bridge.require("onBackPress",new Bundle(),null);
    }
}
