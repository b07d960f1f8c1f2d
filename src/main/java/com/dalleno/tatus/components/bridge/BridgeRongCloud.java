package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StringHelper;
import com.dalleno.tatus.components.widget.RongCloudWidget;
import com.dalleno.tatus.views.activity.chat.ConversationListActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 融云设置插件
 */

public class BridgeRongCloud extends BaseBridge {


    /**
     * 融云插件
     * @param activity Activity
     * @param bridge JavascriptBridge
     */
    public BridgeRongCloud(Activity activity, JavascriptBridge bridge) {
        super(activity, bridge);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing
    }

    @Override
    protected void addJavascriptFunction() {

        this.bridge.addJavaMethod("initRM", params -> {
            String key = JsonHelper.getString(params, "key", "");
            if (!StringHelper.isBlank(key)) {
                RongIM.init(this.activity, key);
            }
            return null;
        });


        this.bridge.addJavaMethod("connectRM", params -> {
            String token = JsonHelper.getString(params, "token", "");
            if (!StringHelper.isBlank(token)) {
                connectRM(token);
            }
            return null;
        });

        this.bridge.addJavaMethod("logoutRM", params -> {
            RongCloudWidget.logoutRM();
            return null;
        });

        this.bridge.addJavaMethod("openChatList", params -> {
            String sysUid = JsonHelper.getString(params, "sys_uid", "11");
            Intent intent = new Intent(this.activity, ConversationListActivity.class);
            intent.putExtra("sys_uid", sysUid);
            this.activity.startActivity(intent);
            return null;
        });

        this.bridge.addJavaMethod("chatSingle", params -> {
            RongCloudWidget.setUserInfo(params);
            String id = JsonHelper.getString(params, "id", "");
            String name = JsonHelper.getString(params, "name", "");
            RongIM.getInstance().startPrivateChat(this.activity, id, name);
            return null;
        });

        this.bridge.addJavaMethod("chatGroup", params -> {
            RongCloudWidget.setGroupInfo(params);
            String id = JsonHelper.getString(params, "id", "");
            String name = JsonHelper.getString(params, "name", "");
            RongIM.getInstance().startGroupChat(this.activity, id, name);
            return null;
        });

        this.bridge.addJavaMethod("modifyUserInfo", params -> {
            RongCloudWidget.setUserInfo(params);
            return null;
        });


        this.bridge.addJavaMethod("updateUserInfo", params -> {
            try {
                JSONArray users = JsonHelper.getJsonArray(params, "users", new JSONArray());
                for (int i = 0; i < users.length(); i++) {
                    RongCloudWidget.setUserInfo(users.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        });

        this.bridge.addJavaMethod("updateGroupInfo", params -> {
            try {
                JSONArray groups = JsonHelper.getJsonArray(params, "groups", new JSONArray());
                for (int i = 0; i < groups.length(); i++) {
                    RongCloudWidget.setGroupInfo(groups.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        });

    }

    /**
     * 链接融云回调
     * @param code 回调码
     * @param msg 回调信息
     */
    @SuppressWarnings("SameParameterValue")
    public void connectRMCall(int code, String msg){
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("msg",msg);
        this.bridge.require("connectRMCall", bundle, null);
    }

    /**
     * 未读消息
     * @param count 消息数量
     */
    @SuppressWarnings("SameParameterValue")
    public void unReadCall(int count){
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        this.bridge.require("unReadCall", bundle, null);
    }

    /**
     * 获取用户信息
     * @param ids 以逗号分割的id
     */
    @SuppressWarnings("SameParameterValue")
    public void getUserInfoByIds(String ids){
        Bundle bundle = new Bundle();
        bundle.putString("ids", ids);
        this.bridge.require("getUserInfoByIds", bundle, null);
    }

    /**
     * 获取群组信息
     * @param ids 以逗号分割的id
     */
    @SuppressWarnings("SameParameterValue")
    public void getGroupInfoByIds(String ids){
        Bundle bundle = new Bundle();
        bundle.putString("ids", ids);
        this.bridge.require("getGroupInfoByIds", bundle, null);
    }

    /**
     * 链接融云
     * @param token 登陆的token令牌
     */
    private void connectRM(String token) {

        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connectRMCall(200, userId);
                receiveMessageListener();
                getAllConversationList();
                getUnReadMsg();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                connectRMCall(300, errorCode.toString());
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });

    }

    private final RongIM.UnReadMessageObserver unReadObserver = this::unReadCall;

    /**
     * 获取未读信息
     */
    private void getUnReadMsg(){
        // 重新连接时先移除上次的观察者，未读数每次变化只回调一次
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadObserver,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.CUSTOMER_SERVICE,
                Conversation.ConversationType.GROUP);
    }

    /**
     * 监听会话列表时的未缓存信息
     */
    private void receiveMessageListener(){
        RongIM.setOnReceiveMessageListener((message, left) -> {
            if (message.getConversationType() != Conversation.ConversationType.CUSTOMER_SERVICE && message.getConversationType() != Conversation.ConversationType.SYSTEM) {
                if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                    this.getGroupInfoByIds(message.getTargetId());
                } else {
                    this.getUserInfoByIds(message.getTargetId());
                }
            }
            return false;
        });
    }

    /**
     * 拉取会话列表
     */
    public void getAllConversationList() {

        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if(conversations != null && conversations.size() > 0) {
                    StringBuilder targetIds = new StringBuilder();
                    StringBuilder groupIds = new StringBuilder();
                    for (Conversation item : conversations) {
                        if(!item.getTargetId().equals("0")) {
                            StringBuilder ids = item.getConversationType() == Conversation.ConversationType.GROUP ? groupIds : targetIds;
                            ids.append(",");
                            ids.append(item.getTargetId());
                        }
                    }
                    if(!StringHelper.isBlank(targetIds.toString())) {
                        String ids = targetIds.toString().substring(1);
                        getUserInfoByIds(ids);
                    }
                    if(!StringHelper.isBlank(groupIds.toString())) {
                        getGroupInfoByIds(groupIds.toString().substring(1));
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        }, Conversation.ConversationType.GROUP,Conversation.ConversationType.PRIVATE,Conversation.ConversationType.SYSTEM);
    }

}
