/*
 * Collects query parameters for a page route and opens PageActivity with the full URL in the "url"
 * extra. Parameters keep insertion order, and adding the same key again replaces its value but
 * keeps its first position.
 */
package com.dalleno.tatus.components.widget;

import android.app.Activity;
import android.content.Intent;

import com.dalleno.tatus.views.activity.PageActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打开页面路由，参数拼在路由的查询串上
 */
public class BridgeRouterWidget {
    private final String route;
    private final Map<String, String> params = new LinkedHashMap<>();

    public BridgeRouterWidget(String route) {
        this.route = route;
    }

    public BridgeRouterWidget addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void goPage(Activity activity) {
        Intent intent = new Intent(activity, PageActivity.class);
        intent.putExtra("url", getUrl());
        activity.startActivity(intent);
    }

    /**
     * Route plus the params in the order added, e.g. "/chat/member?id=1&name=a+b", with
     * "&" when the route already has a query string. A null value is sent as empty.
     */
    private String getUrl() {
        StringBuilder url = new StringBuilder(route);
        String separator = route.contains("?") ? "&" : "?";
        for (Map.Entry<String, String> item : params.entrySet()) {
            // Keys are added unencoded; values are URL-encoded as UTF-8, so a space becomes "+".
            url.append(separator).append(item.getKey()).append("=").append(encode(item.getValue()));
            separator = "&";
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value does not run in practice.
            return value;
        }
    }
}
