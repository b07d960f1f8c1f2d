package com.dalleno.tatus.common.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Page-side contract.
 * Page to native: the bridge adds one object to the page as window.JavascriptBridge, with one
 * method call(name, jsonArgs); jsonArgs is a JSON object string, e.g.
 *     window.JavascriptBridge.call("push", JSON.stringify({url: "/x"}));
 * Null or "" gives the handler an empty object; text that is not a JSON object drops the call,
 * and so does a name with no handler. Both arguments must be passed. Nothing is returned.
 * Native to page: require(name, bundle, callback) evaluates
 *     window.name && window.name({...bundle as JSON...})
 * so the page defines the functions it answers to on window; a missing one is skipped.
 */
public class JavascriptBridge {
    public static final String INTERFACE_NAME = "JavascriptBridge";

    /**
     * A native method the page can call. args is never null; the return value is not used.
     */
    public interface JavaMethod {
        Object execute(JSONObject args);
    }

    /**
     * The object the page sees as window.JavascriptBridge. WebView calls it on a background
     * thread, so the handler is moved to the main thread.
     */
    public static class PageInterface {
        private final JavascriptBridge bridge;

        PageInterface(JavascriptBridge bridge) {
            this.bridge = bridge;
        }

        @JavascriptInterface
        public void call(final String name, String jsonArgs) {
            final JSONObject args;
            if (jsonArgs == null || jsonArgs.trim().isEmpty()) {
                args = new JSONObject();
            } else {
                try {
                    args = new JSONObject(jsonArgs);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            bridge.runOnMain(new Runnable() {
                @Override
                public void run() {
                    JavaMethod method = bridge.methods.get(name);
                    if (method != null) {
                        method.execute(args);
                    }
                }
            });
        }
    }

    private final WebView webView;
    private final HashMap<String, JavaMethod> methods = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JavascriptBridge(WebView webView) {
        this.webView = webView;
        // The interface is only reachable from the page with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageInterface(this), INTERFACE_NAME);
    }

    /**
     * Registers handler under name; a later call with the same name replaces it.
     */
    public void addJavaMethod(String name, JavaMethod handler) {
        methods.put(name, handler);
    }

    /**
     * Calls the page's window.name with the bundle as a JSON object (an empty one for a null
     * bundle). callback, which may be null, gets the function's result as JSON.
     */
    public void require(String name, Bundle args, final ValueCallback<String> callback) {
        final String script;
        try {
            script = "window." + name + " && window." + name + "(" + JSONUtil.bundleToJSON(args) + ")";
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, callback);
            }
        });
    }

    // Runs at once on the main thread, otherwise posts to it.
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
