/*
 * Opens an external web address in an AgentWeb view under a custom navigation bar whose back arrow
 * closes the screen. onCreate runs fixed steps in order: make the status bar transparent, set the
 * layout, then initElements reads the "url" and "title" extras and builds the bar. initData then
 * titles the bar and loads the page, and initEvent wires the back arrow. The resume, pause and
 * destroy callbacks are passed on to AgentWeb's web lifecycle.
 */
package com.dalleno.tatus.views.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.dalleno.tatus.R;
import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.common.work.data.LocalTheme;
import com.dalleno.tatus.components.navigation.FNavigationBar;
import com.dalleno.tatus.components.widget.SoftHideKeyBoardUtil;
import com.dalleno.tatus.config.AppConfig;

public class WebSiteActivity extends AppCompatActivity {

    private ViewGroup contentLayout;
    private AgentWeb agentWeb;
    private FNavigationBar navigationBar;
    /**
     * Replaced by the intent extras in initElements, so either becomes null when its extra is
     * missing.
     */
    private String url = "", title = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.transparencyBar(this);
        setContentView(R.layout.activity_website_layout);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Order matters: initData uses contentLayout and navigationBar, and initEvent uses
        // navigationBar, all of which initElements creates.
        initElements();
        initData();
        initEvent();
    }

    protected void initElements() {
        contentLayout = findViewById(R.id.app_contanier);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The bar's size comes from the "nav_bar_size" integer in AppConfig.
        navigationBar = new FNavigationBar(this, R.id.app_navigation_bar, AppConfig.paramsInteger("nav_bar_size"));
        navigationBar.transStatusBar();
    }

    protected void initData() {
        this.navigationBar.setTitle(title);
        // Loads the given URL with AgentWeb's default progress indicator in color 0x497AEA.
        this.agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0x497AEA)
                .createAgentWeb()
                .ready()
                .go(url);

        WebView webView = agentWeb.getWebCreator().getWebView();

        if (LocalTheme.isDark(this)) {
            webView.setBackgroundColor(Color.BLACK);
        }
        // Only calls the base onPageFinished, so pages load without the theme hook that
        // ViewActivity adds.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }

    protected void initEvent() {
        this.navigationBar.setBackArrowListener(view -> {
            this.finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Null when initData never ran.
        if (null != this.agentWeb) {
            this.agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != this.agentWeb) {
            this.agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        if (null != this.agentWeb) {
            this.agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
