// Stand-in for AgentWeb (Justson), not served: WebCreator, the WebView AgentWeb made.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
