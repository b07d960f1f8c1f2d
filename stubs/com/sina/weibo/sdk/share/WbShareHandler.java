/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the share through the Weibo
 * app. There is no Weibo app here, so shareMessage starts nothing.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public void registerApp() {
    }

    /** Starts nothing (no Weibo app). */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
