package com.dalleno.tatus.common.utils;

import android.util.Base64;

import com.dalleno.tatus.components.FApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileHelper {
    /**
     * 获取外部存储目录下的子目录, 不存在时创建
     * The folder sits under the app's own external files dir, e.g. getSdDir("a/b") gives
     * ".../Android/data/<package>/files/a/b". No storage permission is needed for it.
     */
    public static String getSdDir(String sub){
        File dir = new File(FApplication.getContext().getExternalFilesDir(null), sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 文件转Base64
     * The whole file is read into memory and encoded with no line breaks. A null path, a missing
     * file or a read error gives "".
     */
    public static String convertFileToBase64(String path){
        if (path == null) return "";
        File file = new File(path);
        if (!file.isFile()) return "";
        byte[] bytes;
        try {
            bytes = readBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    // 读取整个文件
    static byte[] readBytes(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return bytes;
    }
}
