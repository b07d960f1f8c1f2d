package com.dalleno.tatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.config.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: starts screens as Android does, and plays the page's part (calling the
 * JavaScript interface, reading the page functions the app called) and the WebView's part
 * (onPageFinished). Screens started here are destroyed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Records every script the app evaluates in a WebView (registered in robolectric.properties). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetConfig() {
        AppConfig.params = new JSONObject();
        AppConfig.actions = new JSONObject();
        AppConfig.routes = new JSONObject();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the screen that the given screen asked for last. */
    protected Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that ends on a background thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    protected static WebView webView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The private field name that type declares, read from owner (null for a static field). */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets private fields of entity's own class, given as name, value pairs. */
    protected static <T> T with(T entity, Object... fields) throws Exception {
        for (int i = 0; i < fields.length; i += 2) {
            Field field = entity.getClass().getDeclaredField((String) fields[i]);
            field.setAccessible(true);
            field.set(entity, fields[i + 1]);
        }
        return entity;
    }

    /** The page calls a native method through the JavaScript interface. */
    protected static void call(Activity activity, String name, String jsonArgs) {
        JavascriptBridge.PageInterface page = (JavascriptBridge.PageInterface)
                shadowOf(webView(activity)).getJavascriptInterface(JavascriptBridge.INTERFACE_NAME);
        page.call(name, jsonArgs);
        idle();
    }

    /** The WebView tells the screen that the page has loaded. */
    protected static void finishLoading(Activity activity) {
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    /** The arguments of the page's last call of function name, or null when it was not called. */
    protected static JSONObject pageCall(Activity activity, String name) throws Exception {
        String prefix = "window." + name + " && window." + name + "(";
        List<String> scripts = ((RecordingWebView) Shadow.extract(webView(activity))).scripts;
        for (int i = scripts.size() - 1; i >= 0; i--) {
            String script = scripts.get(i);
            if (script.startsWith(prefix)) {
                return new JSONObject(script.substring(prefix.length(), script.length() - 1));
            }
        }
        return null;
    }
}
