/*
 * Hosts the main web page in an AgentWeb view and links it to native code through a
 * JavascriptBridge wrapped in a BridgeBuilder. EventBus messages, activity results and theme
 * changes are all handed to that builder. Each finished page load reapplies the theme and asks the
 * builder for a version check and a location refresh. On a first run, permissions are requested
 * once a delay helper set to 2000 fires. Lifecycle calls are forwarded to the web view.
 */
package com.dalleno.tatus.views.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.common.utils.DelayHelper;
import com.dalleno.tatus.common.work.data.LocalTheme;
import com.dalleno.tatus.components.FBaseActivity;
import com.dalleno.tatus.components.bridge.BridgeBuilder;
import com.dalleno.tatus.components.message.EvtMessage;
import com.dalleno.tatus.components.widget.SoftHideKeyBoardUtil;
import com.dalleno.tatus.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FBaseActivity {
    private ViewGroup contentLayout;
    private AgentWeb agentWeb;
    private BridgeBuilder bridgeBuilder;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.simple_activity_layout);

        SoftHideKeyBoardUtil.assistActivity(this);

        // This registration is paired with the unregister at the start of onDestroy. Without the
        // register no events arrive, and without the unregister the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initElements() {
        contentLayout = findViewById(R.id.app_contanier);
    }

    /**
     * Events are delivered on the main thread. Any that arrive before initInterface builds
     * bridgeBuilder are dropped by the null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EvtMessage event) {
        if (bridgeBuilder != null) {
            bridgeBuilder.despachMainPageEvent(event);
        }
    }

    @Override
    protected void initInterface() {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(this.contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(AppConfig.getHomeUrl());

        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setUserAgentString(AppConfig.userAgent + webSettings.getUserAgentString());

        WebView webView = agentWeb.getWebCreator().getWebView();
        boolean isDark = LocalTheme.isDark(this);
        // In dark mode the view starts black instead of its default background until the page
        // draws.
        if (isDark) {
            webView.setBackgroundColor(Color.BLACK);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Unlike the event handler, this callback uses bridgeBuilder with no null check.
                // It relies on the assignment further down in this method having run before the
                // first load completes.
                loadTheme();

                //检查升级信息
                bridgeBuilder.getSystem().updateAppVersion();
                //定位信息
                bridgeBuilder.getSystem().refreshLocation();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("chrome", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        JavascriptBridge bridge = new JavascriptBridge(webView);
        bridgeBuilder = new BridgeBuilder(this, bridge);

        //如果是首次启动应用,要请求权限
        new DelayHelper(2000) {
            @Override
            public void doThread() {
                super.doThread();
                // setFirstRuned follows the request, so the first-run flag is used up in the same
                // pass. The reload callback passed here does nothing.
                if(AppHelper.isFirstRun()){
                    reqPermission();
                    setPermissionReload(() -> {});

                    AppHelper.setFirstRuned();
                }
            }
        };
    }

    /**
     * There is no null check here, so a theme change before initInterface runs would throw.
     */
    @Override
    protected void onThemeChange(boolean isDark) {
        bridgeBuilder.getSurface().changeTheme(isDark);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops new events from reaching the bridge while the web view is torn
        // down.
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
            // The theme is reapplied on every resume, but only once the web view exists.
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

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Results go to the bridge builder after the platform's own handling, and are ignored while
     * the builder is still null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (this.bridgeBuilder != null) {
            this.bridgeBuilder.onActivityResult(requestCode, resultCode, data);
        }
    }
}
