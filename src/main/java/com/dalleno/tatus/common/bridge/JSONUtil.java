/*
 * Converts an Android Bundle into a JSONObject, or into its JSON text, keeping only simple values.
 * A null or empty Bundle gives an empty object, "{}" as a string.
 */
package com.dalleno.tatus.common.bridge;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class JSONUtil {
    public static JSONObject bundleToJSON(Bundle data) throws JSONException {
        JSONObject jsonData = new JSONObject();

        if (data != null) {
            if (!data.isEmpty()) {
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    Object objectData = data.get(key);
                    // Only String, Boolean, Integer, Long and Double values are copied. Other
                    // types, such as nested Bundles, arrays, Float or null values, are dropped
                    // without error.
                    if ((objectData instanceof String) || (objectData instanceof Boolean) || (objectData instanceof Integer) ||
                            (objectData instanceof Long) || (objectData instanceof Double)) {
                        jsonData.put(key, objectData);
                    }
                }
            }
        }

        return jsonData;
    }

    public static String bundleToJSONString(Bundle data) throws JSONException {
        return bundleToJSON(data).toString();
    }
}
