/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.imlib.typingmessage;

/**
 * 输入状态，typingContentType 为正在输入的消息的对象名
 */
public class TypingStatus {

    private String typingContentType;

    public String getTypingContentType() {
        return typingContentType;
    }
}
