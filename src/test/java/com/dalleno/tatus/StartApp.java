package com.dalleno.tatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the host's part and no more. Starts the launcher screen from the launcher intent,
 * as Android does, lets the splash delay pass, and prints the next screen and the URL the
 * launcher's WebView loaded.
 * Run it alone with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = start(launcher, launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("next screen: " + next.getComponent().getClassName());
        System.out.println("loaded URL: " + shadowOf(webView(splash)).getLastLoadedUrl());
    }
}
