/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.UIConversation;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 融云界面入口
 */
public class RongIM {

    // No messages arrive here, so nothing is ever unread.
    private static final int UNREAD_COUNT = 0;

    private static final RongIM instance = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static ConversationClickListener conversationClickListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * 初始化；没有服务，不需要 app key
     */
    public static void init(Context context, String key) {
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // The cache flag is ignored and nothing is cached, unlike RongCloud, which uses it to
        // decide whether to cache what the provider returns.
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // As with users, the cache flag is ignored here.
        groupInfoProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /**
     * 会话中的用户信息由 UserInfoProvider 给出，这里不缓存
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    /**
     * Does nothing in this stub, while RongCloud updates the group info it has cached.
     */
    public void refreshGroupInfoCache(Group group) {
    }

    /**
     * 立即告知当前未读数；没有消息到达，未读数不会再变
     */
    public void addUnReadMessageCountChangedObserver(UnReadMessageObserver observer, Conversation.ConversationType... types) {
        observer.onCountChanged(UNREAD_COUNT);
    }

    /** 观察者只在加入时回调一次，不保留，这里没有要移除的 */
    public void removeUnReadMessageCountChangedObserver(UnReadMessageObserver observer) {
    }

    /**
     * Nothing is cleared and the callback is never called, unlike RongCloud, which answers it with
     * the result.
     */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
    }

    /**
     * 打开会话界面 rong://<package>/conversation/<type>?targetId=…&title=…，并记住该会话
     */
    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        RongIMClient.getInstance().addConversation(type, targetId);
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface UnReadMessageObserver {
        void onCountChanged(int count);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);
    }
}
