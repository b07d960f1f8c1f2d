/*
 * Stand-in for the AgentWeb SDK (not served by any registry): its WebChromeClient is the
 * android.webkit one under this package.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
