/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.imlib.model;

import java.util.Locale;

/**
 * 会话
 */
public class Conversation {

    private final ConversationType conversationType;
    private final String targetId;
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, CUSTOMER_SERVICE;

        /**
         * 小写名称，用于 uri
         */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
