/*
 * Registers bridge methods that share a web page link to WeChat, Weibo and QQ, plus two that
 * manage a shared thumbnail bitmap. downloadThumb fetches an image off the main thread into
 * thumbImageMap and destoryThumb drops it; the WeChat and Weibo shares read that field and, when
 * it is null, decode the launcher icon into it instead. The WeChat and QQ clients are built from
 * each call's "appid" before the share runs, and Weibo is installed from its args inside
 * shareToSina. No share reports its outcome back to the page.
 */
package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dalleno.tatus.R;
import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.ImageHelper;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StringHelper;
import com.dalleno.tatus.common.work.task.XTaskHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class BridgeShare extends BaseBridge{
    /**
     * App id from the latest shareToWechat call, used again when registering with WeChat.
     */
    private String WXAppId = "";
    private IWXAPI iwxapi;
    private Tencent mTencent;
    /**
     * Thumbnail shared by the WeChat and Weibo shares; once the launcher icon is loaded as a
     * fallback it stays until downloadThumb or destoryThumb replaces it.
     */
    private Bitmap thumbImageMap = null;
    public BridgeShare(Activity activity, JavascriptBridge bridge) {
        super(activity,bridge);
    }

    @Override
    protected void addJavascriptFunction() {
        final BridgeShare that = this;
        bridge.addJavaMethod("downloadThumb",args ->{
           that.downLoadThumb(JsonHelper.getString(args,"imgurl",""));
           return null;
        });
        bridge.addJavaMethod("destoryThumb",args ->{
           if(that.thumbImageMap != null){
               that.thumbImageMap = null;
           }
           return null;
        });
        bridge.addJavaMethod("shareToWechat", args -> {
            that.WXAppId = JsonHelper.getString(args,"appid","");
            // The WeChat client is rebuilt on every call so it uses this call's appid;
            // shareToWechat relies on it being set here first.
            that.iwxapi = WXAPIFactory.createWXAPI(that.activity,that.WXAppId,false);
            that.shareToWechat(args);
            return null;
        });
        bridge.addJavaMethod("shareToSina", args -> {
            that.shareToSina(args);
            return null;
        });
        bridge.addJavaMethod("shareToQQ",args ->{
            // Likewise a new QQ client per call, built from this call's appid before shareToQQ
            // uses it.
            that.mTencent = Tencent.createInstance(JsonHelper.getString(args,"appid",""),that.activity);
            that.shareToQQ(args);
            return null;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void shareToWechat(JSONObject args) {
        // Registration runs on every share, before the install check.
        iwxapi.registerApp(this.WXAppId);
        if(iwxapi.isWXAppInstalled()){
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = JsonHelper.getString(args,"url","");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = JsonHelper.getString(args,"title","");
            msg.description = JsonHelper.getString(args,"description","");
            if(thumbImageMap == null)
                thumbImageMap  = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            // The WeChat thumbnail is always rescaled to 120 by 150 pixels, whatever the source
            // size, then turned into bytes.
            Bitmap thumbBitMap = Bitmap.createScaledBitmap(thumbImageMap, 120, 150, true);
            msg.thumbData = ImageHelper.bitmap2Bytes(thumbBitMap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            // "friend", also the default, sends to a chat; any other value posts to the timeline.
            String sendType = JsonHelper.getString(args,"type","friend");
            if(sendType.equals("friend")) {
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 聊天界面    WXSceneTimeline  朋友圈   WXSceneFavorite  收藏
            }else{
                req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 聊天界面    WXSceneTimeline  朋友圈   WXSceneFavorite  收藏
            }
            iwxapi.sendReq(req);
        }else{
            this.showInfo("请先安装微信客户端");
        }
    }

    private void shareToSina(JSONObject args) {
        // The Weibo SDK is installed on each share with the appid, redirect and scope from the
        // args.
        AuthInfo authInfo = new AuthInfo(activity,JsonHelper.getString(args,"appid",""),JsonHelper.getString(args,"redirect",""),JsonHelper.getString(args,"scope",""));
        WbSdk.install(activity,authInfo);
        WbShareHandler shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        TextObject textObject = new TextObject();
        // Title and url are joined by one space, so a title "Hello" and url "x" give "Hello x".
        textObject.text = JsonHelper.getString(args,"title","") + " " + JsonHelper.getString(args,"url","");
        ImageObject imageObject = new ImageObject();
        if(thumbImageMap == null)
            thumbImageMap  = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        // The same unscaled bitmap serves as both the image and its thumbnail.
        imageObject.setImageObject(this.thumbImageMap);
        imageObject.setThumbImage(this.thumbImageMap);
        WeiboMultiMessage msg = new WeiboMultiMessage();
        msg.textObject = textObject;
        msg.imageObject = imageObject;
        shareHandler.shareMessage(msg,true);
    }
    private void shareToQQ(JSONObject args){
        Bundle bundle = new Bundle();
        // Title, summary and target link come from the args, each falling back to an empty string.
        bundle.putInt("req_type",1);
        bundle.putString("title",JsonHelper.getString(args,"title",""));
        bundle.putString("summary",JsonHelper.getString(args,"description",""));
        bundle.putString("targetUrl",JsonHelper.getString(args,"url",""));
        String sendType = JsonHelper.getString(args,"type","friend");
        String imgUrl = JsonHelper.getString(args,"imgurl","");
        // "friend", the default, shares to QQ with a single image URL string and the app name; any
        // other type goes to Qzone, which takes the image URL inside a list.
        if(sendType.equals("friend")){
            bundle.putString("imageUrl", imgUrl);
            bundle.putString("appName",activity.getResources().getString(R.string.app_name));
            // All listener methods are empty, so completion, errors and cancels never reach the
            // page.
            mTencent.shareToQQ(activity, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }
                @Override
                public void onError(UiError uiError) {

                }
                @Override
                public void onCancel() {

                }
                @Override
                public void onWarning(int code) {

                }
            });
        }else{
            ArrayList<String> imageUrl = new ArrayList<>();
            imageUrl.add(imgUrl);
            bundle.putStringArrayList("imageUrl", imageUrl);
            mTencent.shareToQzone(activity, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }
                @Override
                public void onError(UiError uiError) {

                }
                @Override
                public void onCancel() {

                }
                @Override
                public void onWarning(int code) {

                }
            });
        }
    }
    //下载缩略图
    public void downLoadThumb(String imgUrl){
        // A blank URL does nothing and keeps the current thumbnail.
        if(!StringHelper.isBlank(imgUrl)) {
            new XTaskHelper() {
                @Override
                public void doThread() {
                    super.doThread();
                    // Runs inside XTaskHelper.doThread; the field is set on the main thread, where
                    // the shares read it. On an IOException the previous bitmap stays. Data
                    // BitmapFactory cannot decode sets the field to null, so later shares fall back
                    // to the launcher icon.
                    try (InputStream inputStream = new URL(imgUrl).openStream()) {
                        Bitmap thumb = BitmapFactory.decodeStream(inputStream);
                        activity.runOnUiThread(() -> thumbImageMap = thumb);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }
}
