package com.dalleno.tatus.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageHelper {
    /**
     * Bitmap转字节数组
     * Compressed as PNG, which is lossless and keeps transparency; the bitmap is not recycled.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
