/*
 * Shows one in-app web page in an AgentWeb view and links it to native code through a
 * BridgeBuilder that wraps a JavascriptBridge on the same WebView. The page address is
 * AppConfig.getUrl(router), where router comes from the optional "url" intent extra. The
 * base-class hooks set up the layout and EventBus registration, read the extra, then build the web
 * view and the bridge. After that, EventBus messages, theme changes and activity results are
 * passed to the bridge. The Android lifecycle calls are forwarded to AgentWeb's web lifecycle, and
 * loadTheme runs after each page load and on each resume.
 */
package com.dalleno.tatus.views.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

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

public class ViewActivity extends FBaseActivity {

    private ViewGroup contentLayout;
    private AgentWeb agentWeb;
    /**
     * Stays "" when the intent has no "url" extra, and is passed to AppConfig.getUrl either way.
     */
    private String router = "";
    /**
     * Null until the end of initInterface, which is why messageEventBus and onActivityResult test
     * it before use.
     */
    private BridgeBuilder bridgeBuilder;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.simple_activity_layout);
        lightStatusBar = true;
        SoftHideKeyBoardUtil.assistActivity(this);
        // Paired with the unregister in onDestroy; messageEventBus is the subscriber method
        // EventBus finds on this class.
        EventBus.getDefault().register(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onThemeChange(boolean isDark) {
        this.refreshStatusBarTextColor(isDark);
        // Hands the new dark flag to the bridge's surface so the loaded page can follow the native
        // theme.
        bridgeBuilder.getSurface().changeTheme(isDark);
    }

    @Override
    protected void initElements() {
        contentLayout = findViewById(R.id.app_contanier);
        // Only overwrites the default when the extra exists, so a missing extra leaves router as
        // "".
        if(this.getIntent().hasExtra("url")){
            router = this.getIntent().getStringExtra("url");
        }
    }

    @Override
	protected void initData() {

    }

    @Override
	protected void initEvent() {

    }

    /**
     * MAIN mode makes EventBus deliver on the main thread, the thread WebView work must run on,
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void messageEventBus(EvtMessage event) {
        if (bridgeBuilder != null) {
            bridgeBuilder.despachEvent(event);
        }
	}

    @Override
    protected void initInterface() {
        // Fills contentLayout with the web view, shows no loading indicator, and starts loading
        // the resolved URL at once.
        this.agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(AppConfig.getUrl(router));
        this.agentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.BLACK);
        WebSettings settings = agentWeb.getAgentWebSettings().getWebSettings();
        // The page sees AppConfig.userAgent directly followed by the WebView's stock agent string.
        settings.setUserAgentString(AppConfig.userAgent+settings.getUserAgentString());
        WebView webView = agentWeb.getWebCreator().getWebView();
        // In dark mode the view starts black, so no light background shows before the page paints.
        if(LocalTheme.isDark(this)){
            webView.setBackgroundColor(Color.BLACK);
        }
        // Replaces AgentWeb's client so that loadTheme runs after every finished page load,
        // including in-page navigations.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ViewActivity.this.loadTheme();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Web console output goes to logcat under the "chrome" tag; the super call keeps
                // the default handling.
                Log.d("chrome", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Built last, after both clients are set, so the bridge is attached to the fully
        // configured WebView.
        JavascriptBridge javascriptBridge = new JavascriptBridge(webView);
        bridgeBuilder = new BridgeBuilder(this, javascriptBridge);
    }
    
    @Override
	protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // agentWeb is null if the activity is destroyed before initInterface ran.
        if(null != this.agentWeb){
            this.agentWeb.getWebLifeCycle().onDestroy();
        }
		super.onDestroy();
	}

    @Override
    protected void onResume() {
        super.onResume();
        if(null != this.agentWeb){
            this.agentWeb.getWebLifeCycle().onResume();
            // Reapplies the theme on each return to the screen, since it may have changed while
            // the activity was paused.
            this.loadTheme();
        }
    }

    @Override
    protected void onPause() {
        if(null != this.agentWeb){
            this.agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(this.bridgeBuilder != null){
            // Results of activities started from the page are passed on to the bridge once it
            // exists.
            bridgeBuilder.onActivityResult(requestCode, resultCode, data);
        }
    }
}
