/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the text of a Weibo post.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
