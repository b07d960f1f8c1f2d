/*
 * Covers the three web-backed screens and the calls between the page and the app. MainActivity
 * builds its asset URL from AppHelper's uuid and device fields, tells the page its version once
 * loading finishes, asks for permissions after a delay on the first run only, and reports location
 * through refreshLocation. A push of /login opens ViewActivity and a push of /goods/1 opens
 * PageActivity, with close finishing the caller. PageActivity either passes the back key to the
 * page or finishes, and it turns landscape for the /lan/ route. linkTo opens WebSiteActivity with
 * a titled navigation bar whose arrow closes it. The app's calls into the page are read back by
 * name with pageCall.
 */
package com.dalleno.tatus.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.R;
import com.dalleno.tatus.common.utils.AppHelper;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class ScreensTest extends AppTest {

    /**
     * Any exception from pageCall becomes an AssertionError, so a failed lookup fails the test
     * instead of reading as not yet called.
     */
    private static boolean called(Activity activity, String name) {
        try {
            return pageCall(activity, name) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches only below the navigation bar and returns the first view whose text contains the
     * string, ignoring case, or null when none does.
     */
    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.app_navigation_bar).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Calls onKeyDown directly with a back-key down event, so only the activity's own key handling
     * decides whether it finishes.
     */
    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void mainLoadsHomeTellsVersionAndLocationAndAsksPermissionsOnFirstRunOnly() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        String url = shadowOf(webView(main)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/dist/index.html#/main?uuid=" + AppHelper.uuid() + "&height="));
        // Checks the order and form of the query fields: height is digits, ip is digits and dots,
        // a and b are digits, c is anything, g repeats the uuid, h is the device name, and i and j
        // carry 1 and 1.0, the same version as updateVersion.
        assertTrue(url, url.matches(".*&height=\\d+&ip=[\\d.]+&a=\\d+&b=\\d+&c=.*&g=" + AppHelper.uuid() + "&h=Android Device&i=1&j=1.0"));

        // The version is read only after loading has finished, which is when the page is expected
        // to have been told it.
        finishLoading(main);
        JSONObject version = pageCall(main, "updateVersion");
        assertEquals(1, version.getInt("version"));
        assertEquals("1.0", version.getString("version_name"));
        // As in the launcher, the two idles bracket the delay: there is no permission request at
        // 1900 ms, and one that includes CAMERA by 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(main).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // AMap answers (no permission here) after some seconds of its own timing
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return called(main, "refreshLocation");
        });
        assertEquals("0.0", pageCall(main, "refreshLocation").getString("lng"));

        // A second start idles the full 2000 ms that the first run needed, so having no request
        // here shows the request is made on the first run only.
        MainActivity again = start(MainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void pushOpensViewOrPageScreensWhichHonourCanbackAndLandscape() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        call(main, "push", "{\"url\":\"/login\"}");
        assertEquals(ViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());

        // canback 0 and close true: the pushed route goes into the url extra of a PageActivity,
        // and the calling MainActivity finishes.
        call(main, "push", "{\"url\":\"/goods/1\",\"canback\":0,\"close\":true}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/goods/1", next.getStringExtra("url"));
        assertTrue(main.isFinishing());

        PageActivity page = start(PageActivity.class, next);
        // The route is appended after # to the bundled asset page.
        assertEquals("file:///android_asset/dist/index.html#/goods/1", shadowOf(webView(page)).getLastLoadedUrl());
        // This page was pushed with canback 0, so back reaches the page as onBackPress and the
        // activity stays open.
        back(page);
        assertNotNull(pageCall(page, "onBackPress"));
        assertFalse(page.isFinishing());

        // The /lan/ route is opened without canback, so the screen turns landscape and back
        // finishes it.
        PageActivity video = start(PageActivity.class, new Intent().putExtra("url", "/lan/video?id=2"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        back(video);
        assertTrue(video.isFinishing());
    }

    @Test
    public void linkToOpensWebsiteWithTitleAndBackArrowCloses() {
        MainActivity main = start(MainActivity.class, new Intent());
        call(main, "linkTo", "{\"url\":\"http://localhost/about\",\"title\":\"关于我们\"}");
        WebSiteActivity site = start(WebSiteActivity.class, shadowOf(main).getNextStartedActivity());
        // An absolute URL is loaded as given, without the asset prefix used for routes.
        assertEquals("http://localhost/about", shadowOf(webView(site)).getLastLoadedUrl());
        assertTrue(withText(site, "关于我们") instanceof TextView);
        // The screen is expected to resume its WebView along with itself.
        assertTrue(shadowOf(webView(site)).wasOnResumeCalled());
        withText(site, "←").performClick();
        assertTrue(site.isFinishing());
    }
}
