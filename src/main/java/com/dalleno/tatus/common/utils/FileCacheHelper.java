package com.dalleno.tatus.common.utils;

import com.dalleno.tatus.components.FApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存
 * Each key is kept in its own file under the app's cache dir ("filecache/<md5 of key>"), so values
 * survive a restart until the app's cache is cleared.
 */
public class FileCacheHelper {
    private static FileCacheHelper instance;

    public static synchronized FileCacheHelper get() {
        if (instance == null) {
            instance = new FileCacheHelper();
        }
        return instance;
    }

    public void put(String key, JSONObject value) {
        File file = cacheFile(key);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing was stored under key, or the file can't be read or parsed.
     */
    public JSONObject getAsJSONObject(String key) {
        File file = cacheFile(key);
        if (!file.isFile()) return null;
        try {
            return new JSONObject(new String(FileHelper.readBytes(file), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File cacheFile(String key) {
        // The dir is looked up on every call rather than kept, so it always belongs to the
        // current application context. Md5 gives a safe file name for any key.
        File dir = new File(FApplication.getContext().getCacheDir(), "filecache");
        return new File(dir, StringHelper.Md5(key));
    }
}
