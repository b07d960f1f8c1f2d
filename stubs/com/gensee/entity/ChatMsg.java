/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): a chat message of a recording.
 * The chat history pages are empty here.
 */
package com.gensee.entity;

public class ChatMsg {
    private String sender;
    private String content;
    private long timeStamp;

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    /** When the message was sent, in milliseconds. */
    public long getTimeStamp() {
        return timeStamp;
    }
}
