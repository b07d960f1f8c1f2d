/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.typingmessage.TypingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 融云通讯客户端
 */
public class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();
    private static TypingStatusListener typingStatusListener;

    private String userId;
    private final List<Conversation> conversations = new ArrayList<>();

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * 连接：用户 id 取自 token（"@" 之前的部分），空 token 回调 token 错误
     */
    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            callback.onError(ConnectionErrorCode.TOKEN_INCORRECT);
            return;
        }
        // The user id is cut from the token itself and the callback is answered at once on the
        // caller's thread; RongCloud instead sends the token to its server, answers asynchronously
        // with the id the server returns, and also calls onDatabaseOpened.
        instance.userId = token.split("@", 2)[0];
        callback.onSuccess(instance.userId);
    }

    /** No one else types here; the listener is kept for the service's side to call. */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public void disconnect() {
        userId = null;
    }

    /**
     * 登出：断开并忘掉该用户的会话
     */
    public void logout() {
        disconnect();
        conversations.clear();
    }

    /**
     * 记住一个会话（RongIM 打开会话时调用），已有则返回原会话
     */
    public Conversation addConversation(Conversation.ConversationType type, String targetId) {
        for (Conversation item : conversations) {
            if (item.getConversationType() == type && item.getTargetId().equals(targetId)) {
                return item;
            }
        }
        Conversation conversation = new Conversation(type, targetId);
        conversations.add(conversation);
        return conversation;
    }

    /**
     * 会话列表：记住的会话中属于这些类型的，置顶的在前
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation item : conversations) {
            if (Arrays.asList(types).contains(item.getConversationType())) {
                list.add(item);
            }
        }
        list.sort((a, b) -> Boolean.compare(b.isTop(), a.isTop()));
        callback.onSuccess(list);
    }

    /**
     * The callback is never called here, unlike RongCloud, which answers it.
     */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        for (Conversation item : conversations) {
            if (item.getConversationType() == type && item.getTargetId().equals(targetId)) {
                item.setTop(isTop);
            }
        }
    }

    public enum ConnectionErrorCode {
        TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
    }

    public enum ErrorCode {
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }
}
