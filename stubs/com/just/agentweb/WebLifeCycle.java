// Stand-in for AgentWeb (Justson), not served: WebLifeCycle, the activity's lifecycle handed to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
