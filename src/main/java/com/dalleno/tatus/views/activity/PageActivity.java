/*
 * Opens one route of the web app, taken from the "url" intent extra, in an AgentWeb view with a
 * JavascriptBridge and BridgeBuilder. Routes containing "/lan/video" force landscape, and pages
 * prefer cached content. The "canback" extra decides whether the back key closes the activity or
 * is passed to the page. EventBus messages go to the builder's despachEvent. Activity results,
 * theme changes and lifecycle calls are also forwarded.
 */
package com.dalleno.tatus.views.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.dalleno.tatus.R;
import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.work.data.LocalTheme;
import com.dalleno.tatus.components.FBaseActivity;
import com.dalleno.tatus.components.bridge.BridgeBuilder;
import com.dalleno.tatus.components.message.EvtMessage;
import com.dalleno.tatus.components.widget.SoftHideKeyBoardUtil;
import com.dalleno.tatus.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageActivity extends FBaseActivity {
    private ViewGroup contentLayout;
    private AgentWeb agentWeb;
    private BridgeBuilder bridgeBuilder;
    /**
     * Stays "" when the extra is absent, which getUrl turns into the bare bundled page address.
     */
    private String router = "";
    private boolean canBackPress = true;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.simple_activity_layout);

        SoftHideKeyBoardUtil.assistActivity(this);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void initElements() {
        contentLayout = findViewById(R.id.app_contanier);
        if (getIntent().hasExtra("url")) {
            this.router = getIntent().getStringExtra("url");
        }
        // A missing extra counts as 1, so back closes the activity by default. A value of 0 or any
        // negative value sends back presses to the page instead.
        canBackPress = getIntent().getIntExtra("canback", 1) > 0;

        //如果是视频播放页，要设置横屏
        if (router != null && router.contains("/lan/video")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EvtMessage event) {
        if (this.bridgeBuilder != null) {
            this.bridgeBuilder.despachEvent(event);
        }
    }


    @Override
    protected void initInterface() {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(this.contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(AppConfig.getUrl(router));

        // The parent layout is black whatever the theme. The web view itself is darkened only in
        // dark mode.
        agentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.BLACK);

        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setUserAgentString(AppConfig.userAgent + webSettings.getUserAgentString());
        // In this mode cached resources are used even when expired, and the network only on a
        // cache miss, so pages can show stale content.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


        WebView webView = agentWeb.getWebCreator().getWebView();
        boolean isDark = LocalTheme.isDark(this);
        if (isDark) {
            webView.setBackgroundColor(Color.BLACK);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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

        // bridgeBuilder is assigned last, so events and results arriving earlier are skipped by
        // their null checks. Theme changes and back presses have no such check.
        JavascriptBridge bridge = new JavascriptBridge(webView);
        this.bridgeBuilder = new BridgeBuilder(this, bridge);
    }

    @Override
    protected void onThemeChange(boolean isDark) {
        bridgeBuilder.getSurface().changeTheme(isDark);
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before the web view is destroyed and pairs with the registration
        // in initContentView.
        EventBus.getDefault().unregister(this);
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
            loadTheme();
        }
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }

        super.onPause();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Back is always consumed. It finishes the activity when allowed, and otherwise the page's
     * surface handles it, so canback=0 keeps the activity open. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.canBackPress) {
                finish();
            } else {
                bridgeBuilder.getSurface().onBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after the platform's handling and ignored until bridgeBuilder
        // exists.
        if (this.bridgeBuilder != null) {
            this.bridgeBuilder.onActivityResult(requestCode, resultCode, data);
        }
    }
}
