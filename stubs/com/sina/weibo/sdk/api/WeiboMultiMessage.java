/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the parts of a Weibo post.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
