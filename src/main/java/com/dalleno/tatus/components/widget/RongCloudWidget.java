package com.dalleno.tatus.components.widget;

import android.net.Uri;

import com.dalleno.tatus.common.utils.FileCacheHelper;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StringHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * 融云组件静态方法
 */
public class RongCloudWidget {

    private static final String CACHE_KEY_PREFIX = "rm_user_";
    private static final String GROUP_CACHE_KEY_PREFIX = "rm_group_";

    /**
     * 设置用户信息
     * 直接刷新当前存在的用户信息，如果当前用户不在会话中不会刷新，每次在打开聊天面板的时候再获取
     * @param userInfo 用户信息
     */
    public static void setUserInfo(JSONObject userInfo){
        String id = JsonHelper.getString(userInfo,"id", "");
        if(StringHelper.isBlank(id)) return;
        FileCacheHelper.get().put(CACHE_KEY_PREFIX + id, userInfo);

        UserInfo info = new UserInfo(id, JsonHelper.getString(userInfo,"name",""),
                Uri.parse(JsonHelper.getString(userInfo,"icon","")));
        RongIM.getInstance().refreshUserInfoCache(info);
        refreshRMUserInfo();
    }

    /**
     * 设置群信息
     * 直接刷新当前存在的群，如果当前用户不在会话中不会刷新
     * @param groupInfo 群信息
     */
    public static void setGroupInfo(JSONObject groupInfo){
        String id = JsonHelper.getString(groupInfo,"id", "");
        if(StringHelper.isBlank(id)) return;
        FileCacheHelper.get().put(GROUP_CACHE_KEY_PREFIX + id, groupInfo);

        Group group = new Group(id, JsonHelper.getString(groupInfo,"name",""),
                Uri.parse(JsonHelper.getString(groupInfo,"icon","")));
        RongIM.getInstance().refreshGroupInfoCache(group);
        refreshRMGroupInfo();
    }

    /**
     * 刷新会话中用户信息
     */
    public static void refreshRMUserInfo(){
        RongIM.setUserInfoProvider(inId -> {
            if (!StringHelper.isBlank(inId)) {
                JSONObject muUserInfo = FileCacheHelper.get().getAsJSONObject(CACHE_KEY_PREFIX + inId);
                if(muUserInfo != null){
                    String id = JsonHelper.getString(muUserInfo,"id", inId);
                    return new UserInfo(id, JsonHelper.getString(muUserInfo,"name",""),
                            Uri.parse(JsonHelper.getString(muUserInfo,"icon","")));
                }else{
                    return null;
                }
            }else{
                return null;
            }

        }, true);
    }

    /**
     * 刷新群组信息
     */
    public static void refreshRMGroupInfo(){
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String inId) {
                if (!StringHelper.isBlank(inId)) {
                    JSONObject muGroupInfo = FileCacheHelper.get().getAsJSONObject(GROUP_CACHE_KEY_PREFIX + inId);
                    if(muGroupInfo != null){
                        String id = JsonHelper.getString(muGroupInfo,"id", inId);
                        return new Group(id, JsonHelper.getString(muGroupInfo,"name",""),
                                Uri.parse(JsonHelper.getString(muGroupInfo,"icon","")));
                    }else{
                        return null;
                    }
                }else{
                    return null;
                }
            }
        }, true);
    }

    /**
     * 登出融云
     */
    public static void logoutRM(){
        RongIMClient.getInstance().disconnect();
        RongIMClient.getInstance().logout();
    }

}
