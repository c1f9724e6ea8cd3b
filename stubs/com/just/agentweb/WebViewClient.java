// Stand-in for AgentWeb (Justson), not served: WebViewClient, the page callbacks of AgentWeb's WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
