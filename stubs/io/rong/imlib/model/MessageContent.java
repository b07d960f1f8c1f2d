/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.imlib.model;

/**
 * 消息内容，extra 为附加信息
 */
public abstract class MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
