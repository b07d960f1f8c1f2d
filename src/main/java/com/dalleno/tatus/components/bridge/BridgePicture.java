/*
 * Exposes photo capture, gallery picking, cropping and upload retry to the web page through the
 * JavaScript bridge, and reports results back through bridge.require calls. Camera shots go
 * through Luban compression, picks go straight to upload, and crops make a round trip through a
 * Durban activity whose result comes back in onActivityResult with request code 1002. Every path
 * builds an UploadUpyWidget queue, tells the page at once with an "uploading" entry, then starts
 * the upload with this object as listener, so success and error are forwarded as "uploadComplete".
 * The static path set gates retries, and curParams carries the crop request's arguments across the
 * activity round trip.
 */
package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalleno.tatus.R;
import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.DateHelper;
import com.dalleno.tatus.common.utils.FileHelper;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StringHelper;
import com.dalleno.tatus.components.widget.UploadUpyWidget;
import com.dalleno.tatus.config.AppConfig;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BridgePicture extends BaseBridge implements UploadUpyWidget.onUpyCompleteListener{
    /**
     * File paths queued for upload by any instance in this process; retryUpload ignores any
     * filepath not in here, and this class only ever adds entries.
     */
    private static final Set<String> queuedPaths = Collections.synchronizedSet(new HashSet<>());
    /**
     * Directory where compressed and cropped images are written, resolved once from
     * AppConfig.picureRoot in the constructor.
     */
    private String sdcardPath = "";
    /**
     * Arguments of the pending crop request, set just before the cropper starts and cleared in
     * onActivityResult; a second crop started before the first returns overwrites them.
     */
    private JSONObject curParams;
    public BridgePicture(Activity activity, JavascriptBridge bridge) {
        super(activity,bridge);
        sdcardPath = FileHelper.getSdDir(AppConfig.picureRoot);
    }

    @Override
    protected void addJavascriptFunction() {
        final BridgePicture that  = this;
        //拍照
        bridge.addJavaMethod("takePhoto", args -> {
            // The camera result is a single file path, which is compressed before any upload.
            Album.camera(that.activity)
                    .image()
                    .onResult(result -> that.compressPicture(args,result))
                    .start();
            return null;
        });
        //图片选择
        bridge.addJavaMethod("pickPhoto",args -> {
            // Remaining slots are maxcount minus curcount, so with the defaults 8 and 0 the user
            // may choose 8 images, and with maxcount 9 and curcount 3 only 6.
            final int maxCount = JsonHelper.getInteger(args,"maxcount",8);
            final int curCount = JsonHelper.getInteger(args,"curcount",0);
            Album.image(that.activity)
                    .multipleChoice()
                    .camera(false)
                    .selectCount(maxCount - curCount)
                    .columnCount(4)
                    .onResult(result->{
                        that.handlePickPhoto(args, result);
                    })
                    .widget(Widget.newDarkBuilder(that.activity).title("我的相册")
                    .statusBarColor(that.activity.getResources().getColor(R.color.navgation_bg_color))
                    .toolBarColor(that.activity.getResources().getColor(R.color.navgation_bg_color))
                    .build())
                    .start();
            return null;
        });
        //重试上传
        bridge.addJavaMethod("retryUpload",args ->{
            // Only a path queued earlier in this process is uploaded again; the args go to the
            // widget as they are, so they must carry the same fields handlePickPhoto puts in
            // uploadParams (upload_event, bucket, username, password, key, filepath).
            if(!queuedPaths.contains(JsonHelper.getString(args,"filepath",""))){
                return null;
            }
            UploadUpyWidget upyWidget = new UploadUpyWidget();
            upyWidget.addQueue(args);
            upyWidget.setOnUpyCompleteListener(that);
            upyWidget.start();
            return null;
        });
        //裁剪图片
        bridge.addJavaMethod("cropPhoto",args -> {
            // Type 0, also the default, takes a new photo; any other type picks one existing
            // image. Both branches remember args and open the cropper, or show a notice when
            // nothing came back.
            if(JsonHelper.getInteger(args,"type",0) == 0){
                Album.camera(that.activity).image().onResult(result ->{
                    if(!StringHelper.isBlank(result)){
                        that.curParams = args;
                        that.cropPhoto(result);
                    }else{
                        that.showInfo("没发现图片");
                    }
                }).start();
            }else{
                Album.image(that.activity)
                        .singleChoice()
                        .camera(false)
                        .columnCount(4)
                        .onResult(result ->{
                            if(result.size() > 0){
                                that.curParams = args;
                                that.cropPhoto(result.get(0).getPath());
                            }else{
                                that.showInfo("没发现图片");
                            }
                        })
                        .widget(Widget.newDarkBuilder(that.activity).title("我的相册")
                                .statusBarColor(that.activity.getResources().getColor(R.color.navgation_bg_color))
                                .toolBarColor(that.activity.getResources().getColor(R.color.navgation_bg_color))
                                .build())
                        .start();
            }
            return null;
        });
    }
    //图片选择回调
    public void pickPhotoComplete(String takeEvent,JSONArray data){
        // Sends the array built by handlePickPhoto as one JSON string under the page's event code.
        Bundle args = new Bundle();
        args.putString("code",takeEvent);
        args.putString("data",data.toString());
        bridge.require("pickPhoto",args,null);
    }
    /**
     * The upload callbacks pass the widget's key and url in the first two slots, so the page
     * receives them as "code" and "key" next to the status and message.
     */
    public void uploadComplete(String code,String key,String status,String msg){
        Bundle args = new Bundle();
        args.putString("code",code);
        args.putString("key",key);
        args.putString("status",status);
        args.putString("msg",msg);
        bridge.require("uploadComplete",args,null);
    }
    //拍照回调
    public void takePhotoComplete(String takeEvent,JSONObject data){
        // Uses the same "pickPhoto" channel as picks; the page tells a shot from a pick only by
        // the event code.
        Bundle args = new Bundle();
        args.putString("code",takeEvent);
        args.putString("data",data.toString());
        bridge.require("pickPhoto",args,null);
    }
    /**
     * Each picked file gets its own key and result entry, but all files share one widget, so they
     * upload as one queue started after the page has seen the whole list.
     */
    private void handlePickPhoto(JSONObject args,ArrayList<AlbumFile> result){
        String pickEvent = JsonHelper.getString(args,"pick_event","");
        String uploadEvent = JsonHelper.getString(args,"upload_event","");
        try {
            JSONArray data = new JSONArray();
            UploadUpyWidget upyWidget = new UploadUpyWidget();
            for(int i=0;i<result.size();i++){
                AlbumFile albumFile = result.get(i);
                // A day folder plus a random UUID, so two files picked at the same moment still
                // get distinct upload keys.
                String key = DateHelper.formatDate("yyyyMMdd") + "/" +  UUID.randomUUID().toString() + ".jpg";
                JSONObject uploadParams = new JSONObject()
                        .put("upload_event",uploadEvent)
                        .put("bucket",JsonHelper.getString(args,"bucket",""))
                        .put("username",JsonHelper.getString(args,"username",""))
                        .put("password",JsonHelper.getString(args,"password",""))
                        .put("key",key)
                        .put("filepath",albumFile.getPath());
                //需要返回的内容
                JSONObject resultParams = new JSONObject()
                        .put("key",key)
                        .put("status","uploading")
                        .put("thumb","")
                        .put("url","")
                        .put("filepath",albumFile.getPath())
                        .put("content",FileHelper.convertFileToBase64(albumFile.getThumbPath()));
                // Each entry carries the thumbnail as Base64 in "content", so the page can show a
                // preview before the upload ends; its status stays "uploading" until
                // uploadComplete names its key.
                data.put(resultParams);
                queuedPaths.add(albumFile.getPath());
                upyWidget.addQueue(uploadParams);
            }
            // The page is told before start(), so its "uploading" entries exist before any
            // uploadComplete can refer to their keys.
            this.pickPhotoComplete(pickEvent,data);
            upyWidget.setOnUpyCompleteListener(this);
            upyWidget.start();
        } catch (JSONException e) {
            // A JSONException aborts the whole batch: no event reaches the page and no upload
            // starts, though paths already added to queuedPaths stay there.
            e.printStackTrace();
        }
    }
    //压缩或裁剪图片之后再处理
    private void handleTakePhoto(JSONObject args,String fileName,boolean isCropPhoto){
        // The crop flow answers on crop_event and the camera flow on take_event, both read from
        // the same args.
        String takeEvent = JsonHelper.getString(args,isCropPhoto ? "crop_event" : "take_event","");
        String uploadEvent = JsonHelper.getString(args,"upload_event","");
        try {
            UploadUpyWidget upyWidget = new UploadUpyWidget();
            String key = DateHelper.formatDate("yyyyMMdd") + "/" +  UUID.randomUUID().toString() + ".jpg";
            JSONObject uploadParams = new JSONObject()
                    .put("upload_event",uploadEvent)
                    .put("bucket",JsonHelper.getString(args,"bucket",""))
                    .put("username",JsonHelper.getString(args,"username",""))
                    .put("password",JsonHelper.getString(args,"password",""))
                    .put("key",key)
                    .put("filepath",fileName);
            //需要返回的内容
            JSONObject resultParams = new JSONObject()
                    .put("key",key)
                    .put("status","uploading")
                    .put("thumb","")
                    .put("url","")
                    .put("filepath",fileName)
                    .put("content",FileHelper.convertFileToBase64(fileName));
            // Unlike picks, "content" here is the Base64 of the whole compressed or cropped file,
            // not a thumbnail.
            queuedPaths.add(fileName);
            upyWidget.addQueue(uploadParams);
            this.takePhotoComplete(takeEvent,resultParams);
            //上传图片
            upyWidget.setOnUpyCompleteListener(this);
            upyWidget.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //裁剪图片
    private void cropPhoto(String path){
        // Produces a square JPEG at quality 90, at most 480 by 480, in sdcardPath; request code
        // 1002 is what onActivityResult matches to pick up the result.
        Durban.with(this.activity)
                .title("裁剪图片")
                .statusBarColor(activity.getResources().getColor(R.color.navgation_bg_color))
                .toolBarColor(activity.getResources().getColor(R.color.navgation_bg_color))
                .inputImagePaths(path)
                .outputDirectory(sdcardPath)
                .maxWidthHeight(480,480)
                .aspectRatio(1,1)
                .compressFormat(Durban.COMPRESS_JPEG)
                .compressQuality(90)
                .gesture(Durban.GESTURE_ALL)
                .controller(Controller.newBuilder()
                        .enable(false)
                        .rotation(true)
                        .rotationTitle(true)
                        .scale(true)
                        .scaleTitle(true)
                        .build())
                .requestCode(1002)
                .start();
    }
    //压缩图片
    private void compressPicture(JSONObject args,String fileName){
        // AppConfig.ignoreBy is Luban's size threshold below which a file is not compressed, and
        // the filter keeps empty paths and GIFs out of compression.
        Luban.with(this.activity)
                .load(fileName)
                .ignoreBy(AppConfig.ignoreBy)
                .setTargetDir(sdcardPath)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        BridgePicture.this.showLoading();
                    }
                    @Override
                    public void onSuccess(File file) {
                        BridgePicture.this.closeLoading();
                        // Only the compressed copy is uploaded and reported to the page.
                        BridgePicture.this.handleTakePhoto(args,file.getPath(),false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression only hides the loading indicator; the page gets no
                        // event and nothing is uploaded.
                        BridgePicture.this.closeLoading();
                    }
                }).launch();
    }
    /*****************************************************回调***************************************************/
    @Override
    public void onUpyUploadSuccess(String key,String url) {
        this.uploadComplete(key,url,"done","success");
    }

    @Override
    public void onUpyUploadError(String key,String url,String msg) {
        this.uploadComplete(key,url,"error",msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //裁剪图片
        if(requestCode == 1002 && resultCode == Activity.RESULT_OK && curParams != null){
            ArrayList<String> list = Durban.parseResult(data);
            if(list != null && list.size() > 0){
                this.handleTakePhoto(curParams,list.get(0),true);
            }
            curParams = null;
        }
    }
}
