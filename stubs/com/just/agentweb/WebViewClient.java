/*
 * Stand-in for the AgentWeb SDK (not served by any registry): its WebViewClient is the
 * android.webkit one under this package.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
