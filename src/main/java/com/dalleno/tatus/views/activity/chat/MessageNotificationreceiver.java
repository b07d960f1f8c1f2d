/*
 * Receives push notification callbacks for when a message arrives and when it is tapped. Both only
 * return false and do nothing else, which leaves the handling to the push library.
 */
package com.dalleno.tatus.views.activity.chat;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class MessageNotificationreceiver extends PushMessageReceiver{
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
