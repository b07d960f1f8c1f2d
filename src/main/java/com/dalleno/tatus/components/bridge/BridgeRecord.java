/*
 * Lets the web page record audio as MP3 and upload it, reporting through the JavaScript bridge.
 * beginRecord sets up the shared RecordManager once and starts it; stopRecord stops it, and the
 * recorder's result listener hands the file to handlerStartRecord, which queues the upload, tells
 * the page the file is "uploading" and starts the widget. Upload success and error return as
 * "uploadComplete", and retryUploadAudio uploads again only paths queued earlier in this process.
 */
package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;

import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.DateHelper;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.components.widget.UploadUpyWidget;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeRecord extends BaseBridge implements  UploadUpyWidget.onUpyCompleteListener{
    /**
     * Paths of recordings queued for upload in this process, shared by all instances; this class
     * only adds to it.
     */
    private static final Set<String> queuedPaths = Collections.synchronizedSet(new HashSet<>());
    private RecordManager recordManager;
    public BridgeRecord(Activity activity, JavascriptBridge bridge) {
        super(activity,bridge);
    }
    @Override
    protected void addJavascriptFunction() {
        final BridgeRecord that = this;
        bridge.addJavaMethod("beginRecord",args ->{
            // MP3 format, a 16000 Hz sample rate and 16-bit PCM encoding are applied only on this
            // instance's first beginRecord.
            if (recordManager == null) {
                recordManager = RecordManager.getInstance();
                recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
                recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
                recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
            }
            that.recordManager.start();
            // Each call replaces the listener, so the args of the latest beginRecord decide the
            // event codes and upload fields for the next finished recording.
            that.recordManager.setRecordResultListener(result->{
                that.handlerStartRecord(args,result);
            });
            return null;
        });
        bridge.addJavaMethod("stopRecord",args ->{
            // Stopping before any beginRecord does nothing.
            if(that.recordManager != null){
                that.recordManager.stop();
            }
            return null;
        });
        bridge.addJavaMethod("retryUploadAudio",args ->{
            if(!queuedPaths.contains(JsonHelper.getString(args,"filepath",""))){
                return null;
            }
            UploadUpyWidget upyWidget = new UploadUpyWidget();
            upyWidget.addQueue(args);
            upyWidget.setOnUpyCompleteListener(that);
            upyWidget.start();
            return null;
        });
    }
    //录音回调
    public void takeAudioComplete(final String takeEvent, final JSONObject data){
        Bundle args = new Bundle();
        args.putString("code",takeEvent);
        args.putString("data",data.toString());
        // Recordings are reported on the "pickPhoto" channel; the page tells them apart by the
        // event code.
        bridge.require("pickPhoto",args,null);
    }
    public void uploadComplete(String code, String key, String status, String msg){
        Bundle args = new Bundle();
        args.putString("code",code);
        args.putString("key",key);
        args.putString("status",status);
        args.putString("msg",msg);
        bridge.require("uploadComplete",args,null);
    }
    private void handlerStartRecord(JSONObject args,File result){
        String takeEvent = JsonHelper.getString(args,"take_event","");
        String uploadEvent = JsonHelper.getString(args,"upload_event","");
        try {
            UploadUpyWidget upyWidget = new UploadUpyWidget();
            // A day folder plus a random UUID with an .mp3 suffix, matching the format set in
            // beginRecord.
            String key = DateHelper.formatDate("yyyyMMdd") + "/" +  UUID.randomUUID().toString() + ".mp3";
            JSONObject uploadParams = new JSONObject()
                    .put("upload_event",uploadEvent)
                    .put("bucket",JsonHelper.getString(args,"bucket",""))
                    .put("username",JsonHelper.getString(args,"username",""))
                    .put("password",JsonHelper.getString(args,"password",""))
                    .put("key",key)
                    .put("filepath",result.getPath());
            //需要返回的内容
            JSONObject resultParams = new JSONObject()
                    .put("key",key)
                    .put("status","uploading")
                    .put("thumb","")
                    .put("url","")
                    .put("filepath",result.getPath());
            // The entry sent to the page has no content field, only key and local path; recording
            // the path here is what lets retryUploadAudio accept it later.
            queuedPaths.add(result.getPath());
            upyWidget.addQueue(uploadParams);
            //获取到了文件路径
            this.takeAudioComplete(takeEvent,resultParams);
            //上传音频
            upyWidget.setOnUpyCompleteListener(this);
            upyWidget.start();
        } catch (JSONException e) {
            // On a JSONException nothing is reported and no upload starts.
            e.printStackTrace();
        }
    }
    /***************************************回调************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接受到其他页面返回的结果
    }
    @Override
    public void onUpyUploadSuccess(String key,String url) {
        // key and url fill the first two slots of uploadComplete, so the page receives them as
        // "code" and "key".
        this.uploadComplete(key,url,"done","success");
    }

    @Override
    public void onUpyUploadError(String key,String url,String msg) {
        this.uploadComplete(key,url,"error",msg);
    }
}
