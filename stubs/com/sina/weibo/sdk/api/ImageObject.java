/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the image of a Weibo post.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public void setImageObject(Bitmap image) {
    }

    public void setThumbImage(Bitmap thumbImage) {
    }
}
