/*
 * Drives the first-launch flow on Robolectric: LauncherActivity loads the app's home page into its
 * WebView, waits on the main looper, then starts StartActivity while AppHelper reports first
 * setup, or MainActivity once that is marked done. The first-setup flag is the state both tests
 * share: the intro screen finds it set, its begin button clears it, and the launcher branches on
 * it. Time is moved by idling the main looper, so the hand-off delay is measured and not waited
 * for.
 */
package com.dalleno.tatus.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.R;
import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.views.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTest {

    /**
     * The intent a home screen sends, so LauncherActivity starts as if it were tapped in the
     * launcher.
     */
    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void launcherLoadsHomeThenOpensIntroOnFirstSetupAndMainAfter() {
        LauncherActivity splash = start(LauncherActivity.class, launcherIntent());
        assertTrue(shadowOf(webView(splash)).getLastLoadedUrl().startsWith("file:///android_asset/dist/index.html#/main?uuid="));
        // Idling 1100 ms and then another 100 ms brackets the hand-off: nothing is started at 1100
        // ms, but StartActivity is started by 1200 ms, so the delay is above 1100 ms and at most
        // 1200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once first setup is marked done, the same launcher intent must take the other branch, to
        // MainActivity.
        AppHelper.setFirstSetuped();
        LauncherActivity again = start(LauncherActivity.class, launcherIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introDotsFollowThePageAndTheLastPageStartsTheApp() {
        StartActivity intro = start(StartActivity.class, new Intent());
        ViewPager pager = intro.findViewById(R.id.newuser_viewpager);
        LinearLayout dots = intro.findViewById(R.id.newuser_ll);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());

        // No idle follows, so the dot images must change within the page change itself: the
        // current dot shows start_dot_pres and the others show start_dot.
        pager.setCurrentItem(1, false);
        assertEquals(R.mipmap.start_dot_pres, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.start_dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, dots.getVisibility());

        // Index 3 is the last of the 4 pages; there the dots are hidden and the begin button is
        // used.
        pager.setCurrentItem(3, false);
        idle();
        assertEquals(View.GONE, dots.getVisibility());
        // The flag is still set before the click, which shows it is the begin button that clears
        // it.
        assertTrue(AppHelper.isFirstSetup());
        intro.findViewById(R.id.start_wel_begin_btn).performClick();
        assertFalse(AppHelper.isFirstSetup());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
