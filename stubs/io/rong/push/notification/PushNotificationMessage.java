/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.push.notification;

/**
 * 推送通知消息
 */
public class PushNotificationMessage {

    private String pushId;

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
