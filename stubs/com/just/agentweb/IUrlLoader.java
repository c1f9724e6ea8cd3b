// Stand-in for AgentWeb (Justson), not served: IUrlLoader, loads addresses in the WebView.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void stopLoading();
}
