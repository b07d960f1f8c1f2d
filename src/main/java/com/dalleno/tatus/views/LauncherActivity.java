/*
 * Shows the launcher layout and loads the home web page into an AgentWeb view, with the app prefix
 * on the user agent and a JavaScript bridge attached. When a delay helper set to 1200 fires, it
 * opens StartActivity if AppHelper reports a first setup and MainActivity otherwise, then finishes
 * itself. Resume, pause and destroy are passed on to the web view's lifecycle.
 */
package com.dalleno.tatus.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.dalleno.tatus.R;
import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.common.utils.DelayHelper;
import com.dalleno.tatus.components.FBaseActivity;
import com.dalleno.tatus.components.bridge.BridgeBuilder;
import com.dalleno.tatus.config.AppConfig;
import com.dalleno.tatus.views.activity.MainActivity;

public class LauncherActivity extends FBaseActivity {
    private ViewGroup contentLayout;
    private AgentWeb agentWeb;
    private BridgeBuilder bridgeBuilder;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.launcher_activity_layout);
        lightStatusBar = false;
    }

    @Override
    protected void initElements() {
        contentLayout = findViewById(R.id.app_contanier);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * The helper is never stored, so the switch cannot be cancelled. finish() comes after
     * startActivity, which takes the launcher off the back stack once the next screen starts.
     */
    @Override
    protected void initData() {
        new DelayHelper(1200) {
            @Override
            public void doThread() {
                super.doThread();
                if (AppHelper.isFirstSetup()) {
                    startActivity(new Intent(LauncherActivity.this, StartActivity.class));
                } else {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                }
                LauncherActivity.this.finish();
            }
        };
    }

    @Override
    protected void onThemeChange(boolean isDark) {
    }

    @Override
    protected void initInterface() {
        // The home address comes from AppConfig.getHomeUrl, which carries device details in its
        // query.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(this.contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(AppConfig.getHomeUrl());

        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        // The app prefix goes in front of the platform's default agent string, which stays intact
        // after it.
        webSettings.setUserAgentString(AppConfig.userAgent + webSettings.getUserAgentString());

        WebView webView = agentWeb.getWebCreator().getWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The inherited loadTheme runs after every completed load.
                loadTheme();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("chrome", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // The bridge is created for its effect on the web view, and no reference to it is kept
        // here.
        new JavascriptBridge(webView);
    }


    @Override
    protected void onDestroy() {
        // Each lifecycle call is guarded because agentWeb stays null until initInterface runs.
        // Destroy and pause are forwarded before super, and resume after super.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }
}
