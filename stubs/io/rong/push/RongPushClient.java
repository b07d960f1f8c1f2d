/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.push;

import io.rong.push.notification.PushNotificationMessage;

/**
 * 推送客户端
 */
public class RongPushClient {

    /**
     * 上报通知点击事件；这里没有推送服务，不上报
     */
    public static void recordNotificationEvent(PushNotificationMessage message) {
    }
}
