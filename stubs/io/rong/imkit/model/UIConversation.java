/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/**
 * 会话列表的一项
 */
public class UIConversation {

    private final Conversation conversation;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }
}
